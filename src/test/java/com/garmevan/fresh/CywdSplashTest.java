/*
 * Robolectric tests that run CywdSplash from a fresh start. They check the consent dialog's
 * answers and what SPManager stores, the permission request and its result, and the delayed
 * hand-over to HomeActivity, all through the shadow activity's recorded intents. The second test
 * follows the started intent into HomeActivity to reach its address prompt.
 */
package com.garmevan.fresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.garmevan.fresh.data.db.SPManager;
import com.garmevan.fresh.ui.home.address.activity.HomeSelectAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The shopper app's start: consent, the permission check (code 16), HomeActivity after 2 s. */
@RunWith(RobolectricTestRunner.class)
public class CywdSplashTest {

    @Test
    public void consentNoAsksAgainYesGoesOnToHomeAfterTwoSeconds() {
        TestServer.get();
        // Consent is not yet given, so onCreate shows the consent dialog.
        SPManager.getInstance().setSpPrivate(false);
        CywdSplash first = Robolectric.buildActivity(CywdSplash.class).setup().get();
        Dialog declined = ShadowDialog.getLatestDialog();
        declined.findViewById(R.id.btn_no).performClick();
        // Declining closes the splash and stores no consent.
        assertTrue(first.isFinishing());
        assertFalse(SPManager.getInstance().getSpPrivate());

        CywdSplash second = Robolectric.buildActivity(CywdSplash.class).setup().get();
        Dialog asked = ShadowDialog.getLatestDialog();
        // The second launch must raise its own dialog, not leave the earlier one as the latest.
        assertNotSame(declined, asked);
        asked.findViewById(R.id.btn_yes).performClick();
        assertTrue(SPManager.getInstance().getSpPrivate());
        ShadowActivity.PermissionsRequest request = shadowOf(second).getLastRequestedPermission();
        assertEquals(16, request.requestCode);
        // The permissions are also granted in the shadow application, so permission checks made
        // after the callback agree with the result array.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        second.onRequestPermissionsResult(16, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(second).getNextStartedActivity(); // the system's permission screen
        // 1900 ms pass with nothing started, then the next 100 ms do start HomeActivity, which
        // puts the delay after the permission result between 1.9 and 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(second).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(HomeActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void withLocationRefusedHomeOffersToEnterAnAddress() {
        TestServer.get();
        SPManager.getInstance().setSpPrivate(true);
        CywdSplash splash = Robolectric.buildActivity(CywdSplash.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Both permissions are refused, and the start of HomeActivity must still follow.
        splash.onRequestPermissionsResult(16, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent toHome = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        // HomeActivity is built from the splash's own intent, so it gets whatever extras the
        // splash put in.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        // The latest dialog is HomeActivity's; tv_input_location leads to the address chooser with
        // "string" set to "signAddress".
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_input_location).performClick();
        Intent toAddress = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeSelectAddressActivity.class.getName(), toAddress.getComponent().getClassName());
        assertEquals("signAddress", toAddress.getStringExtra("string"));
    }
}
