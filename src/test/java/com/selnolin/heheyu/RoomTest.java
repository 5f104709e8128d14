package com.selnolin.heheyu;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.selnolin.heheyu.activity.BrowsingListActivity;
import com.selnolin.heheyu.activity.CommunityHouseActivity;
import com.selnolin.heheyu.activity.CouponListActivity;
import com.selnolin.heheyu.activity.HouseDetailActivity;
import com.selnolin.heheyu.activity.MapActivity;
import com.selnolin.heheyu.activity.MyCollectionActivity;
import com.selnolin.heheyu.activity.MyReservationActivity;
import com.selnolin.heheyu.activity.PersonalInfoActivity;
import com.selnolin.heheyu.activity.PleaseLoginActivity;
import com.selnolin.heheyu.activity.ReserveActivity;
import com.selnolin.heheyu.activity.SignActivity;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import backend.Backend;
import demo.ImagePagerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Room details, map and nearby places, viewing booking, favourites, browsing history, sharing. */
public class RoomTest extends AppTestBase {

    @Test
    public void guestSeesTheRoomAndIsSentToLogInToCollect() {
        synchronized (Backend.class) { // the room has not answered yet: its address and community open nothing
            HouseDetailActivity early = launch(HouseDetailActivity.class, new Intent().putExtra("RoomID", "1"));
            click(early, R.id.ll_houseDetail_addr);
            click(early, R.id.btn_houseDetail_see);
            // While the room's data is absent, tapping the address or community must start
            // nothing.
            assertNull(shadowOf(early).getNextStartedActivity());
        }
        // room() waits for both the title and the payment list.
        HouseDetailActivity a = room("1");
        assertEquals("阳光小区 3号楼501 A室", text(a, R.id.tv_houseDetail_title));
        assertEquals("1500", text(a, R.id.tv_houseDetail_price));
        assertEquals("朝南  18㎡  5/18层", text(a, R.id.tv_houseDetail_attr));
        assertEquals("1/3", text(a, R.id.tv_houseDetail_banner));
        assertEquals("阳光小区", text(a, R.id.tv_houseDetail_cell));
        assertEquals("郑州市金水区经三路18号 阳光小区3号楼501 A室", text(a, R.id.tv_houseDetail_addr));
        assertTrue(a.findViewById(R.id.tv_houseDetail_reserve).isEnabled());
        assertEquals(4, items(a, R.id.lv_houseDetail_Payment));
        assertEquals(4, items(a, R.id.gv_houseDetail_sheShi1));
        assertEquals(4, items(a, R.id.gv_houseDetail_sheShi2));
        assertEquals(3, items(a, R.id.lv_houseDetail_roommate));
        assertEquals(4, items(a, R.id.gv_houseDetail_near));
        View root = a.getWindow().getDecorView();
        for (String s : new String[]{"季付", "当前", "已租", "签约", "￥1100/月"}) {
            // Labels from the payment and roommate lists, found anywhere on the screen.
            assertTrue(s, find(root, s) != null);
        }

        click(a, R.id.iv_houseDetail_zan);
        // A guest tapping collect is sent to log in.
        assertEquals(PleaseLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRentedRoomCannotBeBookedOrSigned() {
        HouseDetailActivity a = room("2");
        assertTrue(shown(a.findViewById(R.id.iv_houseDetail_state)));
        assertFalse(a.findViewById(R.id.tv_houseDetail_reserve).isEnabled());
        assertFalse(a.findViewById(R.id.tv_houseDetail_sign).isEnabled());
    }

    @Test
    public void photosOpenTheImagePager() throws Exception {
        HouseDetailActivity a = room("1");
        ((ViewGroup) a.findViewById(R.id.vp_houseDetail_banner)).getChildAt(0).performClick();
        Activity pager = next(a);
        assertTrue(pager instanceof ImagePagerActivity);
        assertEquals(3, pager.getIntent().getStringArrayExtra("image_urls").length);
        assertTrue(find(pager.getWindow().getDecorView(), "1/3") != null);
    }

    @Test
    public void communityButtonListsTheCommunitysRooms() throws Exception {
        HouseDetailActivity a = room("1");
        click(a, R.id.btn_houseDetail_see);
        Activity c = next(a);
        assertTrue(c instanceof CommunityHouseActivity);
        assertEquals("阳光小区", text(c, R.id.tv_nav_title));
        // Rows load after the screen opens, so the count is taken only once any have arrived.
        waitFor(() -> items(c, R.id.lv_communityHouse) > 0);
        assertEquals(3, items(c, R.id.lv_communityHouse));
        assertTrue(find(c.getWindow().getDecorView(), "阳光小区 3号楼501 C室") != null);
        // Room B of the same community is expected to be left out.
        assertNull(find(c.getWindow().getDecorView(), "阳光小区 3号楼501 B室"));
        ((RecyclerView) c.findViewById(R.id.lv_communityHouse)).getChildAt(0).performClick();
        assertEquals("1", shadowOf(c).getNextStartedActivity().getStringExtra("RoomID"));
    }

    @Test
    public void userAddsAndRemovesAFavouriteAndClearsMyCollection() {
        register("13900000001", "123456");
        HouseDetailActivity a = room("1");
        click(a, R.id.iv_houseDetail_zan);
        waitFor(() -> "收藏成功".equals(toast()));
        // Compares the resource the drawable was made from.
        assertEquals(R.mipmap.shoucang_2, icon(a));
        // A freshly loaded room also shows the filled icon, so the collection is kept on the
        // backend.
        assertEquals(R.mipmap.shoucang_2, icon(room("1")));
        MyCollectionActivity c = list(MyCollectionActivity.class, R.id.lv_MyCollection);
        assertTrue(find(c.getWindow().getDecorView(), "阳光小区3号楼501 A室") != null);

        click(a, R.id.iv_houseDetail_zan);
        waitFor(() -> "已取消收藏".equals(toast()));
        assertEquals(R.mipmap.shoucang_1, icon(a));
        assertEquals(0, items(list(MyCollectionActivity.class, R.id.lv_MyCollection), R.id.lv_MyCollection));

        click(a, R.id.iv_houseDetail_zan);
        waitFor(() -> "收藏成功".equals(toast()));
        MyCollectionActivity again = list(MyCollectionActivity.class, R.id.lv_MyCollection);
        click(again, R.id.tv_nav_right);
        waitFor(() -> dialog("收藏记录已全部清除") != null);
        assertEquals(0, items(again, R.id.lv_MyCollection));
        // A newly opened list is empty too, so the clear reached the backend.
        assertEquals(0, items(list(MyCollectionActivity.class, R.id.lv_MyCollection), R.id.lv_MyCollection));

        // a room with four labels shows its first three, one with none shows no label
        for (String id : new String[]{"7", "9"}) {
            click(room(id), R.id.iv_houseDetail_zan);
            waitFor(() -> "收藏成功".equals(toast()));
            // Cleared so the next wait matches that room's own toast, not an earlier one.
            ShadowToast.reset();
        }
        View root = list(MyCollectionActivity.class, R.id.lv_MyCollection).getWindow().getDecorView();
        // Climbs from the title text up two levels to the whole row, so only that row's labels are
        // searched.
        View four = (View) find(root, "绿城花园6号楼1501 整套").getParent().getParent();
        for (String label : new String[]{"独立卫生间", "带阳台", "精装修"}) {
            assertTrue(label, find(four, label) != null);
        }
        View none = (View) find(root, "锦艺城1号楼302 B室").getParent().getParent();
        assertFalse(shown(none.findViewById(R.id.tv_house_lv_tag1)));
    }

    @Test
    public void visitsShowInBrowsingHistoryUntilCleared() {
        register("13900000002", "123456");
        room("1");
        room("5");
        BrowsingListActivity b = list(BrowsingListActivity.class, R.id.lv_brows);
        assertEquals(2, items(b, R.id.lv_brows));
        RecyclerView lv = b.findViewById(R.id.lv_brows);
        // The latest visit, room 5, is listed first.
        assertEquals("绿城花园 2号楼802 A室", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_item_brows_title)).getText().toString());
        lv.getChildAt(0).performClick();
        assertEquals("5", shadowOf(b).getNextStartedActivity().getStringExtra("RoomID"));

        click(b, R.id.tv_nav_right);
        waitFor(() -> dialog("浏览记录已全部清除") != null);
        // After clearing, the empty hint shows, and a reopened list hides the clear button.
        assertTrue(shown(b.findViewById(R.id.ll_hint)));
        BrowsingListActivity again = list(BrowsingListActivity.class, R.id.lv_brows);
        assertEquals(0, items(again, R.id.lv_brows));
        assertFalse(shown(again.findViewById(R.id.tv_nav_right)));
    }

    @Test
    public void userBooksAViewingThatShowsInMyReservations() throws Exception {
        register("13900000003", "123456");
        HouseDetailActivity h = room("1");
        click(h, R.id.tv_houseDetail_reserve);
        ReserveActivity a;
        synchronized (Backend.class) { // the butler has not answered yet: there is no number to call
            a = (ReserveActivity) next(h);
            // This tap comes before the butler has loaded and must do nothing; the tap after the
            // wait is the one that asks.
            click(a, R.id.btn_reserve_tel);
        }
        // A non-empty butler name means the butler's data has arrived.
        waitFor(() -> text(a, R.id.img_peron_name).length() > 0);
        assertEquals("13800000001", text(a, R.id.tv_reserve_tel));
        click(a, R.id.btn_reserve_tel);
        // Calling asks first; only confirming dials.
        confirm();
        assertEquals("tel:13800000001", shadowOf(a).getNextStartedActivity().getDataString());

        click(a, R.id.btn_reserve_submit);
        assertEquals("请填写您的姓名", toast());
        // A one-character name is accepted, as the next toast is about the date.
        type(a, R.id.et_reserve_name, "张");
        click(a, R.id.btn_reserve_submit);
        assertEquals("请选择看房日期", toast());
        type(a, R.id.et_reserve_name, "张三");
        click(a, R.id.ll_reserve_date);
        Calendar now = Calendar.getInstance();
        pick(now.get(Calendar.YEAR), 0, 1); // a day before today is raised to today
        // %tF is year-month-day with zero padding.
        assertEquals(String.format(Locale.US, "%tF", now), text(a, R.id.tv_reserve_date));
        click(a, R.id.btn_reserve_submit);
        assertEquals("请选择入住日期", toast());
        click(a, R.id.ll_reserve_checkIn);
        pick(now.get(Calendar.YEAR) + 1, 2, 1);
        // Month 2 counted from 0 is March.
        assertEquals((now.get(Calendar.YEAR) + 1) + "-03-01", text(a, R.id.tv_reserve_checkIn));
        click(a, R.id.ll_reserve_time);
        // Confirming without moving the wheel keeps its first value, 0时.
        confirm();
        assertEquals("0时", text(a, R.id.tv_reserve_time));
        // Tapping this control picks 女士, stored as "2" below.
        click(a, R.id.tv_reserve_gender);
        click(a, R.id.btn_reserve_submit);
        waitFor(a::isFinishing);
        assertEquals("预约成功,管家会尽快与您联系", toast());
        // Reads the backend's stored bookings directly by reflection.
        List<Map<String, Object>> bookings = ReflectionHelpers.getStaticField(Backend.class, "yuyues");
        assertEquals("张三", bookings.get(0).get("user_name")); // the name in the field at the last submit
        assertEquals("2", bookings.get(0).get("user_sex")); // 女士, as chosen

        MyReservationActivity r = list(MyReservationActivity.class, R.id.lv_MyReservation);
        assertEquals(1, items(r, R.id.lv_MyReservation));
        assertTrue(find(r.getWindow().getDecorView(), "阳光小区 3号楼501 A室") != null);
    }

    @Test
    public void aUserWhoGaveTheirNameBooksWithoutTypingIt() {
        register("13900000006", "123456");
        PersonalInfoActivity p = launch(PersonalInfoActivity.class);
        waitFor(() -> "未填".equals(text(p, R.id.tv_psInfo_name)));
        click(p, R.id.ll_psInfo_name);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.et_dialog_edit)).setText("李四");
        d.findViewById(R.id.btn_dialog_sure).performClick();
        waitFor(() -> "李四".equals(text(p, R.id.tv_psInfo_name)));

        ReserveActivity a = launch(ReserveActivity.class, new Intent().putExtra("room_id", "1"));
        // With a stored name, the reserve screen shows it and hides the name input, so submitting
        // goes straight to the date check.
        assertEquals("李四", text(a, R.id.tv_reserve_name));
        assertFalse(shown(a.findViewById(R.id.et_reserve_name)));
        click(a, R.id.btn_reserve_submit);
        assertEquals("请选择看房日期", toast());
    }

    @Test
    public void mapShowsNearbyPlacesAndNavigationOffersTheBaiduMapApp() throws Exception {
        // Granted so the map locates without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        HouseDetailActivity h = room("1");
        click(h, R.id.ll_houseDetail_addr);
        MapActivity m = (MapActivity) next(h);
        assertEquals("位置及周边", text(m, R.id.tv_nav_title));
        // Nearby places arrive after the map opens, and map_icon01 marks the tab shown first.
        waitFor(() -> !markers(m, R.mipmap.map_icon01).isEmpty());
        // Compared as sets, so order does not matter. Positions are printed with double's
        // toString, so 34.764 has no trailing zero.
        assertEquals(set("34.7585,113.6641", "34.7633,113.6731", "34.7466,113.6562", "34.7671,113.6889"), markers(m, R.mipmap.map_icon01));
        click(m, R.id.tv_map_school);
        waitFor(() -> !markers(m, R.mipmap.map_bot03_hong).isEmpty());
        assertEquals(set("34.7561,113.6633", "34.764,113.6705", "34.7497,113.6538"), markers(m, R.mipmap.map_bot03_hong));

        // the location keeps reporting, and every fix puts the destination and its info window back on the map
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second of reporting, the current position is drawn with map_location.
        assertTrue(markers(m, R.mipmap.map_location).contains("34.757,113.665"));
        View root = m.getWindow().getDecorView();
        assertTrue(find(root, "阳光小区 3号楼501 A室\n郑州市金水区经三路18号 阳光小区3号楼501 A室") != null);
        find(root, "导航").performClick();
        // With no Baidu Map app installed, navigation offers to install it. Confirming starts an
        // ACTION_VIEW intent.
        AlertDialog d = (AlertDialog) dialog("您尚未安装百度地图app或app版本过低，点击确认安装？");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the click's start is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(m).getNextStartedActivity().getAction());
    }

    @Test
    public void aPlaceWithNothingNearbySaysNoResult() throws Exception {
        HouseDetailActivity h = room("11"); // 北京
        click(h, R.id.ll_houseDetail_addr);
        MapActivity m = (MapActivity) next(h);
        // With no nearby result, the map shows a toast and no place markers.
        waitFor(() -> "未找到结果".equals(toast()));
        assertTrue(markers(m, R.mipmap.map_icon01).isEmpty());
    }

    @Test
    public void shareFailsWithoutTheAppAndASuccessfulShareEarnsACoupon() {
        register("13900000004", "123456");
        HouseDetailActivity a = room("1");
        click(a, R.id.iv_houseDetail_share);
        // The QQ share is expected to fail. setNextResult then makes the next share succeed.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_qq).performClick();
        waitFor(() -> "QQ 分享失败啦".equals(toast()));

        UMShareAPI.setNextResult(true, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_weixin).performClick();
        waitFor(() -> "WEIXIN 分享成功啦".equals(toast()));
        CouponListActivity c = list(CouponListActivity.class, R.id.lv_coupon);
        // A successful share adds this coupon to the user's list.
        assertTrue(find(c.getWindow().getDecorView(), "分享有礼券") != null);
    }

    @Test
    public void signAsksAnUnverifiedUserToVerifyThenStartsSigningWithTheChosenPeriod() throws Exception {
        String uid = register("13900000005", "123456");
        HouseDetailActivity a = room("1");
        click(a, R.id.tv_houseDetail_sign);
        // An unverified user is sent to the profile screen to check verification.
        waitFor(() -> dialog("签约需实名认证,查看实名认证状态") != null);
        find(dialog("确定").getWindow().getDecorView(), "确定").performClick();
        assertEquals(PersonalInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        Backend.approveVerification(uid);
        ((RecyclerView) a.findViewById(R.id.lv_houseDetail_Payment)).getChildAt(0).performClick(); // 月付
        click(a, R.id.tv_houseDetail_sign);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent sign = shadowOf(a).getNextStartedActivity();
        assertEquals(SignActivity.class.getName(), sign.getComponent().getClassName());
        // Signed from the detail screen with no booking: comeFrom 详情 and yuyue_id 0, with
        // payment_id from the monthly option.
        assertEquals(Arrays.asList("详情", "1", "1", "0"), Arrays.asList(sign.getStringExtra("comeFrom"),
                sign.getStringExtra("room_id"), sign.getStringExtra("payment_id"), sign.getStringExtra("yuyue_id")));
    }

    // ---- helpers

    private static HouseDetailActivity room(String id) {
        HouseDetailActivity a = launch(HouseDetailActivity.class, new Intent().putExtra("RoomID", id));
        waitFor(() -> text(a, R.id.tv_houseDetail_title).length() > 0 && items(a, R.id.lv_houseDetail_Payment) > 0);
        return a;
    }

    /** Opens a list screen and waits until its first page has answered (the refresh spinner stops). */
    private static <T extends Activity> T list(Class<T> cls, int listId) {
        T a = launch(cls);
        // The list's parent must be a SwipeRefreshLayout, or the cast fails.
        waitFor(() -> !((SwipeRefreshLayout) a.findViewById(listId).getParent()).isRefreshing());
        return a;
    }

    private static int items(Activity a, int id) {
        // Counts adapter items, which includes rows not laid out.
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    private static int icon(HouseDetailActivity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.iv_houseDetail_zan)).getDrawable()).getCreatedFromResId();
    }

    /** Sets the date picker of the open date pop-up (month from 0) and confirms it. */
    private static void pick(int year, int month, int day) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) findType(d.getWindow().getDecorView(), DatePicker.class)).updateDate(year, month, day);
        confirm();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the click's follow-up work runs before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The showing dialog that holds this text, or null. */
    private static Dialog dialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog is looked at. A hidden dialog, or one without this text, gives
        // null.
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null ? d : null;
    }

    /** Positions "lat,lng" of the markers on the map drawn with this icon. */
    private static Set<String> markers(MapActivity m, int icon) {
        Set<String> s = new HashSet<>();
        // Reads the map's overlays by reflection, through the fields overlays, icon and
        // resourceId.
        List<Object> overlays = ReflectionHelpers.getField(((MapView) m.findViewById(R.id.map_map)).getMap(), "overlays");
        for (Object o : overlays) {
            Object d = ReflectionHelpers.getField(o, "icon");
            // Overlays with no icon are skipped.
            if (d != null && (int) ReflectionHelpers.getField(d, "resourceId") == icon) {
                s.add(((Marker) o).getPosition().latitude + "," + ((Marker) o).getPosition().longitude);
            }
        }
        return s;
    }

    private static Set<String> set(String... s) {
        return new HashSet<>(Arrays.asList(s));
    }

    private static View findType(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        // Unlike ProfileTest.find, this descends into every ViewGroup, lists included.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = findType(((ViewGroup) v).getChildAt(i), type);
            if (f != null) {
                return f;
            }
        }
        return null;
    }
}
