package com.selnolin.heheyu;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.selnolin.heheyu.activity.GenderActivity;
import com.selnolin.heheyu.activity.MainActivity;
import com.selnolin.heheyu.activity.PersonalInfoActivity;
import com.selnolin.heheyu.activity.VerifiedActivity;
import com.selnolin.heheyu.activity.VerifiedReaultActivity;
import com.selnolin.heheyu.config.AppConfig;
import com.selnolin.heheyu.utils.CommonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import backend.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen, the gender screen and real-name verification, as a logged-in user uses them. */
public class ProfileTest extends AppTestBase {

    /**
     * Both screens ask for these two permissions together. Each grant or deny array below gives
     * one result per entry, in this order.
     */
    private static final String PHONE = "13812345678";
    private static final String[] CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void nameNicknameAndJobFromTheHubAreSavedAndShownAfterReopening() throws Exception {
        register(PHONE, "abc123");
        MainActivity main = main();
        click(main, R.id.rb_main_mine);
        click(main, R.id.tv_main_user);
        PersonalInfoActivity p = (PersonalInfoActivity) next(main);
        // The profile fills in only after the backend answers. The phone number appearing is the
        // sign that loading is done, so later reads don't see placeholder text.
        waitFor(() -> text(p, R.id.tv_psInfo_tel).equals(PHONE));
        assertEquals("未认证", text(p, R.id.tv_psInfo_attest));

        edit(p, R.id.ll_psInfo_name, "张三");
        edit(p, R.id.ll_psInfo_nickname, "小张");
        edit(p, R.id.ll_psInfo_profession, "程序员");
        // All three saves are expected to end on this same toast.
        assertEquals("修改成功", toast());

        // Reopening builds a new screen, so these values come back from what was saved, not from
        // the views edited above.
        PersonalInfoActivity again = open();
        assertEquals("张三", text(again, R.id.tv_psInfo_name));
        assertEquals("小张", text(again, R.id.tv_psInfo_nickname));
        assertEquals("程序员", text(again, R.id.tv_psInfo_profession));
    }

    @Test
    public void birthdayFromTheDatePopUpAndEducationFromTheWheelAreSavedAndShownAfterReopening() {
        register(PHONE, "abc123");
        PersonalInfoActivity p = open();
        click(p, R.id.ll_psInfo_birthday);
        Dialog d = ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 4 here is May, which the row shows as "1990 - 5 - 3".
        find(d.getWindow().getDecorView(), DatePicker.class, null).updateDate(1990, 4, 3);
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(p, R.id.tv_psInfo_birthday).equals("1990 - 5 - 3"));

        click(p, R.id.ll_psInfo_edu);
        Dialog w = ShadowDialog.getLatestDialog();
        // The test expects wheel value 3 to be shown as 本科.
        find(w.getWindow().getDecorView(), NumberPicker.class, null).setValue(3);
        ((AlertDialog) w).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(p, R.id.tv_psInfo_edu).equals("本科"));

        PersonalInfoActivity again = open();
        assertEquals("1990 - 5 - 3", text(again, R.id.tv_psInfo_birthday));
        assertEquals("本科", text(again, R.id.tv_psInfo_edu));
    }

    @Test
    public void avatarFromCameraOrGalleryIsCroppedUploadedAndKept() throws Exception {
        register(PHONE, "abc123");
        // MediaScanner is registered under the MediaStore authority, so calls made to the media
        // store about the camera file are answered by it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        PersonalInfoActivity p = open();
        // A new upload shows up as the stored logo URL changing, so the old value is kept for the
        // wait below.
        String before = AppConfig.getInstance().getString("user_logo", "");

        sheet(p, R.id.ll_psInfo_photo, 0);
        // The profile screen uses request code 1. With both permissions granted it goes on to
        // start the camera.
        p.onRequestPermissionsResult(1, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent camera = started(p);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // No camera runs, so the test writes a picture where EXTRA_OUTPUT points, as a camera
        // would.
        picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // With EXTRA_OUTPUT the result carries no intent, so the screen has to read the file
        // itself.
        shadowOf(p).receiveResult(camera, Activity.RESULT_OK, null);
        // The crop has to be asked for this fixed file in external storage; crop() asserts the
        // source Uri.
        Bitmap shot = crop(p, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head_hhy.jpg")));
        waitFor(() -> !AppConfig.getInstance().getString("user_logo", "").equals(before));
        String first = AppConfig.getInstance().getString("user_logo", "");
        // The served bytes must equal the cropped bitmap as CommonUtil encodes it, so the upload
        // is the crop result and not the raw picture.
        assertArrayEquals(Base64.decode(CommonUtil.bitmapToBase64(shot), Base64.DEFAULT), get(first));

        // Item 1 is the gallery. It goes through the same permission request, code 1.
        sheet(p, R.id.ll_psInfo_photo, 1);
        p.onRequestPermissionsResult(1, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent pick = started(p);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A file Uri in the cache dir. The crop must then be asked for exactly this Uri.
        Uri picked = Uri.fromFile(picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "g.png")));
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        crop(p, picked);
        // The wait compares against first, not before, so it ends only on the second upload.
        waitFor(() -> !AppConfig.getInstance().getString("user_logo", "").equals(first));
        String second = AppConfig.getInstance().getString("user_logo", "");

        // The local copy is cleared before reopening, so the value that returns must come from the
        // backend.
        AppConfig.getInstance().putString("user_logo", "");
        open();
        assertEquals(second, AppConfig.getInstance().getString("user_logo", ""));
    }

    @Test
    public void genderChosenInGenderActivityIsShownAndKept() throws Exception {
        register(PHONE, "abc123");
        PersonalInfoActivity p = open();
        assertEquals("未填", text(p, R.id.tv_psInfo_gender));
        click(p, R.id.ll_psInfo_gender);
        Intent i = started(p);
        // A user who never chose a gender gets an empty string, not a missing extra.
        assertEquals("", i.getStringExtra("gender"));
        // Robolectric does not start the next activity, so the test launches it from the recorded
        // intent and hands its result back.
        GenderActivity g = launch(GenderActivity.class, i);
        click(g, R.id.tv_gender_woman);
        waitFor(g::isFinishing);
        shadowOf(p).receiveResult(i, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
        assertEquals("女", text(p, R.id.tv_psInfo_gender));

        PersonalInfoActivity again = open();
        assertEquals("女", text(again, R.id.tv_psInfo_gender));
        click(again, R.id.ll_psInfo_gender);
        GenderActivity genderAgain = (GenderActivity) next(again);
        // When opened again with a saved gender, GenderActivity marks 女 in orange.
        assertEquals(genderAgain.getResources().getColor(R.color.colorOrange), ((TextView) genderAgain.findViewById(R.id.tv_gender_woman)).getCurrentTextColor());
    }

    @Test
    public void verificationWithThreePicturesIsUnderReviewThenApprovedShowsNameAndNumber() throws Exception {
        String uid = register(PHONE, "abc123");
        // Granted up front, so choosing a picture never stops at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        for (int k = 1; k <= 3; k++) {
            // Modified times of 1000, 2000 and 3000 ms. The album is expected to list newest
            // first, so grid position k holds id(3-k), as checked below.
            picture(new File(dir, "id" + k + ".png")).setLastModified(1000L * k);
        }
        PersonalInfoActivity p = open();
        click(p, R.id.ll_psInfo_attest);
        Intent i = started(p);
        VerifiedActivity v = launch(VerifiedActivity.class, i);
        type(v, R.id.et_verified_name, "张三");
        type(v, R.id.et_verified_gender, "410102199003071230");
        int[] rows = {R.id.ll_verified_1, R.id.ll_verified_2, R.id.ll_verified_3};
        for (int k = 0; k < 3; k++) {
            // Rows alternate between the sheet's two items. Either one is expected to open the
            // picture selector started next.
            sheet(v, rows[k], k % 2);
            Intent select = started(v);
            // The selector class is taken from the intent, so the test doesn't name it.
            Activity album = launch(Class.forName(select.getComponent().getClassName()).asSubclass(Activity.class), select);
            GridView grid = find(album.getWindow().getDecorView(), GridView.class, null);
            grid.performItemClick(null, k, k);
            // One picture per row, so the done button reads 完成(1/1) after a single pick.
            find(album.getWindow().getDecorView(), TextView.class, "完成(1/1)").performClick();
            assertTrue(shadowOf(album).getResultIntent().getStringArrayListExtra("selected_result").get(0).endsWith("id" + (3 - k) + ".png"));
            shadowOf(v).receiveResult(select, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        }
        click(v, R.id.tv_nav_right);
        waitFor(v::isFinishing);
        shadowOf(p).receiveResult(i, shadowOf(v).getResultCode(), shadowOf(v).getResultIntent());
        assertEquals("正在审核中", text(p, R.id.tv_psInfo_attest));
        // While under review the row is disabled, so a second request can't be sent.
        assertFalse(p.findViewById(R.id.ll_psInfo_attest).isEnabled());
        assertEquals("正在审核中", text(open(), R.id.tv_psInfo_attest));

        // Approval happens on the backend. The screen sees it only when reopened.
        assertTrue(Backend.approveVerification(uid));
        PersonalInfoActivity verified = open();
        assertEquals("已认证", text(verified, R.id.tv_psInfo_attest));
        click(verified, R.id.ll_psInfo_attest);
        VerifiedReaultActivity r = (VerifiedReaultActivity) next(verified);
        assertEquals("张三", text(r, R.id.tv_verifiedResult_name));
        assertEquals("410102199003071230", text(r, R.id.tv_verifiedResult_IdNum));
        click(r, R.id.btn_verifiedResult);
        // The result screen's button closes both itself and the profile screen.
        assertTrue(r.isFinishing() && verified.isFinishing());
    }

    @Test
    public void emptyNicknameMissingPhotoAndBadIdNumberAreRefusedWithTheirToasts() {
        register(PHONE, "abc123");
        PersonalInfoActivity p = open();
        edit(p, R.id.ll_psInfo_nickname, "");
        assertEquals("请输入昵称", toast());
        // An empty nickname is refused, and the edit dialog stays open for another try.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        VerifiedActivity v = launch(VerifiedActivity.class);
        type(v, R.id.et_verified_name, "张三");
        // This differs from the accepted number only in its last character. It is refused before
        // any photo check.
        type(v, R.id.et_verified_gender, "410102199003071231");
        click(v, R.id.tv_nav_right);
        assertEquals("身份证号格式错误", toast());
        type(v, R.id.et_verified_gender, "410102199003071230");
        click(v, R.id.tv_nav_right);
        // With a valid number, the first missing item is the front photo, and the screen stays
        // open.
        assertEquals("请上传您的身份证正面照", toast());
        assertFalse(v.isFinishing());
    }

    @Test
    public void deniedCameraPermissionGivesItsToastOnBothScreens() {
        register(PHONE, "abc123");
        PersonalInfoActivity p = open();
        sheet(p, R.id.ll_psInfo_photo, 0);
        assertEquals(1, shadowOf(p).getLastRequestedPermission().requestCode);
        // From here on the system reports that a rationale is due. On the verification screen this
        // brings up the explaining dialog before any request.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA[0], true);
        p.onRequestPermissionsResult(1, CAMERA, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("请求权限被拒绝，请重新开启权限", toast());
        // started() skips permission-request intents, so null means neither camera nor album was
        // started.
        assertEquals(null, started(p));

        VerifiedActivity v = launch(VerifiedActivity.class);
        // Cleared so the count below covers only this screen's toasts.
        ShadowToast.reset();
        sheet(v, R.id.ll_verified_1, 1);
        View rationale = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(find(rationale, TextView.class, "需要调用系统相机拍摄图片或视频").isShown());
        find(rationale, TextView.class, "取消").performClick();
        assertEquals("请求权限被拒绝，请重新开启权限", toast());
        sheet(v, R.id.ll_verified_2, 0);
        // Confirming the rationale leads to the system request, which uses code 2 on this screen.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "确定").performClick();
        v.onRequestPermissionsResult(2, CAMERA, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // One toast from the cancelled rationale, one from the denied request.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(null, started(v));
    }

    private static PersonalInfoActivity open() {
        PersonalInfoActivity p = launch(PersonalInfoActivity.class);
        waitFor(() -> text(p, R.id.tv_psInfo_tel).equals(PHONE));
        return p;
    }

    /**
     * Types a value into a row's edit dialog and confirms it. A non-empty value is awaited until
     * the row shows it. An empty value is expected to be refused, so there is nothing to wait for.
     */
    private static void edit(PersonalInfoActivity p, int row, String value) {
        click(p, row);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_dialog_edit)).setText(value);
        d.findViewById(R.id.btn_dialog_sure).performClick();
        if (!value.isEmpty()) {
            // Any row other than name or nickname is taken as profession.
            int shown = row == R.id.ll_psInfo_name ? R.id.tv_psInfo_name
                    : row == R.id.ll_psInfo_nickname ? R.id.tv_psInfo_nickname : R.id.tv_psInfo_profession;
            waitFor(() -> text(p, shown).equals(value));
        }
    }

    /** Taps a row that opens the "拍照"/"从相册选择" sheet, then the item. */
    private static void sheet(Activity a, int row, int item) {
        click(a, row);
        ListView lv = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null);
        lv.performItemClick(null, item, item);
    }

    /** Answers the system crop that the screen started for the given picture with a 150x150 picture. */
    private static Bitmap crop(PersonalInfoActivity p, Uri source) {
        Intent crop = started(p);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(source, crop.getData());
        // The bitmap is handed back in the "data" extra, where a crop app returns it. It is also
        // returned so the upload can be compared with it.
        Bitmap bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        shadowOf(p).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        return bitmap;
    }

    /** The next activity the screen started, past the system's permission request. */
    private static Intent started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Robolectric records permission requests as started activities whose action ends in
        // REQUEST_PERMISSIONS. These are skipped, so null means nothing else was started.
        return i != null && i.getAction() != null && i.getAction().endsWith("REQUEST_PERMISSIONS") ? started(a) : i;
    }

    private static File picture(File f) throws Exception {
        // The parent directories may not exist yet on the test's storage.
        f.getParentFile().mkdirs();
        // A blank 40x30 PNG. Only a readable image file is needed.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    private static byte[] get(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] b = new byte[4096];
            // Reads until read returns -1 at end of stream.
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
        }
        return out.toByteArray();
    }

    /** The first view of the class under root (with that text, when text is given). */
    private static <T extends View> T find(View root, Class<T> cls, String text) {
        // When text is given, cls must be a TextView type, or the cast fails.
        if (cls.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return cls.cast(root);
        }
        // Lists and grids can be found themselves, but their rows are never searched.
        if (root instanceof ViewGroup && !(root instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The device's media scanner, which the system asks about a camera's output file: it hands back the file. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
