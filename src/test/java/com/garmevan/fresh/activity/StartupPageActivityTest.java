/*
 * Checks how the startup screen branches on the consent flag kept by SPManager, the location
 * permissions granted on the Robolectric application, and the login token in
 * SharedPreferencesUtil. The first test declines consent, relaunches, and then accepts. It then
 * answers the permission request by hand and follows the screen to sign-up. The second test sets
 * all three values in advance, so no dialog or request appears, and the screen goes straight to
 * the seller home.
 */
package com.garmevan.fresh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.garmevan.fresh.HomeBusinessActivity;
import com.garmevan.fresh.R;
import com.garmevan.fresh.TestServer;
import com.garmevan.fresh.data.db.SPManager;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The seller app's start: consent, the permission check (code 16), then landing page or seller home. */
@RunWith(RobolectricTestRunner.class)
public class StartupPageActivityTest {

    @Test
    public void consentNoAsksAgainYesGoesOnThroughPermissionsToLandingPage() {
        TestServer.get();
        // With the flag false, building the screen opens the consent dialog that the next line
        // picks up.
        SPManager.getInstance().setSpPrivate(false);
        StartupPageActivity first = Robolectric.buildActivity(StartupPageActivity.class).setup().get();
        Dialog declined = ShadowDialog.getLatestDialog();
        declined.findViewById(R.id.btn_no).performClick();
        // Declining closes the app's first screen and keeps the flag false, which is why a second
        // launch asks again.
        assertTrue(first.isFinishing());
        assertFalse(SPManager.getInstance().getSpPrivate());

        StartupPageActivity second = Robolectric.buildActivity(StartupPageActivity.class).setup().get();
        Dialog asked = ShadowDialog.getLatestDialog();
        // A fresh dialog object shows that the relaunch builds its own prompt instead of reusing
        // the declined one.
        assertNotSame(declined, asked);
        asked.findViewById(R.id.btn_yes).performClick();
        assertTrue(SPManager.getInstance().getSpPrivate());

        ShadowActivity.PermissionsRequest request = shadowOf(second).getLastRequestedPermission();
        assertEquals(16, request.requestCode);
        // Permissions are granted on the shadow application before the callback is invoked, so any
        // permission check run from the callback sees them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Robolectric records the request but does not answer it, so the test calls the result
        // callback itself with the same code and permissions.
        second.onRequestPermissionsResult(16, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Advancing the main looper clock by one second runs work the screen posts with a delay,
        // including the start of the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With consent given but no token stored, the screen hands over to sign-up and finishes
        // itself.
        assertEquals(SignUpActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
        assertEquals("杭州市", MyUtil.getAddressData(second).getCityName());
    }

    @Test
    public void withConsentPermissionsAndTokenGoesToSellerHome() {
        SPManager.getInstance().setSpPrivate(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // A stored token is what sends this launch to the seller home instead of sign-up.
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).setToken("some-token");
        StartupPageActivity activity = Robolectric.buildActivity(StartupPageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(HomeBusinessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
