/*
 * Shows and edits the logged-in user's profile. On creation it fetches the user record from the
 * server, caches every field in AppConfig and fills each row from that cache. Tapping a row opens
 * a text dialog, a date or wheel picker, or another activity, and each chosen value goes through
 * saveInfo, which posts that one field and, on success, updates the row and the cache. A new
 * avatar passes through a permission check, then the camera or gallery, then the system crop
 * screen, and is uploaded as base64. The cached id_status decides whether the real name can be
 * edited and which verification screen the attest row opens.
 */
package com.selnolin.heheyu.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.base.BaseDialog;
import com.selnolin.heheyu.R;
import com.selnolin.heheyu.base.BaseActivity;
import com.selnolin.heheyu.config.AppConfig;
import com.selnolin.heheyu.nohttp.CallServer;
import com.selnolin.heheyu.nohttp.CustomHttpListener;
import com.selnolin.heheyu.share.MyIP;
import com.selnolin.heheyu.share.Params;
import com.selnolin.heheyu.utils.CommonUtil;
import com.selnolin.heheyu.utils.MD5Utils;
import com.selnolin.heheyu.utils.OneWheelViewUtils;
import com.selnolin.heheyu.utils.PopupWindowUtils;
import com.yolanda.nohttp.NoHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * PermissionsDispatcher reads these annotations and produces the
 * PersonalInfoActivityPermissionsDispatcher helper, which routes permission results to the
 * annotated methods below.
 */
@RuntimePermissions //动态获取权限使用
public class PersonalInfoActivity extends BaseActivity {

    @BindView(R.id.ll_psInfo_photo)
    LinearLayout ll_Photo;
    @BindView(R.id.tv_psInfo_name)
    TextView tv_Name;
    @BindView(R.id.tv_psInfo_nickname)
    TextView tv_Nickname;
    @BindView(R.id.tv_psInfo_gender)
    TextView tv_Gender;
    @BindView(R.id.tv_psInfo_tel)
    TextView tv_Tel;
    @BindView(R.id.tv_psInfo_birthday)
    TextView tv_Birthday;
    @BindView(R.id.tv_psInfo_profession)
    TextView tv_Profession;
    @BindView(R.id.tv_psInfo_edu)
    TextView tv_Edu;
    @BindView(R.id.iv_psInfo_name)
    ImageView iv_Name;
    @BindView(R.id.tv_psInfo_attest)
    TextView tv_Attest;
    @BindView(R.id.ll_psInfo_attest)
    LinearLayout ll_Attest;
    @BindView(R.id.iv_psInfo_photo)
    ImageView iv_Photo;
    @BindView(R.id.iv_psInfo_attest)
    ImageView iv_Attest;

    /**
     * Labels for the avatar action sheet; index 0 leads to the camera and index 1 to the gallery,
     * matching the positions handled in showDialog.
     */
    private String[] item;
    /**
     * Set in showDialog before the permission check and read in needsPermission once permission is
     * granted, so the right intent starts after the asynchronous permission flow returns.
     */
    private int TAG;//1拍照 2从相册选择

    /**
     * Holds the data-URI string built from the last cropped avatar, which is sent as the user_logo
     * field.
     */
    private String logo = "";//头像编码
    private String birthDay = "";//生日
    /**
     * Copy of the cached verification status. "2" disables the attest row, "1" opens the result
     * screen, and "3" or "4" open the verification screen; any other value leaves the row as the
     * layout defines it.
     */
    private String id_status = "";
    /**
     * Choices for the education wheel; the chosen string is sent to the server exactly as listed.
     */
    private ArrayList<String> eduList = new ArrayList<>();//文化程度列表

    /**
     * A single Intent reused for the gender screen; setClass and putExtra overwrite the target and
     * the "gender" extra on each tap.
     */
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        ButterKnife.bind(this);
        init_title("修改个人资料");
        // Rows are filled only from the server response; if the user is not logged in, no request
        // is made and the rows keep their layout text.
        getUserInfo();
    }

    @Override
    public void init_title() {
        super.init_title();
        item = new String[]{"拍照", "从相册选择"};
        eduList.add("初中");
        eduList.add("高中");
        eduList.add("大专");
        eduList.add("本科");
        eduList.add("硕士");
        eduList.add("博士");
    }

    private void getUserInfo() {
        if (AppConfig.getInstance().getBoolean("isLogin", false)) {

            // The same timestamp is sent as a parameter and hashed into the signature, so both
            // must come from this single reading.
            long app_timestamp = System.currentTimeMillis();

            mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
            mRequest.add("service", "User.GetUserInfo");
            mRequest.add("app_nonce", Params.app_nonce);
            mRequest.add("app_timestamp", app_timestamp + "");
            // Signature is the MD5 of nonce, timestamp and token concatenated in that order;
            // saveInfo signs its requests the same way.
            mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
            mRequest.add("u_id", AppConfig.getInstance().getString("uid", ""));

            // The response arrives in doWork as a parsed JSONObject; every value is taken from its
            // nested "data" object.
            CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, false, null, false) {
                @Override
                public void doWork(Object data, String code) {
                    try {
                        JSONObject object = (JSONObject) data;

                        // Each field is written to AppConfig first and the UI is then read back
                        // from the cache, so other screens reading AppConfig see the fresh values.
                        // A missing key throws JSONException part-way, leaving earlier keys stored
                        // and no rows updated.
                        AppConfig.getInstance().putString("uid", object.getJSONObject("data").getString("id"));
                        AppConfig.getInstance().putString("user_nickname", object.getJSONObject("data").getString("user_nickname"));
                        AppConfig.getInstance().putString("user_logo", object.getJSONObject("data").getString("user_logo"));
                        AppConfig.getInstance().putString("user_tel", object.getJSONObject("data").getString("user_tel"));
                        AppConfig.getInstance().putString("id_name", object.getJSONObject("data").getString("id_name"));
                        AppConfig.getInstance().putString("id_number", object.getJSONObject("data").getString("id_number"));
                        AppConfig.getInstance().putString("id_status", object.getJSONObject("data").getString("id_status"));
                        AppConfig.getInstance().putString("balance", object.getJSONObject("data").getString("balance"));
                        AppConfig.getInstance().putString("user_birthday", object.getJSONObject("data").getString("user_birthday"));
                        AppConfig.getInstance().putString("user_job", object.getJSONObject("data").getString("user_job"));
                        AppConfig.getInstance().putString("user_degree", object.getJSONObject("data").getString("user_degree"));
                        AppConfig.getInstance().putString("user_sex", object.getJSONObject("data").getString("user_sex"));
                        AppConfig.getInstance().putString("user_status", object.getJSONObject("data").getString("user_status"));
                        AppConfig.getInstance().putString("user_pay_status", object.getJSONObject("data").getString("user_pay_status"));


                        // Loads the avatar URL cropped to a circle; touxian is shown while loading
                        // and when the URL is empty or fails.
                        Glide.with(baseContext).load(AppConfig.getInstance().getString("user_logo", ""))
                                .bitmapTransform(new CropCircleTransformation(baseContext)).placeholder(R.mipmap.touxian).error(R.mipmap.touxian).into(iv_Photo);

                        // Non-empty name shows the name with the renzheng icon; otherwise the row
                        // shows "未填" with the right arrow icon.
                        if (!TextUtils.isEmpty(AppConfig.getInstance().getString("id_name", ""))) {
                            tv_Name.setText(AppConfig.getInstance().getString("id_name", ""));
                            iv_Name.setImageResource(R.mipmap.renzheng);
                        } else {
                            tv_Name.setText("未填");
                            iv_Name.setImageResource(R.mipmap.right);
                        }

                        if (!TextUtils.isEmpty(AppConfig.getInstance().getString("user_nickname", ""))) {
                            tv_Nickname.setText(AppConfig.getInstance().getString("user_nickname", ""));
                        } else {
                            tv_Nickname.setText("未填");
                        }

                        // Sex is a code: "1" displays 男, "2" displays 女, and anything else,
                        // including empty, displays "未填".
                        if (TextUtils.equals("1", AppConfig.getInstance().getString("user_sex", ""))) {
                            tv_Gender.setText("男");
                        } else if (TextUtils.equals("2", AppConfig.getInstance().getString("user_sex", ""))) {
                            tv_Gender.setText("女");
                        } else {
                            tv_Gender.setText("未填");
                        }

                        if (!TextUtils.isEmpty(AppConfig.getInstance().getString("user_tel", ""))) {
                            tv_Tel.setText(AppConfig.getInstance().getString("user_tel", ""));
                        } else {
                            tv_Tel.setText("未填");
                        }

                        if (!TextUtils.isEmpty(AppConfig.getInstance().getString("user_birthday", ""))) {
                            tv_Birthday.setText(AppConfig.getInstance().getString("user_birthday", ""));
                        } else {
                            tv_Birthday.setText("未填");
                        }

                        if (!TextUtils.isEmpty(AppConfig.getInstance().getString("user_job", ""))) {
                            tv_Profession.setText(AppConfig.getInstance().getString("user_job", ""));
                        } else {
                            tv_Profession.setText("未填");
                        }

                        if (!TextUtils.isEmpty(AppConfig.getInstance().getString("user_degree", ""))) {
                            tv_Edu.setText(AppConfig.getInstance().getString("user_degree", ""));
                        } else {
                            tv_Edu.setText("未填");
                        }

                        // Stored in the field so that doClick and onActivityResult can branch on
                        // it. Each status sets label, enabled state and icon together; for
                        // example, "2" disables ll_Attest, so taps on it never reach doClick.
                        id_status = AppConfig.getInstance().getString("id_status", "");
                        if (TextUtils.equals("1", id_status)) {
                            tv_Attest.setText("已认证");
                            ll_Attest.setEnabled(true);
                            iv_Attest.setImageResource(R.mipmap.renzheng);
                        }
                        if (TextUtils.equals("2", id_status)) {
                            tv_Attest.setText("正在审核中");
                            ll_Attest.setEnabled(false);
                            iv_Attest.setImageResource(R.mipmap.right);
                        }
                        if (TextUtils.equals("3", id_status)) {
                            tv_Attest.setText("未认证");
                            ll_Attest.setEnabled(true);
                            iv_Attest.setImageResource(R.mipmap.right);
                        }
                        if (TextUtils.equals("4", id_status)) {
                            tv_Attest.setText("认证失败,重新认证");
                            ll_Attest.setEnabled(true);
                            iv_Attest.setImageResource(R.mipmap.right);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, true, true);
        }
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        // Dispatches on the tapped row id; each branch either edits in place through saveInfo or
        // starts another activity whose result is handled in onActivityResult.
        switch (v.getId()) {
            case R.id.ll_psInfo_photo:  //头像
                // Opens the camera/gallery action sheet; the chosen option continues in
                // showDialog.
                showDialog(item);
                break;

            case R.id.ll_psInfo_name:   //真实姓名
                // The real name can be edited only while the status is not "1"; a verified user's
                // tap does nothing.
                if (!TextUtils.equals("1", id_status)) {
                    // FlycoDialog BaseDialog: onCreateView sizes the dialog to 80% of the screen
                    // width and inflates the shared edit layout, and setUiBeforShow wires its
                    // views before it appears.
                    BaseDialog dialog = new BaseDialog(baseContext, true) {
                        @Override
                        public View onCreateView() {
                            widthScale(0.8f);
                            setCancelable(true);
                            setCanceledOnTouchOutside(true);
                            return View.inflate(baseContext, R.layout.dialog_edit_layout, null);
                        }

                        @Override
                        public void setUiBeforShow() {
                            TextView tv_title = (TextView) findViewById(R.id.tv_dialog_edit_title);
                            final EditText et = (EditText) findViewById(R.id.et_dialog_edit);
                            Button btn_cancel = (Button) findViewById(R.id.btn_dialog_cancel);
                            Button btn_sure = (Button) findViewById(R.id.btn_dialog_sure);

                            tv_title.setText("真实姓名");
                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismiss();
                                }
                            });
                            btn_sure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Input is trimmed. Empty input shows a toast and keeps the
                                    // dialog open; otherwise the dialog closes and the value is
                                    // sent as id_name.
                                    String name = et.getText().toString().trim();
                                    if (TextUtils.isEmpty(name)) {
                                        CommonUtil.showToast(baseContext, "请输入真实姓名");
                                    } else {
                                        dismiss();
                                        saveInfo("id_name", name);
                                    }
                                }
                            });
                        }
                    };
                    dialog.show();
                }

                break;

            case R.id.ll_psInfo_nickname:   //昵称
                // Same edit-dialog pattern as the real name, but without a status check, and the
                // value is sent as user_nickname.
                BaseDialog dialog = new BaseDialog(baseContext, true) {
                    @Override
                    public View onCreateView() {
                        widthScale(0.8f);
                        setCancelable(true);
                        setCanceledOnTouchOutside(true);
                        return View.inflate(baseContext, R.layout.dialog_edit_layout, null);
                    }

                    @Override
                    public void setUiBeforShow() {
                        TextView tv_title = (TextView) findViewById(R.id.tv_dialog_edit_title);
                        final EditText et = (EditText) findViewById(R.id.et_dialog_edit);
                        Button btn_cancel = (Button) findViewById(R.id.btn_dialog_cancel);
                        Button btn_sure = (Button) findViewById(R.id.btn_dialog_sure);

                        tv_title.setText("昵称");
                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismiss();
                            }
                        });
                        btn_sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String name = et.getText().toString().trim();
                                if (TextUtils.isEmpty(name)) {
                                    CommonUtil.showToast(baseContext, "请输入昵称");
                                } else {
                                    dismiss();
                                    saveInfo("user_nickname", name);
                                }
                            }
                        });
                    }
                };
                dialog.show();
                break;

            case R.id.ll_psInfo_gender: //性别
                // Passes the current sex code; the result comes back under request code 1, and its
                // "gender" extra is shown as-is.
                intent.setClass(this, GenderActivity.class);
                intent.putExtra("gender", AppConfig.getInstance().getString("user_sex", ""));
                startActivityForResult(intent, 1);
                break;

            case R.id.ll_psInfo_birthday: //生日
                //获取当前年份
                Calendar calendar = Calendar.getInstance();
                // The picker offers years from 1950 up to the current year.
                int year_now = calendar.get(Calendar.YEAR);

                PopupWindowUtils.showDatePopWindow(baseContext, 1950, year_now, "请选择生日",
                        new PopupWindowUtils.PopupWindowCallBack() {
                            @Override
                            public void doWork(int year, int month, int day) {

                                // Built as plain numbers joined by " - ", for example 1990, 5 and
                                // 3 give "1990 - 5 - 3"; this exact string is sent and later
                                // displayed.
                                birthDay = year + " - " + month + " - " + day;

                                saveInfo("user_birthday", birthDay);
                            }
                        });
                break;

            case R.id.ll_psInfo_profession: //职业
                // Same edit-dialog pattern again, sending the trimmed text as user_job.
                BaseDialog dialog2 = new BaseDialog(baseContext, true) {
                    @Override
                    public View onCreateView() {
                        widthScale(0.8f);
                        setCancelable(true);
                        setCanceledOnTouchOutside(true);
                        return View.inflate(baseContext, R.layout.dialog_edit_layout, null);
                    }

                    @Override
                    public void setUiBeforShow() {
                        TextView tv_title = (TextView) findViewById(R.id.tv_dialog_edit_title);
                        final EditText et = (EditText) findViewById(R.id.et_dialog_edit);
                        Button btn_cancel = (Button) findViewById(R.id.btn_dialog_cancel);
                        Button btn_sure = (Button) findViewById(R.id.btn_dialog_sure);

                        tv_title.setText("职业");
                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismiss();
                            }
                        });
                        btn_sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String job = et.getText().toString().trim();
                                if (TextUtils.isEmpty(job)) {
                                    CommonUtil.showToast(baseContext, "请输入您的职业");
                                } else {
                                    dismiss();
                                    saveInfo("user_job", job);
                                }
                            }
                        });
                    }
                };
                dialog2.show();
                break;

            case R.id.ll_psInfo_edu: //文化程度
                // The wheel shows eduList, and the selected string itself, not its position, is
                // saved as user_degree.
                OneWheelViewUtils.showWheelView(this, eduList, "", new OneWheelViewUtils.WheelViewCallBack() {
                    @Override
                    public void doWork(int position, String result) {
                        saveInfo("user_degree", result);
                    }
                });
                break;

            case R.id.ll_psInfo_attest: //认证
                // "1" opens the result screen without waiting for a result. "3" or "4" open the
                // verification form under request code 2. "2" cannot get here because the row is
                // disabled, and other values do nothing.
                if (TextUtils.equals("1", id_status)) {
                    startActivity(new Intent(this, VerifiedReaultActivity.class));
                }
                if (TextUtils.equals("3", id_status) || TextUtils.equals("4", id_status)) {
                    startActivityForResult(new Intent(this, VerifiedActivity.class), 2);
                }
                break;
        }
    }

    /**
     * Builds and styles the ActionSheetDialog and shows it; the item listener is attached right
     * after show, before any tap can arrive.
     */
    private void showDialog(String[] stringItems) {
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
        dialog.isTitleShow(false).lvBgColor(getResources().getColor(R.color.white))
                .dividerColor(getResources().getColor(R.color.colorDivider))
                .dividerHeight(0.2f)
                .cornerRadius(8)
                .widthScale(0.9f)
                .itemTextColor(getResources().getColor(R.color.colorBlue))
                .itemTextSize(15)
                .cancelText(getResources().getColor(R.color.colorBlue))
                .cancelTextSize(15)
                .layoutAnimation(null)
                .show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet is dismissed before the permission flow, which may show its own
                // rationale dialog or system prompt.
                dialog.dismiss();
                switch (position) {
                    case 0:
                        TAG = 1;
                        // The helper checks CAMERA and WRITE_EXTERNAL_STORAGE; if both are granted
                        // it calls needsPermission directly, otherwise it requests them and
                        // continues through onRequestPermissionsResult.
                        PersonalInfoActivityPermissionsDispatcher.needsPermissionWithCheck(PersonalInfoActivity.this);
                        break;
                    case 1:
                        TAG = 2;
                        PersonalInfoActivityPermissionsDispatcher.needsPermissionWithCheck(PersonalInfoActivity.this);
                        break;
                }
            }
        });
    }

    /**
     * 裁剪图片方法实现
     */
    public void startPhotoZoom(Uri uri) {
        // Asks any app handling the crop action to crop the image at uri to a 1:1 square scaled to
        // 150x150. With return-data the bitmap comes back in the result's extras under "data",
        // which setPicToView reads for request code 103.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 103);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to the helper is what lets it call needsPermission, permissionDenied or
        // neverAskAgain after the user answers.
        PersonalInfoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void needsPermission() {
        if (TAG == 1) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), "/head_hhy.jpg")));
            startActivityForResult(intent, 102);
        }
        if (TAG == 2) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 101);
        }
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationale(final PermissionRequest request) {
        final MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.content("需要调用系统相机拍摄图片或视频")
                .title("需要权限")
                .btnText("取消", "确定")
                .showAnim(new BounceTopEnter())
                .show();
        materialDialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                materialDialog.dismiss();
                request.cancel();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                materialDialog.dismiss();
                request.proceed();
            }
        });
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void permissionDenied() {
        // Runs when the user refuses the permissions; no image intent is started.
        CommonUtil.showToast(this, "请求权限被拒绝，请重新开启权限");
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void neverAskAgain() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The returned "gender" extra is shown directly, while the cached user_sex is left as
            // it was.
            tv_Gender.setText(data.getStringExtra("gender"));
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // After a verification form returns OK, id_status is re-read from the cache, but the
            // row is set to the under-review state and disabled regardless of the value read.
            id_status = AppConfig.getInstance().getString("id_status", "");
            tv_Attest.setText("正在审核中");
            ll_Attest.setEnabled(false);
            iv_Attest.setImageResource(R.mipmap.right);
        }

        switch (requestCode) {
            case 101:   //从相册选择
                // Gallery results are cropped whenever an Intent with data comes back; the content
                // URI from the picker goes straight to the crop screen.
                if (data != null) {
                    startPhotoZoom(data.getData());
                }
                break;
            case 102:   //拍照
                // With EXTRA_OUTPUT the camera writes to the file instead of returning an image,
                // so success is judged by resultCode alone and the file is read from the same path
                // that needsPermission gave it.
                if (resultCode != RESULT_OK) break;
                File temp = new File(Environment.getExternalStorageDirectory() + "/head_hhy.jpg");
                startPhotoZoom(Uri.fromFile(temp));
                break;
            case 103:
                // Crop results carry the bitmap in their extras, so a null Intent means there is
                // nothing to upload.
                if (data != null) {
                    setPicToView(data);
                }
                break;
        }
    }

    /**
     * Last cropped avatar bitmap, read from the crop result's extras.
     */
    private Bitmap photo;

    /**
     * Writes the cropped bitmap back over head_hhy.jpg as JPEG at quality 90, then encodes the
     * bitmap to base64 behind a data-URI prefix and uploads it. A missing bitmap or a failed write
     * throws into the catch, so nothing is uploaded.
     */
    private void setPicToView(Intent picdata) {
        if (picdata != null) {
            Bundle extras = picdata.getExtras();
            if (extras != null) {
                photo = extras.getParcelable("data");
                try {
                    File temp = new File(Environment.getExternalStorageDirectory() + "/head_hhy.jpg");
                    // try-with-resources closes the stream before encoding and uploading begin.
                    try (FileOutputStream out = new FileOutputStream(temp.getAbsolutePath())) {
                        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                    logo = "data:image/png;base64," + CommonUtil.bitmapToBase64(photo);
                    saveInfo("user_logo", logo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends one profile field under key, signed like getUserInfo. On success, user_logo stores and
     * shows the URL returned by the server, while the text fields show and cache the submitted
     * value itself. Keys not listed update nothing.
     */
    private void saveInfo(final String key, final String value) {

        long app_timestamp = System.currentTimeMillis();

        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "User.UserEdit");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        mRequest.add("u_id", AppConfig.getInstance().getString("uid", ""));
        // The same key names the server field, the AppConfig entry and the branch below, so they
        // must stay identical.
        mRequest.add(key, value);

        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, false, null, true) {
            @Override
            public void doWork(Object data, String code) {
                try {

                    if (TextUtils.equals(key, "user_logo")) {
                        // The new avatar URL sits one level deeper than in the GetUserInfo
                        // response, under data.data.user_logo; it is cached and then loaded
                        // without a placeholder.
                        AppConfig.getInstance().putString("user_logo", ((JSONObject) data).getJSONObject("data").getJSONObject("data").getString("user_logo"));
                        Glide.with(baseContext).load(((JSONObject) data).getJSONObject("data").getJSONObject("data").getString("user_logo"))
                                .bitmapTransform(new CropCircleTransformation(baseContext)).into(iv_Photo);
                    }

                    if (TextUtils.equals(key, "id_name")) {
                        // The UI shows the value that was sent, and AppConfig is updated only
                        // after the server reports success.
                        tv_Name.setText(value);
                        AppConfig.getInstance().putString("id_name", value);
                    }
                    if (TextUtils.equals(key, "user_nickname")) {
                        tv_Nickname.setText(value);
                        AppConfig.getInstance().putString("user_nickname", value);
                    }
                    if (TextUtils.equals(key, "user_birthday")) {
                        tv_Birthday.setText(value);
                        AppConfig.getInstance().putString("user_birthday", value);
                    }
                    if (TextUtils.equals(key, "user_job")) {
                        tv_Profession.setText(value);
                        AppConfig.getInstance().putString("user_job", value);
                    }
                    if (TextUtils.equals(key, "user_degree")) {
                        tv_Edu.setText(value);
                        AppConfig.getInstance().putString("user_degree", value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, true, true);
    }
}
