/*
 * Works as a banner pager adapter over SmetaBean items. Each page is a center-cropped ImageView
 * that Glide loads from the bean's URL, and a tap opens ImagePagerActivity with all the URLs and
 * the tapped index. When infinite looping is set, getCount returns Integer.MAX_VALUE and
 * getPosition reduces the pager position modulo the list length, so the pages repeat the list.
 */
package com.selnolin.heheyu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selnolin.heheyu.R;
import com.selnolin.heheyu.model.SmetaBean;
import com.selnolin.heheyu.view.RecyclingPagerAdapter;

import demo.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

public class LunBoAdapter2 extends RecyclingPagerAdapter {

    private Context context;
    private List<SmetaBean> imageIdList;
    /**
     * Shared by all click listeners; each click resets its target class and extras before starting
     * the activity.
     */
    private Intent intent = new Intent();

    private int size;
    private boolean isInfiniteLoop;

    public LunBoAdapter2(Context context, List<SmetaBean> bannerList) {
        this.context = context;
        this.imageIdList = bannerList;
        this.size = bannerList.size();
        isInfiniteLoop = false;
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
    }

    /**
     * get really position
     */
    private int getPosition(int position) {
        // For 3 beans with looping on, position 7 becomes 7 % 3 = 1; when looping is off or size
        // is 0, the position passes through unchanged.
        return size != 0 && isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();

            view = holder.imageView = new ImageView(context);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP); // 缩放
            // The holder is stored under a resource-ID tag key, so the recycled branch below can
            // fetch it back.
            view.setTag(R.string.app_name, holder);
        } else {
            holder = (ViewHolder) view.getTag(R.string.app_name);
        }

        if (imageIdList != null && size > 0) {
            // thumbnail(0.1f) has Glide show a tenth-size version first, and the placeholder and
            // error states use the same drawable.
            Glide.with(context).load(imageIdList.get(getPosition(position)).getUrl())
                    .placeholder(R.mipmap.notpic1)
                    .error(R.mipmap.notpic1)
                    .dontAnimate()
                    .thumbnail(0.1f)
                    .into(holder.imageView);
        }

        // URLs are copied out of the beans on every getView call into a final list that the click
        // listener can capture.
        final List<String> list = new ArrayList<>();
        for (SmetaBean bean : imageIdList) {
            list.add(bean.getUrl());
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] imageUrls = list.toArray(new String[list.size()]);
                intent.setClass(context, ImagePagerActivity.class);
                intent.putExtra("image_urls", imageUrls);
                intent.putExtra("type_url", 2);
                intent.putExtra("image_index", getPosition(position));
                context.startActivity(intent);
            }
        });

        return view;
    }

    private static class ViewHolder {
        ImageView imageView;
    }

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop the isInfiniteLoop to set
     */
    public LunBoAdapter2 setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }
}
