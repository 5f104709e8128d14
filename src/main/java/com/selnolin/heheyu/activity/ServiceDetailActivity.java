/*
 * Shows one service request with its contact details and progress, and opens a comment screen for
 * it when the status allows. onCreate sets the layout, binds the views, reads the "id" extra, sets
 * the title and calls getData. getData posts a signed HouseService.MyInfo request carrying the
 * stored uid and that id. The reply is parsed into YuFuWUM and passed to doWork, which fills the
 * text fields, reveals one to three progress steps according to the status, and enables the button
 * only for status "4". The button starts WriteCommentActivity with request code 1, and a RESULT_OK
 * from it is passed on to this screen's caller before this screen finishes.
 */
package com.selnolin.heheyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnolin.heheyu.R;
import com.selnolin.heheyu.base.BaseActivity;
import com.selnolin.heheyu.config.AppConfig;
import com.selnolin.heheyu.model.YuFuWUM;
import com.selnolin.heheyu.nohttp.CallServer;
import com.selnolin.heheyu.nohttp.CustomHttpListener;
import com.selnolin.heheyu.share.MyIP;
import com.selnolin.heheyu.share.Params;
import com.selnolin.heheyu.utils.MD5Utils;
import com.yolanda.nohttp.NoHttp;

import org.json.JSONObject;

/**
 * 寓服务详情
 */
public class ServiceDetailActivity extends BaseActivity {

    @BindView(R.id.tv_serviceDetail_title)
    TextView tv_title;
    @BindView(R.id.tv_serviceDetail_addr)
    TextView tv_Addr;
    @BindView(R.id.tv_serviceDetail_name)
    TextView tv_Name;
    @BindView(R.id.tv_serviceDetail_tel)
    TextView tv_Tel;
    @BindView(R.id.tv_serviceDetail_content)
    TextView tv_Content;

    @BindView(R.id.tv_serviceDetail_title_step3)
    TextView tv_TitleStep3;
    @BindView(R.id.tv_serviceDetail_time_step3)
    TextView tv_TimeStep3;
    @BindView(R.id.tv_serviceDetail_content_step3)
    TextView tv_ContentStep3;

    @BindView(R.id.tv_serviceDetail_title_step2)
    TextView tv_TitleStep2;
    @BindView(R.id.tv_serviceDetail_time_step2)
    TextView tv_TimeStep2;
    @BindView(R.id.tv_serviceDetail_content_step2)
    TextView tv_ContentStep2;

    @BindView(R.id.tv_serviceDetail_title_step1)
    TextView tv_TitleStep1;
    @BindView(R.id.tv_serviceDetail_time_step1)
    TextView tv_TimeStep1;
    @BindView(R.id.tv_serviceDetail_content_step1)
    TextView tv_ContentStep1;

    @BindView(R.id.btn_serviceDetail)
    Button btn_Detail;


    @BindView(R.id.ll_serviceDetail_title_step3)
    LinearLayout ll_Step3;

    @BindView(R.id.ll_serviceDetail_title_step2)
    LinearLayout ll_Step2;

    @BindView(R.id.ll_serviceDetail_title_step1)
    LinearLayout ll_Step1;


    @BindView(R.id.iv_serviceDetail_title_step2)
    ImageView iv_Step2;

    @BindView(R.id.iv_serviceDetail_title_step1)
    ImageView iv_Step1;

    /**
     * Starts empty, then holds the intent extra, which is null if the extra is absent; doWork then
     * replaces it with the order id from the reply.
     */
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);
        // Must follow setContentView, since every view lookup needs the inflated layout.
        ButterKnife.bind(this);

        id = getIntent().getStringExtra("id");
        init_title("寓服务");
        getData();
    }

    /**
     * Resets the screen to an empty state: all three step rows and both step images are hidden,
     * and the button is disabled with a gray background.
     */
    @Override
    public void init_title() {
        super.init_title();

        ll_Step1.setVisibility(View.GONE);
        ll_Step2.setVisibility(View.GONE);
        ll_Step3.setVisibility(View.GONE);

        iv_Step1.setVisibility(View.GONE);
        iv_Step2.setVisibility(View.GONE);

        btn_Detail.setEnabled(false);
        btn_Detail.setBackgroundResource(R.drawable.rec_ova_gray);
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        switch (v.getId()) {
            case R.id.btn_serviceDetail:
                Intent intent = new Intent(this, WriteCommentActivity.class);
                intent.putExtra("id", id);
                // Request code 1 is what onActivityResult checks for to react when the comment
                // screen returns.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void getData() {
        // The timestamp is sent as a parameter and is also folded into the signature. The
        // signature is the MD5 of nonce, timestamp and token joined as strings, so with nonce "n",
        // timestamp 123 and token "t" the hashed text is "n123t".
        long app_timestamp = System.currentTimeMillis();//获取时间戳

        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "HouseService.MyInfo");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
        mRequest.add("id", id);

        // The listener parses the reply into YuFuWUM and hands the parsed object to doWork.
        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, true, YuFuWUM.class, false) {
            @Override
            public void doWork(Object o, String code) {
                YuFuWUM.DataBean itemBean = ((YuFuWUM) o).getData();

                // From here on, id holds the order id from the reply, so doClick passes that value
                // to the comment screen rather than the id from the intent.
                id = itemBean.getOrderid();

                tv_title.setText(itemBean.getTitle());
                tv_Addr.setText(itemBean.getRoom_address());
                tv_Name.setText("联系人 : " + itemBean.getId_name());
                tv_Tel.setText("联系电话 : " + itemBean.getUser_tel());
                tv_Content.setText(itemBean.getContent());

                // Status picks how many steps show, and each branch needs at least that many list
                // entries or get throws. Entry 0 always goes to the highest visible step and is
                // coloured orange; older entries fill the lower steps. Any other status matches no
                // branch and leaves the step views as they were.
                String status = itemBean.getStatus();

                // Status "1" needs one entry, which is shown in step 1 only, without connector
                // images.
                if (TextUtils.equals(status, "1")) {
                    ll_Step3.setVisibility(View.GONE);
                    ll_Step2.setVisibility(View.GONE);

                    iv_Step1.setVisibility(View.GONE);
                    iv_Step2.setVisibility(View.GONE);

                    ll_Step1.setVisibility(View.VISIBLE);
                    tv_ContentStep1.setText(itemBean.getList().get(0).getStatus_content());
                    tv_TimeStep1.setText(itemBean.getList().get(0).getStatus_time());
                    tv_TitleStep1.setText(itemBean.getList().get(0).getStatus_name());

                    tv_ContentStep1.setTextColor(getResources().getColor(R.color.colorOrange));
                    tv_TitleStep1.setTextColor(getResources().getColor(R.color.colorOrange));
                }

                // Status "3" needs two entries: entry 0 goes to step 2 and entry 1 to step 1, with
                // the first image linking them.
                if (TextUtils.equals(status, "3")) {
                    ll_Step3.setVisibility(View.GONE);
                    ll_Step2.setVisibility(View.VISIBLE);

                    iv_Step1.setVisibility(View.VISIBLE);
                    iv_Step2.setVisibility(View.GONE);

                    ll_Step1.setVisibility(View.VISIBLE);
                    tv_ContentStep1.setText(itemBean.getList().get(1).getStatus_content());
                    tv_TimeStep1.setText(itemBean.getList().get(1).getStatus_time());
                    tv_TitleStep1.setText(itemBean.getList().get(1).getStatus_name());

                    tv_ContentStep2.setText(itemBean.getList().get(0).getStatus_content());
                    tv_TimeStep2.setText(itemBean.getList().get(0).getStatus_time());
                    tv_TitleStep2.setText(itemBean.getList().get(0).getStatus_name());

                    tv_ContentStep2.setTextColor(getResources().getColor(R.color.colorOrange));
                    tv_TitleStep2.setTextColor(getResources().getColor(R.color.colorOrange));
                }
                // Statuses "2", "4" and "5" need three entries: entries 0, 1 and 2 go to steps 3,
                // 2 and 1, and both images are shown.
                if (TextUtils.equals(status, "2") || TextUtils.equals(status, "4") || TextUtils.equals(status, "5")) {
                    ll_Step3.setVisibility(View.VISIBLE);
                    ll_Step2.setVisibility(View.VISIBLE);

                    iv_Step1.setVisibility(View.VISIBLE);
                    iv_Step2.setVisibility(View.VISIBLE);

                    ll_Step1.setVisibility(View.VISIBLE);
                    tv_ContentStep1.setText(itemBean.getList().get(2).getStatus_content());
                    tv_TimeStep1.setText(itemBean.getList().get(2).getStatus_time());
                    tv_TitleStep1.setText(itemBean.getList().get(2).getStatus_name());

                    tv_ContentStep2.setText(itemBean.getList().get(1).getStatus_content());
                    tv_TimeStep2.setText(itemBean.getList().get(1).getStatus_time());
                    tv_TitleStep2.setText(itemBean.getList().get(1).getStatus_name());

                    tv_ContentStep3.setText(itemBean.getList().get(0).getStatus_content());
                    tv_TimeStep3.setText(itemBean.getList().get(0).getStatus_time());
                    tv_TitleStep3.setText(itemBean.getList().get(0).getStatus_name());

                    tv_ContentStep3.setTextColor(getResources().getColor(R.color.colorOrange));
                    tv_TitleStep3.setTextColor(getResources().getColor(R.color.colorOrange));
                }

                //仅状态为4时可点评
                if (TextUtils.equals(status, "4")) {
                    btn_Detail.setEnabled(true);
                    btn_Detail.setBackgroundResource(R.drawable.rec_ova_orange_button);
                } else {
                    btn_Detail.setEnabled(false);
                    btn_Detail.setBackgroundResource(R.drawable.rec_ova_gray);
                }
            }

            @Override
            public void onFinally(JSONObject jsonObject, boolean isSucceed, String code, String msg) {
                super.onFinally(jsonObject, isSucceed, code, msg);
            }

        }, true, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 from doClick is handled. RESULT_OK is forwarded to the activity that
        // started this one and the screen closes; any other result leaves the screen open.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

}
