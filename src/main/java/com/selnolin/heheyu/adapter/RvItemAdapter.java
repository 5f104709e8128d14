/*
 * Lists messages from NewsListM.DataBean items. Each row shows title, content and time, plus a
 * checkbox that appears only when the item's check value is 1. Selection lives in each bean's
 * isSelect field, not in the views, so recycled rows show the right state. Clicks on the checkbox
 * or the row go to an optional OnItemListener with the row's current position.
 */
package com.selnolin.heheyu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selnolin.heheyu.R;
import com.selnolin.heheyu.model.NewsListM;

import java.util.List;

public class RvItemAdapter extends RecyclerView.Adapter<RvItemAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference; whoever changes it must notify the adapter.
     */
    private List<NewsListM.DataBean> list;
    /**
     * May be null, and both click handlers check for that.
     */
    private OnItemListener onItemListener;

    public RvItemAdapter(Context context, List<NewsListM.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_news_lv, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final NewsListM.DataBean bean = list.get(position);
        holder.tv_Title.setText(bean.getTitle());
        holder.tv_Content.setText(bean.getContent());
        holder.tv_Time.setText(bean.getCreate_time());
        // Visibility follows the bean, so every bind resets a recycled row.
        holder.cb_News.setVisibility(bean.getCheck() == 1 ? View.VISIBLE : View.GONE);
        // setChecked does not fire the click listener, so setting the state here causes no toggle.
        holder.cb_News.setChecked(bean.isSelect);

        holder.cb_News.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is toggled first and the view is then set to match it, keeping the two
                // equal.
                bean.isSelect = !bean.isSelect;
                holder.cb_News.setChecked(bean.isSelect);
                if (onItemListener != null) {
                    // getAdapterPosition gives the position at click time, which can differ from
                    // the bound position after inserts or removals, and is -1 if the item is gone.
                    onItemListener.checkBoxClick(holder.getAdapterPosition());
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null) {
                    onItemListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Looks up the four views once per inflated row, for reuse on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox cb_News;
        TextView tv_Title;
        TextView tv_Content;
        TextView tv_Time;

        ViewHolder(View itemView) {
            super(itemView);
            cb_News = (CheckBox) itemView.findViewById(R.id.cb_item_news);
            tv_Title = (TextView) itemView.findViewById(R.id.tv_item_news_title);
            tv_Content = (TextView) itemView.findViewById(R.id.tv_item_news_content);
            tv_Time = (TextView) itemView.findViewById(R.id.tv_item_news_time);
        }
    }
}
