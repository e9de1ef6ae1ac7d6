package com.zennorel.baselib.bean;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * One help section; list holds its entries from the server, list1 the same entries as tree nodes.
 */
public class HelpFeedBean extends BaseExpandNode {

    private String title;
    private String cover;
    /**
     * Entries as parsed. The tree does not see them until they are handed to setList1.
     */
    private List<HelpFeedTwoBean> list;
    /**
     * Stays null until setList1 is called. getChildNode returns it as is, so until then the
     * section reports no children.
     */
    private List<BaseNode> list1;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public List<HelpFeedTwoBean> getList() {
        return list;
    }

    public void setList1(List<BaseNode> list1) {
        this.list1 = list1;
    }

    @Override
    public List<BaseNode> getChildNode() {
        return list1;
    }
}
