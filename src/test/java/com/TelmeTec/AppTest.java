/*
 * Shared base for the Robolectric tests. Each test starts on a factory-reset simulated camera with
 * the live-view flags cleared. It fakes the phone's current Wi-Fi network, launches MainActivity
 * through the package's launch intent, and advances the paused main looper by fixed spans so that
 * delayed UI work runs. live() chains these steps into a full login that ends on a running
 * LiveActivity.
 */
package com.TelmeTec;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sosocam.ipcam.SimulatedCamera;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** Starts the app as its manifest joins it, on a fresh simulated camera. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String CAMERA_AP = "RCAM-123456-ABCDE";
    protected SimulatedCamera camera;
    protected Application app;
    /** The start screen's activity as the last launch made it. */
    protected ActivityController<MainActivity> started;

    @Before
    public void freshCamera() {
        // The camera starts from factory settings; tests change its params, reach or battery
        // before launching the app.
        camera = SimulatedCamera.factory_reset();
        app = RuntimeEnvironment.getApplication();
        // These statics live on the application class, so they are put back before each test
        // instead of keeping the last test's values.
        WingedCamApplication.isFromLive = false;
        WingedCamApplication.isAlbumRecord = false;
    }

    /**
     * Advances the looper's clock and runs whatever comes due, without real waiting.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void joinWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // The app, reading its Wi-Fi connection info, now sees this network name.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    MainActivity launch(String ssid) {
        joinWifi(ssid);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start, resume and visible.
        started = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        return started.get();
    }

    /** The start screen, after the welcome layout. */
    MainActivity start(String ssid) {
        MainActivity main = launch(ssid);
        idle(3000);
        return main;
    }

    Dialog tapCamera(MainActivity main) {
        main.findViewById(R.id.camera_item).performClick();
        // Whatever dialog was shown last is returned, so callers check its type.
        idle(1000);
        return ShadowDialog.getLatestDialog();
    }

    /** Logs in with the camera's password and opens the live view that the app starts. */
    LiveActivity live() {
        // A key other than the fresh one, plus an account password, makes the tap open the
        // password dialog.
        camera.params.put("ap_wpapsk", "Other123");
        camera.params.put("pwd1", "secret1");
        MainActivity main = start(CAMERA_AP);
        Dialog login = tapCamera(main);
        type(login, R.id.pwd, "secret1");
        login.findViewById(R.id.sure_to_login).performClick();
        idle(100);
        // Robolectric only records the intent MainActivity started, so the live view is built from
        // that intent here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        idle(100);
        return live;
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /** The plain word that stands next to an image-only control in its parent. */
    static TextView wordBeside(View control) {
        ViewGroup parent = (ViewGroup) control.getParent();
        // The control's next sibling is the word; it must not be clickable, so it is only a label.
        TextView word = (TextView) parent.getChildAt(parent.indexOfChild(control) + 1);
        assertFalse(word.isClickable());
        return word;
    }

    String string(int id) {
        return app.getString(id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Only the down half of a Back press, which the callers pass straight to onKeyDown.
     */
    static KeyEvent back() {
        return new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    }

    static void assertExited() {
        // ShadowProcess records killProcess, which WingedCamApplication.exit calls with the app's
        // own pid.
        assertTrue("the app's process was not ended", ShadowProcess.wasKilled(Process.myPid()));
    }
}
