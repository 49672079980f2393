package com.linklib.utils;

import com.cherry.cr.R;

import utils.AppMain;

/**
 * The data hosts (R.array.data_hosts) that relative image and stream paths are read from: the
 * current one, and a switch to the next, in a ring, when the current one fails.
 */
public final class HostUtil {
    private static HostUtil instance;
    private final String[] hosts;
    private int cur;

    private HostUtil() {
        hosts = AppMain.res().getStringArray(R.array.data_hosts);
    }

    public static HostUtil Ins() {
        if (instance == null) {
            synchronized (HostUtil.class) {
                if (instance == null) {
                    instance = new HostUtil();
                }
            }
        }
        return instance;
    }

    public synchronized String getCurDataHost() {
        return hosts[cur];
    }

    public synchronized void switchNextDataHost() {
        cur = (cur + 1) % hosts.length;
    }
}
