/*
 * Screen for booking a viewing of one room: it loads that room's house manager from the server,
 * lets the user pick gender, viewing date, viewing hour and move-in date, and then posts the
 * booking. The room ID arrives as the intent extra room_id and is sent with both requests. The
 * picker callbacks only write into the date, looktime, checkIn and sex fields, and the submit
 * click reads them back, so nothing is sent before submit. Both requests carry a nonce, a fresh
 * timestamp and an MD5 signature built from nonce, timestamp and token.
 */
package com.selnolin.heheyu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selnolin.heheyu.R;
import com.selnolin.heheyu.base.BaseActivity;
import com.selnolin.heheyu.config.AppConfig;
import com.selnolin.heheyu.model.HouseManagerM;
import com.selnolin.heheyu.nohttp.CallServer;
import com.selnolin.heheyu.nohttp.CustomHttpListener;
import com.selnolin.heheyu.share.MyIP;
import com.selnolin.heheyu.share.Params;
import com.selnolin.heheyu.utils.CommonUtil;
import com.selnolin.heheyu.utils.MD5Utils;
import com.selnolin.heheyu.utils.PopupWindowUtils;
import com.selnolin.heheyu.utils.TelDialogUtil;
import com.selnolin.heheyu.utils.TwoWheelViewUtils;
import com.yolanda.nohttp.NoHttp;

import java.util.Calendar;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONObject;

public class ReserveActivity extends BaseActivity {
    @BindView(R.id.et_reserve_name)
    EditText et_Name;
    @BindView(R.id.tv_reserve_name)
    TextView tv_Name;
    @BindView(R.id.tv_reserve_gender)
    TextView tv_Gender;
    @BindView(R.id.tv_reserve_date)
    TextView tv_Date;
    @BindView(R.id.tv_reserve_time)
    TextView tv_Time;
    @BindView(R.id.tv_reserve_checkIn)
    TextView tv_CheckIn;
    @BindView(R.id.et_reserve_remarks)
    EditText et_Remarks;

    @BindView(R.id.img_peron_header)
    ImageView iv_Header;
    @BindView(R.id.img_peron_name)
    TextView tv_name;
    @BindView(R.id.tv_reserve_tel)
    TextView tv_Tel;
    @BindView(R.id.btn_reserve_tel)
    Button btn_Tel;
    @BindView(R.id.btn_reserve_submit)
    Button btn_Submit;

    /**
     * Millisecond time of the latest request; it is reset before each request so the signature and
     * the sent timestamp use the same value.
     */
    private long app_timestamp;

    /**
     * Today's year, 0-based month and day are captured in init_title, and the two date-picker
     * callbacks clamp their choices against them.
     */
    private int year_now;
    private int month_now;
    private int day_now;

    /**
     * An empty string means the user has not picked a value yet; submit tests date and checkIn for
     * this.
     */
    private String date = "";
    private String looktime = "";
    private String checkIn = "";
    /**
     * The value 1 is the male option and 2 the female option. The gender view toggles between the
     * two, and the value is sent as user_sex.
     */
    private int sex = 1;

    /**
     * Holds the stored id_name until submit, when it is replaced by the typed name if the edit
     * field is showing.
     */
    String name;
    String mome;
    /**
     * Stays null until the manager request succeeds, which is why the call button checks it.
     */
    HouseManagerM houseManagerM;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve);
        ButterKnife.bind(this);

        init_title("预约看房");

        getData();
    }

    @Override
    public void init_title() {
        super.init_title();
        Calendar calendar = Calendar.getInstance();
        year_now = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so the pickers compare their month against month_now + 1.
        month_now = calendar.get(Calendar.MONTH);
        day_now = calendar.get(Calendar.DAY_OF_MONTH);


        name = AppConfig.getInstance().getString("id_name", "");

        // With no stored name, the editable field is shown so the user can type one. Otherwise the
        // stored name is shown read-only, and submit reads whichever of the two is visible.
        if (TextUtils.isEmpty(name)) {
             name = "";
            tv_Name.setVisibility(View.GONE);
            et_Name.setVisibility(View.VISIBLE);
        } else {
            tv_Name.setText(name);
            tv_Name.setVisibility(View.VISIBLE);
            et_Name.setVisibility(View.GONE);
        }

    }

    @Override
    public void getData() {
        app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "Record.HouseManager");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        // The signature is the MD5 of nonce, timestamp and token joined in that order, using the
        // same timestamp that is sent above.
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        mRequest.add("id", getIntent().getStringExtra("room_id"));
        CallServer.getRequestInstance().add(ReserveActivity.this, 1, mRequest, new CustomHttpListener(baseContext, true, HouseManagerM.class,false) {
            @Override
            public void doWork(Object response, String msg) {
                // A failure while reading the response, such as a missing data object, is caught
                // and printed, and the screen stays open without manager details.
                try {
                    houseManagerM = (HouseManagerM) response;
                    tv_name.setText(houseManagerM.getData().getUser_nicename());
                    tv_Tel.setText(houseManagerM.getData().getMobile());

                    // The avatar is cropped to a circle, and the same local image is shown while
                    // it loads and if loading fails.
                    Glide.with(baseContext).load(houseManagerM.getData().getAvatar())
                            .error(R.mipmap.touxian).placeholder(R.mipmap.touxian)
                            .bitmapTransform(new CropCircleTransformation(baseContext))
                            .into(iv_Header);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, true, false);

    }

    @Override
    public void doClick(View view) {
        super.doClick(view);
        switch (view.getId()) {
            case R.id.tv_reserve_gender:
                // Each tap flips between the two genders, swapping label, alignment and background
                // together; a sex value other than 1 or 2 leaves the view unchanged.
                if (sex == 2) {
                    tv_Gender.setText("   先生");
                    tv_Gender.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    tv_Gender.setBackgroundResource(R.mipmap.sex_1);
                    sex = 1;
                } else if (sex == 1) {
                    tv_Gender.setText("女士   ");
                    tv_Gender.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    tv_Gender.setBackgroundResource(R.mipmap.sex_2);
                    sex = 2;
                }
                break;
            case R.id.ll_reserve_date:
                PopupWindowUtils.showDatePopWindow(baseContext, year_now, year_now + 1, "请选择看房日期", new PopupWindowUtils.PopupWindowCallBack() {
                    @Override
                    public void doWork(int year, int month, int day) {
                        // dates before today in the current year are moved up to today
                        if (year == year_now && month < month_now + 1){
                            month = month_now + 1;
                            day = day_now;
                        }

                        // Worked example with month_now 4 and day_now 10: a pick of 3/20 becomes
                        // 5/10 through the first check, 5/7 becomes 5/10 through this one, and 6/1
                        // passes unchanged. A pick in any other year is never changed.
                        if (year == year_now && month == month_now + 1 && day < day_now) {
                            day = day_now;
                        }
                        // Month and day are zero-padded, so month 5 and day 7 give year-05-07.
                        date = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);
                        tv_Date.setText(date);
                    }
                });
                break;
            case R.id.ll_reserve_time:
                TwoWheelViewUtils.showWheelView(baseContext, "请选择看房时间", new TwoWheelViewUtils.WheelViewCallBack() {
                    @Override
                    public void doWork(int hour, int min) {
                        // Only the hour is kept: the chosen minute is dropped, and the text is the
                        // hour followed by the character 时.
                        looktime = hour + "时";
                        tv_Time.setText(looktime);
                    }
                });
                break;
            case R.id.ll_reserve_checkIn:
                PopupWindowUtils.showDatePopWindow(baseContext, year_now, year_now + 1, "请选择入住日期", new PopupWindowUtils.PopupWindowCallBack() {
                    @Override
                    public void doWork(int year, int month, int day) {
                        // Move-in dates are clamped to today by the same two checks as the viewing
                        // date.
                        if (year == year_now && month < month_now + 1){
                            month = month_now + 1;
                            day = day_now;
                        }

                        if (year == year_now && month == month_now + 1 && day < day_now) {
                            day = day_now;
                        }
                        checkIn = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);
                        tv_CheckIn.setText(checkIn);
                    }
                });
                break;
            case R.id.btn_reserve_tel:
                // Before the manager request succeeds, houseManagerM is null and this tap does
                // nothing.
                if (houseManagerM != null)
                    TelDialogUtil.showTelDialog(baseContext, houseManagerM.getData().getMobile());
                break;
            case R.id.btn_reserve_submit:
                // The typed name is read only when the edit field is showing, which is when no
                // stored name exists; otherwise the stored name from init_title is sent.
                if (et_Name.getVisibility() == View.VISIBLE){
                    name = et_Name.getText().toString();
                }
                mome = et_Remarks.getText().toString();

                // Checks run in this order and only the first missing item is reported: name,
                // viewing date, then move-in date. The hour and remarks are optional.
                if (TextUtils.isEmpty(name)) {
                    CommonUtil.showToast(baseContext, "请填写您的姓名");
                } else if (TextUtils.isEmpty(date)) {
                    CommonUtil.showToast(baseContext, "请选择看房日期");
                } else if (TextUtils.isEmpty(checkIn)) {
                    CommonUtil.showToast(baseContext, "请选择入住日期");
                } else {

                    app_timestamp = System.currentTimeMillis();
                    mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
                    mRequest.add("service", "User.LookAdd");
                    mRequest.add("app_nonce", Params.app_nonce);
                    mRequest.add("app_timestamp", app_timestamp + "");
                    mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
                    mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
                    mRequest.add("room_id", getIntent().getStringExtra("room_id"));
                    mRequest.add("user_name", name);
                    mRequest.add("user_sex", sex);
                    mRequest.add("yuyue_date", date);
                    // When an optional value is empty, it is left out of the request rather than
                    // sent as an empty string.
                    if (!TextUtils.isEmpty(looktime))
                        mRequest.add("yuyue_time", looktime);
                    if (!TextUtils.isEmpty(checkIn))
                        mRequest.add("live_time", checkIn);
                    if (!TextUtils.isEmpty(mome))
                        mRequest.add("content", mome);
                    CallServer.getRequestInstance().add(ReserveActivity.this, 1, mRequest, new CustomHttpListener(baseContext, false, null,true) {
                        @Override
                        public void doWork(Object response, String msg) {
                            // A successful booking closes the screen.
                            finish();
                        }

                        @Override
                        public void onFinally(JSONObject response, boolean isSuccess, String code, String msg) {
                            super.onFinally(response, isSuccess, code, msg);
                            // The server's message is shown whether or not the call succeeded,
                            // since isSuccess is not checked here.
                            CommonUtil.showToast(baseContext, msg);
                        }
                    }, true, true);
                }
                break;
        }
    }
}
