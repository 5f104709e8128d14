package com.selnolin.heheyu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnolin.heheyu.activity.GuideActivity;
import com.selnolin.heheyu.activity.MainActivity;
import com.selnolin.heheyu.activity.PleaseLoginActivity;
import com.selnolin.heheyu.config.AppConfig;
import com.selnolin.heheyu.share.Params;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as the README's start command runs it: the launcher activity the manifest names, the splash and guide,
 * then the main screen loading the home page of the located city; the text the main screen shows is printed.
 */
public class StartTest extends AppTestBase {

    @Test
    public void startReachesTheHomePageOfTheLocatedCity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before launch, so this run takes the located-city path; the second test covers
        // the denied one.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent launchIntent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Activity splash = launch((Class<? extends Activity>) Class.forName(launchIntent.getComponent().getClassName()), launchIntent);
        System.out.println("started " + splash.getClass().getSimpleName());
        // Advances the main looper clock by three seconds, so the splash's delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Two outcomes are allowed: the splash already started the next screen, or the guide pages
        // show their enter button.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null || shown(splash.findViewById(R.id.tv_splish_in)));
        if (shadowOf(splash).peekNextStartedActivity() == null) {
            System.out.println("guide pages shown: tapping " + text(splash, R.id.tv_splish_in));
            click(splash, R.id.tv_splish_in);
        }
        Activity main = next(splash);
        System.out.println("reached " + main.getClass().getSimpleName());
        // Rows in the home list mean the home page data has arrived and been bound.
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.lv_fragment1)).getChildCount() > 0);
        print(main.getWindow().getDecorView());

        assertEquals("1", Params.CurrentLocationID);
        assertEquals("阳光小区 3号楼501 A室", text(main, R.id.tv_fragment1_title));
    }

    @Test
    public void deniedLocationStillLoadsTheDefaultCityAndMineEntriesAskToLogIn() throws Exception {
        MainActivity main = launch(MainActivity.class);
        main.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.lv_fragment1)).getChildCount() > 0);
        assertTrue(toast().contains("郑州"));
        click(main, R.id.rb_main_find);
        assertTrue(shown(main.findViewById(R.id.lv_houseList)));

        click(main, R.id.rb_main_mine);
        assertTrue(shown(main.findViewById(R.id.sv_main_mine)));
        click(main, R.id.tv_main_wallet);
        assertEquals(PleaseLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSingleGuidePageCountsDownToTheMainScreen() {
        // cfg is a private static of Backend, so it is reached by reflection. The list is edited
        // in place and needs at least one page, or subList(1, 0) throws.
        Map<String, Object> cfg = ReflectionHelpers.getStaticField(Backend.class, "cfg");
        List<?> pages = (List<?>) ((Map<?, ?>) cfg.get("guide")).get("list");
        pages.subList(1, pages.size()).clear();
        GuideActivity splash = launch(GuideActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> shown(splash.findViewById(R.id.tv_splish_in)));
        // Idles past the countdown after the enter button shows. The main screen must start with
        // no tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashEarlyOpensNothingLater() {
        AppConfig.getInstance().putString("list_flag", "1"); // the guide was seen before
        ActivityController<GuideActivity> c = Robolectric.buildActivity(GuideActivity.class).setup();
        // Destroyed before its delay ends. Idling afterwards must not start any screen from the
        // dead activity.
        c.pause().stop().destroy();
        quiet();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    /**
     * A view that is not shown is skipped with its whole subtree, so hidden pages print nothing.
     */
    private static void print(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
