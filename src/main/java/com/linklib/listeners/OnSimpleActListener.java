package com.linklib.listeners;

import com.linklib.interfaces.OnActListener;

import java.io.File;
import java.util.List;

/**
 * An OnActListener that ignores everything, so a screen overrides only the answers it handles.
 */
public abstract class OnSimpleActListener implements OnActListener {
    @Override
    public void onAct(boolean ok, String err) {
    }

    @Override
    public void onGetDataOver() {
    }

    @Override
    public void onToken() {
    }

    @Override
    public void onInfo(String info, long time) {
    }

    @Override
    public void onImg(List<String> imgs) {
    }

    @Override
    public void onUpdate(File file, String info) {
    }

    @Override
    public void onPay(boolean ok, String err) {
    }
}
