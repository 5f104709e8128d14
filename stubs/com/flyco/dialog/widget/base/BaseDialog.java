// Stand-in for FlycoDialog 1.3.2 (com.flyco.dialog.widget.base.BaseDialog): an android.app.Dialog filling the window that
// holds the subclass's onCreateView() content (width = screen width * widthScale); setUiBeforShow() runs on every show.
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.flyco.animation.BaseAnimatorSet;

@SuppressWarnings("unchecked")
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    protected int mGravity = Gravity.CENTER;
    private float mWidthScale = 1;
    private BaseAnimatorSet mShowAnim;
    private boolean mCancelOnTouchOutside = true;
    private View mContent;

    public BaseDialog(Context context) {
        this(context, false);
    }

    // isPopupStyle only changes how the real library sizes its window; here both styles fill the window.
    public BaseDialog(Context context, boolean isPopupStyle) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public abstract View onCreateView();

    public abstract void setUiBeforShow();

    public T widthScale(float widthScale) {
        mWidthScale = widthScale;
        return (T) this;
    }

    public T showAnim(BaseAnimatorSet showAnim) {
        mShowAnim = showAnim;
        return (T) this;
    }

    // Dismissal is immediate in this stand-in: the exit animation is accepted and not played.
    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        return (T) this;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        mCancelOnTouchOutside = cancel;
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(mContext);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelOnTouchOutside) cancel();
            }
        });
        mContent = onCreateView();
        mContent.setClickable(true);
        int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * mWidthScale);
        root.addView(mContent, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, mGravity));
        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
        if (mShowAnim != null) mShowAnim.playOn(mContent);
    }
}
