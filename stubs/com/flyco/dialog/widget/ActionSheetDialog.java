// Stand-in for FlycoDialog 1.3.2 (com.flyco.dialog.widget.ActionSheetDialog): a bottom sheet listing items, with a cancel row.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.base.BaseDialog;

public class ActionSheetDialog extends BaseDialog<ActionSheetDialog> {
    private final String[] mItems;
    private TextView mTvTitle;
    private ListView mLv;
    private TextView mTvCancel;
    private boolean mTitleShow = true;
    private int mLvBgColor = Color.WHITE;
    private int mDividerColor = Color.parseColor("#D7D7D9");
    private float mDividerHeight = 0.8f;
    private int mItemTextColor = Color.parseColor("#44A2FF");
    private float mItemTextSize = 17.5f;
    private int mCancelTextColor = Color.parseColor("#44A2FF");
    private float mCancelTextSize = 17.5f;
    private float mCornerRadius = 5;
    /**
     * Null unless set, so list items appear at once, without the staggered entry the real sheet
     * plays by default.
     */
    private LayoutAnimationController mLac;
    private OnOperItemClickL mListener;

    // animateView (the view the real library shrinks behind the sheet) is accepted and not animated.
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        mItems = items;
        mGravity = Gravity.BOTTOM;
        widthScale(0.95f);
    }

    public ActionSheetDialog isTitleShow(boolean show) {
        mTitleShow = show;
        return this;
    }

    public ActionSheetDialog lvBgColor(int color) {
        mLvBgColor = color;
        return this;
    }

    public ActionSheetDialog dividerColor(int color) {
        mDividerColor = color;
        return this;
    }

    public ActionSheetDialog dividerHeight(float dp) {
        mDividerHeight = dp;
        return this;
    }

    public ActionSheetDialog itemTextColor(int color) {
        mItemTextColor = color;
        return this;
    }

    public ActionSheetDialog itemTextSize(float sp) {
        mItemTextSize = sp;
        return this;
    }

    public ActionSheetDialog cancelText(int color) {
        mCancelTextColor = color;
        return this;
    }

    public ActionSheetDialog cancelTextSize(float sp) {
        mCancelTextSize = sp;
        return this;
    }

    public ActionSheetDialog cornerRadius(float dp) {
        mCornerRadius = dp;
        return this;
    }

    public ActionSheetDialog layoutAnimation(LayoutAnimationController lac) {
        mLac = lac;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL listener) {
        mListener = listener;
    }

    private int dp(float dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    private GradientDrawable round(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(dp(mCornerRadius));
        return d;
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(0, 0, 0, dp(8));
        LinearLayout sheet = new LinearLayout(mContext);
        sheet.setOrientation(LinearLayout.VERTICAL);
        mTvTitle = new TextView(mContext);
        mTvTitle.setText("提示");
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setTextColor(Color.parseColor("#8F8F8F"));
        mTvTitle.setPadding(0, dp(10), 0, dp(10));
        sheet.addView(mTvTitle);
        mLv = new ListView(mContext);
        mLv.setAdapter(new ArrayAdapter<String>(mContext, 0, mItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = convertView != null ? (TextView) convertView : new TextView(mContext);
                tv.setGravity(Gravity.CENTER);
                tv.setMinHeight(dp(48));
                tv.setText(getItem(position));
                tv.setTextColor(mItemTextColor);
                tv.setTextSize(mItemTextSize);
                return tv;
            }
        });
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) mListener.onOperItemClick(parent, view, position, id);
                else dismiss();
            }
        });
        sheet.addView(mLv);
        root.addView(sheet);
        mTvCancel = new TextView(mContext);
        mTvCancel.setText("取消");
        mTvCancel.setGravity(Gravity.CENTER);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48));
        lp.topMargin = dp(8);
        root.addView(mTvCancel, lp);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        mTvTitle.setVisibility(mTitleShow ? View.VISIBLE : View.GONE);
        ((View) mLv.getParent()).setBackground(round(mLvBgColor));
        mLv.setDivider(new ColorDrawable(mDividerColor));
        mLv.setDividerHeight(Math.max(1, dp(mDividerHeight)));
        mLv.setLayoutAnimation(mLac);
        mTvCancel.setBackground(round(Color.WHITE));
        mTvCancel.setTextColor(mCancelTextColor);
        mTvCancel.setTextSize(mCancelTextSize);
    }
}
