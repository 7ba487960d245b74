package com.brirodex.planner.time.clock.manager.reminder.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirodex.planner.time.clock.manager.reminder.R;
import com.example.appcenter.utils.Share;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The ad server is the stand-in JSON in stubs/adserver, served on 127.0.0.1:80; surefire's
 * jdk.net.hosts.file points adserver.example there.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashHomeTest {
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serveStubAdServer() throws Exception {
        final Path root = Paths.get("stubs/adserver");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1));
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @Test
    public void showsPromotedAppsButItselfAndStartOpensMain() throws Exception {
        serveStubAdServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashHomeActivity activity = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_load_ads);
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_ad_data).getVisibility());
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.measure(0, 0);
        grid.layout(0, 0, 900, 600);
        assertEquals("Water Reminder", ((TextView) grid.getLayoutManager().findViewByPosition(0)).getText().toString());
        assertEquals("Habit Tracker", ((TextView) grid.getLayoutManager().findViewByPosition(1)).getText().toString());
        assertTrue(Share.APD_FLAG);

        activity.findViewById(R.id.start).performClick();
        Intent started;
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (started != null && !MainActivity.class.getName().equals(started.getComponent().getClassName()));
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void readResponseSetsFlagByStatusAndRefusesAnEmptyAnswer() {
        // "RecentPurchase" makes the screen finish at once, before it asks the server.
        SplashHomeActivity activity = Robolectric.buildActivity(SplashHomeActivity.class,
                new Intent().putExtra("RecentPurchase", true)).create().get();
        Share.APD_FLAG = true;

        assertTrue(activity.readResponse("{\"status\":\"0\"}"));
        assertFalse(Share.APD_FLAG);
        assertFalse(activity.readResponse(""));
    }
}
