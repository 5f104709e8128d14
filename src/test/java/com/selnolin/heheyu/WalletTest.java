package com.selnolin.heheyu;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.selnolin.heheyu.activity.ChongZhiActivity;
import com.selnolin.heheyu.activity.MainActivity;
import com.selnolin.heheyu.activity.ModifyPwdActivity;
import com.selnolin.heheyu.activity.TiXianActivity;
import com.selnolin.heheyu.config.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet: recharge, bank cards, withdraw, the records and one bill. */
public class WalletTest extends AppTestBase {

    /**
     * Bank name and card number run together, as the account field shows them.
     */
    private static final String CARD = "招商银行6225880012345678";

    /**
     * The paid flag is static, so it is cleared after every test. A test that fails while paid
     * must not leak success into the next one.
     */
    @After
    public void unpaid() {
        PayTask.setPaid(false);
    }

    @Test
    public void rechargeIsRefusedUnpaidThenCreditedWhenPaid() throws Exception {
        register("13900000081", "abc123");
        ChongZhiActivity cz = (ChongZhiActivity) fromMine(R.id.tv_main_wallet);
        type(cz, R.id.et_money, "100");
        click(cz, R.id.btn_cz_ok);
        waitFor(() -> "充值失败".equals(anyToast()));
        assertEquals(R.mipmap.logn_cw, toastIcon());

        PayTask.setPaid(true);
        click(cz, R.id.btn_cz_ok);
        waitFor(() -> "充值成功".equals(anyToast()));
        assertEquals(R.mipmap.douhao, toastIcon());
        click(cz, R.id.tv_nav_right);
        Activity records = next(cz);
        waitFor(() -> texts(records).contains("+100.00"));
        assertTrue(texts(records).startsWith("返回|充值记录|支付宝|"));
        // The first index equals the last, so "+100.00" appears once: the refused attempt added no
        // row.
        assertEquals("only the paid one", texts(records).indexOf("+100.00"), texts(records).lastIndexOf("+100.00"));
        assertTrue(texts(records).contains("充值成功"));

        // The server sends "100.00", but the field shows one decimal.
        assertEquals("￥100.0元", text(withdrawScreen("100.00"), R.id.et_money));
    }

    @Test
    public void withdrawToAnAddedCardLowersTheBalanceAndIsRecorded() throws Exception {
        register("13900000082", "abc123");
        recharge("100");
        setPayPassword("654321");
        TiXianActivity tx = withdrawScreen("100.00");
        addCard(tx);
        assertEquals(CARD, text(tx, R.id.et_account));
        assertEquals("修改", text(tx, R.id.tv_addOrUpdate));

        type(tx, R.id.et_tx_money, "30");
        type(tx, R.id.et_tx_pwd, "654321");
        click(tx, R.id.btn_tx_ok);
        waitFor(() -> "提现申请成功".equals(anyToast()));
        // 100 - 30 leaves 70. The password field is emptied after a successful request.
        assertEquals("￥70.0元", text(tx, R.id.et_money));
        assertEquals("", text(tx, R.id.et_tx_pwd));

        click(tx, R.id.tv_nav_right);
        Activity records = next(tx);
        waitFor(() -> texts(records).contains("-30.00"));
        assertTrue(texts(records).startsWith("返回|提现记录|"));
        assertTrue(texts(records).contains("招商银行|"));
        assertTrue(texts(records).contains("处理中"));
    }

    @Test
    public void transactionsAreGroupedByMonthAndOpenTheBill() throws Exception {
        register("13900000083", "abc123");
        recharge("100");
        Activity list = fromMine(R.id.tv_main_records);
        waitFor(() -> texts(list).contains("+100.00"));
        // The month header uses the same pattern and locale as the records, and "|" marks where
        // texts() ends the header.
        assertTrue(texts(list).contains(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(new Date()) + "|"));
        assertTrue(texts(list).contains("|充值|"));

        clickText(list, "+100.00");
        Activity bill = next(list);
        waitFor(() -> text(bill, R.id.tv_zdDetail_money).equals("+100.00"));
        assertEquals("充值", text(bill, R.id.tv_zdDetail_title));
        assertEquals("支付宝", text(bill, R.id.tv_zdDetail_method));
        assertEquals("充值成功", text(bill, R.id.tv_zdDetail_state));
        assertTrue(text(bill, R.id.tv_zdDetail_No).startsWith("R"));
    }

    @Test
    public void amountChecksAndThePayPasswordGiveTheirOwnMessages() throws Exception {
        register("13900000084", "abc123");
        ChongZhiActivity cz = launch(ChongZhiActivity.class);
        refused(cz, R.id.btn_cz_ok, "", null, "请输入充值金额");
        refused(cz, R.id.btn_cz_ok, "0", null, "充值金额不正确");

        recharge("6000");
        setPayPassword("654321");
        TiXianActivity tx = withdrawScreen("6000.00");
        // With no card chosen, the account check fires before any amount check.
        refused(tx, R.id.btn_tx_ok, "100", "654321", "请输入收款账户");
        addCard(tx);
        // Only the screen closes; the card stays with the user on the server, which the next visit
        // shows.
        tx.finish();

        // the card is kept: a new visit shows it, and 修改 picks it again through SelectBankCardActivity
        TiXianActivity again = launch(TiXianActivity.class);
        answered(again, 2);
        assertEquals(CARD, text(again, R.id.et_account));
        click(again, R.id.tv_addOrUpdate);
        Activity select = next(again);
        answered(select, 1);
        clickText(select, "6225880012345678");
        returnTo(again, select);
        assertEquals(CARD, text(again, R.id.et_account));

        refused(again, R.id.btn_tx_ok, "", "654321", "请输入提现金额");
        refused(again, R.id.btn_tx_ok, "0", "654321", "提现金额不正确");
        // 7000 exceeds the balance of 6000, so the balance message comes before the limit. 5500 is
        // within the balance but over the 5000 maximum, and 5 is under the 10 minimum. Backend
        // words its own range refusal differently, so these messages come from the screen's
        // checks.
        refused(again, R.id.btn_tx_ok, "7000", "654321", "您的余额不足");
        refused(again, R.id.btn_tx_ok, "5500", "654321", "每次提现最高额度为: 5000.0");
        refused(again, R.id.btn_tx_ok, "5", "654321", "每次提现最低额度为: 10.0");
        refused(again, R.id.btn_tx_ok, "100", "", "请输入支付密码");
        refused(again, R.id.btn_tx_ok, "100", "111111", "支付密码错误");
        // After all those refusals the balance is still 6000.
        assertEquals("￥6000.0元", text(again, R.id.et_money));
    }

    // ---- helpers (ServicesTest uses the screen ones too)

    private static void refused(Activity a, int button, String amount, String pwd, String message) {
        // The withdraw screen names its amount field differently from the recharge screen.
        type(a, a instanceof TiXianActivity ? R.id.et_tx_money : R.id.et_money, amount);
        if (pwd != null) {
            type(a, R.id.et_tx_pwd, pwd);
        }
        click(a, button);
        // This waits for an exact text, so two refusals in a row need different messages. If the
        // last toast already matched, the wait would pass at once.
        waitFor(() -> message.equals(anyToast()));
    }

    /** Recharges through the wallet screen, paying in the Alipay stand-in. */
    private static void recharge(String amount) {
        ChongZhiActivity cz = launch(ChongZhiActivity.class);
        type(cz, R.id.et_money, amount);
        // Paid only for this tap and unpaid again afterwards, so later recharges in the test are
        // refused unless they set it themselves.
        PayTask.setPaid(true);
        click(cz, R.id.btn_cz_ok);
        waitFor(() -> "充值成功".equals(anyToast()));
        PayTask.setPaid(false);
    }

    /** As MainActivity's 我的 entry "设置支付密码" starts it. */
    private static void setPayPassword(String pwd) {
        ModifyPwdActivity m = launch(ModifyPwdActivity.class, new Intent().putExtra("title", "设置支付密码"));
        type(m, R.id.et_modifyPwd_nPwd, pwd);
        type(m, R.id.et_modifyPwd_sPwd, pwd);
        click(m, R.id.btn_modifyPwd_save);
        waitFor(m::isFinishing);
    }

    /** Back on 我的 (which fetches the balance), then 提现. */
    private static TiXianActivity withdrawScreen(String balance) throws Exception {
        MainActivity main = main();
        // Waits until the stored balance matches the server's two-decimal string, so the withdraw
        // screen reads a fresh value.
        waitFor(() -> balance.equals(AppConfig.getInstance().getString("balance", "")));
        click(main, R.id.rb_main_mine);
        click(main, R.id.tv_main_withdraw);
        TiXianActivity tx = (TiXianActivity) next(main);
        answered(tx, 2);
        return tx;
    }

    private static void addCard(TiXianActivity tx) throws Exception {
        click(tx, R.id.tv_addOrUpdate);
        Activity add = next(tx);
        type(add, R.id.et_addBank_bank, "招商银行");
        type(add, R.id.et_addBank_number, "6225880012345678");
        type(add, R.id.et_addBank_name, "张三");
        click(add, R.id.btn_addBank);
        returnTo(tx, add);
    }

    static Activity fromMine(int entry) throws Exception {
        MainActivity main = main();
        click(main, R.id.rb_main_mine);
        click(main, entry);
        return next(main);
    }

    /** Waits until the screen has shown and closed the loading dialogs of at least this many requests. */
    static void answered(Activity a, int requests) {
        // Counts only the ProgressDialogs whose base context is this activity. Closed ones stay in
        // the shown list and count toward n. Any one still open means a request is in flight.
        waitFor(() -> {
            int n = 0;
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && ((ContextWrapper) d.getContext()).getBaseContext() == a) {
                    if (d.isShowing()) {
                        return false;
                    }
                    n++;
                }
            }
            return n >= requests;
        });
    }

    /** Hands the finished child's result back to the screen that started it, as the system does. */
    static void returnTo(Activity parent, Activity child) {
        waitFor(child::isFinishing);
        // Robolectric does not pass results back by itself. The child's own intent stands in as
        // the request.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Text of the latest toast, plain or MyToast's custom one (icon, text). */
    private static String anyToast() {
        Toast t = ShadowToast.getLatestToast();
        // A plain toast's text wins. Otherwise the custom view holds the icon at child 0 and the
        // text at child 1, the layout toastIcon also relies on.
        if (t == null || toast() != null) {
            return toast();
        }
        return ((TextView) ((ViewGroup) t.getView()).getChildAt(1)).getText().toString();
    }

    private static int toastIcon() {
        ImageView icon = (ImageView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** All shown texts of the screen, each followed by "|". */
    static String texts(Activity a) {
        StringBuilder b = new StringBuilder();
        collect(a.getWindow().getDecorView(), b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(((TextView) v).getText()).append('|');
        }
        // The instanceof check in the condition stops the loop at once for views that are not
        // groups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), b);
        }
    }

    /** Taps the shown text: the nearest view around it that listens to clicks. */
    static void clickText(Activity a, String text) {
        row(a, text).performClick();
    }

    /** The nearest view around the shown text that listens to clicks (a list row, or the text itself). */
    static View row(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        // The text must sit under a view with a click listener. Otherwise the climb runs out of
        // the view tree and the cast or call fails.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }
}
