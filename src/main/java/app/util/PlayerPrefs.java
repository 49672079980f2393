/*
 * Opens a private shared-preferences file under a fixed name and keeps it together with the
 * context.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户设置数据类
 */
public final class PlayerPrefs {

    public SharedPreferences mSharedPreferences;
    public Context mContext;

    public PlayerPrefs(Context context) {
        this.mContext = context;
        this.mSharedPreferences = mContext.getSharedPreferences("sp_palyer", Context.MODE_PRIVATE);
    }

}
