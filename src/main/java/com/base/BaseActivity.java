package com.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cherry.cr.R;

import app.util.AppUtils;

/**
 * Base of both screens. Pages go into the container of activity_main, each over the one before,
 * on the back stack; stopping and closing run through hooks the screens override.
 */
public abstract class BaseActivity extends FragmentActivity {

    // Set by execStop; onStart clears it, after a subclass has read it before super.onStart().
    public boolean execStoped;
    private boolean actRestarted;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppUtils.applyLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the system re-created this activity.
        actRestarted = savedInstanceState != null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        execStoped = false;
    }

    public void initBase() {
        hideBottomUIMenu();
    }

    public boolean isActRestarted() {
        return actRestarted;
    }

    /**
     * Full screen: the status and navigation bars stay hidden until a swipe brings them back for
     * a moment.
     */
    public void hideBottomUIMenu() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void changeFragment(Fragment fragment) {
        changeFragment(fragment, true, 0, 0, 0, 0);
    }

    /**
     * The page is added over the current one, which is hidden, not removed: the page below keeps
     * its view and listeners, and Back (popping the entry) shows it again as it was. The exit
     * animation plays on the page hidden, the pop animations on the way back.
     */
    public void changeFragment(Fragment fragment, boolean addToBackStack, int enter, int exit, int popEnter, int popExit) {
        FragmentManager fm = getSupportFragmentManager();
        // A page added just before must be in place to be found as the current one.
        fm.executePendingTransactions();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(enter, exit, popEnter, popExit);
        Fragment current = fm.findFragmentById(R.id.main_container);
        if (current != null) {
            ft.hide(current);
        }
        ft.add(R.id.main_container, fragment);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    /**
     * Stops what plays; the screen keeps its listeners, so onStart can carry on.
     */
    public void execStop() {
        stopPlayback();
        execStoped = true;
    }

    /**
     * Closes the screen: dialogs first, then the listeners, then exitApp.
     */
    public void execDestroy() {
        dismissAllDialogs();
        clearListeners();
        exitApp();
    }

    public void stopPlayback() {
    }

    public void clearListeners() {
    }

    public void dismissAllDialogs() {
    }

    public void exitApp() {
        finish();
    }
}
