/*
 * Robolectric tests of the way from home to registration. They cover the chat type each home
 * button stores, the stored age and the gender kept on the name screen, and a successful
 * registration that stores a numeric u_id and the name. They also cover the toasts for an empty
 * name, a name of spaces and a failed request, and how denied permissions lead to either the
 * rationale or the settings dialog. Each test starts from freshInstall, so u_id is empty unless a
 * registration succeeded.
 */
package com.quamelio.randomvideo.futureinf;

import static com.quamelio.randomvideo.futureinf.AppFlow.pref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.quamelio.randomvideo.futureinf.activity.AgeSelectActivity;
import com.quamelio.randomvideo.futureinf.activity.ChatListActivity;
import com.quamelio.randomvideo.futureinf.activity.SelectGenderAndNameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.util.PrefsManager;
import host.AppDriver;

/** Jobs 3 to 6: start, home, age, and name with permissions and registration. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndRegistrationTest {

    @Before
    public void setUp() throws Exception {
        AppFlow.freshInstall();
    }

    @Test
    public void bothHomeButtonsSetTheChatTypeAndOpenTheAgeScreen() {
        // Both buttons are pressed on the same home screen, so the second click has to overwrite
        // the chat_type the first one stored.
        Activity home = AppFlow.home();
        AppFlow.click(home, R.id.img_chat, AgeSelectActivity.class);
        assertEquals("text_chat", pref("chat_type"));
        AppFlow.click(home, R.id.img_random_call, AgeSelectActivity.class);
        assertEquals("video_chat", pref("chat_type"));
    }

    @Test
    public void theChosenAgeIsStoredAndTheNameScreenFollows() {
        Activity age = AppFlow.click(AppFlow.home(), R.id.img_chat, AgeSelectActivity.class);
        ((NumberPicker) age.findViewById(R.id.np_age)).setValue(27);
        SelectGenderAndNameActivity names = AppFlow.click(age, R.id.btn_next, SelectGenderAndNameActivity.class);
        assertEquals(27, PrefsManager.getInstance().getInt("user_age"));

        // The gender chosen is kept when the name screen opens again.
        names.findViewById(R.id.img_female).performClick();
        // Next on the same age screen opens a new name screen, and user_gender must still hold the
        // gender chosen on the first one.
        AppFlow.click(age, R.id.btn_next, SelectGenderAndNameActivity.class);
        assertEquals("FEMALE", pref("user_gender"));
    }

    @Test
    public void aNewNameRegistersAndOpensTheInbox() {
        AppFlow.register(R.id.img_chat, "Ann", ChatListActivity.class);
        // A successful registration stores a u_id made only of digits.
        assertTrue(pref("u_id").matches("\\d+"));
        assertEquals("Ann", pref("user_name"));
    }

    @Test
    public void emptyNameToastAndTheServersRefusalOfSpaces() {
        AppFlow.grantPermissions();
        SelectGenderAndNameActivity names = AppFlow.names(R.id.img_chat);
        assertTrue(AppDriver.waitFor(() -> names.findViewById(R.id.rl_banner).getVisibility() == View.GONE));
        // With the name field empty, the screen shows its own toast at once.
        names.findViewById(R.id.img_next).performClick();
        assertEquals("Please Add Your Name First!", ShadowToast.getTextOfLatestToast());

        ((EditText) names.findViewById(R.id.edt_name)).setText("   ");
        names.findViewById(R.id.img_next).performClick();
        assertTrue(AppDriver.waitFor(() -> "Please enter a valid name".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", pref("u_id"));
        assertTrue(AppFlow.nothingStarted());
    }

    @Test
    public void anHttpErrorShowsTheRetryToast() {
        AppFlow.grantPermissions();
        SelectGenderAndNameActivity names = AppFlow.names(R.id.img_chat);
        // Points the register path at one the backend does not serve, so the request gets an HTTP
        // error.
        PrefsManager.getInstance().putString("register", "Home/missing");
        ((EditText) names.findViewById(R.id.edt_name)).setText("Ann");
        names.findViewById(R.id.img_next).performClick();
        assertTrue(AppDriver.waitFor(() -> "Connection Error! Please Retry After Some Time".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", pref("u_id"));
    }

    @Test
    public void deniedPermissionsAreAskedAgainAfterTheRationaleElseSettingsAreOffered() {
        // Permissions are not granted here, so Next must request all five under
        // PERMISSION_REQUEST_CODE.
        SelectGenderAndNameActivity names = AppFlow.names(R.id.img_random_call);
        ((EditText) names.findViewById(R.id.edt_name)).setText("Ann");
        names.findViewById(R.id.img_next).performClick();
        ShadowActivity shadow = shadowOf(names);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(SelectGenderAndNameActivity.PERMISSION_REQUEST_CODE, request.requestCode);
        assertEquals(Arrays.asList(AppFlow.PERMISSIONS), Arrays.asList(request.requestedPermissions));
        int[] denied = new int[AppFlow.PERMISSIONS.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);

        // A permission that can still show a rationale: the rationale, whose OK asks again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(AppFlow.PERMISSIONS[2], true);
        names.onRequestPermissionsResult(request.requestCode, AppFlow.PERMISSIONS, denied);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Some Permissions are required for this app", shadowOf(rationale).getMessage().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A new request object means the rationale's OK asked for the permissions again.
        assertTrue(AppDriver.waitFor(() -> shadow.getLastRequestedPermission() != request));

        // None can: the settings dialog, whose Cancel closes the screen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(AppFlow.PERMISSIONS[2], false);
        names.onRequestPermissionsResult(request.requestCode, AppFlow.PERMISSIONS, denied);
        androidx.appcompat.app.AlertDialog settings = SelectGenderAndNameActivity.permissionDialog;
        assertTrue(settings.isShowing());
        assertEquals(settings, ShadowDialog.getLatestDialog());
        // Cancel finishes the screen without registering, so u_id stays empty.
        settings.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(AppDriver.waitFor(names::isFinishing));
        assertEquals("", pref("u_id"));
    }
}
