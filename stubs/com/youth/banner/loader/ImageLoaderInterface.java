// Stand-in for Banner 1.4's ImageLoaderInterface: makes the view for an image (null: the banner uses
// a plain ImageView) and shows an image in it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
