package com.selnolin.heheyu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.CheckBox;

import com.alipay.sdk.app.PayTask;
import com.selnolin.heheyu.activity.HouseDetailActivity;
import com.selnolin.heheyu.activity.MainActivity;
import com.selnolin.heheyu.activity.NewsActivity;
import com.selnolin.heheyu.activity.ServiceDetailActivity;
import com.selnolin.heheyu.activity.ServiceListActivity;
import com.selnolin.heheyu.activity.SignActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

import static com.selnolin.heheyu.WalletTest.answered;
import static com.selnolin.heheyu.WalletTest.clickText;
import static com.selnolin.heheyu.WalletTest.fromMine;
import static com.selnolin.heheyu.WalletTest.returnTo;
import static com.selnolin.heheyu.WalletTest.row;
import static com.selnolin.heheyu.WalletTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages, my butler, apartment service requests, guard phone numbers. */
public class ServicesTest extends AppTestBase {

    /**
     * PayTask's paid flag is static and outlives a test, so a test that turns Alipay success on
     * must not leave it on for the next one.
     */
    @After
    public void unpaid() {
        PayTask.setPaid(false);
    }

    @Test
    public void messagesAreReadAndADeletedOneStaysGone() throws Exception {
        String uid = register("13900000091", "abc123");
        Backend.sendMessage(uid, "停水通知", "明天9点到12点停水");
        NewsActivity news = (NewsActivity) fromMine(R.id.tv_main_news);
        // texts() ends every text with "|", so "停水通知|" matches a whole text, not just its start.
        waitFor(() -> texts(news).contains("停水通知|"));
        assertTrue(texts(news).contains("欢迎来到合合寓|"));

        clickText(news, "停水通知");
        Activity detail = next(news);
        waitFor(() -> text(detail, R.id.tv_newsDetail_content).equals("明天9点到12点停水"));
        assertEquals("停水通知", text(detail, R.id.tv_newsDetail_title));

        click(news, R.id.tv_nav_right);
        waitFor(() -> shown(row(news, "停水通知").findViewById(R.id.cb_item_news)));
        row(news, "停水通知").findViewById(R.id.cb_item_news).performClick();
        click(news, R.id.tv_delete);
        // Without the trailing bar this checks that no text contains the title at all, neither the
        // list row nor any leftover.
        waitFor(() -> !texts(news).contains("停水通知"));
        assertTrue(texts(news).contains("欢迎来到合合寓|"));

        // A fresh screen reloads from the backend, so this shows the delete was stored and not
        // only taken off the list.
        NewsActivity again = launch(NewsActivity.class);
        waitFor(() -> texts(again).contains("欢迎来到合合寓|"));
        assertFalse(texts(again).contains("停水通知"));
    }

    @Test
    public void deletingNeedsAChoiceAndSelectAllDeletesEverything() {
        String uid = register("13900000092", "abc123");
        NewsActivity news = launch(NewsActivity.class);
        waitFor(() -> texts(news).contains("欢迎来到合合寓|"));
        click(news, R.id.tv_nav_right);
        assertEquals("取消", text(news, R.id.tv_nav_right));
        click(news, R.id.tv_delete);
        assertEquals("请选择要删除的新闻", toast());

        // a choice made before a refresh is dropped with the list it was made in
        row(news, "欢迎来到合合寓").findViewById(R.id.cb_item_news).performClick();
        Backend.sendMessage(uid, "停电通知", "明天停电");
        // A swipe gesture is not simulated, so the layout's private listener is fired the way a
        // pull would fire it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(news.findViewById(R.id.rl_news), "mListener").onRefresh();
        waitFor(() -> texts(news).contains("停电通知|"));
        // The toast text is the same as before, so old toasts are cleared to prove a new one was
        // shown.
        ShadowToast.reset();
        click(news, R.id.tv_delete);
        assertEquals("请选择要删除的新闻", toast());

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife lets the next click through after a frame
        click(news, R.id.ll_select_all);
        waitFor(() -> ((CheckBox) row(news, "欢迎来到合合寓").findViewById(R.id.cb_item_news)).isChecked());
        click(news, R.id.tv_delete);
        waitFor(() -> !texts(news).contains("欢迎来到合合寓"));
        // With every message gone the edit toggle is hidden.
        assertFalse(shown(news.findViewById(R.id.tv_nav_right)));
    }

    @Test
    public void theButlerIsCalledOnceALeaseIsSigned() throws Exception {
        String uid = register("13900000093", "abc123");
        Activity none = fromMine(R.id.tv_main_guanjia);
        answered(none, 1);
        click(none, R.id.btn_guanJia);
        assertEquals("没有联系方式", toast());

        // staff approves the real-name check; the user signs room 1 and pays by Alipay
        Backend.approveVerification(uid);
        HouseDetailActivity house = launch(HouseDetailActivity.class, new Intent().putExtra("RoomID", "1"));
        waitFor(() -> !text(house, R.id.tv_houseDetail_title).isEmpty());
        click(house, R.id.tv_houseDetail_sign);
        waitFor(() -> shadowOf(house).peekNextStartedActivity() != null);
        SignActivity sign = (SignActivity) next(house);
        waitFor(() -> text(sign, R.id.rb_sign_balance).contains("可用"));
        click(sign, R.id.rb_sign_alipay);
        ((CheckBox) sign.findViewById(R.id.cb_sign_deal)).setChecked(true);
        // From here Alipay reports success, so signing completes and the lease exists for the
        // butler lookup.
        PayTask.setPaid(true);
        click(sign, R.id.tv_sign_sure);
        waitFor(() -> shadowOf(sign).peekNextStartedActivity() != null);
        assertTrue(next(sign).getIntent().getBooleanExtra("reault", false));

        MainActivity main = main();
        click(main, R.id.ll_fragment1_7);
        Activity butler = next(main);
        waitFor(() -> text(butler, R.id.iv_guanJia_name).equals("生活管家 : 李管家"));
        click(butler, R.id.btn_guanJia);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows the butler's number from the backend before dialing.
        assertEquals("13800000001", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(butler).peekNextStartedActivity() != null);
        Intent dial = shadowOf(butler).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }

    @Test
    public void anAppliedRepairIsListedAsApplying() throws Exception {
        register("13900000094", "abc123");
        MainActivity main = main();
        click(main, R.id.ll_fragment1_4);
        ServiceListActivity list = (ServiceListActivity) next(main);
        waitFor(() -> shown(list.findViewById(R.id.ll_hint)));
        assertEquals("寓维修", text(list, R.id.tv_nav_title));
        assertTrue(texts(list).contains("您还没有服务记录哦 ~|"));

        apply(list, "卫生间水龙头漏水");
        assertTrue(texts(list).contains("寓维修|申请中|卫生间水龙头漏水|"));
    }

    @Test
    public void theTimelineGrowsAsStaffMoveTheRequestOn() throws Exception {
        register("13900000095", "abc123");
        ServiceListActivity list = serviceList();
        apply(list, "卫生间水龙头漏水");
        clickText(list, "卫生间水龙头漏水");
        // This takes the intent the list started; its "id" extra is what Backend.moveService
        // needs.
        Intent open = shadowOf(list).getNextStartedActivity();
        String id = open.getStringExtra("id");

        // Each check relaunches the detail with the same intent, because an open screen does not
        // see later backend changes.
        ServiceDetailActivity detail = detail(open, "申请中");
        assertFalse(shown(detail.findViewById(R.id.ll_serviceDetail_title_step2)));
        assertFalse(detail.findViewById(R.id.btn_serviceDetail).isEnabled());

        Backend.moveService(id, "3", "师傅已出发");
        detail = detail(open, "申请中");
        assertEquals("进行中", text(detail, R.id.tv_serviceDetail_title_step2));
        assertEquals("师傅已出发", text(detail, R.id.tv_serviceDetail_content_step2));
        assertFalse(shown(detail.findViewById(R.id.ll_serviceDetail_title_step3)));

        Backend.moveService(id, "4", "维修完成");
        // The first row still shows 申请中 after two moves.
        ServiceDetailActivity done = detail(open, "申请中");
        assertEquals("进行中", text(done, R.id.tv_serviceDetail_title_step2));
        assertEquals("待评价", text(done, R.id.tv_serviceDetail_title_step3));
        assertTrue(done.findViewById(R.id.btn_serviceDetail).isEnabled());

        // rating from the detail (it passes the request's orderid)
        click(done, R.id.btn_serviceDetail);
        Activity comment = next(done);
        type(comment, R.id.et_comment, "师傅很专业");
        click(comment, R.id.btn_comment);
        returnTo(done, comment);
        // Sending the rating closes the detail it was opened from.
        assertTrue(done.isFinishing());
        // With a fourth step the first row shows 进行中, so 申请中 has dropped off the three-row
        // timeline.
        assertEquals("结束", text(detail(open, "进行中"), R.id.tv_serviceDetail_title_step3));
    }

    @Test
    public void aRequestFinishedAtOnceShowsItsStepsAndIsRatedFromTheList() throws Exception {
        register("13900000096", "abc123");
        ServiceListActivity list = serviceList();
        apply(list, "换门锁");
        clickText(list, "换门锁");
        Intent open = shadowOf(list).getNextStartedActivity();
        // This move comes straight after applying with no middle step, yet the third row still
        // fills.
        Backend.moveService(open.getStringExtra("id"), "4", "门锁已更换");

        ServiceDetailActivity detail = detail(open, "申请中");
        assertEquals("待评价", text(detail, R.id.tv_serviceDetail_title_step3));
        assertEquals("门锁已更换", text(detail, R.id.tv_serviceDetail_content_step3));

        // A new list is launched because the open one does not reload on a backend change.
        ServiceListActivity reloaded = serviceList();
        // The bars on both sides match the button text 评价 exactly, not the end of 待评价.
        waitFor(() -> texts(reloaded).contains("|评价|"));
        clickText(reloaded, "评价");
        Activity comment = next(reloaded);
        type(comment, R.id.et_comment, "很快");
        click(comment, R.id.btn_comment);
        returnTo(reloaded, comment);
        waitFor(() -> texts(reloaded).contains("|结束|"));
    }

    @Test
    public void guardNumbersAreListedAndCalled() throws Exception {
        // No one is registered; the guard numbers show without a login.
        MainActivity main = main();
        click(main, R.id.ll_fragment1_6);
        Activity guard = next(main);
        waitFor(() -> texts(guard).contains("报警电话|110|"));
        assertTrue(texts(guard).contains("火警电话|119|急救电话|120|合合寓客服|400-600-8686|"));

        clickText(guard, "119");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("119", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(guard).peekNextStartedActivity() != null);
        assertEquals("tel:119", shadowOf(guard).getNextStartedActivity().getDataString());
    }

    // ---- helpers

    private static ServiceListActivity serviceList() {
        ServiceListActivity list = launch(ServiceListActivity.class, new Intent().putExtra("type", "2").putExtra("title", "寓维修"));
        // The rows must be there and the refresh finished, or a late refresh could replace the
        // rows under the test.
        waitFor(() -> !texts(list).isEmpty() && !((SwipeRefreshLayout) list.findViewById(R.id.srl_serviceList)).isRefreshing());
        return list;
    }

    /** 在线申请 → YuBaoJieActivity, then back on the reloaded list. */
    private static void apply(ServiceListActivity list, String content) throws Exception {
        click(list, R.id.tv_nav_right);
        Activity form = next(list);
        assertEquals("寓维修", text(form, R.id.tv_nav_title));
        type(form, R.id.et_yuBaoJie_content, content);
        click(form, R.id.btn_yuBaoJie);
        // The form's result brings the list back, and the wait holds until the reloaded list has
        // the new request.
        returnTo(list, form);
        waitFor(() -> texts(list).contains(content + "|"));
    }

    /** Opens the detail as the list does and waits for its oldest shown step. */
    private static ServiceDetailActivity detail(Intent open, String firstStep) {
        ServiceDetailActivity d = launch(ServiceDetailActivity.class, open);
        // The detail loads asynchronously; a matching first step means the timeline is filled.
        waitFor(() -> text(d, R.id.tv_serviceDetail_title_step1).equals(firstStep));
        return d;
    }
}
