package cn.jpush.android.a;

import android.telephony.PhoneStateListener;

/**
 * Stand-in for a class of the obfuscated JPush SDK (not served here), as the first commit's
 * cn/jpush/android/a/b.java uses it: the phone state listener that b registers, which keeps b's
 * signal strength (field a_4) current.
 */
final class c extends PhoneStateListener {
    private final b owner;

    c(b owner) {
        this.owner = owner;
    }

    @Override
    public void onSignalStrengthChanged(int asu) {
        owner.a_4 = asu;
    }
}
