package com.selnolin.heheyu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnolin.heheyu.activity.MainActivity;
import com.selnolin.heheyu.activity.RegisterActivity;
import com.selnolin.heheyu.config.AppConfig;
import com.selnolin.heheyu.share.MyIP;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in on this machine and points the app at it; helpers to drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startBackend() {
        // Set before any activity is built in the test, so the screens launched afterwards send
        // their requests to the address Backend.start returns.
        MyIP.API_IP = Backend.start();
        Backend.reset();
    }

    /** Lets requests and image loads still under way answer in this test, so that none runs on into the next one. */
    @After
    public void quiet() {
        // Gives up silently after five seconds, so a worker that never ends slows the suite but
        // fails no test.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Stops only when no worker is in that code and nothing waits on the main looper,
            // since a finishing worker posts its result there.
            if (!busy() && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * A thread counts as busy while any frame on its stack is app or listed library code. A pool
     * thread waiting for work has no such frame.
     */
    private static boolean busy() {
        Map<Thread, StackTraceElement[]> threads = Thread.getAllStackTraces();
        // This thread runs AppTestBase, whose frames are under com.selnolin., so leaving it in
        // would make busy() always true.
        threads.remove(Thread.currentThread());
        for (StackTraceElement[] stack : threads.values()) {
            for (StackTraceElement frame : stack) {
                String c = frame.getClassName();
                if (c.startsWith("com.selnolin.") || c.startsWith("com.yolanda.") || c.startsWith("com.alipay.")
                        || c.equals("com.bumptech.glide.load.engine.EngineRunnable")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds (requests answer on worker threads). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                // Checked after the condition, so a condition that turns true at the deadline
                // still passes.
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // The timeout's AssertionError is an Error, not an Exception, so it passes through
            // unwrapped. Only exceptions from the condition or the sleep are wrapped.
            throw new AssertionError(e);
        }
    }

    /** Registers through RegisterActivity with the SMS code the phone received; returns the new user's id. */
    public static String register(String phone, String password) {
        RegisterActivity a = launch(RegisterActivity.class);
        type(a, R.id.et_register_phone, phone);
        click(a, R.id.tv_register_yzm);
        // The code is read from Backend only after the button has turned disabled, taken as the
        // sign the request went out.
        waitFor(() -> !a.findViewById(R.id.tv_register_yzm).isEnabled());
        type(a, R.id.et_register_yzm, Backend.smsCode(phone));
        type(a, R.id.et_register_password, password);
        click(a, R.id.btn_register);
        waitFor(() -> AppConfig.getInstance().getBoolean("isLogin", false));
        return AppConfig.getInstance().getString("uid", "");
    }

    /** The main screen, location allowed (else its permission request is, some time later, the next started activity). */
    public static MainActivity main() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        return launch(MainActivity.class);
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent());
    }

    /** Starts, as the system would, the activity that the given one started last. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        // Consumes the recorded intent, and fails with a NullPointerException if nothing was
        // started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return launch(cls, intent);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The shown TextView under v that says exactly this text. */
    public static View find(View v, String text) {
        // Hidden views with the same text are skipped. The first match in depth-first order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static boolean shown(View v) {
        return v != null && v.isShown();
    }
}
