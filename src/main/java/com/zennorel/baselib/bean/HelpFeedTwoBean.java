/*
 * A help entry with id, title and text, shown as a tree leaf beneath its section.
 */
package com.zennorel.baselib.bean;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * One help entry, a leaf node under a HelpFeedBean section.
 */
public class HelpFeedTwoBean extends BaseNode {

    private int id;
    private String title;
    private String content;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returning null means the node has no children, so the tree shows nothing to expand below an
     * entry.
     */
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
