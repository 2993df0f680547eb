// Stand-in for Banner 1.4's Transformer: the page-change effects a banner can be given. The stand-in
// banner switches images in place, which is the default effect, the only one callers ask for.
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class Transformer {
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
