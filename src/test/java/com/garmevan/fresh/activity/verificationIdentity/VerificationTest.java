/*
 * Takes a new seller through identity verification under Robolectric: VerifyIDCardActivity for the
 * two sides of the ID card, then BusinessLicenseActivity, each fed a file through NewSeller.pick
 * and sent to the test server. After each step homeCode() asks the home list's endpoint for its
 * error code, so the tests see the seller move from 14016 to 14017 to 14018. Other tests check the
 * toasts for a missing side and for a refused empty picture. The last calls BusinessUrlPath's
 * upload methods directly to see on which thread, and with what, their callbacks answer.
 */
package com.garmevan.fresh.activity.verificationIdentity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garmevan.fresh.HomeBusinessActivity;
import com.garmevan.fresh.NewSeller;
import com.garmevan.fresh.R;
import com.garmevan.fresh.TestServer;
import com.garmevan.fresh.activity.address.BusinessAddAddressActivity;
import com.garmevan.fresh.home.bean.IsSuccessBean;
import com.garmevan.fresh.util.BusinessUrlPath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;

/** A new seller sends the ID card and the business licence through the picker and the multipart uploads. */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest {
    /**
     * Holds the picture files; JUnit removes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void idCardThenLicenceLeadToTheAddressScreenAndMoveTheHomePromptOn() throws IOException {
        NewSeller.login(app);
        HomeBusinessActivity home = Robolectric.setupActivity(HomeBusinessActivity.class);
        TextView prompt = home.findViewById(R.id.tv_home_page_button);
        // The home prompt's button text comes from the server reply, so the test waits for it
        // before clicking.
        TestServer.await(() -> "去验证身份证".equals(prompt.getText().toString()));
        prompt.performClick();
        VerifyIDCardActivity idCard = Robolectric.buildActivity(VerifyIDCardActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idCard.findViewById(R.id.img_front_id_card).performClick();
        NewSeller.pick(idCard, picture("front.jpg"));
        idCard.findViewById(R.id.img_id_card_back).performClick();
        NewSeller.pick(idCard, picture("back.jpg"));
        idCard.findViewById(R.id.tv_verify_id_card).performClick();
        // The screen finishes once the upload succeeds, so the await ends only on success.
        TestServer.await(idCard::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(idCard).getNextStartedActivity();
        assertEquals(BusinessLicenseActivity.class.getName(), next.getComponent().getClassName());
        // The home list's code has moved on, showing the server recorded the ID card.
        assertEquals(14017, homeCode());

        BusinessLicenseActivity licence = Robolectric.buildActivity(BusinessLicenseActivity.class, next).setup().get();
        licence.findViewById(R.id.img_business_license).performClick();
        NewSeller.pick(licence, picture("licence.jpg"));
        licence.findViewById(R.id.tv_business_license).performClick();
        TestServer.await(licence::isFinishing);
        assertEquals(BusinessAddAddressActivity.class.getName(),
                shadowOf(licence).getNextStartedActivity().getComponent().getClassName());
        assertEquals(14018, homeCode());
    }

    @Test
    public void aMissingSideIsToldBeforeAnythingIsSent() throws IOException {
        NewSeller.login(app);
        VerifyIDCardActivity idCard = Robolectric.setupActivity(VerifyIDCardActivity.class);
        // With no side picked, the toast asks for the front; after the front is picked, it asks
        // for the back.
        idCard.findViewById(R.id.tv_verify_id_card).performClick();
        assertEquals("证面", ShadowToast.getTextOfLatestToast());
        idCard.findViewById(R.id.img_front_id_card).performClick();
        NewSeller.pick(idCard, picture("front.jpg"));
        idCard.findViewById(R.id.tv_verify_id_card).performClick();
        assertEquals("反面", ShadowToast.getTextOfLatestToast());
        assertFalse(idCard.isFinishing());
        // Nothing was sent, so the seller's code is still the one from before verification.
        assertEquals(14016, homeCode());
    }

    @Test
    public void aRefusedPictureIsToldAndTheScreenStays() throws IOException {
        NewSeller.login(app);
        BusinessLicenseActivity licence = Robolectric.setupActivity(BusinessLicenseActivity.class);
        licence.findViewById(R.id.img_business_license).performClick();
        // An empty file is picked; the server refuses it, and the screen stays open.
        NewSeller.pick(licence, folder.newFile("empty.jpg").getPath());
        licence.findViewById(R.id.tv_business_license).performClick();
        TestServer.await(() -> "请上传图片".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(licence.isFinishing());
    }

    @Test
    public void uploadsAnswerOnTheMainThreadAndANon2xxReplyIsAFailure() throws IOException {
        NewSeller.login(app);
        // Slot 0 takes the result or the failure message, slot 1 the thread the callback ran on,
        // so both outcomes can be checked against the main looper's thread.
        Object[] answer = new Object[2];
        BusinessUrlPath.BaseDataCallBack<Object> callBack = new BusinessUrlPath.BaseDataCallBack<Object>() {
            @Override
            public void onSucess(Object data) {
                answer[0] = data;
                answer[1] = Thread.currentThread();
            }

            @Override
            public void onFail(String msg) {
                answer[0] = msg;
                answer[1] = Thread.currentThread();
            }
        };
        File file = new File(picture("licence.jpg"));
        BusinessUrlPath.businessLicense(app, NewSeller.upload(app, file, "license", "license"), callBack);
        TestServer.await(() -> answer[0] != null);
        // The licence upload succeeds with is_success 1, and the callback runs on the main thread.
        assertEquals(1, ((IsSuccessBean) answer[0]).isSuccess);
        assertSame(Looper.getMainLooper().getThread(), answer[1]);

        // Both slots are cleared so the next await waits for the second upload's answer.
        answer[0] = answer[1] = null;
        // merchantCA is a static field shared by the whole process; the finally block restores it
        // even when the await fails.
        String served = BusinessUrlPath.merchantCA;
        BusinessUrlPath.merchantCA = BusinessUrlPath.baseUrl + "api/business/gone"; // answered 404
        try {
            // setIdCard posts to merchantCA, so with that field pointed at the missing path the
            // server answers 404.
            BusinessUrlPath.setIdCard(app, NewSeller.upload(app, file, "identity", "identity_front", "identity_back"), callBack);
            TestServer.await(() -> answer[0] != null);
        } finally {
            BusinessUrlPath.merchantCA = served;
        }
        // The non-2xx reply reaches onFail with its status line as the message, again on the main
        // thread.
        assertEquals("HTTP 404 Not Found", answer[0]);
        assertSame(Looper.getMainLooper().getThread(), answer[1]);
    }

    /**
     * Writes four fixed bytes, so the picture is not empty like the one the refused-picture test
     * sends, and returns its path.
     */
    private String picture(String name) throws IOException {
        File file = folder.newFile(name);
        Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        return file.getPath();
    }

    /** The error code the home tab's package list answers for this seller. */
    private int homeCode() {
        // errorCode is reset first so a value left by an earlier request cannot pass; what is read
        // back is what homePageList stored during NewSeller.answer.
        HashMap<String, String> map = new HashMap<>();
        map.put("req_from", "main_page");
        BusinessUrlPath.errorCode = 0;
        NewSeller.answer(callBack -> BusinessUrlPath.homePageList(app, map, callBack));
        return BusinessUrlPath.errorCode;
    }
}
