package com.linklib.data;

import android.text.TextUtils;

/**
 * The account of this device as the account server last gave it: number, password and access
 * token with its expiry time (ms). Until the server has given a token, the token counts as expired.
 */
public final class UsrInfo {
    private static UsrInfo instance;

    public String usrSN, usrPS, token;
    public long tokenExpireTs;

    public static UsrInfo Ins() {
        if (instance == null) {
            synchronized (UsrInfo.class) {
                if (instance == null) {
                    instance = new UsrInfo();
                }
            }
        }
        return instance;
    }

    public String getUsrSN() {
        return usrSN;
    }

    public String getUsrPS() {
        return usrPS;
    }

    public boolean tokenExpired() {
        return TextUtils.isEmpty(token) || System.currentTimeMillis() >= tokenExpireTs;
    }
}
