/*
 * Drives the launch path under Robolectric: a splash screen started with a given intent, the main
 * screen it hands over to, and where that screen's first button leads. Each check reads the intent
 * of the next started activity from the shadow of the screen that started it, after running the
 * main looper far enough for posted work to finish. The permission grant and the stored profile
 * are put in place before the screen under test is built, so the screen sees them as it starts.
 */
package com.altador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;
import app.database.DataStore;
import app.database.profile.ProfileDbHelper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Grants the phone-state permission only when asked, then takes the splash screen through
     * create, start and resume; the result is null when nothing was started.
     */
    private static Intent splashThen(Intent launch, boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        AcPreMain splash = Robolectric.buildActivity(AcPreMain.class, launch).setup().get();
        // Moves the looper's clock four seconds ahead, so work the splash posts with a delay of up
        // to that long runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return shadowOf(splash).getNextStartedActivity();
    }

    private static String mainButtonTarget() throws InterruptedException {
        AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
        // the click guard drops a second tap within 400 ms of the wall clock
        Thread.sleep(400);
        main.findViewById(R.id.rlt_btn_1st).performClick();
        // ButterKnife takes further taps only once the main looper has run its re-enable
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void grantedPermissionOpensTheMainScreen() {
        Intent next = splashThen(new Intent(), true);
        assertEquals(AcMain.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void deniedPermissionShowsTheDialogThenFinishes() {
        AcPreMain splash = Robolectric.buildActivity(AcPreMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Delivers a denial for request code 3 straight to the callback, since no permission was
        // granted before setup.
        splash.onRequestPermissionsResult(3, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.general_permission),
                ((TextView) dialog.findViewById(R.id.dlg_msg_tv)).getText().toString());
        // The dialog's middle button closes the splash screen, as isFinishing shows.
        dialog.findViewById(R.id.dlg_btn_mid).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void notificationExtrasOpenThePushDetail() {
        Intent tap = new Intent().putExtra("title", "Promo").putExtra("body", "Cashback")
                .putExtra("notifCode", "N7").putExtra("type", "2");
        Intent next = splashThen(tap, true);
        assertEquals(AcInfoPromoDetailPushNotif.class.getName(), next.getComponent().getClassName());
        // The notification code comes in under the key notifCode and is handed on under
        // notif_code.
        assertEquals("N7", next.getStringExtra("notif_code"));
        assertEquals("Promo", next.getStringExtra("title"));
    }

    @Test
    public void mainRoutesAnUnregisteredUserToTheTermsAndARegisteredOneToLogin() throws InterruptedException {
        assertEquals(AcTnC.class.getName(), mainButtonTarget());
        // Each mainButtonTarget call builds a new main screen, so the second call sees the profile
        // written here, while the first found none and went to the terms.
        DataStore profile = new ProfileDbHelper(RuntimeEnvironment.getApplication());
        profile.update("stored profile");
        profile.close();
        assertEquals(AcLogin.class.getName(), mainButtonTarget());
    }
}
