/*
 * Shrinks ViewPager2 pages vertically by their distance from the centre.
 */
package app.ui.fragment;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public class ScalePageTransformer implements ViewPager2.PageTransformer {

    public ScalePageTransformer(HomeFragment homeFragment) {
    }

    @Override
    public void transformPage(View view, float position) {
        // Offset 0 gives scale 1.0, ±0.5 gives 0.9 and ±1 gives 0.8.
        view.setScaleY(0.8f + (1 - Math.abs(position)) * 0.2f);
    }
}
