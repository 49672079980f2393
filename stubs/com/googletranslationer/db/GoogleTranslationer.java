// Stand-in for com.googletranslationer.db.GoogleTranslationer (a translation library, not served by the registry).
// Members as the code calls them: the code only initialises it and asks whether that is done. init keeps the
// application context it is given and counts as done once it has one; the code never shows what its two option
// flags choose, so they are not read.
package com.googletranslationer.db;

import android.content.Context;

public final class GoogleTranslationer {
    private static final GoogleTranslationer INSTANCE = new GoogleTranslationer();

    private volatile Context context;

    public static GoogleTranslationer Ins() {
        return INSTANCE;
    }

    public void init(Context context, boolean first, boolean second) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public boolean isInited() {
        return context != null;
    }
}
