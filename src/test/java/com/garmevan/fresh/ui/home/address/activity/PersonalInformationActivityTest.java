/*
 * One Robolectric test logs a fixture user in through the stored token, opens the profile screen
 * and waits for the nickname loaded from the server. It then saves a new nickname and picks the
 * second head image from the grid. Each change is checked both in the local preferences and in the
 * server's user record.
 */
package com.garmevan.fresh.ui.home.address.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.GridView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.TestServer;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.Fixture;
import shopserver.ShopServer;

/** Profile: the server's nickname shows; a new nickname and a head image from the list are saved there and cached. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInformationActivityTest {

    @Test
    public void nicknameAndHeadImageAreChangedOnTheServer() {
        ShopServer server = TestServer.get();
        SharedPreferencesUtil prefs = new SharedPreferencesUtil(RuntimeEnvironment.getApplication());
        prefs.setToken(Fixture.login(server, "13712340041"));
        PersonalInformationActivity profile = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        EditText nickName = profile.findViewById(R.id.et_nick_name);
        // The nickname arrives asynchronously; the expected default ends with the login number's
        // last four digits.
        TestServer.await(() -> nickName.getText().toString().equals("用户0041"));
        nickName.setText("小明");
        profile.findViewById(R.id.tv_save_nick_name).performClick();
        TestServer.await(() -> prefs.getNickName().equals("小明"));
        assertEquals("小明", Fixture.record(server, "users", "13712340041").get("nick_name").getAsString());

        GridView heads = profile.findViewById(R.id.gv_head_img);
        // Waiting for more than one item guarantees that position 1 exists before it is clicked.
        TestServer.await(() -> heads.getAdapter().getCount() > 1);
        heads.performItemClick(heads.getAdapter().getView(1, null, heads), 1, 1);
        TestServer.await(() -> prefs.getHeadImg().equals(heads.getAdapter().getItem(1)));
        // The server record holds the image URL with the configured base address replaced by
        // "{base}", so the same replacement is applied before comparing.
        assertEquals(heads.getAdapter().getItem(1).toString().replace(System.getProperty("fresh.baseUrl"), "{base}"),
                Fixture.record(server, "users", "13712340041").get("head_img").getAsString());
    }
}
