/*
 * Loads each picker cell through Glide, cropping the picture from its centre to fill the view.
 */
package com.garmevan.fresh.ui.home.address.imagepicker;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideLoader implements ImageLoader {

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext()).load(imagePath).centerCrop().into(imageView);
    }
}
