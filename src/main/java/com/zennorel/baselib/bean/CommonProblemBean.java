/*
 * One class serves every row kind of a multi-type list. Client code builds rows with the
 * five-argument constructor, and getItemType hands itemType to the list adapter to choose a
 * layout. Rows decoded from the server reply carry only wenti.
 */
package com.zennorel.baselib.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One row of the service chat (itemType 1 question list, 2 user question, 3 answer); the server
 * sends only wenti.
 */
public class CommonProblemBean implements MultiItemEntity {

    private String headUrl;
    private int itemType;
    private String title;
    private String content;
    private List<WentiBean> wenti;

    /**
     * Leaves itemType at 0, which is none of the kinds 1, 2 or 3.
     */
    public CommonProblemBean() {
    }

    public CommonProblemBean(String headUrl, int itemType, String title, String content, List<WentiBean> wenti) {
        this.headUrl = headUrl;
        this.itemType = itemType;
        this.title = title;
        this.content = content;
        this.wenti = wenti;
    }

    /**
     * This is the view type the MultiItemEntity interface reports to the multi-type adapter, so it
     * must match a registered layout.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<WentiBean> getWenti() {
        return wenti;
    }

    public static class WentiBean {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
