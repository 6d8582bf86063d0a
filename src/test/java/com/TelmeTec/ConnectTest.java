/*
 * Covers the start screen's connect path. A tap on the camera item shows a loading view and then a
 * dialog picked by the camera's state: the first-use Wi-Fi key dialog on a fresh camera, otherwise
 * a password dialog. Tests set the simulated camera before the tap and read its params after
 * idling to see what the app sent. Login tries are counted in the PwdCountFile preferences under
 * pwdcount, which the login tests read and preset.
 */
package com.TelmeTec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.TelmeTec.widget.Before_SettingDialog;
import com.TelmeTec.widget.PwdInputDialog;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ConnectTest extends AppTest {
    private SharedPreferences tries() {
        return app.getSharedPreferences("PwdCountFile", Context.MODE_PRIVATE);
    }

    @Test
    public void factoryKeyOpensTheFirstUseKeyDialog() {
        MainActivity main = start(CAMERA_AP);
        main.findViewById(R.id.camera_item).performClick();
        // While the attempt runs, the loading view shows and the item is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.loading).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.camera_item).getVisibility());
        idle(1000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof Before_SettingDialog);
        assertEquals("admin", camera.params.get("user1"));
    }

    @Test
    public void unreachableCameraEndsTheAttemptAndTheItemCanBeTappedAgain() {
        // A refused connect must bring the item back, and a second tap once the camera answers
        // must reach the dialog, so the failed attempt leaves nothing behind.
        camera.reachable = false;
        MainActivity main = start(CAMERA_AP);
        main.findViewById(R.id.camera_item).performClick();
        idle(1000);
        assertEquals(View.GONE, main.findViewById(R.id.loading).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.camera_item).getVisibility());
        camera.reachable = true;
        assertTrue(tapCamera(main) instanceof Before_SettingDialog);
    }

    @Test
    public void otherKeyOrRefusedPasswordOpensThePasswordDialog() {
        // First case: a Wi-Fi key other than the fresh camera's.
        camera.params.put("ap_wpapsk", "Other123");
        assertTrue(tapCamera(start(CAMERA_AP)) instanceof PwdInputDialog);
        // Second case: the fresh camera's key again, but with an account password set; this also
        // leads to the password dialog.
        camera.params.put("ap_wpapsk", "88888888");
        camera.params.put("pwd1", "secret1");
        assertTrue(tapCamera(start(CAMERA_AP)) instanceof PwdInputDialog);
    }

    @Test
    public void firstUseKeyIsCheckedThenSentAndTheExitDialogNamesTheNetwork() {
        Dialog dialog = tapCamera(start(CAMERA_AP));
        View confirm = dialog.findViewById(R.id.sure_to_changxx);
        // abcdefg1 matches its confirmation but has no capital, so only the key tip shows.
        type(dialog, R.id.set_wifi_pwd, "abcdefg1");
        type(dialog, R.id.confirm_wifi_pwd, "abcdefg1");
        confirm.performClick();
        assertEquals(string(R.string.wifi_pwd_tip), toast());
        // Now the key is strong but the confirmation still holds the old text, so the mismatch
        // toast shows and nothing is sent.
        type(dialog, R.id.set_wifi_pwd, "Ab&c=d%1");
        confirm.performClick();
        assertEquals(string(R.string.confirm_password_failed), toast());
        idle(100);
        assertEquals("88888888", camera.params.get("ap_wpapsk"));

        type(dialog, R.id.confirm_wifi_pwd, "Ab&c=d%1");
        confirm.performClick();
        assertEquals(string(R.string.pwd_setting_success), toast());
        idle(100);
        // The &, = and % characters reach the camera unchanged.
        assertEquals("Ab&c=d%1", camera.params.get("ap_wpapsk"));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog);
        String message = text(exit.findViewById(R.id.wifi_pwd_set_text));
        // The message names the network that was joined.
        assertTrue(message, message.startsWith("We will close the app") && message.contains(CAMERA_AP));
        exit.findViewById(R.id.sure).performClick();
        assertExited();
    }

    @Test
    public void firstPasswordReconnectThatFailsShowsTheErrorAndReturnsToTheForm() {
        camera.params.put("ap_wpapsk", "Other123");
        Dialog dialog = tapCamera(start(CAMERA_AP));
        type(dialog, R.id.pwd, "secret1");
        type(dialog, R.id.confirm_pawd, "secret1");
        dialog.findViewById(R.id.pwd_once_sure).performClick();
        // The camera goes away after the tap but before the looper runs, so the reconnect with the
        // new password fails.
        camera.reachable = false;
        idle(100);
        assertEquals(string(R.string.pwd_error), text(dialog.findViewById(R.id.tipes_text)));
        // After 2000 ms more the login button is shown and the dialog is still open.
        idle(2000);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.sure_to_login).getVisibility());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void keyStrengthNeedsDigitUpperAndLowerCaseIn8To100Characters() {
        Dialog dialog = tapCamera(start(CAMERA_AP));
        String strong = string(R.string.pwd_level_5), weak = string(R.string.pwd_level_1);
        // Abcdefg1 has all three kinds in 8 characters, so it is strong. Each of the next three
        // lacks one kind, and Ab1cdef has only 7 characters. Ab1 plus 97 x is 100 characters and
        // strong; plus 98 is 101 and weak.
        String[][] cases = {{"Abcdefg1", strong}, {"abcdefg1", weak}, {"ABCDEFG1", weak}, {"Abcdefgh", weak},
                {"Ab1cdef", weak}, {"Ab1" + "x".repeat(97), strong}, {"Ab1" + "x".repeat(98), weak}};
        for (String[] c : cases) {
            // The level label follows the text as it is typed, with no button pressed.
            type(dialog, R.id.set_wifi_pwd, c[0]);
            assertEquals(c[0], c[1], text(dialog.findViewById(R.id.textview_pwd_level)));
        }
    }

    @Test
    public void firstUseKeyDialogEyesShowAndHideAndBackExits() {
        Before_SettingDialog dialog = (Before_SettingDialog) tapCamera(start(CAMERA_AP));
        EditText key = dialog.findViewById(R.id.set_wifi_pwd), confirm = dialog.findViewById(R.id.confirm_wifi_pwd);
        assertEquals("Show", text(wordBeside(dialog.findViewById(R.id.editext_wifi_off))));
        assertEquals("Show", text(wordBeside(dialog.findViewById(R.id.editext_confirm_off))));
        // Each eye toggles only its own field between shown (HideReturns) and masked (Password).
        dialog.findViewById(R.id.editext_wifi_off).performClick();
        assertTrue(key.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertTrue(confirm.getTransformationMethod() instanceof PasswordTransformationMethod);
        dialog.findViewById(R.id.editext_wifi_off).performClick();
        assertTrue(key.getTransformationMethod() instanceof PasswordTransformationMethod);
        dialog.findViewById(R.id.editext_confirm_off).performClick();
        assertTrue(confirm.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        // Back in this dialog is handled and ends the app.
        assertTrue(dialog.onKeyDown(back().getKeyCode(), back()));
        assertExited();
    }

    @Test
    public void exitDialogSpeaksThePhonesLanguage() {
        MainActivity main = start(CAMERA_AP);
        String[][] cases = {{"de", "Wir werden die App"}, {"ja", "アプリを終了します"}, {"es", "Cerraremos"}, {"zh", "我们将关闭"}};
        Locale before = Locale.getDefault();
        try {
            for (String[] c : cases) {
                // The default locale is set before the dialog is built, so its text comes in that
                // language; the finally block puts the old locale back for later tests.
                Locale.setDefault(new Locale(c[0]));
                ExitDialog exit = new ExitDialog(main);
                exit.show();
                String message = text(exit.findViewById(R.id.wifi_pwd_set_text));
                assertTrue(message, message.contains(c[1]) && message.contains(CAMERA_AP));
            }
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void loginCountsTriesShowsAWrongPasswordAndOpensTheLiveView() {
        camera.params.put("pwd1", "secret1");
        MainActivity main = start(CAMERA_AP);
        Dialog login = tapCamera(main);
        // Just after the dialog opens, the label shows 5 while the stored count already reads 4,
        // one below it.
        assertEquals("5 tries left", text(login.findViewById(R.id.pwd_set_count_tip)));
        assertEquals("Show", text(wordBeside(login.findViewById(R.id.account_off))));
        assertEquals("Show", text(wordBeside(login.findViewById(R.id.confirm_account_off))));
        assertEquals(4, tries().getInt("pwdcount", -1));

        type(login, R.id.pwd, "wrong1");
        login.findViewById(R.id.sure_to_login).performClick();
        idle(100);
        assertEquals(string(R.string.pwd_error), text(login.findViewById(R.id.tipes_text)));
        idle(2000);
        // A wrong try brings the label down to 4.
        assertEquals("4 tries left", text(login.findViewById(R.id.pwd_set_count_tip)));

        type(login, R.id.pwd, "secret1");
        login.findViewById(R.id.sure_to_login).performClick();
        idle(100);
        assertEquals(LiveActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(login.isShowing());
        // A successful login puts the count back to 5.
        assertEquals(5, tries().getInt("pwdcount", -1));
    }

    @Test
    public void usedUpTriesOfferOnlyExit() {
        camera.params.put("pwd1", "secret1");
        // commit writes at once, so the dialog sees 0 when it opens.
        tries().edit().putInt("pwdcount", 0).commit();
        Dialog login = tapCamera(start(CAMERA_AP));
        assertEquals("0 tries left", text(login.findViewById(R.id.pwd_set_count_tip)));
        assertEquals(View.GONE, login.findViewById(R.id.layout_pwd_input).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.sure_to_login).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.sure_to_exit).getVisibility());
        // The count stays at 0 rather than going below it.
        assertEquals(0, tries().getInt("pwdcount", -1));
        login.findViewById(R.id.sure_to_exit).performClick();
        assertExited();
    }

    @Test
    public void helpLinkOpensTheConnectHelp() {
        camera.params.put("pwd1", "secret1");
        // Tapping cancell on the login dialog opens the connect help dialog.
        tapCamera(start(CAMERA_AP)).findViewById(R.id.cancell).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof connect_helpDialog);
        assertEquals(string(R.string.siime_wifi_connect_help), text(help.findViewById(R.id.help)));
    }

    @Test
    public void firstAccountPasswordIsCheckedSentAndUsedToReconnect() {
        camera.params.put("ap_wpapsk", "Other123");
        MainActivity main = start(CAMERA_AP);
        Dialog dialog = tapCamera(main);
        assertEquals(string(R.string.pwd_set_first_title), text(dialog.findViewById(R.id.pwd_set_text_title)));
        // The first-password form shows the confirm field and hides the login button.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.confirm_password).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.sure_to_login).getVisibility());
        View ok = dialog.findViewById(R.id.pwd_once_sure);

        // abc12 matches its confirmation but is refused with the password tip.
        type(dialog, R.id.pwd, "abc12");
        type(dialog, R.id.confirm_pawd, "abc12");
        ok.performClick();
        assertEquals(string(R.string.siime_pwd_set_tipes), toast());
        // A mismatch gets the confirm toast, and pwd1 stays empty after idling.
        type(dialog, R.id.pwd, "pw&x=1%");
        type(dialog, R.id.confirm_pawd, "secret2");
        ok.performClick();
        assertEquals(string(R.string.confirm_password_failed), toast());
        idle(100);
        assertEquals("", camera.params.get("pwd1"));

        type(dialog, R.id.confirm_pawd, "pw&x=1%");
        ok.performClick();
        idle(100);
        // The accepted password keeps &, = and % as typed and is used for the reconnect that opens
        // the live view.
        assertEquals("pw&x=1%", camera.params.get("pwd1"));
        assertEquals(LiveActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
