package com.garmevan.fresh.ui.home.address.imagepicker;

import android.widget.ImageView;

/**
 * Loads a picture (a file path) into a cell of the picker.
 */
public interface ImageLoader {
    void loadImage(ImageView imageView, String imagePath);
}
