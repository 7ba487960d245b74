package com.brirodex.planner.time.clock.manager.reminder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.example.appcenter.utils.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as Android does: the manifest's launcher activity, then the splash delay. The
 * README's start command runs {@link #unpaidUserReachesSplashHome}, which prints the screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static String launchAndWait() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? "nothing" : next.getComponent().getShortClassName();
    }

    @Test
    public void unpaidUserReachesSplashHome() throws Exception {
        String reached = launchAndWait();
        System.out.println("Started the launcher activity; reached " + reached);
        assertEquals(".activities.SplashHomeActivity", reached);
    }

    @Test
    public void recordedRemoveAdsPurchaseGoesStraightToMain() throws Exception {
        SharedPrefs.savePref(RuntimeEnvironment.getApplication(), "is_ads_removed", true);
        assertEquals(".activities.MainActivity", launchAndWait());
    }
}
