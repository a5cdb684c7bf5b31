package com.norromex.show.default_;

import android.app.Activity;

import com.norromex.show.core.StickerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the sticker SDK (a third-party piece that can't be had): the sticker
 * packages. There is no sticker store: no online packages, no banner package, nothing to download
 * (downloadPackage does nothing and no progress is known). The one local package, "default", holds
 * six placeholder stickers; local packages can be deleted and reordered. One manager serves the
 * whole app.
 */
public class StickerPackageManager {
    private static StickerPackageManager shared;

    public final List<StickerPackage> localPackages = new ArrayList<StickerPackage>();
    public final List<StickerPackage> onlinePackages = new ArrayList<StickerPackage>();
    public StickerPackage bannerPackage;

    private StickerPackageManager() {
        StickerPackage local = new StickerPackage("default", "默认");
        for (int i = 1; i <= 6; i++) {
            local.stickers.add(new StickerInfo(local.packageID, String.valueOf(i)));
        }
        localPackages.add(local);
    }

    public static synchronized StickerPackageManager sharedManager(Activity activity) {
        if (shared == null) {
            shared = new StickerPackageManager();
        }
        return shared;
    }

    /** No download is ever running, so there is no progress to give. */
    public Float downloadProgress(String packID) {
        return null;
    }

    public boolean isDownloaded(String packID) {
        for (StickerPackage p : localPackages) {
            if (p.packageID.equals(packID)) {
                return true;
            }
        }
        return false;
    }

    public void downloadPackage(Activity activity, StickerPackage packageInfo) {
    }

    public void deletePackage(Activity activity, StickerPackage packageInfo) {
        localPackages.remove(packageInfo);
    }

    public void reorderPackages(Activity activity, List packageInfos) {
        List<StickerPackage> ordered = new ArrayList<StickerPackage>();
        for (Object o : packageInfos) {
            if (o instanceof StickerPackage && localPackages.contains(o)) {
                ordered.add((StickerPackage) o);
            }
        }
        for (StickerPackage p : localPackages) {
            if (!ordered.contains(p)) {
                ordered.add(p);
            }
        }
        localPackages.clear();
        localPackages.addAll(ordered);
    }
}
