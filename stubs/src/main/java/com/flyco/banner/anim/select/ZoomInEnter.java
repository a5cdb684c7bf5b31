package com.flyco.banner.anim.select;

import android.view.View;

/**
 * Stand-in for the Flyco banner library's "zoom in" animation (not served here), which the banner
 * plays on the indicator dot of the page that becomes selected: the dot grows from half size.
 */
public class ZoomInEnter {
    public void play(View view) {
        view.setScaleX(0.5f);
        view.setScaleY(0.5f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
    }
}
