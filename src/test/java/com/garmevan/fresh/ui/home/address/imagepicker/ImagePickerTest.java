/*
 * A Robolectric test starts the image picker the way an ID-card screen configures it, backed by a
 * fake media provider with three rows. It clicks grid cells to check that single-type selection
 * and a maximum count of one are enforced. The chosen path must come back under "selectItems" in
 * an OK result.
 */
package com.garmevan.fresh.ui.home.address.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.garmevan.fresh.NewSeller;
import com.garmevan.fresh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    @Test
    public void pickerReturnsTheChosenPathsUnderSelectItems() {
        // The device's media: two pictures and a video.
        NewSeller.Pictures.rows = new Object[][]{{"/sdcard/DCIM/a.jpg", 1}, {"/sdcard/DCIM/b.mp4", 3}, {"/sdcard/DCIM/c.jpg", 1}};
        // Registers NewSeller.Pictures as the provider for the "media" authority, so the picker's
        // queries read the rows set above.
        Robolectric.setupContentProvider(NewSeller.Pictures.class, "media");
        // Both media read permissions are granted so the picker can query without asking.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // As VerifyIDCardActivity sets it up: camera cell first, one item, pictures or videos.
        ImagePicker.getInstance().setTitle("标题").showCamera(true).showImage(true).showVideo(true)
                .setMaxCount(1).setSingleType(true).setImagePaths(null).setImageLoader(new GlideLoader())
                .start(host, 7);
        // start launches the picker for a result with request code 7; the test builds that
        // activity itself from the intent.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, started).setup().get();
        GridView grid = picker.findViewById(R.id.gv_image_picker);

        // The camera cell occupies position 0, so positions 1, 2 and 3 are a.jpg, b.mp4 and c.jpg.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 3, 3);
        // The video can't join a picture (single type); the second picture replaced the first.
        grid.performItemClick(null, 2, 2);
        picker.findViewById(R.id.tv_image_picker_done).performClick();

        // Done returns the selection as an ordered list; only c.jpg remains.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Collections.singletonList("/sdcard/DCIM/c.jpg"),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("selectItems"));
    }
}
