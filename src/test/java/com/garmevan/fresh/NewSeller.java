package com.garmevan.fresh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.garmevan.fresh.ui.home.address.imagepicker.ImagePickerActivity;
import com.garmevan.fresh.ui.home.util.MapUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.util.BusinessUrlPath;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** A seller phone never used before, its verification uploads, and pictures chosen in the picker. */
public final class NewSeller {

    /** Logs in a phone number never used before (TestSeller.login); answers the number. */
    public static String login(Context context) {
        String mobile = String.format("136%08d", new Random().nextInt(100_000_000));
        TestSeller.login(mobile);
        return mobile;
    }

    /** A new seller whose ID card and licence are sent through the app's upload calls: no shop address yet. */
    public static void verified(Context context) throws IOException {
        login(context);
        File picture = File.createTempFile("card", ".jpg");
        picture.deleteOnExit();
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        answer(callBack -> BusinessUrlPath.setIdCard(context, upload(context, picture, "identity",
                "identity_front", "identity_back"), callBack));
        answer(callBack -> BusinessUrlPath.businessLicense(context, upload(context, picture, "license",
                "license"), callBack));
    }

    /** The multipart form of an upload as the verification screens build it. */
    public static MultipartBody.Builder upload(Context context, File picture, String type, String... parts) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String part : parts) {
            builder.addFormDataPart(part, picture.getName(), RequestBody.create(MediaType.parse("image/*"), picture));
        }
        Map<String, String> fields = new HashMap<>();
        fields.put("req_type", type);
        MapUtil.getMap(context, BusinessUrlPath.merchantCA, fields).forEach(builder::addFormDataPart);
        return builder;
    }

    /** Makes the call and answers what reaches its callback: the data, or the failure message. */
    public static Object answer(Consumer<UrlPath.BaseDataCallBack<Object>> call) {
        Object[] answer = new Object[1];
        call.accept(new UrlPath.BaseDataCallBack<Object>() {
            @Override
            public void onSucess(Object data) {
                answer[0] = data;
            }

            @Override
            public void onFail(String msg) {
                answer[0] = msg;
            }
        });
        TestServer.await(() -> answer[0] != null);
        return answer[0];
    }

    /** Chooses the picture at path in the picker the host started last and hands the result back to the host. */
    public static void pick(Activity host, String path) {
        Pictures.rows = new Object[][]{{path, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE}};
        Robolectric.setupContentProvider(Pictures.class, "media");
        shadowOf(host.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, started.intent).setup().get();
        ((GridView) picker.findViewById(R.id.gv_image_picker)).performItemClick(null, 1, 1); // 0 is the camera
        picker.findViewById(R.id.tv_image_picker_done).performClick();
        shadowOf(host).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The device's media: the rows {path, media type (MEDIA_TYPE_IMAGE or MEDIA_TYPE_VIDEO)}, newest first. */
    public static class Pictures extends ContentProvider {
        public static Object[][] rows;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
