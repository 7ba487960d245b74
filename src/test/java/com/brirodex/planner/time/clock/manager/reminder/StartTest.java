package com.brirodex.planner.time.clock.manager.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.example.appcenter.billing.InAppBillingHandler;
import com.example.appcenter.utils.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android does: the manifest's launcher activity, then the splash delay. As the
 * host's part, the Play billing intent binds the billing stand-in, which owns nothing unless a
 * test adds a SKU. The README's start command runs {@link #unpaidUserReachesSplashHome}, which
 * prints the screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * JUnit makes a new instance for each test method, so a SKU added to this billing service is
     * owned only within the test that adds it.
     */
    private final InAppBillingService billing = new InAppBillingService();
    private final Context context = RuntimeEnvironment.getApplication();

    private String launchAndWait() throws Exception {
        // Binding the Play billing intent to this service object must happen before launch,
        // because the billing handler connects while the splash runs. Without the binding it finds
        // no service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                InAppBillingHandler.getBindServiceIntent(),
                new ComponentName("com.android.vending", InAppBillingService.class.getName()), billing);
        // The launcher is read from the manifest, not named here, so the test follows whichever
        // activity the manifest marks as launcher.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        // Nine seconds of main-looper time must exceed the splash delay, or no next activity has
        // been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        // anjlab's purchase-history task runs on AsyncTask's serial executor, which every test in
        // this JVM shares: let it end within this test, so that no later test's task waits for it.
        CountDownLatch billingTasksDone = new CountDownLatch(1);
        // This task is queued behind any billing task already on the serial executor, so the latch
        // opens only once those have run.
        AsyncTask.SERIAL_EXECUTOR.execute(billingTasksDone::countDown);
        // Idling between waits lets results posted back to the main thread run. The loop stops
        // after 1000 tries of 10 ms, about 10 seconds, rather than hang.
        for (int i = 0; i < 1000 && !billingTasksDone.await(10, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Returning "nothing" when the splash started no activity makes a failed assertion show
        // that, instead of throwing a NullPointerException.
        return next == null ? "nothing" : next.getComponent().getShortClassName();
    }

    @Test
    public void unpaidUserReachesSplashHome() throws Exception {
        String reached = launchAndWait();
        System.out.println("Started the launcher activity; reached " + reached);
        assertEquals(".activities.SplashHomeActivity", reached);
        assertTrue(SharedPrefs.contain(context, "is_ads_removed"));
        assertFalse(SharedPrefs.getBoolean(context, "is_ads_removed"));
    }

    @Test
    public void ownedRemoveAdsProductGoesToMainAndIsSaved() throws Exception {
        billing.addOwnedSku(context.getString(R.string.ads_product_key));
        assertEquals(".activities.MainActivity", launchAndWait());
        assertTrue(SharedPrefs.getBoolean(context, "is_ads_removed"));
    }

    @Test
    public void recordedRemoveAdsPurchaseGoesStraightToMain() throws Exception {
        SharedPrefs.savePref(context, "is_ads_removed", true);
        assertEquals(".activities.MainActivity", launchAndWait());
    }
}
