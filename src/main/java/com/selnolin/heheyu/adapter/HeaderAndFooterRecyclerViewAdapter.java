package com.selnolin.heheyu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Wraps another adapter, placing fixed header views before its rows and footer views after them.
 * Positions run: headers, inner rows, footers.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header n gets type MIN_VALUE + n and footer n gets MIN_VALUE / 2 + n. The inner adapter's
     * own view types must stay outside these ranges.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private RecyclerView.Adapter mInnerAdapter;
    private List<View> mHeaderViews;
    private List<View> mFooterViews;

    /**
     * The lists are kept by reference, not copied. Changing them later without a notify puts
     * positions out of step.
     */
    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter, List<View> headerViews, List<View> footerViews) {
        mInnerAdapter = innerAdapter;
        mHeaderViews = headerViews;
        mFooterViews = footerViews;
        // Relays inner changes, shifting each position by the header count. With 2 headers, an
        // inner insert at 0 becomes an insert at 2.
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves are not translated; a full refresh is sent instead.
                notifyDataSetChanged();
            }
        });
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < mHeaderViews.size();
    }

    public boolean isFooter(int position) {
        // With 2 headers and 3 inner rows, footers start at position 5.
        int footerStart = mHeaderViews.size() + mInnerAdapter.getItemCount();
        return position >= footerStart && position < footerStart + mFooterViews.size();
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mInnerAdapter.getItemCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER + position;
        }
        if (isFooter(position)) {
            // With 2 headers and 3 rows, position 5 gives TYPE_FOOTER + 0.
            return TYPE_FOOTER + position - mHeaderViews.size() - mInnerAdapter.getItemCount();
        }
        return mInnerAdapter.getItemViewType(position - mHeaderViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types are read back by range, so the type itself yields the index into the header or
        // footer list.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) {
            // The header view itself becomes the holder's item view, so each header has exactly
            // one holder.
            return new RecyclerView.ViewHolder(mHeaderViews.get(viewType - TYPE_HEADER)) {
            };
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooterViews.size()) {
            return new RecyclerView.ViewHolder(mFooterViews.get(viewType - TYPE_FOOTER)) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are never bound here; they keep whatever was set on them.
        if (!isHeader(position) && !isFooter(position)) {
            mInnerAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
        }
    }
}
