/*
 * Shows the device's media as a tappable grid and returns chosen file paths to the caller.
 * Settings come from the shared ImagePicker instance, and any paths it already holds start out
 * chosen. Once read access is granted, the query fills paths (every row, newest first) and
 * videoPaths (the video subset). PickerAdapter and the click handler map a grid position to paths
 * the same way, shifting by one when the camera cell is shown. The result goes back under
 * ImagePicker.EXTRA_SELECT_ITEMS: either the chosen list from the done button or the single photo
 * just taken with the camera.
 */
package com.garmevan.fresh.ui.home.address.imagepicker;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garmevan.fresh.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The picker's screen: a grid of the device's pictures (and videos, if asked), newest first,
 * found through MediaStore. Taps choose and un-choose; the button returns the chosen paths.
 */
public class ImagePickerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Request codes for the permission request and the camera launch; onActivityResult ignores
     * every result except REQUEST_CAMERA.
     */
    private static final int REQUEST_READ = 1;
    private static final int REQUEST_CAMERA = 2;
    private ImagePicker picker;
    /**
     * Every listed media path in query order; videoPaths holds the paths whose MEDIA_TYPE was
     * video, so a type check is a set lookup.
     */
    private final List<String> paths = new ArrayList<>();
    private final Set<String> videoPaths = new HashSet<>();
    /**
     * Chosen paths in the order they were picked, oldest at index 0; its size feeds the done
     * label.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private TextView done;
    private BaseAdapter adapter;
    /**
     * MediaStore row created for the camera shot, kept so the result handler can read its path or
     * delete it.
     */
    private Uri cameraUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        picker = ImagePicker.getInstance();
        setTitle(picker.title != null ? picker.title : getString(R.string.widget_picker_title));
        if (picker.imagePaths != null) {
            // Paths handed in by the caller start out chosen, so reopening the picker keeps an
            // earlier choice.
            selected.addAll(picker.imagePaths);
        }
        done = findViewById(R.id.tv_image_picker_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        adapter = new PickerAdapter();
        GridView grid = findViewById(R.id.gv_image_picker);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        updateDone();
        // From Android 13 (TIRAMISU) media reads need the separate image and video permissions;
        // older versions use the storage read permission.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        // Only the first permission of the set is checked: if it is granted the grid fills now,
        // otherwise the whole set is requested and loading happens in the result callback.
        if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            loadMedia();
        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_READ);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lists whatever the granted permissions let MediaStore show.
        loadMedia();
    }

    private void loadMedia() {
        List<String> types = new ArrayList<>();
        if (picker.showImage) {
            types.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        }
        if (picker.showVideo) {
            types.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        }
        // One placeholder is added per wanted type, e.g. images and videos both shown gives
        // "media_type IN (?,?)" with the two type codes as arguments.
        StringBuilder selection = new StringBuilder(MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (");
        for (int i = 0; i < types.size(); i++) {
            selection.append(i == 0 ? "?" : ",?");
        }
        selection.append(")");
        // Asks for each row's file path (DATA) and type, newest DATE_ADDED first, which becomes
        // the grid order.
        Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.MediaColumns.DATA, MediaStore.Files.FileColumns.MEDIA_TYPE},
                selection.toString(), types.toArray(new String[0]),
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
                // Column 1 is the type; videos are also recorded in videoPaths for the label and
                // the single-type rule.
                if (cursor.getInt(1) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    videoPaths.add(cursor.getString(0));
                }
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With the camera cell shown, position 0 is the camera and position 5 maps to paths[4], so
        // index -1 means the camera.
        int index = picker.showCamera ? position - 1 : position;
        if (index < 0) {
            // The camera writes the photo into a new MediaStore row, whose file path is returned.
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            // The capture app writes into cameraUri, and the result comes back to onActivityResult
            // under REQUEST_CAMERA.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, cameraUri), REQUEST_CAMERA);
            return;
        }
        String path = paths.get(index);
        // remove returning true means the path was already chosen, so the tap un-chooses it;
        // otherwise the path is added after the checks below.
        if (!selected.remove(path)) {
            // With singleType set, the first chosen item's type rules: tapping a video while a
            // picture is chosen, or the reverse, is refused with a toast.
            if (picker.singleType && !selected.isEmpty()
                    && videoPaths.contains(selected.get(0)) != videoPaths.contains(path)) {
                Toast.makeText(this, R.string.widget_picker_single_type, Toast.LENGTH_SHORT).show();
                return;
            }
            // At the limit the oldest choice gives way: with maxCount 3 and [a, b, c] chosen,
            // tapping d leaves [b, c, d].
            if (selected.size() >= picker.maxCount) {
                selected.remove(0);
            }
            selected.add(path);
        }
        updateDone();
        // Redraws every cell so the chosen labels follow the new list.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // A cancelled or failed capture removes the empty MediaStore row that was made before the
        // launch.
        if (resultCode != RESULT_OK) {
            getContentResolver().delete(cameraUri, null, null);
            return;
        }
        // Reads the new row's file path and returns it alone, without the chosen list.
        Cursor cursor = getContentResolver().query(cameraUri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            ArrayList<String> photo = new ArrayList<>();
            photo.add(cursor.getString(0));
            cursor.close();
            finishWith(photo);
        }
    }

    private void updateDone() {
        // The format string gets the chosen count and the limit, e.g. 2 and 9.
        done.setText(getString(R.string.widget_picker_done, selected.size(), picker.maxCount));
    }

    private void finishWith(ArrayList<String> items) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImagePicker.EXTRA_SELECT_ITEMS, items));
        finish();
    }

    /**
     * The cells: the camera (if shown) first, then the pictures. A cell's label marks the camera,
     * a chosen picture and a video.
     */
    private class PickerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One extra cell, at position 0, when the camera is shown.
            return paths.size() + (picker.showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_image_picker, parent, false);
            }
            // The item layout must have the thumbnail as its first child and the label as its
            // second; these casts rely on that order.
            ImageView image = (ImageView) ((ViewGroup) convertView).getChildAt(0);
            TextView label = (TextView) ((ViewGroup) convertView).getChildAt(1);
            int index = picker.showCamera ? position - 1 : position;
            // A recycled view may come from a cell whose label was hidden, so the label is made
            // visible before each case sets it.
            label.setVisibility(View.VISIBLE);
            if (index < 0) {
                // Clears any thumbnail left on a recycled view.
                image.setImageDrawable(null);
                label.setBackgroundResource(R.color.widget_text_grey);
                label.setText(R.string.widget_picker_camera);
                return convertView;
            }
            String path = paths.get(index);
            picker.imageLoader.loadImage(image, path);
            // Chosen wins over video, so a chosen video shows the chosen label.
            if (selected.contains(path)) {
                label.setBackgroundResource(R.color.widget_selected);
                label.setText(R.string.widget_picker_selected);
            } else if (videoPaths.contains(path)) {
                label.setBackgroundResource(R.color.widget_overlay);
                label.setText(R.string.widget_picker_video);
            } else {
                label.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
