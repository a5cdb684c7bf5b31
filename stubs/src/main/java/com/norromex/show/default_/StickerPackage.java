package com.norromex.show.default_;

import com.norromex.show.core.StickerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the sticker SDK (a third-party piece that can't be had): a package of
 * stickers.
 */
public class StickerPackage {
    public final String packageID;
    public final String name;
    public final List<StickerInfo> stickers = new ArrayList<StickerInfo>();

    public StickerPackage(String packageID, String name) {
        this.packageID = packageID;
        this.name = name;
    }
}
