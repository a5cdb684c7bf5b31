package com.zy.fmc.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** As RealTabHost: tab specs build their real indicator and content. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
