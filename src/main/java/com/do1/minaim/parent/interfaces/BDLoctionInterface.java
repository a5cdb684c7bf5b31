/*
 * Callback pair reporting either a resolved location or a failure reason.
 */
package com.do1.minaim.parent.interfaces;

import com.baidu.location.BDLocation;

public interface BDLoctionInterface {
    void locationSuccess(BDLocation location);

    void locationFailed(String reason);
}
