/*
 * A Robolectric test drives the feedback screen against the shared test shop server. It stores a
 * fixture user's token, checks that an empty text is refused, and answers the picture picker with
 * one file path. It then forces one failed upload by pointing the static feedback URL at a path
 * the server answers with 404, submits again, and reads back what the server stored.
 * UrlPath.userFeedback is static state seen by later tests, so it is restored in a finally block
 * even if the wait fails.
 */
package com.garmevan.fresh.ui.home.address.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garmevan.fresh.R;
import com.garmevan.fresh.TestServer;
import com.garmevan.fresh.ui.home.util.SharedPreferencesUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import shopserver.Fixture;
import shopserver.ShopServer;

/** Feedback: an empty text is refused; a refused upload is reported; a text with a picture picked reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class OpinionsAndSuggestionsActivityTest {

    @Test
    public void feedbackWithAPictureIsSentAndAnEmptyOneRefused() throws Exception {
        ShopServer server = TestServer.get();
        // The token is saved before the screen is built, so it is already in place when the screen
        // starts.
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).setToken(Fixture.login(server, "13712340040"));
        OpinionsAndSuggestionsActivity feedback = Robolectric.buildActivity(OpinionsAndSuggestionsActivity.class).setup().get();
        feedback.findViewById(R.id.tv_submit_opinion).performClick();
        assertEquals("请填写您的意见或建议", ShadowToast.getTextOfLatestToast());

        File picture = File.createTempFile("feedback", ".jpg");
        // Only the file's path travels back through the picker result; the bytes just give it a
        // file to point at.
        Files.write(picture.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        feedback.findViewById(R.id.img_opinion_add).performClick();
        // The add-picture click starts the picker for a result, and the test answers it directly
        // under the "selectItems" key.
        Intent picker = shadowOf(feedback).getNextStartedActivityForResult().intent;
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectItems", new ArrayList<>(List.of(picture.getPath()))));
        // The child count confirms that the picked picture was added to the picture row.
        assertEquals(2, ((LinearLayout) feedback.findViewById(R.id.llt_opinion_img)).getChildCount());
        ((EditText) feedback.findViewById(R.id.et_opinion)).setText("希望多些蔬菜");
        String served = UrlPath.userFeedback;
        UrlPath.userFeedback = UrlPath.baseUrl + "api/user/gone"; // answered 404
        try {
            feedback.findViewById(R.id.tv_submit_opinion).performClick();
            TestServer.await(() -> "HTTP 404 Not Found".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            UrlPath.userFeedback = served;
        }
        // After the failure the screen stays open, so the same text and picture can be sent again.
        assertFalse(feedback.isFinishing());
        feedback.findViewById(R.id.tv_submit_opinion).performClick();
        TestServer.await(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        JsonObject sent = Fixture.record(server, "users", "13712340040").getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("希望多些蔬菜", sent.get("content").getAsString());
        // An img_num of 1 matches the single picture picked above.
        assertEquals(1, sent.get("img_num").getAsInt());
    }
}
