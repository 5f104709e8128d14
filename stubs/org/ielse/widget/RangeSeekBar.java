// Stand-in for ielse RangeSeekBar (org.ielse.widget.RangeSeekBar): a bar with two thumbs choosing a whole-number range.
// The range is android:min (default 0) .. android:max (default 100) in the layout XML; both thumbs start at the ends.
package org.ielse.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private final float mMin;
    private final float mMax;
    private float mLow;
    private float mHigh;
    private int mActive;
    private final float mRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeChangedListener mListener;

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.max, android.R.attr.min});
        mMax = a.getInt(0, 100);
        mMin = a.getInt(1, 0);
        a.recycle();
        mLow = mMin;
        mHigh = mMax;
        mRadius = 10 * getResources().getDisplayMetrics().density;
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mListener = listener;
    }

    public float[] getCurrentRange() {
        return new float[]{mLow, mHigh};
    }

    private float left() {
        return getPaddingLeft() + mRadius * 2;
    }

    private float span() {
        return Math.max(1, getWidth() - getPaddingRight() - mRadius * 2 - left());
    }

    private float xOf(float value) {
        return left() + (value - mMin) / (mMax - mMin) * span();
    }

    private float valueAt(float x) {
        float v = mMin + (x - left()) / span() * (mMax - mMin);
        return Math.round(Math.max(mMin, Math.min(mMax, v)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (mRadius * 2 + mPaint.getTextSize() * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() - getPaddingBottom() - mRadius - 1;
        float xl = xOf(mLow), xh = xOf(mHigh);
        mPaint.setStrokeWidth(mRadius / 3);
        mPaint.setColor(Color.parseColor("#D7D7D7"));
        canvas.drawLine(left(), y, left() + span(), y, mPaint);
        mPaint.setColor(Color.parseColor("#FF8800"));
        canvas.drawLine(xl, y, xh, y, mPaint);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.DKGRAY);
        canvas.drawText(String.valueOf((int) mLow), xl, y - mRadius * 1.5f, mPaint);
        canvas.drawText(String.valueOf((int) mHigh), xh, y - mRadius * 1.5f, mPaint);
        for (float x : new float[]{xl, xh}) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, mRadius, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2);
            mPaint.setColor(Color.GRAY);
            canvas.drawCircle(x, y, mRadius, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float dl = Math.abs(x - xOf(mLow)), dh = Math.abs(x - xOf(mHigh));
                mActive = dl < dh || (dl == dh && x < xOf(mLow)) ? 0 : 1;
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                float v = valueAt(x);
                float low = mActive == 0 ? Math.min(v, mHigh) : mLow;
                float high = mActive == 1 ? Math.max(v, mLow) : mHigh;
                if (low != mLow || high != mHigh) {
                    mLow = low;
                    mHigh = high;
                    invalidate();
                    if (mListener != null) mListener.onRangeChanged(this, mLow, mHigh);
                }
                return true;
            default:
                return true;
        }
    }
}
