/*
 * Chooses the column span of each grid position from the wrapping adapter. Headers and footers
 * fill the row, and ordinary items take a width set by their view type as defined in MultiItem.
 */
package com.selnolin.heheyu.adapter;

import android.support.v7.widget.GridLayoutManager;

import com.selnolin.heheyu.share.MultiItem;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

public class MuiltTypeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private HeaderAndFooterRecyclerViewAdapter adapter;
    private MultiItemTypeAdapter mAdapter;
    private GridLayoutManager layoutManager;

    public MuiltTypeSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter, MultiItemTypeAdapter mAdapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.mAdapter = mAdapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        boolean isHeaderOrFooter = adapter.isHeader(position) || adapter.isFooter(position);

        int type = adapter.getItemViewType(position);
        int mSpanSize = 1;
        // With a span count of 4, SINGLE and DIVIDER take 4, DOUBLE takes 2 so two fit per row,
        // THREE and FOUR take 1, and any other type keeps the default of 1.
        if (isHeaderOrFooter) {
            mSpanSize = layoutManager.getSpanCount();
        } else {
            if (type == MultiItem.SINGLE) {
                mSpanSize = layoutManager.getSpanCount();
            } else if (type == MultiItem.DOUBLE) {
                mSpanSize = 2;
            } else if (type == MultiItem.THREE) {
                mSpanSize = 1;
            } else if (type == MultiItem.FOUR) {
                mSpanSize = 1;
            } else if (type == MultiItem.DIVIDER) {
                mSpanSize = layoutManager.getSpanCount();
            }
        }

        return mSpanSize;
    }

    /**
     * Full-row spans are read from this manager on every call, so a replacement takes effect on
     * the next layout pass.
     */
    public void setLayoutManager(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public HeaderAndFooterRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(HeaderAndFooterRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }
}
