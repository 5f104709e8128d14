// Stand-in for dalong FlowLayout (com.dalong.flowlayout.FlowLayout): wraps selectable chips onto rows.
// Multiple choice by default; android:choiceMode="singleChoice" in the layout XML makes it single choice.
package com.dalong.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlowLayout extends ViewGroup {
    private static final int ON = Color.parseColor("#FF8800");
    private static final int OFF = Color.parseColor("#666666");
    private final boolean mSingle;
    private final List<Integer> mSelected = new ArrayList<>();
    private final int mGap;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.choiceMode});
        mSingle = a.getInt(0, AbsListView.CHOICE_MODE_MULTIPLE) == AbsListView.CHOICE_MODE_SINGLE;
        a.recycle();
        mGap = dp(8);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setFlowData(List<Flow> data) {
        removeAllViews();
        mSelected.clear();
        for (int i = 0; i < data.size(); i++) {
            final int index = i;
            TextView chip = new TextView(getContext());
            chip.setText(data.get(i).getFlowName());
            chip.setTextSize(13);
            chip.setPadding(dp(12), dp(5), dp(12), dp(5));
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelected.contains(index)) {
                        mSelected.remove((Integer) index);
                    } else {
                        if (mSingle) mSelected.clear();
                        mSelected.add(index);
                    }
                    refresh();
                }
            });
            addView(chip);
        }
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            boolean on = mSelected.contains(i);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dp(4));
            bg.setStroke(dp(1), on ? ON : OFF);
            TextView chip = (TextView) getChildAt(i);
            chip.setBackground(bg);
            chip.setTextColor(on ? ON : OFF);
            chip.setSelected(on);
        }
    }

    public boolean isSelectPosition() {
        return !mSelected.isEmpty();
    }

    public List<Integer> isSelectedIndexs() {
        List<Integer> list = new ArrayList<>(mSelected);
        Collections.sort(list);
        return list;
    }

    public int isSelectedIndex() {
        return mSelected.isEmpty() ? -1 : mSelected.get(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + mGap;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + mGap;
            width = Math.max(width, x - mGap);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + mGap;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + mGap;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
