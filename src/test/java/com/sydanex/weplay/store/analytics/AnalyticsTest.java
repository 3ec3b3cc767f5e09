/*
 * Tests that the analytics SDK's reports reach the server, whose state keeps each record as a line
 * of "|"-joined fields. The reported helper matches a line by its leading method, the device id as
 * a whole field, and a text fragment. Robolectric does not run services the app starts, so
 * runReportService builds one ODRService, hands it every pending start and records each start's
 * "data" extra in handed. networkBack sends a connectivity broadcast, which is how stored reports
 * are expected to be resent. The tests with refused reports share storeRefusedReport, which turns
 * refusal on only around a splash launch.
 */
package com.sydanex.weplay.store.analytics;

import static com.sydanex.weplay.store.AppTestSupport.next;
import static com.sydanex.weplay.store.AppTestSupport.runUntil;
import static com.sydanex.weplay.store.AppTestSupport.server;
import static com.sydanex.weplay.store.AppTestSupport.startLoggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TabHost;

import com.calbedex.v2.local.TrackConfig;
import com.calbedex.v2.odr.ODRService;
import com.calbedex.v2.tracking.DeviceUtils;
import com.sydanex.weplay.store.AppTest;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.ui.login.LoginMainActivity;
import com.sydanex.weplay.store.ui.main.MainActivity;
import com.sydanex.weplay.store.ui.other.SplashActivity;
import com.sydanex.weplay.store.ui.user_center.SettingActivity;
import com.sydanex.weplay.store.ui.user_center.UserMainActivity;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/** The analytics SDK's reports reach the report server (the stand-in's root): one line a record, fields joined by "|". */
public class AnalyticsTest extends AppTest {

    /**
     * The service is created on the first start intent and reused. The restart test calls it
     * directly, so it relies on storeRefusedReport having created it.
     */
    private ODRService reportService;
    /**
     * String.valueOf turns a start without a "data" extra into "null" rather than failing.
     */
    private final List<String> handed = new ArrayList<>();

    /** This device's id, which the SDK puts in every report. */
    private static String device() {
        return DeviceUtils.androidId(RuntimeEnvironment.getApplication());
    }

    private static boolean reported(String method, String device, String text) {
        for (String line : server().state().reportLines()) {
            // The method must be the first field, and the device must be a whole field between
            // pipes. For example, "DeviceStart|x|abc|y" matches device "abc" but not device "ab".
            if (line.startsWith(method + "|") && line.contains("|" + device + "|") && line.contains(text)) return true;
        }
        return false;
    }

    /** Android's part: creates the report service the app starts and hands it each start; true once a report with text was handed. */
    private boolean runReportService(String text) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (reportService == null) reportService = Robolectric.buildService(ODRService.class, i).create().get();
            // Every start is given flags 0 and start id 1, since only the handing matters here.
            reportService.onStartCommand(i, 0, 1);
            handed.add(String.valueOf(i.getStringExtra("data")));
        }
        // All starts handed so far count, including those from earlier checks, so the condition
        // stays true once the text has passed.
        return handed.toString().contains(text);
    }

    private static void networkBack() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void appStartPostsDeviceProfileWithConfiguredKeys() {
        String device = device();
        // Both configured keys must appear as neighbouring fields of the device profile.
        runUntil(() -> reported("DeviceStart", device, "|standin-game|standin-app-key|"));
    }

    @Test
    public void clickEventIsPostedByTheBatchUploader() {
        String device = device();
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginMainActivity login = next(LoginMainActivity.class);
        // The license box is ticked first; the mobile login tap is then logged as a custom event.
        login.findViewById(R.id.id_license_box).performClick();
        login.findViewById(R.id.id_login_mobile).performClick();
        runUntil(() -> reported("CustomEvent", device, "|mobile_login_click|"));
    }

    @Test
    public void playerLoginAndLogoutAreReported() {
        String device = device();
        MainActivity main = startLoggedIn("13716000003", "Lou");
        runUntil(() -> reported("PlayerLogin", device, "|"));
        // the logout payload is kept for the pending-logout keeper
        assertTrue(main.getSharedPreferences("logout_data", 0).getString("LogoutData", "").startsWith("method=PlayerLogout,"));

        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        runUntil(() -> main.findViewById(R.id.id_title_avatar) != null);
        main.findViewById(R.id.id_title_avatar).performClick();
        next(UserMainActivity.class).findViewById(R.id.btn_setting).performClick();
        next(SettingActivity.class).findViewById(R.id.id_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The logout reaches the report service first; the broadcast then lets the service send it
        // to the server.
        runUntil(() -> runReportService("PlayerLogout|"));
        networkBack();
        runUntil(() -> reported("PlayerLogout", device, "|"));
    }

    @Test
    public void uncaughtExceptionIsReported() throws Exception {
        String device = device();
        runUntil(() -> reported("DeviceStart", device, "|"));
        // The exception escapes the thread's run method, so the default uncaught-exception handler
        // records it. join makes sure that has happened before waiting for the report.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash 13716000004");
        });
        crashing.start();
        crashing.join();
        // The crash message appears in the report followed by ";".
        runUntil(() -> reported("CrashFlow", device, "|crash 13716000004;"));
    }

    /** The splash's "auto_login" event, refused by the server: the report service stores it. */
    private void storeRefusedReport() {
        server().state().refuseReports(true);
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            runUntil(() -> runReportService("auto_login"));
        } finally {
            // Refusal is switched off again even if the wait fails, so the server accepts reports
            // afterwards.
            server().state().refuseReports(false);
        }
    }

    @Test
    public void reportRefusedByServerIsStoredAndSentWhenNetworkIsBack() {
        String device = device();
        storeRefusedReport();
        // Right after the refusal nothing has reached the server; only the network broadcast sends
        // the stored event.
        assertFalse(reported("CustomEvent", device, "|auto_login|"));
        networkBack();
        runUntil(() -> reported("CustomEvent", device, "|auto_login|"));
    }

    /** The service's restart resends what is stored; the network coming back meanwhile sends it no second time. */
    @Test
    public void storedReportIsSentOnceWhenRestartAndNetworkBackMeet() throws Exception {
        String device = device();
        storeRefusedReport();
        // a slow report server: it answers once this test lets go of its state
        synchronized (server().state()) {
            reportService.onStartCommand(new Intent(), 0, 2);
            networkBack();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(500);
        }
        runUntil(() -> reported("CustomEvent", device, "|auto_login|"));
        // The extra second and idle give a second copy time to arrive, so the count of 1 means it
        // was sent only once.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        int sent = 0;
        for (String line : server().state().reportLines()) {
            if (line.contains("|" + device + "|") && line.contains("|auto_login|")) sent++;
        }
        assertEquals(1, sent);
    }

    /** A local switch file asks for another environment; without the developer key the default one applies. */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void switchFileWithoutDeveloperKeyKeepsDefaultEnvironment() throws Exception {
        // The switch file asks for environment 3. The application is created lazily, at device(),
        // so the SDK reads the file during start.
        File dir = new File(TrackConfig.dataDir + "/v3");
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "config.data"))) {
            out.write("{\"pf\":3,\"sdcard\":false,\"fake\":false}");
        }
        // The environment is reset to 0 first, so reading 1 afterwards shows the SDK chose the
        // default instead of the file's value.
        TrackConfig.environment = 0;
        String device = device();
        runUntil(() -> reported("DeviceStart", device, "|"));
        assertEquals(1, TrackConfig.environment);
        new File(dir, "config.data").delete();
    }
}
