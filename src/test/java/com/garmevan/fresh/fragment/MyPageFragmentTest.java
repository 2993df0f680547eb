/*
 * Drives the "me" tab of the seller home screen through Robolectric against the test shop server.
 * The first test starts logged out, lets a tapped entry route through the SMS-code login, and
 * checks that the entry opens afterwards and that profile changes show in the tab. The second test
 * starts logged in and checks the customer-service call dialog and the logout path. meTab switches
 * to the tab and drains the main looper before any view is read. started pulls intents off the
 * activity in order until it reaches the wanted screen.
 */
package com.garmevan.fresh.fragment;

import static com.garmevan.fresh.TestSeller.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.garmevan.fresh.HomeBusinessActivity;
import com.garmevan.fresh.R;
import com.garmevan.fresh.TestSeller;
import com.garmevan.fresh.TestServer;
import com.garmevan.fresh.activity.BusinessLoginActivity;
import com.garmevan.fresh.activity.SignUpActivity;
import com.garmevan.fresh.activity.aboutMoney.WalletActivity;
import com.garmevan.fresh.activity.setUp.BusinessSetUpActivity;
import com.garmevan.fresh.ui.home.address.activity.PersonalInformationActivity;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.next.easynavigation.view.EasyNavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The "me" tab: its login gate, profile, settings with logout, customer service. */
@RunWith(RobolectricTestRunner.class)
public class MyPageFragmentTest {
    /**
     * The same preferences the app reads; the tests seed them and check what the screens write
     * into them.
     */
    private final SharedPreferencesUtil prefs = new SharedPreferencesUtil(RuntimeEnvironment.getApplication());

    @Test
    public void anEntryOpensAfterTheLoginAndAProfileChangeShowsInTheTab() {
        // The return value is dropped; the call only has to happen before the home screen is set
        // up and sends its first requests.
        TestServer.get();
        ActivityController<HomeBusinessActivity> controller = Robolectric.buildActivity(HomeBusinessActivity.class).setup();
        HomeBusinessActivity home = meTab(controller);
        TextView name = home.findViewById(R.id.business_title_name);
        // Logged out, the name slot shows the login/register prompt instead of a seller name.
        assertEquals("登录/注册", name.getText().toString());

        // While logged out, the wallet entry starts the login screen rather than the wallet.
        home.findViewById(R.id.llt_wallet).performClick();
        BusinessLoginActivity login = Robolectric.buildActivity(BusinessLoginActivity.class,
                started(home, BusinessLoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.edit_text_phone)).setText("13700006603");
        login.findViewById(R.id.login_get_code).performClick();
        // The code button reads "60s" once the code request has succeeded and its countdown has
        // begun.
        TestServer.await(() -> ((TextView) login.findViewById(R.id.login_get_code)).getText().toString().equals("60s"));
        ((EditText) login.findViewById(R.id.edit_text_password)).setText(TestServer.get().lastSmsCode("13700006603"));
        MyUtil.setHomeEveant("0", "文二路391号"); // a new location fix posts its home event meanwhile
        login.findViewById(R.id.login_save_btn_text).performClick();
        TestServer.await(login::isFinishing);
        // After login the app goes on to the wallet entry that was tapped first, marked as opened
        // by a seller.
        assertEquals("business", started(home, WalletActivity.class).getStringExtra("string"));
        // Pausing and resuming makes the tab read the stored name again. The default name is 商家
        // plus the phone's last four digits, so 13700006603 gives 商家6603.
        controller.pause().resume();
        assertEquals("商家6603", name.getText().toString());

        home.findViewById(R.id.llt_personal_information).performClick();
        Intent profileIntent = started(home, PersonalInformationActivity.class);
        assertEquals("business", profileIntent.getStringExtra("string"));
        PersonalInformationActivity profile = Robolectric.buildActivity(PersonalInformationActivity.class, profileIntent).setup().get();
        GridView heads = profile.findViewById(R.id.gv_head_img);
        // Four head images come from the server. Item 1 is tapped, and the stored head must become
        // that image's value.
        TestServer.await(() -> heads.getAdapter().getCount() == 4);
        String head = (String) heads.getAdapter().getItem(1);
        heads.performItemClick(null, 1, 1);
        TestServer.await(() -> prefs.getHeadImg().equals(head));
        ((EditText) profile.findViewById(R.id.et_nick_name)).setText("鲜果小铺");
        profile.findViewById(R.id.tv_save_nick_name).performClick();
        TestServer.await(() -> prefs.getNickName().equals("鲜果小铺"));
        // Another pause and resume is needed before the saved nickname appears in the tab.
        controller.pause().resume();
        assertEquals("鲜果小铺", name.getText().toString());
    }

    @Test
    public void logoutClearsTheLoginAndReturnsToTheLandingPageAndServiceOffersACall() {
        TestSeller.login("13700006604");
        // Sets a nickname so the test can check that logout clears it.
        prefs.setNickName("商家6604");
        HomeBusinessActivity home = meTab(Robolectric.buildActivity(HomeBusinessActivity.class).setup());
        home.findViewById(R.id.llt_contact_customer_service).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(call.isShowing());
        // The customer-service entry only opens a call confirmation; it doesn't dial.
        assertEquals("呼叫400 000 0000", ((TextView) call.findViewById(R.id.tv_content)).getText().toString());
        call.dismiss();

        home.findViewById(R.id.llt_set_up).performClick();
        BusinessSetUpActivity setUp = Robolectric.buildActivity(BusinessSetUpActivity.class,
                started(home, BusinessSetUpActivity.class)).setup().get();
        setUp.findViewById(R.id.tv_log_out).performClick();
        // tv_is is the confirm button of the logout dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_is).performClick();
        Intent landing = started(setUp, SignUpActivity.class);
        // NEW_TASK together with CLEAR_TASK drops every screen under the landing page, so Back
        // can't return to a logged-in screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, landing.getFlags());
        // Logout leaves the token and nickname as empty strings, not absent.
        assertEquals("", prefs.getToken());
        assertEquals("", prefs.getNickName());
    }

    /**
     * Tab index 1 of the seller navigation bar is the "me" tab. The looper is idled so the tab's
     * fragment and its views exist before the caller looks them up.
     */
    private static HomeBusinessActivity meTab(ActivityController<HomeBusinessActivity> controller) {
        HomeBusinessActivity home = controller.get();
        ((EasyNavigationBar) home.findViewById(R.id.navigationBar)).getTabList().get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Waits for the activity to start the screen, passing over the others it starts meanwhile. */
    private static Intent started(Activity activity, Class<?> screen) {
        // A one-element array, because the lambda can't assign a local variable.
        Intent[] found = new Intent[1];
        TestServer.await(() -> {
            // Consumes started intents until one targets the wanted screen or none are left.
            // Intents passed over are gone, so a later call can't find them.
            for (Intent i; found[0] == null && (i = next(activity)) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                }
            }
            // Returning false makes await try again when the screen hasn't been started yet.
            return found[0] != null;
        });
        return found[0];
    }
}
