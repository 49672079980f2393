package com.linklib.interfaces;

import java.io.File;
import java.util.List;

/**
 * What a loader reports to the screens: the account answers (activation, token, pay, info, images,
 * update) and the end of a data load.
 */
public interface OnActListener {
    void onAct(boolean ok, String err);

    void onGetDataOver();

    void onToken();

    void onInfo(String info, long time);

    void onImg(List<String> imgs);

    void onUpdate(File file, String info);

    void onPay(boolean ok, String err);
}
