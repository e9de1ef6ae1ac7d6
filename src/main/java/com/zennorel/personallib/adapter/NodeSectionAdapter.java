/*
 * Shows a two-level tree over BaseNodeAdapter: the constructor registers one provider per level,
 * and getItemType gives type 0 to each HelpFeedBean node and type 1 to any other node, so every
 * row is drawn by the provider for its type.
 */
package com.zennorel.personallib.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.zennorel.baselib.bean.HelpFeedBean;
import com.zennorel.personallib.adapter.provider.RootNodeProvider;
import com.zennorel.personallib.adapter.provider.SecondNodeProvider;

import java.util.List;

/**
 * The help tree: sections (type 0) that expand into their questions (type 1).
 */
public class NodeSectionAdapter extends BaseNodeAdapter {

    public NodeSectionAdapter() {
        addNodeProvider(new RootNodeProvider());
        addNodeProvider(new SecondNodeProvider());
    }

    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        return data.get(position) instanceof HelpFeedBean ? 0 : 1;
    }
}
