/*
 * Covers three paths of the splash home screen. In the first, a reachable server answers and its
 * data fills the promoted-apps grid. In the second, no server answers, so the no-connection panel
 * and the rate dialog appear. In the third, readResponse is called directly on a screen that
 * finished during create. Starting the server replaces the JVM-wide default HttpsURLConnection
 * socket factory, so stopServer restores the saved one after every test, even those that started
 * no server. Results arrive outside the main looper, so idleUntil alternates sleeping and idling
 * until a condition holds. Share.APD_FLAG is a static shared by the tests and written by the
 * screen.
 */
package com.brirodex.planner.time.clock.manager.reminder.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirodex.planner.time.clock.manager.reminder.R;
import com.example.appcenter.utils.Share;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * The ad server is the stand-in JSON in stubs/adserver, served over HTTPS on 127.0.0.1:443 with a
 * certificate for adserver.example that keytool makes for the test and that the test's client
 * trusts; surefire's jdk.net.hosts.file points adserver.example there. The JDK's own TLS serves
 * both ends, so Robolectric's Conscrypt provider is left out.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SplashHomeTest {
    /**
     * One value serves as the keytool store password and then to load and unlock the key store, so
     * all three uses must match.
     */
    private static final char[] PASSWORD = "adserver".toCharArray();
    /**
     * Captured when the test instance is built, before any test replaces the default, so
     * stopServer can put it back.
     */
    private final SSLSocketFactory defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private HttpsServer server;

    @After
    public void stopServer() {
        // server stays null in tests that never call serveStubAdServer.
        if (server != null) {
            server.stop(0);
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times, 50 ms apart, which is about five seconds, then returns without
        // failing. The caller's assertions report a condition that never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void serveStubAdServer() throws Exception {
        File keys = new File("target/adserver.p12");
        // -genkeypair fails if the alias already exists in the file, so any key store left from an
        // earlier run is removed first.
        keys.delete();
        // Uses the keytool of the running JDK, and inheritIO shows its output. The certificate is
        // valid for 2 days, and its DNS subject alternative name matches the host the client
        // connects to, so hostname checks pass.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", new String(PASSWORD),
                "-alias", "adserver", "-keyalg", "RSA", "-validity", "2", "-dname", "CN=adserver.example",
                "-ext", "san=dns:adserver.example").inheritIO().start();
        // A non-zero keytool exit fails here, rather than later as a confusing key store load
        // error.
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, PASSWORD);
        }
        // One store feeds both sides: the server gets the private key through a KeyManagerFactory,
        // and the client trusts the same store's certificate through a TrustManagerFactory.
        KeyManagerFactory serverKeys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        serverKeys.init(store, PASSWORD);
        SSLContext serverContext = SSLContext.getInstance("TLS", "SunJSSE");
        serverContext.init(serverKeys.getKeyManagers(), null, null);
        TrustManagerFactory clientTrust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        clientTrust.init(store);
        SSLContext clientContext = SSLContext.getInstance("TLS", "SunJSSE");
        clientContext.init(null, clientTrust.getTrustManagers(), null);
        // Every HttpsURLConnection made after this in the JVM uses this client context, which is
        // why stopServer restores the saved factory.
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());

        final Path root = Paths.get("stubs/adserver");
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.createContext("/", exchange -> {
            // The request path without its leading slash is resolved under stubs/adserver, so
            // "/a/b.json" reads stubs/adserver/a/b.json. A missing or empty file gets a 404, and
            // length -1 means no body is sent.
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
        // The permission is granted before the activity is built, so it is already held when the
        // screen checks for it during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashHomeActivity activity = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_load_ads);
        // A set adapter is taken as the sign that the server's answer has been read.
        idleUntil(() -> grid.getAdapter() != null);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_ad_data).getVisibility());
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.measure(0, 0);
        grid.layout(0, 0, 900, 600);
        // Each grid item is itself a TextView, and the two titles must appear in this order.
        assertEquals("Water Reminder", ((TextView) grid.getLayoutManager().findViewByPosition(0)).getText().toString());
        assertEquals("Habit Tracker", ((TextView) grid.getLayoutManager().findViewByPosition(1)).getText().toString());
        // A successful load leaves the shared static flag set.
        assertTrue(Share.APD_FLAG);

        activity.findViewById(R.id.start).performClick();
        Intent started;
        // Start may launch other activities before the main one, so started intents are drained
        // until one for MainActivity turns up.
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (started != null && !MainActivity.class.getName().equals(started.getComponent().getClassName()));
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void unreachableServerShowsNoConnectionAndTheRateDialog() throws Exception {
        // serveStubAdServer is not called here, so nothing answers and the screen takes its
        // failure path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashHomeActivity activity = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        View noConnection = activity.findViewById(R.id.ll_no_connection);
        idleUntil(() -> noConnection.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, noConnection.getVisibility());
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate this app", shadowOf(rate).getTitle().toString());
        // The screen is already finishing while the rate dialog shows.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void readResponseSetsFlagByStatusAndRefusesAnEmptyAnswer() {
        // "RecentPurchase" makes the screen finish at once, before it asks the server.
        SplashHomeActivity activity = Robolectric.buildActivity(SplashHomeActivity.class,
                new Intent().putExtra("RecentPurchase", true)).create().get();
        // The flag is forced true first, so reading false afterwards proves readResponse wrote it.
        Share.APD_FLAG = true;

        // A status of "0" is accepted, returning true while clearing the flag. An empty answer is
        // refused with false.
        assertTrue(activity.readResponse("{\"status\":\"0\"}"));
        assertFalse(Share.APD_FLAG);
        assertFalse(activity.readResponse(""));
    }
}
