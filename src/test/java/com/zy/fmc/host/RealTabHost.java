package com.zy.fmc.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tabs to itself and leaves the layout's TabHost empty; the
 * app's tab screens read their tabs back from the widget, so under this shadow the platform's real
 * TabHost code runs.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
