package com.norromex.show.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the sticker SDK (a third-party piece that can't be had): the emoji the
 * input panel offers. emojiMap finds each one by its name ("(smile)") and by its code point key
 * ("0x1f604"); emojiList keeps the panel's order. One manager serves the whole app.
 */
public class EmojiManager {
    private static EmojiManager shared;

    public final Map<String, EmojiInfo> emojiMap;
    public final List<EmojiInfo> emojiList;

    private EmojiManager() {
        Object[][] table = {
                {"(smile)", 0x1f604}, {"(grin)", 0x1f601}, {"(joy)", 0x1f602}, {"(wink)", 0x1f609},
                {"(blush)", 0x1f60a}, {"(love)", 0x1f60d}, {"(kiss)", 0x1f618}, {"(tongue)", 0x1f61b},
                {"(cool)", 0x1f60e}, {"(sweat)", 0x1f613}, {"(sleepy)", 0x1f62a}, {"(cry)", 0x1f622},
                {"(sob)", 0x1f62d}, {"(angry)", 0x1f620}, {"(scream)", 0x1f631}, {"(think)", 0x1f914},
                {"(good)", 0x1f44d}, {"(ok)", 0x1f44c}, {"(clap)", 0x1f44f}, {"(pray)", 0x1f64f},
                {"(heart)", 0x2764}, {"(rose)", 0x1f339}, {"(gift)", 0x1f381}, {"(sun)", 0x2600},
        };
        Map<String, EmojiInfo> map = new LinkedHashMap<String, EmojiInfo>();
        List<EmojiInfo> list = new ArrayList<EmojiInfo>();
        for (Object[] row : table) {
            EmojiInfo info = new EmojiInfo((String) row[0], (Integer) row[1]);
            map.put(info.name, info);
            map.put(info.codeKey(), info);
            list.add(info);
        }
        emojiMap = Collections.unmodifiableMap(map);
        emojiList = Collections.unmodifiableList(list);
    }

    public static synchronized EmojiManager sharedManager(Activity activity) {
        if (shared == null) {
            shared = new EmojiManager();
        }
        return shared;
    }
}
