package com.selnolin.heheyu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.selnolin.heheyu.activity.CommunityHouseActivity;
import com.selnolin.heheyu.activity.HouseDetailActivity;
import com.selnolin.heheyu.activity.HouseListActivity;
import com.selnolin.heheyu.activity.MainActivity;
import com.selnolin.heheyu.activity.SearchActivity;
import com.selnolin.heheyu.fragment.Fragment1;
import com.selnolin.heheyu.fragment.Fragment2;
import com.selnolin.heheyu.share.Params;

import org.ielse.widget.RangeSeekBar;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab, city choice, search, house list filters, map finder and community list. */
public class HomeTest extends AppTestBase {
    private static final String A1 = "阳光小区 3号楼501 A室", C1 = "阳光小区 3号楼501 C室", Z1 = "阳光小区 5号楼1203 整套",
            A2 = "绿城花园 2号楼802 A室", B2 = "绿城花园 2号楼802 B室", Z2 = "绿城花园 6号楼1501 整套", A3 = "锦艺城 1号楼302 A室",
            Z4 = "正弘蓝堡湾 A座2008 整套";
    /**
     * JUnit builds a new instance per test, so this captures the static location as it was before
     * each test. Tests that pick a city or move the location change it.
     */
    private final String[] location = {Params.CurrentLat, Params.CurrentLng, Params.CurrentLocationID, Params.CurrentLocation};

    @After
    public void restoreLocation() {
        Params.CurrentLat = location[0];
        Params.CurrentLng = location[1];
        Params.CurrentLocationID = location[2];
        Params.CurrentLocation = location[3];
    }

    @Test
    public void homeShowsTheCitysBannersColumnsAndRecommendedRooms() {
        MainActivity main = home();
        assertEquals("郑州", text(main, R.id.tv_fragment1_city));
        assertEquals(3, pages(main, R.id.iv_fragment1_banner));
        assertEquals(2, pages(main, R.id.rp_fragment1_ad));
        List<String> columns = new ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            columns.add(text(main, main.getResources().getIdentifier("tv_fragment1_" + i, "id", main.getPackageName())));
        }
        assertEquals(Arrays.asList("全部房源", "地图找房", "寓保洁", "寓维修", "寓搬家", "寓保护", "寓管家", "我的合同"), columns);
        assertEquals(A1, text(main, R.id.tv_fragment1_title));
        assertEquals(Arrays.asList(Z1, A2, Z4), rows(main.findViewById(R.id.lv_fragment1), R.id.tv_house_gv_title));
    }

    @Test
    public void bannersOpenTheListTheNamedRoomOrTheLink() throws Exception {
        MainActivity main = home();
        tapBanner(main, R.id.iv_fragment1_banner, 0);
        assertEquals(HouseListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tapBanner(main, R.id.iv_fragment1_banner, 1);
        Activity detail = next(main);
        assertEquals(HouseDetailActivity.class, detail.getClass());
        waitFor(() -> A1.equals(text(detail, R.id.tv_houseDetail_title)));
        tapBanner(main, R.id.iv_fragment1_banner, 2);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString().startsWith("http://127.0.0.1:") && web.getDataString().endsWith("/img/promo.png"));
        tapBanner(main, R.id.rp_fragment1_ad, 1);
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(HouseDetailActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("4", ad.getStringExtra("RoomID"));
    }

    @Test
    public void choosingACityReloadsTheHomeTabForIt() throws Exception {
        MainActivity main = home();
        click(main, R.id.tv_fragment1_city);
        // Peeked, not taken, so next() can still start it. receiveResult needs this same request
        // intent.
        Intent pick = shadowOf(main).peekNextStartedActivity();
        Activity cities = next(main);
        RecyclerView list = cities.findViewById(R.id.lv_selectCity);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("郑州", "北京", "上海"), rows(list, R.id.tv_item_one_text));
        row(list, 1).performClick();
        assertTrue(cities.isFinishing());
        // The result is handed back by hand. Finishing the picker does not deliver it to main.
        shadowOf(main).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        waitFor(() -> "望京花园 8号楼601 A室".equals(text(main, R.id.tv_fragment1_title)));
        assertEquals("北京", text(main, R.id.tv_fragment1_city));
        assertEquals("2", Params.CurrentLocationID);
    }

    @Test
    public void reloadingTheHomeTabWhileItLoadsPutsEachAnswerInItsPlace() {
        MainActivity main = home();
        Fragment1 tab = (Fragment1) main.getSupportFragmentManager().getFragments().get(0);
        // Both requests are in flight before either answer arrives. The counts below (3 and 2, not
        // 6 and 4) show the second answer replaces the first rather than adding to it.
        synchronized (Backend.class) { // the server answers once both loads are asked
            tab.getData();
            tab.getData();
        }
        // Drains both answers before asserting.
        quiet();
        assertEquals(3, pages(main, R.id.iv_fragment1_banner));
        assertEquals(2, pages(main, R.id.rp_fragment1_ad));
        assertEquals(A1, text(main, R.id.tv_fragment1_title));
    }

    @Test
    public void leavingTheMainScreenWhileTheHomeTabLoadsDoesNotCrash() {
        Throwable[] crash = {null};
        // Catches crashes on worker threads, which would otherwise not fail this test.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
            // Waits for the first load, so the getData below is the only request still in flight.
            waitFor(() -> text(c.get(), R.id.tv_fragment1_1).length() > 0);
            synchronized (Backend.class) { // the server answers once the screen is gone
                ((Fragment1) c.get().getSupportFragmentManager().getFragments().get(0)).getData();
                // The screen is destroyed while the server still holds back its answer, so the
                // callback lands on a destroyed activity.
                c.pause().stop().destroy();
            }
            quiet();
            // Leaves 300 ms for late callbacks to run.
            settle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        assertNull(crash[0]);
    }

    @Test
    public void updateDialogShowsOnlyWhenTheServersVersionIsNewer() throws Exception {
        // "1.0" equals the server's version, so no dialog is expected. Only the older "0.9" should
        // show one.
        for (String installed : new String[]{"1.0", "0.9"}) {
            Application app = RuntimeEnvironment.getApplication();
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            info.versionName = installed;
            shadowOf(app.getPackageManager()).installPackage(info);
            MainActivity main = home();
            Dialog dialog = ShadowDialog.getLatestDialog();
            boolean update = dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_update) != null;
            assertEquals(installed.equals("0.9"), update);
            if (update) {
                assertEquals("最新版本 : 1.0", ((TextView) dialog.findViewById(R.id.tv_update_version)).getText().toString());
                dialog.findViewById(R.id.btn_update).performClick();
                assertFalse(dialog.isShowing());
                assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("/download/heheyu.apk"));
            }
        }
    }

    @Test
    public void keywordSearchListsOnlyMatchingRoomsAndIsKeptInTheHistory() throws Exception {
        MainActivity main = main();
        search(main, R.id.et_fragment1_search, "锦艺");
        assertEquals(Arrays.asList(A3), titles(next(main)));

        SearchActivity search = launch(SearchActivity.class);
        search(search, R.id.et_search, "绿城");
        assertEquals(Arrays.asList(A2, B2, Z2), titles(next(search)));
        SearchActivity again = launch(SearchActivity.class);
        RecyclerView history = again.findViewById(R.id.lv_search);
        // Only the SearchActivity keyword is expected in the history. The home-tab search made
        // above does not appear.
        assertEquals(Arrays.asList("绿城"), rows(history, R.id.tv_item_one_text));
        row(history, 0).performClick();
        assertEquals("绿城", shadowOf(again).getNextStartedActivity().getStringExtra("keyword"));
    }

    @Test
    public void emptySearchAsksForText() {
        MainActivity main = home();
        search(main, R.id.et_fragment1_search, "");
        assertEquals("请输入您要搜索的内容", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
        SearchActivity search = launch(SearchActivity.class);
        search(search, R.id.et_search, "");
        assertEquals("请输入您要搜索的内容", toast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void nearFilterNarrowsToAnAreaOrAMetroStationAndBack() {
        HouseListActivity a = launch(HouseListActivity.class);
        // Unfiltered, recommended order. The prices in that order are 1500, 2600, 1800, 5200,
        // 1100, 1300, 3800, 900.
        assertEquals(Arrays.asList(A1, Z1, A2, Z4, C1, B2, Z2, A3), titles(a));
        click(a, R.id.ll_houseList_near);
        RecyclerView right = popup().findViewById(R.id.rg_pop_near_right);
        assertEquals(Arrays.asList("金水区", "二七区", "郑东新区"), rows(right, R.id.tv_one_text));
        row(right, 1).performClick();
        assertEquals(Arrays.asList(A3), titles(a));

        click(a, R.id.ll_houseList_near);
        ((RadioGroup) popup().findViewById(R.id.rg_pop_near_left)).getChildAt(2).performClick();
        right = popup().findViewById(R.id.rg_pop_near_right);
        assertEquals(Arrays.asList("1号线 紫荆山站", "1号线 会展中心站", "2号线 东风路站", "2号线 关虎屯站"), rows(right, R.id.tv_one_text));
        row(right, 0).performClick();
        assertEquals(Arrays.asList(A1, Z1, A2, C1, B2, Z2), titles(a));

        click(a, R.id.ll_houseList_near);
        ((RadioGroup) popup().findViewById(R.id.rg_pop_near_left)).getChildAt(0).performClick();
        assertEquals(8, titles(a).size());
    }

    @Test
    public void rentRangeKeepsRoomsInsideItAndTheTopEndMeansUnlimited() {
        HouseListActivity a = launch(HouseListActivity.class);
        // Waits for the first answer, so the filtered result is not confused with it.
        titles(a);
        click(a, R.id.ll_houseList_rent);
        RangeSeekBar bar = popup().findViewById(R.id.rsb_2);
        // Moving the low thumb to 1000 or more drops only A3 at 900. The top thumb is left at its
        // end, so 5200 is kept.
        drag(bar, 0, r -> r[0] >= 1000);
        click(bar.getRootView(), R.id.btn_pop_rent_ok);
        assertEquals(Arrays.asList("1500", "2600", "1800", "5200", "1100", "1300", "3800"), prices(a));

        click(a, R.id.ll_houseList_rent);
        RangeSeekBar again = popup().findViewById(R.id.rsb_2);
        drag(again, 0, r -> r[0] >= 1000);
        // The top thumb moves in from the right edge. A top of 2000 leaves 1500, 1800, 1100 and
        // 1300, and removes 2600, 5200 and 3800.
        drag(again, again.getWidth(), r -> r[1] <= 2000);
        click(again.getRootView(), R.id.btn_pop_rent_ok);
        assertEquals(Arrays.asList("1500", "1800", "1100", "1300"), prices(a));
    }

    @Test
    public void selectChipsFilterByStyleFeatureRentTypeAndRoomCount() {
        HouseListActivity a = launch(HouseListActivity.class);
        titles(a);
        click(a, R.id.ll_houseList_select);
        View pop = popup();
        chip(pop, R.id.fl_pop_select_style, "一室");
        chip(pop, R.id.fl_pop_select_style, "两室");
        chip(pop, R.id.fl_pop_select_tese, "独立卫生间");
        click(pop, R.id.btn_pop_select_ok);
        assertEquals(Arrays.asList(Z1, A2, Z2), titles(a));

        click(a, R.id.ll_houseList_select);
        pop = popup();
        chip(pop, R.id.fl_pop_select_rent, "合租");
        chip(pop, R.id.fl_pop_select_live, "1人");
        chip(pop, R.id.fl_pop_select_live, "2人");
        click(pop, R.id.btn_pop_select_ok);
        assertEquals(Arrays.asList(A1, A2), titles(a));
    }

    @Test
    public void selectPopupStillOpensWhenTheServersChipsDoNotFitTheModel() {
        HouseListActivity a = launch(HouseListActivity.class);
        titles(a);
        Map<String, List<Map<String, Object>>> data = ReflectionHelpers.getStaticField(Backend.class, "cfg");
        // This edits Backend's static data directly, so the popup receives "" for this group's
        // list.
        data.get("labels").get(3).put("list", ""); // an empty group sent as "" instead of []
        click(a, R.id.ll_houseList_select);
        assertTrue(shown(popup().findViewById(R.id.btn_pop_select_ok)));
    }

    @Test
    public void sortOrdersByPriceBothWaysAndBackToRecommended() {
        HouseListActivity a = launch(HouseListActivity.class);
        List<String> recommended = prices(a);
        // Choosing recommended again must bring back exactly this server order.
        assertEquals(Arrays.asList("1500", "2600", "1800", "5200", "1100", "1300", "3800", "900"), recommended);
        sort(a, R.id.tv_pop_sort_priceUp);
        assertEquals(Arrays.asList("900", "1100", "1300", "1500", "1800", "2600", "3800", "5200"), prices(a));
        sort(a, R.id.tv_pop_sort_priceDown);
        assertEquals(Arrays.asList("5200", "3800", "2600", "1800", "1500", "1300", "1100", "900"), prices(a));
        sort(a, R.id.tv_pop_sort_tuiJian);
        assertEquals(recommended, prices(a));
    }

    @Test
    public void mapShowsOneMarkerPerCommunityAndATapListsItsRooms() throws Exception {
        MainActivity main = main();
        click(main, R.id.ll_fragment1_2);
        Activity a = next(main);
        assertTrue(shown(a.findViewById(R.id.map_house)));
        List<Marker> markers = markers(a.getWindow().getDecorView(), 4);
        List<String> labels = new ArrayList<>();
        for (Marker m : markers) {
            // The label text lives only in the marker icon's view, reached through private fields.
            View icon = ReflectionHelpers.getField(ReflectionHelpers.getField(m, "icon"), "view");
            labels.add(((TextView) icon.findViewById(R.id.tv_fugai_text)).getText().toString());
        }
        // The counts add up to the 8 rooms in the list (3 + 3 + 1 + 1).
        assertEquals(Arrays.asList("阳光小区(3套房源)", "绿城花园(3套房源)", "锦艺城(1套房源)", "正弘蓝堡湾(1套房源)"), labels);

        tapMarker(a.getWindow().getDecorView(), markers.get(1));
        assertEquals("绿城花园", text(a, R.id.tv_pop_hori_title));
        // These are the prices of A2, B2 and Z2 in the house list.
        assertEquals(Arrays.asList("￥1800/月", "￥1300/月", "￥3800/月"), rows(a.findViewById(R.id.lv_pop_horizontal), R.id.tv_house_gv_price1));
        click(a, R.id.tv_pop_hori_all);
        Activity community = next(a);
        assertEquals(CommunityHouseActivity.class, community.getClass());
        assertEquals("绿城花园", text(community, R.id.tv_nav_title));
        RecyclerView list = community.findViewById(R.id.lv_communityHouse);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        settle();
        assertEquals(Arrays.asList(A2, B2, Z2), rows(list, R.id.tv_house_lv_title));
    }

    @Test
    public void finderTabListsTheCitysRoomsAndItsMapListsACommunity() throws Exception {
        MainActivity main = main();
        click(main, R.id.rb_main_find);
        View tab = finder(main);
        assertTrue(shown(tab));
        RecyclerView list = tab.findViewById(R.id.lv_houseList);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        settle();
        assertEquals(8, list.getAdapter().getItemCount());

        tab.findViewById(R.id.rb_house_right).performClick();
        // Marker 2 is the third community, whose id "3" is checked below.
        tapMarker(tab, markers(tab, 4).get(2));
        assertEquals("锦艺城", ((TextView) tab.findViewById(R.id.tv_pop_hori_title)).getText().toString());
        tab.findViewById(R.id.tv_pop_hori_all).performClick();
        Intent all = shadowOf(main).getNextStartedActivity();
        assertEquals(CommunityHouseActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("3", all.getStringExtra("house_floor_id"));
        assertEquals("锦艺城", all.getStringExtra("title"));

        // located in another city, the tab lists that city's rooms and centres its map there
        System.setProperty("heheyu.lat", "39.9955");
        System.setProperty("heheyu.lng", "116.4705");
        System.setProperty("heheyu.city", "北京");
        try {
            View beijing = finder(main());
            RecyclerView rooms = beijing.findViewById(R.id.lv_houseList);
            waitFor(() -> rooms.getAdapter().getItemCount() > 0);
            settle();
            assertEquals(Arrays.asList("望京花园 8号楼601 A室", "望京花园 9号楼1102 整套"), rows(rooms, R.id.tv_house_lv_title));
            MapStatus status = ReflectionHelpers.getField(((MapView) beijing.findViewById(R.id.map_house)).getMap(), "mapStatus");
            // Compared as text to avoid comparing doubles directly.
            assertEquals("39.9955,116.4705", status.target.latitude + "," + status.target.longitude);
        } finally {
            System.clearProperty("heheyu.lat");
            System.clearProperty("heheyu.lng");
            System.clearProperty("heheyu.city");
        }
    }

    // ---- helpers

    /** The house finder tab's view, once the main screen has located its city and added the tab. */
    private static View finder(MainActivity main) {
        Fragment[] tab = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Keeps the last Fragment2 found. The array lets the lambda store its result.
                tab[0] = f instanceof Fragment2 ? f : tab[0];
            }
            return tab[0] != null;
        });
        return tab[0].getView();
    }

    /** The main screen after locating, with the home tab loaded. */
    private static MainActivity home() {
        MainActivity main = main();
        // A filled first column label is taken as the sign that the home tab has loaded.
        waitFor(() -> text(main, R.id.tv_fragment1_1).length() > 0);
        return main;
    }

    private static int pages(Activity a, int id) {
        return ((LoopPagerAdapter) ((RollPagerView) a.findViewById(id)).getViewPager().getAdapter()).getRealCount();
    }

    /** Swipes the carousel to the given page and taps it, a second after any earlier tap. */
    private static void tapBanner(Activity a, int id, int index) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second since the last tap
        RollPagerView banner = a.findViewById(id);
        ViewPager pager = banner.getViewPager();
        int current = pager.getCurrentItem();
        // Stays in the loop adapter's current cycle. For example, with current 300 and 3 pages,
        // 300 - 0 + 2 = 302, which is real page 2.
        pager.setCurrentItem(current - current % pages(a, id) + index, false);
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart make a tap rather than a swipe.
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Types into a search box and presses the keyboard's search key. */
    private static void search(Activity a, int id, String text) {
        type(a, id, text);
        ((TextView) a.findViewById(id)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** A list row as the list's adapter draws it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A fresh holder is bound for each position, so rows are read whether or not the list has
        // laid them out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The house list's rows once it has answered (and any second answer would have arrived). */
    private static List<String> houses(Activity a, int textId) {
        RecyclerView list = a.findViewById(R.id.lv_houseList);
        // The empty hint also ends the wait, so a filter that matches nothing does not time out.
        waitFor(() -> list.getAdapter().getItemCount() > 0 || shown(a.findViewById(R.id.ll_hint)));
        // A later, second answer gets 300 ms to replace the first.
        settle();
        return rows(list, textId);
    }

    private static List<String> titles(Activity a) {
        return houses(a, R.id.tv_house_lv_title);
    }

    private static List<String> prices(Activity a) {
        return houses(a, R.id.tv_house_lv_price);
    }

    private static void settle() {
        long end = System.currentTimeMillis() + 300;
        // Waiting through waitFor keeps the main looper running for the 300 ms.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static View popup() {
        waitFor(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // A popup that was already dismissed does not count.
            return p != null && p.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    private static void sort(Activity a, int id) {
        click(a, R.id.ll_houseList_sort);
        click(popup(), id);
    }

    private static void chip(View pop, int flowId, String name) {
        ViewGroup flow = pop.findViewById(flowId);
        for (int i = 0; i < flow.getChildCount(); i++) {
            if (((TextView) flow.getChildAt(i)).getText().toString().equals(name)) {
                flow.getChildAt(i).performClick();
                return;
            }
        }
        // Chips match by exact text only.
        throw new AssertionError("no chip " + name);
    }

    /** Drags a thumb of the range bar from x across the bar until the chosen range satisfies the condition. */
    private static void drag(RangeSeekBar bar, float x, Predicate<float[]> until) {
        waitFor(() -> bar.getWidth() > 0);
        // Any x other than 0 is treated as the right edge and steps leftward one pixel at a time.
        // The bar is pressed at half its height.
        float step = x == 0 ? 1 : -1, y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        while (!until.test(bar.getCurrentRange())) {
            x += step;
            // Fails if the thumb leaves the bar before the condition holds.
            assertTrue(x >= 0 && x <= bar.getWidth());
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The markers the screen put on its map (the map stand-in keeps them unexposed, as the real SDK draws them). */
    private static List<Marker> markers(View screen, int count) {
        BaiduMap map = ((MapView) screen.findViewById(R.id.map_house)).getMap();
        List<Overlay> overlays = ReflectionHelpers.getField(map, "overlays");
        // Waits for the exact count, because markers may still be added after the screen shows.
        waitFor(() -> overlays.size() == count);
        List<Marker> markers = new ArrayList<>();
        for (Overlay o : overlays) {
            // Every overlay is expected to be a Marker. Any other kind fails here with a
            // ClassCastException.
            markers.add((Marker) o);
        }
        return markers;
    }

    /** Hands a marker tap to the listener the screen registered on its map, and waits for the community strip. */
    private static void tapMarker(View screen, Marker marker) {
        BaiduMap map = ((MapView) screen.findViewById(R.id.map_house)).getMap();
        // The screen's registered listener is read from a private field and called directly.
        BaiduMap.OnMarkerClickListener listener = ReflectionHelpers.getField(map, "onMarkerClickListener");
        listener.onMarkerClick(marker);
        waitFor(() -> shown(screen.findViewById(R.id.ll_pop_hori)));
    }
}
