package com.garmevan.fresh.ui.home.address.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.GridView;

import com.garmevan.fresh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    /** The device's media: two pictures and a video, newest first. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/a.jpg", 1});
            cursor.addRow(new Object[]{"/sdcard/DCIM/b.mp4", 3});
            cursor.addRow(new Object[]{"/sdcard/DCIM/c.jpg", 1});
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

    @Test
    public void pickerReturnsTheChosenPathsUnderSelectItems() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // As VerifyIDCardActivity sets it up: camera cell first, one item, pictures or videos.
        ImagePicker.getInstance().setTitle("标题").showCamera(true).showImage(true).showVideo(true)
                .setMaxCount(1).setSingleType(true).setImagePaths(null).setImageLoader(new GlideLoader())
                .start(host, 7);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, started).setup().get();
        GridView grid = picker.findViewById(R.id.gv_image_picker);

        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 3, 3);
        // The video can't join a picture (single type); the second picture replaced the first.
        grid.performItemClick(null, 2, 2);
        picker.findViewById(R.id.tv_image_picker_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Collections.singletonList("/sdcard/DCIM/c.jpg"),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("selectItems"));
    }
}
