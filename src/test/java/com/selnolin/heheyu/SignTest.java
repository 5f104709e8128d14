package com.selnolin.heheyu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.selnolin.heheyu.activity.ChongZhiActivity;
import com.selnolin.heheyu.activity.DealActivity;
import com.selnolin.heheyu.activity.HouseDetailActivity;
import com.selnolin.heheyu.activity.MainActivity;
import com.selnolin.heheyu.activity.ModifyPwdActivity;
import com.selnolin.heheyu.activity.MyReservationActivity;
import com.selnolin.heheyu.activity.ReserveActivity;
import com.selnolin.heheyu.activity.SignActivity;
import com.selnolin.heheyu.activity.UnPayListActivity;
import com.selnolin.heheyu.share.MyIP;
import com.selnolin.heheyu.share.Params;
import com.selnolin.heheyu.utils.MD5Utils;
import com.umeng.socialize.UMShareAPI;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Request;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing a lease and paying, unpaid orders, reservations, coupons and the contract. */
@Config(qualifiers = "h1200dp")
public class SignTest extends AppTestBase {

    /**
     * PayTask's paid flag is static; tests and user() turn it on, and it must be off for the next
     * test.
     */
    @After
    public void unpaid() {
        PayTask.setPaid(false);
    }

    @Test
    public void signsARoomPaysWithThePayPasswordAndSeesTheContract() throws Exception {
        user("13900000001", "10000");
        SignActivity sign = sign(detail("1"));
        // 1500×3 = 4500, so the real pay of 6100 is 1600 above the rent.
        assertEquals("1500元/月*3月", text(sign, R.id.tv_sign_rent));
        assertEquals("实付 : ￥6100.00", text(sign, R.id.tv_sign_realPay));

        click(sign, R.id.tv_sign_sure);
        // No pay password is set yet, so paying from the balance first asks to set one.
        dialogButton("去设置");
        Activity pwd = next(sign);
        assertEquals("设置支付密码", text(pwd, R.id.tv_nav_title));
        type(pwd, R.id.et_modifyPwd_nPwd, "123456");
        type(pwd, R.id.et_modifyPwd_sPwd, "123456");
        click(pwd, R.id.btn_modifyPwd_save);
        // The password is only saved once the screen finishes, and pay() needs it.
        waitFor(pwd::isFinishing);

        assertEquals("您的订单支付成功!", text(pay(sign, "123456"), R.id.tv_signResult_result));
        DealActivity deal = contract();
        assertEquals("1500元/月*3月", text(deal, R.id.tv_deal_rent));
        click(deal, R.id.ll_deal_attest);
        Activity web = next(deal);
        WebView wv = web.findViewById(R.id.wv_web);
        // The WebView's content arrives asynchronously; until loaded the last call is null.
        waitFor(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
        assertEquals("查看合同条款", text(web, R.id.tv_nav_title));
        assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("房屋租赁合同条款"));
    }

    @Test
    public void payingNeedsEnoughBalanceTheTermsAndTheRightPayPasswordAndOneLeaseOnly() throws Exception {
        user("13900000002", "5000");
        payPassword();
        SignActivity dear = sign(detail("1"));
        // Balance 5000 is below room 1's 6100, so the tip shows and paying is refused.
        assertTrue(shown(dear.findViewById(R.id.tv_sign_tips)));
        click(dear, R.id.tv_sign_sure);
        assertEquals("您的余额不足,请选择其他支付方式", toast());

        SignActivity sign = sign(detail("8"));
        // Room 8 costs 3650, within the 5000 balance.
        assertEquals("实付 : ￥3650.00", text(sign, R.id.tv_sign_realPay));
        click(sign, R.id.tv_sign_sure);
        // With the terms unchecked the toast comes before any password dialog.
        assertEquals("请同意合同条款", toast());
        // A wrong password gives null: no result screen, only the error dialog.
        assertNull(pay(sign, "654321"));
        dialogButton("重新输入");
        // 重新输入 reopens the password dialog, and the terms are already checked, so password() alone
        // finishes the payment.
        assertEquals("您的订单支付成功!", text(password(sign, "123456"), R.id.tv_signResult_result));
        click(detail("3"), R.id.tv_houseDetail_sign);
        // Once one lease is signed another room is refused; the toast comes after a network reply,
        // so it is waited for.
        waitFor(() -> "对不起！您已签约过示例公寓，暂不能签约。".equals(toast()));
    }

    @Test
    public void anUnpaidAlipayOrderWaitsInTheUnpaidListAndIsPaidFromThere() throws Exception {
        user("13900000003", "10000");
        payPassword();
        // The paid flag is off, so Alipay fails and the order stays unpaid.
        Activity failed = alipay(sign(detail("1")));
        assertEquals("抱歉,您的订单支付失败!", text(failed, R.id.tv_signResult_result));
        assertEquals("支付失败", text(failed, R.id.tv_signResult_tips));
        click(failed, R.id.btn_signResult_shouYe);
        Activity list = next(failed);
        RecyclerView rows = list.findViewById(R.id.lv_unPay);
        // getChildCount counts only laid-out rows; the tall h1200dp screen is what lets every row
        // be laid out.
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("￥6100.00", text(rows.getChildAt(0), R.id.tv_unPay_money));

        rows.getChildAt(0).findViewById(R.id.tv_unPay_pay).performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        SignActivity sign = (SignActivity) next(list);
        waitFor(() -> text(sign, R.id.rb_sign_balance).contains("可用"));
        // The order reopens with the same quote it was created with.
        assertEquals("实付 : ￥6100.00", text(sign, R.id.tv_sign_realPay));
        click(sign, R.id.tv_sign_sure); // the balance is enough, the terms are not agreed
        assertEquals("请同意合同条款", toast());
        PayTask.setPaid(true);
        assertEquals("您的订单支付成功!", text(alipay(sign), R.id.tv_signResult_result));
        UnPayListActivity after = launch(UnPayListActivity.class);
        // The hint shows only when the unpaid list is empty.
        waitFor(() -> shown(after.findViewById(R.id.ll_hint)));
    }

    @Test
    public void anUnpaidOrderCanBeDeleted() throws Exception {
        // No balance is needed; the order is made through Alipay, which fails here and leaves it
        // unpaid.
        user("13900000004", null);
        alipay(sign(detail("1")));
        UnPayListActivity list = launch(UnPayListActivity.class);
        RecyclerView rows = list.findViewById(R.id.lv_unPay);
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.iv_unPay_delete).performClick();
        dialogButton("确定");
        waitFor(() -> shown(list.findViewById(R.id.ll_hint)));
        assertEquals("删除成功", toast());
        // The adapter itself is empty, not just the hint shown.
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void theChosenCouponLowersThePriceAndIsTheOneTheOrderUses() throws Exception {
        String uid = user("13900000005", "10000");
        payPassword();
        HouseDetailActivity detail = detail("1");
        for (int n = 1; n <= 2; n++) {
            // The next share succeeds, and each successful share gives the user one coupon,
            // counted through the backend.
            UMShareAPI.setNextResult(true, null);
            click(detail, R.id.iv_houseDetail_share);
            ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_qq).performClick();
            // A copy of n is needed because the lambda can only capture an effectively final
            // value.
            int want = n;
            waitFor(() -> api("Record.CouponList", "uid", uid).getJSONArray("data").length() == want);
        }
        SignActivity sign = sign(detail);
        // With coupons held, the sign screen opens 100 below room 1's 6100.
        assertEquals("实付 : ￥6000.00", text(sign, R.id.tv_sign_realPay));

        click(sign, R.id.tv_sign_coupon);
        // The request intent is taken before next() consumes it, because the result is handed back
        // by hand below.
        Intent asked = shadowOf(sign).peekNextStartedActivity();
        Activity pick = next(sign);
        RecyclerView coupons = pick.findViewById(R.id.lv_coupon);
        waitFor(() -> coupons.getChildCount() == 2);
        assertEquals("50", text(coupons.getChildAt(1), R.id.tv_item_coupon_price));
        coupons.getChildAt(1).findViewById(R.id.tv_item_coupon_use).performClick();
        // Robolectric does not deliver activity results by itself, so the picker's result goes
        // back to the sign screen here.
        shadowOf(sign).receiveResult(asked, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // The second coupon of 50 gives 6100 − 50 = 6050.
        waitFor(() -> text(sign, R.id.tv_sign_realPay).equals("实付 : ￥6050.00"));
        assertEquals("-￥50.00", text(sign, R.id.tv_sign_couponPrice));
        pay(sign, "123456");

        MainActivity main = main();
        click(main, R.id.rb_main_mine);
        click(main, R.id.tv_main_coupon);
        Activity couponList = next(main);
        RecyclerView mine = couponList.findViewById(R.id.lv_coupon);
        waitFor(() -> mine.getChildCount() == 2);
        assertFalse(shown(mine.getChildAt(0).findViewById(R.id.tv_item_coupon_tag)));
        // Only the second row, the coupon the order used, shows the tag.
        assertTrue(shown(mine.getChildAt(1).findViewById(R.id.tv_item_coupon_tag)));
    }

    @Test
    public void bookingsCanBeCancelledOrDeletedAndARefusalShowsItsReason() throws Exception {
        String uid = user("13900000006", null);
        book("1");
        book("3");
        book("5");
        // The first booking in the backend's list is refused, and it shows as the first row.
        Backend.refuseViewing(api("Record.YuyueList", "uid", uid).getJSONArray("data").getJSONObject(0).getString("id"), "管家临时有事");
        MyReservationActivity list = launch(MyReservationActivity.class);
        RecyclerView rows = list.findViewById(R.id.lv_MyReservation);
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("拒绝看房", text(rows.getChildAt(0), R.id.tv_item_myReservation_state));
        assertEquals("等看房", text(rows.getChildAt(1), R.id.tv_item_myReservation_state));

        rows.getChildAt(0).findViewById(R.id.tv_item_myReservation_sign).performClick();
        Activity reason = next(list);
        waitFor(() -> text(reason, R.id.tv_reason_content).equals("管家临时有事"));

        rows.getChildAt(1).findViewById(R.id.tv_item_myReservation_unSign).performClick();
        // Cancelling keeps the row and changes only its state, so the count stays 3.
        waitFor(() -> rows.getChildCount() == 3 && text(rows.getChildAt(1), R.id.tv_item_myReservation_state).equals("看房结束"));
        rows.getChildAt(2).findViewById(R.id.iv_item_myReservation_delete).performClick();
        dialogButton("确定");
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("删除成功", toast());
    }

    @Test
    public void theOrdersTabSignsABookingAndShowsItSigned() throws Exception {
        user("13900000007", "10000");
        payPassword();
        // Main is opened before booking; its orders tab loads the bookings only when chosen below.
        MainActivity main = main();
        book("1");
        book("3");
        click(main, R.id.rb_main_order);
        RecyclerView rows = main.findViewById(R.id.lv_fragment3);
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).findViewById(R.id.iv_item_myReservation_delete).performClick();
        dialogButton("确定");
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        rows.getChildAt(0).findViewById(R.id.tv_item_myReservation_contact).performClick();
        assertTrue(dialogWith("13800000001"));
        dialogButton("确定");
        assertEquals("tel:13800000001", shadowOf(main).getNextStartedActivity().getData().toString());

        rows.getChildAt(0).findViewById(R.id.tv_item_myReservation_sign).performClick();
        SignActivity sign = (SignActivity) next(main);
        waitFor(() -> text(sign, R.id.rb_sign_balance).contains("可用"));
        assertEquals("1500元/月*3月", text(sign, R.id.tv_sign_rent));
        Activity result = pay(sign, "123456");
        click(result, R.id.btn_signResult_order);
        Activity mine = next(result);
        RecyclerView signed = mine.findViewById(R.id.lv_MyReservation);
        waitFor(() -> signed.getChildCount() == 1);
        assertEquals("已签约", text(signed.getChildAt(0), R.id.tv_item_myReservation_state));
    }

    @Test
    public void theContractIsRenewedForAnotherPeriod() throws Exception {
        user("13900000008", "20000");
        payPassword();
        pay(sign(detail("1")), "123456");
        DealActivity deal = contract();
        String end = text(deal, R.id.tv_deal_date), first = text(deal, R.id.tv_deal_No);
        click(deal, R.id.tv_nav_right);
        SignActivity renew = (SignActivity) next(deal);
        waitFor(() -> text(renew, R.id.rb_sign_balance).contains("可用"));
        // A renewal starts the day after the current contract ends.
        assertEquals(LocalDate.parse(end).plusDays(1).toString(), text(renew, R.id.tv_sign_startDate));

        click(renew, R.id.ll_sign_payType);
        waitFor(() -> first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class) != null);
        AlertDialog wheel = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) first(wheel.getWindow().getDecorView(), NumberPicker.class)).setValue(0);
        wheel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(renew, R.id.tv_sign_rent).equals("1500元/月*1月"));
        // 1500×1 = 1500, so the real pay is 100 above the rent here, against 1600 at the first
        // signing.
        assertEquals("实付 : ￥1600.00", text(renew, R.id.tv_sign_realPay));
        assertEquals("您的订单支付成功!", text(pay(renew, "123456"), R.id.tv_signResult_result));
        DealActivity renewed = contract();
        // A renewal makes a new contract with its own number.
        assertFalse(first.equals(text(renewed, R.id.tv_deal_No)));
        assertEquals("1500元/月*1月", text(renewed, R.id.tv_deal_rent));
    }

    // ---- helpers: a verified user (with balance recharged through Alipay), a room's sign screen, paying, dialogs

    private static String user(String phone, String balance) {
        String uid = register(phone, "abc123");
        Backend.approveVerification(uid);
        if (balance != null) {
            PayTask.setPaid(true);
            ChongZhiActivity cz = launch(ChongZhiActivity.class);
            type(cz, R.id.et_money, balance);
            click(cz, R.id.btn_cz_ok);
            // The toast uses its own view, so its text is searched for in that view.
            waitFor(() -> ShadowToast.getLatestToast() != null && first(ShadowToast.getLatestToast().getView(), "充值成功") != null);
            // The flag is turned off again so later Alipay payments fail unless a test turns it
            // on.
            PayTask.setPaid(false);
        }
        return uid;
    }

    private static void payPassword() {
        ModifyPwdActivity m = launch(ModifyPwdActivity.class, new Intent().putExtra("title", "设置支付密码"));
        type(m, R.id.et_modifyPwd_nPwd, "123456");
        type(m, R.id.et_modifyPwd_sPwd, "123456");
        click(m, R.id.btn_modifyPwd_save);
        waitFor(m::isFinishing);
    }

    private static void book(String roomId) {
        ReserveActivity r = launch(ReserveActivity.class, new Intent().putExtra("room_id", roomId));
        type(r, R.id.et_reserve_name, "张三");
        for (int id : new int[]{R.id.ll_reserve_date, R.id.ll_reserve_checkIn}) {
            click(r, id);
            // The date and check-in dialogs are accepted with their preset values.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // A wait that is always true still lets the queued work run before the next click.
            waitFor(() -> true);
        }
        click(r, R.id.btn_reserve_submit);
        waitFor(r::isFinishing);
    }

    private static HouseDetailActivity detail(String roomId) {
        HouseDetailActivity d = launch(HouseDetailActivity.class, new Intent().putExtra("RoomID", roomId));
        waitFor(() -> !text(d, R.id.tv_houseDetail_title).isEmpty());
        return d;
    }

    /** 签约 on the room's page: the sign screen with its quote and the balance. */
    private static SignActivity sign(HouseDetailActivity detail) throws Exception {
        click(detail, R.id.tv_houseDetail_sign);
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        SignActivity sign = (SignActivity) next(detail);
        waitFor(() -> text(sign, R.id.rb_sign_balance).contains("可用"));
        return sign;
    }

    private static DealActivity contract() {
        DealActivity deal = launch(DealActivity.class);
        // The contract number starting with "H" shows the contract has loaded.
        waitFor(() -> text(deal, R.id.tv_deal_No).startsWith("H"));
        return deal;
    }

    /** Agrees to the terms and pays from the balance: the result screen, or null when the wrong-password dialog shows. */
    private static Activity pay(SignActivity sign, String pwd) throws Exception {
        ((CheckBox) sign.findViewById(R.id.cb_sign_deal)).setChecked(true);
        click(sign, R.id.tv_sign_sure);
        return password(sign, pwd);
    }

    private static Activity password(SignActivity sign, String pwd) throws Exception {
        // The latest dialog may be an older one, so the wait is for a dialog that is showing and
        // has the password field.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_edit) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.et_dialog_edit)).setText(pwd);
        d.findViewById(R.id.btn_dialog_sure).performClick();
        // A right password starts the result screen; a wrong one shows the error dialog instead.
        waitFor(() -> shadowOf(sign).peekNextStartedActivity() != null || dialogWith("支付密码错误"));
        return shadowOf(sign).peekNextStartedActivity() == null ? null : next(sign);
    }

    /** Agrees to the terms and pays by Alipay: the result screen. */
    private static Activity alipay(SignActivity sign) throws Exception {
        click(sign, R.id.rb_sign_alipay);
        ((CheckBox) sign.findViewById(R.id.cb_sign_deal)).setChecked(true);
        click(sign, R.id.tv_sign_sure);
        waitFor(() -> shadowOf(sign).peekNextStartedActivity() != null);
        return next(sign);
    }

    private static boolean dialogWith(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog was ever shown.
        return d != null && d.isShowing() && first(d.getWindow().getDecorView(), text) != null;
    }

    private static void dialogButton(String text) {
        waitFor(() -> dialogWith(text));
        first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    /** The first view under v that shows the text, or (given a class) is of that class. */
    private static View first(View v, Object what) {
        // A class matches by instance; anything else must equal a TextView's whole text. The
        // search is depth-first, the view before its children.
        if (what instanceof Class ? ((Class<?>) what).isInstance(v)
                : v instanceof TextView && ((TextView) v).getText().toString().equals(what)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = first(((ViewGroup) v).getChildAt(i), what);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The backend's answer to a service, asked as the app asks it. */
    static JSONObject api(String service, String... kv) throws Exception {
        // Builds the request like the app does, so the backend accepts it.
        Request<String> r = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        String ts = String.valueOf(System.currentTimeMillis());
        r.add("service", service);
        r.add("app_nonce", Params.app_nonce);
        r.add("app_timestamp", ts);
        // The signature is the MD5 of nonce, timestamp and token joined in that order, so ts must
        // be the same value sent above.
        r.add("app_signature", MD5Utils.md5Password(Params.app_nonce + ts + Params.app_token));
        // kv holds key and value pairs in turn; an odd count throws on the last key.
        for (int i = 0; i < kv.length; i += 2) {
            r.add(kv[i], kv[i + 1]);
        }
        // Runs synchronously on the test thread and parses the whole reply as JSON.
        return new JSONObject(NoHttp.startRequestSync(r).get());
    }
}
