/*
 * Collects a name, an ID card number and three photos, then submits them together as one
 * verification request. Tapping one of three photo rows stores the slot number in TAG and shows a
 * two-option sheet, and either option runs the permission-guarded image picker. The picker's
 * result comes back through onActivityResult, which uses TAG to store the path in photo1, photo2
 * or photo3 and show a preview. The right title button calls getData, which checks the inputs in a
 * fixed order, base64-encodes each photo and sends a signed request. On success it saves the
 * returned status and closes with RESULT_OK.
 */
package com.selnolin.heheyu.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.MaterialDialog;
import com.selnolin.heheyu.R;
import com.selnolin.heheyu.base.BaseActivity;
import com.selnolin.heheyu.config.AppConfig;
import com.selnolin.heheyu.nohttp.CallServer;
import com.selnolin.heheyu.nohttp.CustomHttpListener;
import com.selnolin.heheyu.share.MyIP;
import com.selnolin.heheyu.share.Params;
import com.selnolin.heheyu.utils.BitmapHelper;
import com.selnolin.heheyu.utils.CommonUtil;
import com.selnolin.heheyu.utils.MD5Utils;
import com.yolanda.nohttp.NoHttp;

import io.github.lijunguan.imgselector.ImageSelector;

import java.util.ArrayList;

import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * This annotation pairs the class with VerifiedActivityPermissionsDispatcher, which calls the
 * annotated methods below. Those methods therefore stay package-private.
 */
@RuntimePermissions
public class VerifiedActivity extends BaseActivity {

    /**
     * The ViewBinder assigns these fields directly, so they must not be private.
     */
    @BindView(R.id.et_verified_name)
    EditText et_Name;
    /**
     * Whatever its name, this field holds the ID card number that getData reads and sends as
     * id_number.
     */
    @BindView(R.id.et_verified_gender)
    EditText et_Gender;

    @BindView(R.id.iv_verified_1)
    ImageView iv_Verified1;
    @BindView(R.id.iv_verified_add1)
    ImageView iv_Add1;
    @BindView(R.id.iv_verified_2)
    ImageView iv_Verified2;
    @BindView(R.id.iv_verified_add2)
    ImageView iv_Add2;
    @BindView(R.id.iv_verified_3)
    ImageView iv_Verified3;
    @BindView(R.id.iv_verified_add3)
    ImageView iv_Add3;

    /**
     * Local paths of the picked images for slots 1 to 3; an empty string means no image yet, and
     * getData rejects it.
     */
    private String photo1 = "";
    private String photo2 = "";
    private String photo3 = "";

    /**
     * Data-URI strings built from photo1 to photo3 in getData, just before the request is sent.
     */
    private String id_font;
    private String id_back;
    private String id_hand;

    private String[] item;
    /**
     * The photo slot (1, 2 or 3) that the next picker result belongs to. Each row tap sets it and
     * onActivityResult reads it, so only the latest tap counts; while it is still 0, a result
     * fills no slot.
     */
    private int TAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verified);
        ButterKnife.bind(this);
        init_title("实名认证", "保存");
    }

    @Override
    public void init_title() {
        super.init_title();
        // item is set here, so showDialog needs this method to have run before any photo row is
        // tapped.
        tvRight.setVisibility(View.VISIBLE);

        item = new String[]{"拍照", "从相册选择"};
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        // Each photo row sets TAG before opening the sheet, because the picker's result arrives
        // later in onActivityResult with no slot number of its own.
        switch (v.getId()) {
            case R.id.ll_verified_1:
                TAG=1;
                showDialog(item);
                break;
            case R.id.ll_verified_2:
                TAG=2;
                showDialog(item);
                break;
            case R.id.ll_verified_3:
                TAG=3;
                showDialog(item);
                break;
            // The right title button submits the form.
            case R.id.tv_nav_right:
                getData();
                break;
        }
    }

    @Override
    public void getData() {
        // Any exception while reading the inputs, encoding the photos or building the request is
        // printed, and nothing is sent.
        try {
            String id_name = et_Name.getText().toString().trim();
            String id_number = et_Gender.getText().toString().trim();

            // The checks run in this order: name, number, number format, then the three photos.
            // The first failure shows a toast and returns, so nothing is sent; for example, a
            // filled name with an empty number stops at the second check.
            if(TextUtils.isEmpty(id_name)){
                CommonUtil.showToast(this,"请输入您的姓名");
                return;
            }

            if(TextUtils.isEmpty(id_number)){
                CommonUtil.showToast(this,"请输入您的身份证号");
                return;
            }

            // The request goes on only when IDCardValidate returns false for the entered number.
            if(CommonUtil.IDCardValidate(id_number)){
                CommonUtil.showToast(this,"身份证号格式错误");
                return;
            }

            if(TextUtils.isEmpty(photo1)){
                CommonUtil.showToast(this,"请上传您的身份证正面照");
                return;
            }else{
                // Each photo is encoded only after its own check passes, so a failure at a later
                // slot throws away the encodings already made; the prefix turns the base64 text
                // into a data URI.
                id_font = "data:image/png;base64,"+ BitmapHelper.bitmapToBase64(photo1);
            }

            if(TextUtils.isEmpty(photo2)){
                CommonUtil.showToast(this,"请输入您的身份证反面");
                return;
            }else{
                id_back = "data:image/png;base64,"+ BitmapHelper.bitmapToBase64(photo2);
            }

            if(TextUtils.isEmpty(photo3)){
                CommonUtil.showToast(this,"请输入您的手持身份证照");
                return;
            }else{
                id_hand = "data:image/png;base64,"+ BitmapHelper.bitmapToBase64(photo3);
            }

            // One timestamp value goes both into the request and into the signature, which is the
            // MD5Utils hash of nonce, timestamp and token joined in that order.
            long app_timestamp = System.currentTimeMillis();
            mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
            mRequest.add("service", "User.UserProve");
            mRequest.add("app_nonce", Params.app_nonce);
            mRequest.add("app_timestamp", app_timestamp + "");
            mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
            // If no uid is stored, an empty string is sent.
            mRequest.add("u_id", AppConfig.getInstance().getString("uid", ""));
            mRequest.add("id_name", id_name);
            mRequest.add("id_number", id_number);
            mRequest.add("id_font", id_font);
            mRequest.add("id_back", id_back);
            mRequest.add("id_hand", id_hand);

            CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, false, null, true) {
                @Override
                public void doWork(Object data, String code) {
                    try {
                        // On a response this reads data.data.id_status into AppConfig. If that
                        // path is missing, the exception is printed and the screen stays open.
                        AppConfig.getInstance().putString("id_status",
                                ((JSONObject)data).getJSONObject("data").getString("id_status"));

                        // The result is set before finish, so the caller receives RESULT_OK.
                        setResult(RESULT_OK);
                        baseContext.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDialog(String[] stringItems) {
        // The sheet has no title; its positions 0 and 1 follow the order of stringItems.
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
        dialog.isTitleShow(false).lvBgColor(getResources().getColor(R.color.white))
                .dividerColor(getResources().getColor(R.color.colorDivider)).dividerHeight(0.2f).cornerRadius(5)
                .widthScale(0.9f).itemTextColor(getResources().getColor(R.color.colorBlue)).itemTextSize(15)
                .cancelText(getResources().getColor(R.color.colorBlue)).cancelTextSize(15).layoutAnimation(null).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Both positions lead to the same permission-checked picker call, and the picker
                // itself offers a camera tile; any other position only closes the sheet.
                switch (position) {
                    case 0:
                        //拍照
                        VerifiedActivityPermissionsDispatcher.needsPermissionWithCheck(VerifiedActivity.this);
                        break;
                    case 1:
                        //从相册选择
                        VerifiedActivityPermissionsDispatcher.needsPermissionWithCheck(VerifiedActivity.this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant result to the dispatcher, which then calls needsPermission,
        // neverAskAgain or permissionDenied.
        VerifiedActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Runs only with camera and storage access held. It is reached either directly from
     * needsPermissionWithCheck or after a grant comes back.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void needsPermission() {
        ImageSelector imageSelector = ImageSelector.getInstance();
        imageSelector.setSelectModel(1);//设置单选
        imageSelector.setToolbarColor(ContextCompat.getColor(baseContext, R.color.colorAccent));//设置顶部的颜色
        imageSelector.setShowCamera(true);//是否显示拍照按钮
        imageSelector.setMaxCount(1);//可选的最大的图片数量
        imageSelector.setGridColumns(3);//设置每列的图片的个数
        // The chosen paths return to onActivityResult under ImageSelector.SELECTED_RESULT.
        imageSelector.startSelect(baseContext);
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationale(final PermissionRequest request) {
        final MaterialDialog materialDialog = new MaterialDialog(this)
                .content("需要调用系统相机拍摄图片或视频")
                .title("需要权限")
                .btnText("取消", "确定")
                .showAnim(new BounceTopEnter());
        materialDialog.show();
        // The first button cancels, which reports a denial; the second proceeds, which asks the
        // system for the permissions again.
        materialDialog.setOnBtnClickL(new OnBtnClickL() {
                                          @Override
                                          public void onBtnClick() {
                                              materialDialog.dismiss();
                                              request.cancel();
                                          }
                                      },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        materialDialog.dismiss();
                        request.proceed();
                    }
                });
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void permissionDenied() {
        CommonUtil.showToast(this, "请求权限被拒绝，请重新开启权限");
    }

    /**
     * Because this is empty, a permanent refusal shows no message.
     */
    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void neverAskAgain() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick leaves the current photos unchanged.
        if (resultCode == RESULT_OK) {
            ArrayList<String> mSelectPath = data.getStringArrayListExtra(ImageSelector.SELECTED_RESULT);

            // Only the first path is used, which matches the single-select, max-one picker set up
            // in needsPermission.
            if (mSelectPath != null) {
                if (TAG == 1) {
                    photo1 = mSelectPath.get(0);
                    // The preview loads from the local path into that slot's image view.
                    Glide.with(baseContext)
                            .load(photo1)
                            .into(iv_Verified1);
                }

                if (TAG == 2) {
                    photo2 = mSelectPath.get(0);
                    Glide.with(baseContext)
                            .load(photo2)
                            .into(iv_Verified2);
                }

                if (TAG == 3) {
                    photo3 = mSelectPath.get(0);
                    Glide.with(baseContext)
                            .load(photo3)
                            .into(iv_Verified3);
                }
            }
        }
    }

}
