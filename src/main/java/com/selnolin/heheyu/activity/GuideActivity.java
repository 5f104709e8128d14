/*
 * Shows a splash image for at least two seconds while fetching guide pages, then either pages
 * through them or goes straight to MainActivity. onCreate sends a delayed handler message and
 * starts getData, and the request's onFinally sends a second one. Whichever message arrives last
 * acts: it builds the pager when arr has entries and otherwise calls toMain. Pages are kept only
 * when the server's list_flag differs from the one saved in AppConfig, so an unchanged flag skips
 * the guide. On the last page a three-second timer counts down to toMain, and the skip text leads
 * there at any time.
 */
package com.selnolin.heheyu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selnolin.heheyu.R;
import com.selnolin.heheyu.base.BaseActivity;
import com.selnolin.heheyu.config.AppConfig;
import com.selnolin.heheyu.model.YuFuWUM;
import com.selnolin.heheyu.nohttp.CallServer;
import com.selnolin.heheyu.nohttp.CustomHttpListener;
import com.selnolin.heheyu.share.MyIP;
import com.selnolin.heheyu.utils.CountDownTimer;
import com.yolanda.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.iv_splish_first)
    ImageView iv_First;
    @BindView(R.id.vp_splish_lunbo)
    ViewPager vp_Lunbo;
    @BindView(R.id.ll_splish_indicator)
    LinearLayout ll_Indicator;
    @BindView(R.id.tv_splish_in)
    TextView tv_in;

    /**
     * Page views in the same order as arr. The adapter reads this list while the indicator counts
     * arr, so the two must match in size.
     */
    private List<View> list = new ArrayList<>();
    private List<YuFuWUM.DataBean.InfoBean> arr = new ArrayList<>();
    /**
     * False until the first of the two handler messages arrives.
     */
    private boolean isReady = false;
    private boolean isMain = false;
    private CountDownTimer timer, time;
    private float mx;
    private int mposition;

    /**
     * The message's what value is never read. The first message of either kind only sets isReady
     * and the second triggers the decision, so neither the 2 s delay nor a slow response can be
     * cut short.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isReady) {
                if (arr.size() > 0) {
                    init_title();
                } else {
                    toMain();
                }
            } else {
                isReady = true;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);

        setToolbarVisibility(false);
        // Minimum splash time of 2000 ms, counted in parallel with the request started next.
        handler.sendEmptyMessageDelayed(0, 2000);
        getData();
    }

    @Override
    public void init_title() {
        super.init_title();
        tv_in.setVisibility(View.VISIBLE);
        // One full-size image per guide entry, with the start image shown until Glide loads the
        // logo.
        for (int i = 0; i < arr.size(); i++) {
            ImageView iv = new ImageView(this);
            Glide.with(this)
                    .load(arr.get(i).getLogo())
                    .placeholder(R.mipmap.start)
                    .into(iv);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            list.add(iv);
        }

        vp_Lunbo.setAdapter(new ViewPagerAdapter(list));
        initIndicator(0);

        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                initIndicator(position);

                // The first selection creates the timer and later selections cancel it. Leaving
                // the last page therefore stops the countdown, and returning to it restarts the
                // count from 3 s.
                if (timer != null) {
                    timer.cancel();
                } else {
                    timer = new CountDownTimer(3000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Rounds the remaining milliseconds up to whole seconds, e.g. 2400
                            // becomes 3 and shows "跳过3s".
                            tv_in.setText("跳过" + Double.valueOf(Math.ceil(millisUntilFinished * 1.0 / 1000)).longValue() + "s");
                        }

                        @Override
                        public void onFinish() {
                            toMain();
                        }
                    };
                }

                // Only the last page starts the countdown; other pages show the plain skip label.
                if (position == (list.size() - 1)) {
                    timer.start();
                } else {
                    tv_in.setText("跳过");
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        vp_Lunbo.addOnPageChangeListener(listener);
        listener.onPageSelected(0); // the first page is selected without a change, and may be the last
    }

    @Override
    public void getData() {
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "GuangGao.GuidePage");
        CallServer.getRequestInstance().add(this, 1, mRequest,
                new CustomHttpListener(baseContext, true, YuFuWUM.class, false) {
                    @Override
                    public void doWork(Object data, String msgcode) {
                        // The stored flag is replaced only when it differs, so the same guide list
                        // is shown once until the server changes the flag.
                        String flag = AppConfig.getInstance().getString("list_flag", "");
                        String flag_data = ((YuFuWUM) data).getData().getList_flag();
                        if (!TextUtils.equals(flag_data, flag)) {
                            arr.addAll(((YuFuWUM) data).getData().getList());
                            AppConfig.getInstance().putString("list_flag", flag_data);
                        }
                    }

                    @Override
                    public void onFinally(JSONObject obj, boolean isSucceed, String msgcode, String msg) {
                        super.onFinally(obj, isSucceed, msgcode, msg);
                        // Signals the handler whatever isSucceed is. A failed request therefore
                        // still counts as the second message and leads to toMain with an empty
                        // arr.
                        handler.sendEmptyMessage(1);
                    }
                }, true, false);
    }

    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.tv_splish_in:
                toMain();
                break;
        }
    }

    /**
     * Leaves the guide: it starts MainActivity and finishes this screen, which also cancels the
     * timer through the overridden finish.
     */
    private void toMain() {
        startActivity(MainActivity.class);
        finish();
    }

    @Override
    public void finish() {
        if (timer != null)
            timer.cancel();

        super.finish();
    }

    private void initIndicator(int index) {
        ll_Indicator.removeAllViews();
        // Rebuilds the row with one 20×20 px dot and 10 px margins per entry; the dot at index is
        // yellow and the rest are white.
        for (int i = 0; i < arr.size(); i++) {
            ImageView imgView = new ImageView(this);
            LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(20, 20);
            params_linear.setMargins(10, 10, 10, 10);
            imgView.setLayoutParams(params_linear);
            if (i == index) {
                imgView.setBackgroundResource(R.drawable.ova_yellow);
            } else {
                imgView.setBackgroundResource(R.drawable.ova_white);
            }
            ll_Indicator.addView(imgView);
        }
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        // Drops pending handler messages so a late one cannot build views or start MainActivity
        // after destroy.
        handler.removeCallbacksAndMessages(null);
        mRequest.cancel();
        super.onDestroy();
    }

    /**
     * Adapter over the prepared views; it adds and removes the same view objects rather than
     * creating new ones.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        private List<View> list;

        public ViewPagerAdapter(List<View> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Object instantiateItem(View view, int position) {//初始化显示
            ((ViewPager) view).addView(list.get(position), 0);
            // Returning the view itself is what lets isViewFromObject match by identity.
            return list.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {//判断是否由对象生成界面
            return view == object;
        }

        /**
         * Removal looks the view up by position in the same list, so the list must not change
         * while the pager shows it.
         */
        @Override
        public void destroyItem(View view, int position, Object object) {//销毁
            ((ViewPager) view).removeView(list.get(position));
        }
    }
}
