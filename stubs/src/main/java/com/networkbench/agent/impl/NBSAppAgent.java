package com.networkbench.agent.impl;

import android.content.Context;

/**
 * Stand-in for the NBS (networkbench) APM agent, a monitoring service that can't be had: it keeps
 * the settings it is given and starts nothing.
 */
public class NBSAppAgent {
    private final String licenseKey;
    private boolean locationServiceEnabled;

    private NBSAppAgent(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent(licenseKey);
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        this.locationServiceEnabled = enabled;
        return this;
    }

    /** Starts no agent: nothing is measured or sent. */
    public void start(Context context) {
    }
}
