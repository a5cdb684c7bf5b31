package com.zy.fmc.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/** As RealTabHost: the tab screens use the TabHost of their own layout, as on a device. */
@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivityGroup {
}
