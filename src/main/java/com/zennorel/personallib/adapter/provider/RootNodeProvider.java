/*
 * Binds the top-level rows of a node-tree help list. Each row is a HelpFeedBean that shows its
 * title and a cover image on one SuperTextView, and tapping the row expands or collapses its
 * children in place. View type 0 keeps these rows apart from the type-1 rows bound by
 * SecondNodeProvider.
 */
package com.zennorel.personallib.adapter.provider;

import android.view.View;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.zennorel.baselib.bean.HelpFeedBean;
import com.zennorel.personallib.R;

import java.util.Objects;

public class RootNodeProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_first_help;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, BaseNode baseNode) {
        // The cast throws ClassCastException if a node of another type is routed here under view
        // type 0.
        HelpFeedBean entity = (HelpFeedBean) baseNode;
        baseViewHolder.setText(R.id.one_title, entity.getTitle());
        SuperTextView superTextView = baseViewHolder.getView(R.id.one_title);
        superTextView.setUrlImage(entity.getCover(), false);
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        // getAdapter() is nullable until the provider is attached, so requireNonNull throws
        // instead of silently dropping the tap.
        Objects.requireNonNull(getAdapter()).expandOrCollapse(position);
    }
}
