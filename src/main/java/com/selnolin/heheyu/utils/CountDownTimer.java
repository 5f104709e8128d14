/*
 * Runs a countdown on the main thread. start fixes an end time on the elapsed-realtime clock and
 * posts a tick. Each tick calls onTick with the time left and reposts itself, until the end, when
 * onFinish is called once. start and cancel both remove any pending tick first, so a restart never
 * leaves two chains running.
 */
package com.selnolin.heheyu.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class CountDownTimer {

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                onFinish();
            } else {
                onTick(millisLeft);
                // Waits for the shorter of the interval and the time left. With 500 ms left and a
                // 1000 ms interval, the next run lands at the end and calls onFinish.
                mHandler.postDelayed(this, Math.min(millisLeft, mCountdownInterval));
            }
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public void start() {
        mHandler.removeCallbacks(mTick);
        // Each start measures the full duration again from the current moment.
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.post(mTick);
    }

    public void cancel() {
        mHandler.removeCallbacks(mTick);
    }
}
