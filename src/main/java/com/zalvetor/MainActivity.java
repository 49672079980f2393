/*
 * Hosts the app's main screen. Startup is gated first by a full-screen password dialog, then by
 * storage and phone-state permissions, and only then is the shared HomeDataLoader's start task
 * submitted; the activity also owns the payment and account dialogs. onCreate configures the
 * loader once per process, registers an ActListener and shows MainFragment. onResume shows the
 * password dialog until handlePs(true) sets isPsOK, which runs requirePermissions. Loader
 * callbacks reach the UI through ActListener, which posts numbered messages (21 pay result, 22
 * card dialog, 23 account dialogs, 33 toast) to MainHandler, and MainHandler then shows or hides
 * the dialogs held in this activity's fields.
 */
package com.zalvetor;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.internal.functions.Functions;

import com.base.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.cherry.cr.R;
import com.vallarex.KindBean;
import com.linklib.data.UsrInfo;
import com.linklib.listeners.OnSimpleActListener;
import com.linklib.utils.MLog;
import com.linklib.utils.OKHttpUtils;
import com.linklib.utils.Utils;
import com.views.MGlideModule;

import core.BaseLoader;

import app.payment.CardInputDialog;
import dialogs.ConfirmPlaceholder;
import app.payment.MenuDialog;
import app.payment.PasswordInputDialog;
import app.payment.PayExpireTipsDialog;
import dialogs.PayInputCardDialog;
import app.payment.PayLoginDialog;
import dialogs.PayLoginErrTipsDialog;
import app.payment.PersonalCenterDialog;
import app.payment.RegTipsDialog;
import app.payment.RegisterDialog;

import app.actor.ConfirmDialogFragment;
import app.actor.FavHistoryFragment;
import app.actor.MainFragment;

import app.ui.MainActivityListener;
import app.ui.DialogPairListener;
import app.ui.StringPairSink;
import app.ui.UpdateDialogConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import app.loader.HomeDataLoader;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import pub.devrel.easypermissions.helper.PermissionHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.internal.operators.observable.ObservableJust;

import io.reactivex.disposables.Disposable;

import app.base.BaseFragment;

import app.util.FragmentSet;

import utils.AppMain;

/**
 * Implements the EasyPermissions callbacks so that onRequestPermissionsResult can forward results
 * here to onPermissionsGranted and onPermissionsDenied.
 */
public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    public static final int zero;
    private static final String TAG = "ZalveTor/Main";
    /**
     * The two runtime permissions are requested together; onPermissionsGranted compares against
     * this array's length, so adding a permission here changes what counts as fully granted.
     */
    private static final String[] perms;

    /**
     * Read in onCreate as the app ID, app key and config file name for the loader's one-time
     * setup; once the loader is marked inited, later changes here are not applied.
     */
    private String keyStr, confStr, comIdStr;

    /**
     * True only when this instance is the root of its task; exitApp, dismissAllDialogs and onStart
     * return early otherwise. It starts true and onCreate overwrites it.
     */
    private boolean actIsTaskRoot;
    /**
     * Time in ms of the last back press that showed the exit toast; starting at 0 makes the first
     * press always toast.
     */
    private long prevBackPressedTs;

    /**
     * Created in onCreate; handed to the loader's start task, and ActListener posts its messages
     * here.
     */
    private MainHandler mHandler;
    /**
     * Kept so that dismissAllDialogs can remove this exact instance from the loader and onStart
     * can add it back.
     */
    private ActListener mOnActListener;

    /**
     * Both are created in onCreate. isPsOK is set by handlePs and checked in onResume;
     * isPermissionOK follows the permission checks.
     */
    private AtomicBoolean isPermissionOK, isPsOK;

    /**
     * Each dialog field holds the instance currently shown, or null; the matching hide method
     * dismisses it and nulls the field so the show method can replace it.
     */
    private Dialog actDialog, cardResultDialog;
    private PayLoginErrTipsDialog payLoginErrTipsDialog;
    private RegisterDialog payRegOpDialog;
    private PayInputCardDialog payInputCardDialog;
    private PayExpireTipsDialog payExpireTipsDialog;
    private RegTipsDialog payRegTipsDialog;
    private PayLoginDialog payLoginOpDialog;
    private PersonalCenterDialog payPersonalCenterDialog;
    private CardInputDialog cardDialog;

    /**
     * Subscription for a pending update dialog; startUpdate disposes any earlier one first.
     */
    private Disposable updateTask;
    private MenuDialog menuDialog;
    private PasswordInputDialog psDialog;
    private View contentV;

    static {
        zero = 0;
        perms = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };
        // Loads the native library that backs init(); being in the static block, it runs before
        // any instance can reach onCreate.
        try {
            System.loadLibrary("globaltv");
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e(TAG, "");
        }
    }

    public MainActivity() {
        keyStr = "YOUR_APP_KEY";
        confStr = "conf";
        comIdStr = "YOUR_APP_ID";

        actIsTaskRoot = true;

        prevBackPressedTs = 0;
    }

    /**
     * Dispatches menu-dialog clicks by view ID. Home only closes the menu; favourites and history
     * both open FavHistoryFragment with a KindBean named after the matching string; settings opens
     * ConfirmDialogFragment; any other ID is ignored.
     */
    public static void onMenuItemClick(MainActivity act, View v) {
        final int viewId = v.getId();
        switch (viewId) {
            case R.id.home_img:
                act.menuDialog.dismiss();
                break;
            case R.id.fav_img: {
                FavHistoryFragment fragment = new FavHistoryFragment();
                KindBean kind = new KindBean();
                kind.setName(v.getContext().getString(R.string.fav_jl));
                fragment.currentKind = kind;
                act.changeFragment(fragment);
                break;
            }
            case R.id.his_img: {
                FavHistoryFragment fragment = new FavHistoryFragment();
                KindBean kind = new KindBean();
                kind.setName(v.getContext().getString(R.string.history_jl));
                fragment.currentKind = kind;
                act.changeFragment(fragment);
                break;
            }
            case R.id.set_img:
                act.changeFragment(new ConfirmDialogFragment());
                break;
            default:
                break;
        }
    }

    /**
     * A null file does nothing. A still-pending earlier subscription is disposed so it never
     * shows. ObservableJust emits once, and observeOn delivers it to UpdateDialogConsumer on the
     * main thread, whatever thread calls this.
     */
    public static void startUpdate(MainActivity activity, File updateFile, String successInfo) {
        if (updateFile == null) {
            return;
        }
        if (activity.updateTask != null) {
            activity.updateTask.dispose();
            activity.updateTask = null;
        }
        activity.updateTask = new ObservableJust<>(Boolean.TRUE).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new UpdateDialogConsumer(activity, updateFile, successInfo),
                Functions.ERROR_CONSUMER,
                Functions.EMPTY_ACTION
        );
    }

    /**
     * Replaces any open card dialog with a new non-cancelable one, anchored top-centre and pushed
     * down by the CardDialog_yOffset dimension; MainActivityListener receives its result.
     * MainHandler reaches this through message 22.
     */
    public static void showCardDialog(MainActivity act) {
        if (act.cardDialog != null) {
            act.cardDialog.dismiss();
            act.cardDialog = null;
        }
        act.cardDialog = new CardInputDialog(act);
        Window window = act.cardDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        lp.y = (int) act.getResources().getDimension(R.dimen.CardDialog_yOffset);
        window.setAttributes(lp);
        act.cardDialog.setCancelable(false);
        act.cardDialog.setOnResultListener(new MainActivityListener(act));
        act.cardDialog.show();
    }

    /**
     * Request code 10086 is used for both the request and the rationale, and must match the code
     * given to onRequestPermissionsResult so the annotated method is found again after the user answers.
     */
    @AfterPermissionGranted(10086)
    private void requirePermissions() {
        // If any permission is missing, isPermissionOK is cleared and the permissions are
        // requested: with a rationale if the system says one is due for any of them, otherwise
        // directly. Once all are granted, EasyPermissions calls this annotated method again, and
        // that call takes the else branch.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            isPermissionOK.set(false);
            PermissionHelper requester = PermissionHelper.newInstance(this);
            String positiveText = requester.getContext().getString(android.R.string.ok);
            String negativeText = requester.getContext().getString(android.R.string.cancel);
            // Clones of perms are handed on, so the static array itself is never passed to the
            // library.
            String[] requested = perms.clone();
            if (!EasyPermissions.hasPermissions(requester.getContext(), requested.clone())) {
                String[] toRequest = requested.clone();
                boolean showRationale = false;
                for (String perm : toRequest) {
                    if (requester.shouldShowRequestPermissionRationale(perm)) {
                        showRationale = true;
                        break;
                    }
                }
                if (showRationale) {
                    requester.showRequestPermissionRationale("", positiveText, negativeText, -1, 10086, toRequest);
                    return;
                }
                requester.directRequestPermissions(10086, toRequest);
                return;
            }
            // Everything is already granted: report all of them as granted to the host.
            Object host = requester.getHost();
            String[] granted = requested.clone();
            int[] results = new int[granted.length];
            for (int i = 0; i < granted.length; i++) {
                results[i] = PackageManager.PERMISSION_GRANTED;
            }
            EasyPermissions.onRequestPermissionsResult(10086, granted, results, host);
        } else {
            // All permissions are granted, so the loader's start task is replaced: the loader is
            // disabled under its lock, the old start task is cancelled, and a new StartTask
            // holding this activity and mHandler is submitted. requestStart is called only when
            // the network is available.
            isPermissionOK.set(true);
            if (isPermissionOK != null && isPermissionOK.get()) {
                HomeDataLoader homeDataLoader = HomeDataLoader.getInstance();
                synchronized (homeDataLoader) {
                    if (homeDataLoader.enabled != null) {
                        homeDataLoader.enabled.set(false);
                    }
                }
                MainHandler handler = mHandler;
                homeDataLoader.cancelStartTask();
                homeDataLoader.startFuture = homeDataLoader.submit(
                        homeDataLoader.startTask = new HomeDataLoader.StartTask(this, handler)
                );
                if (Utils.isNetAvailable(this)) {
                    homeDataLoader.requestStart(this);
                }
            }
        }
    }

    @Override
    public final void exitApp() {
        // Only the task-root instance ends the process. It first clears the static MGlideModule
        // references set in onCreate, then exits the VM with status -1.
        if (!actIsTaskRoot) {
            return;
        }
        MGlideModule.loader = null;
        MGlideModule.appContext = null;
        MGlideModule.instance = null;
        MGlideModule.client = null;
        System.exit(-1);
    }

    @Override
    public final void dismissAllDialogs() {
        // Only on the task-root instance: this unregisters mOnActListener, so loader callbacks
        // stop reaching this activity until onStart adds it back. It then dismisses the card, act
        // and card-result dialogs; the pay dialogs are left to their own hide methods.
        if (!actIsTaskRoot) {
            return;
        }
        HomeDataLoader.getInstance().delActListener(mOnActListener);
        {
            if (cardDialog != null) {
                cardDialog.dismiss();
                cardDialog = null;
            }
            if (actDialog != null) {
                actDialog.dismiss();
                actDialog = null;
            }
            if (cardResultDialog != null) {
                cardResultDialog.dismiss();
                cardResultDialog = null;
            }
        }
    }

    public void handlePs(boolean success) {
        // Records the password dialog's outcome, and only success moves on to the permission step.
        // A failure leaves isPsOK false, so the next onResume shows the password dialog again.
        isPsOK.set(success);
        if (success) {
            requirePermissions();
        }
    }

    public void hidePayExpireTipsDialog() {
        // Each hide method does nothing when its field is already null, so a second call or a call
        // with nothing shown has no effect.
        if (payExpireTipsDialog != null) {
            payExpireTipsDialog.dismiss();
            payExpireTipsDialog = null;
        }
    }

    public void hidePayInputCardDialog() {
        if (payInputCardDialog != null) {
            payInputCardDialog.dismiss();
            payInputCardDialog = null;
        }
    }

    public void hidePayLoginErrTipsDialog() {
        if (payLoginErrTipsDialog != null) {
            payLoginErrTipsDialog.dismiss();
            payLoginErrTipsDialog = null;
        }
    }

    public void hidePayLoginOpDialog() {
        if (payLoginOpDialog != null) {
            payLoginOpDialog.dismiss();
            payLoginOpDialog = null;
        }
    }

    public void hidePayPersonalCenterDialog() {
        if (payPersonalCenterDialog != null) {
            payPersonalCenterDialog.dismiss();
            payPersonalCenterDialog = null;
        }
    }

    public void hidePayRegOpDialog() {
        if (payRegOpDialog != null) {
            payRegOpDialog.dismiss();
            payRegOpDialog = null;
        }
    }

    public void hidePayRegTipsDialog() {
        if (payRegTipsDialog != null) {
            payRegTipsDialog.dismiss();
            payRegTipsDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Walks the fragments from the top down and acts only on the first BaseFragment. If that
        // is MainFragment, a press more than 2000 ms after the last toasted press shows the exit
        // toast and is consumed, while a press within 2000 ms ends the process. Example: toast at
        // 10000, press at 11500 gives 1500, which is not over 2000, so the process exits; a press
        // at 12500 would toast again. Any other top BaseFragment, or none, falls through to the
        // default back handling.
        java.util.List<Fragment> fragments = getSupportFragmentManager().getFragments();
        Fragment fragment;
        boolean shouldExit = true;
        for (int i = fragments.size(); --i >= 0; ) {
            fragment = fragments.get(i);
            if (fragment instanceof BaseFragment) {
                if (fragment instanceof MainFragment) {
                    final long WAIT_TIME = 2000;
                    long currentTs = System.currentTimeMillis();
                    if ((currentTs - prevBackPressedTs) > WAIT_TIME) {
                        ToastUtils.make().setGravity(
                                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
                                0,
                                SizeUtils.dp2px(10.0f)
                        ).show(getString(R.string.exit_app_tips));
                        prevBackPressedTs = currentTs;
                        shouldExit = false;
                    } else {
                        System.exit(0);
                    }
                }
                break;
            }
        }
        if (shouldExit) {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        {
            setContentView(R.layout.activity_main);
            toString();

            // A second instance that is not the task root but was launched by a launcher MAIN
            // intent just finishes, so the activity already in this task stays, and everything
            // below is skipped.
            actIsTaskRoot = isTaskRoot();
            if (!actIsTaskRoot) {
                Intent intent = getIntent();
                if (intent != null) {
                    String action = intent.getAction();
                    intent.toString();
                    if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                            && Intent.ACTION_MAIN.equals(action)) {
                        finish();
                        return;
                    }
                }
            }

            // These must exist before init, the first fragment and onResume, which reads isPsOK.
            mHandler = new MainHandler(this);
            isPermissionOK = new AtomicBoolean(false);
            isPsOK = new AtomicBoolean(false);

            initBase();
            init();

            // MainFragment is the base screen that onBackPressed and onKeyDown treat specially.
            changeFragment(new MainFragment());

            {
                contentV = findViewById(android.R.id.content);
                View parentV = contentV;
                for (; parentV != null; parentV = (View) parentV.getParent()) {
                    contentV.setBackgroundResource(0);
                }
            }

            // The loader is a process-wide singleton. Its configuration runs once per process,
            // guarded by inited under the loader's lock, so a recreated activity skips it.
            final BaseLoader loader = HomeDataLoader.getInstance();
            final String actId = comIdStr;
            final String actKey = keyStr;
            final String confFileName = confStr;
            synchronized (loader) {
                if (!loader.inited) {
                    Application app = (Application) getApplicationContext();
                    app.registerActivityLifecycleCallbacks(loader.lifecycleCallbacks);
                    // Network tools, the init helper and MLog are initialised with the application
                    // context only in this one-time block.
                    OKHttpUtils.getIns().initNetTools(app);
                    loader.initHelper.init(app);
                    loader.config.setInnerHost("https://server.example/api");
                    loader.config.setDevType(17177180);
                    loader.config.setAppID(actId);
                    loader.config.setAppKey(actKey);
                    loader.config.setProvider("com.cherry.cr.fileprovider");
                    loader.config.setContentTag("CRVOD_20346");
                    loader.config.setShowTips(true);
                    loader.config.setConfFileName(confFileName);
                    MLog.init(app);
                    loader.inited = true;
                }
            }
            // MGlideModule holds the loader and the app context statically; exitApp clears them.
            MGlideModule.loader = loader;
            MGlideModule.appContext = getApplicationContext();
            {
                if (MGlideModule.loader != null) {
                    loader.addActListener(new MGlideModule.LoaderActListener(null));
                }
            }
            // Re-enabled on every create; requirePermissions disables it again while it swaps the
            // start task.
            synchronized (loader) {
                if (loader.enabled != null) {
                    loader.enabled.set(true);
                }
            }
            // The instance is stored in mOnActListener so the same object can later be removed and
            // re-added.
            loader.addActListener(mOnActListener = new ActListener(this));

            {
                HomeDataLoader homeDataLoader = HomeDataLoader.getInstance();
                final Context appCtx = AppMain.ctx();
                // An earlier movie sync is cancelled (interrupted if running) and its future
                // dropped before a new MovieSyncTask is submitted, so the loader keeps only the
                // newest future.
                Future movieFuture = homeDataLoader.movieFuture;
                if (movieFuture != null) {
                    movieFuture.cancel(true);
                    homeDataLoader.movieFuture = null;
                }
                homeDataLoader.movieFuture = homeDataLoader.submit(
                        new HomeDataLoader.MovieSyncTask(appCtx)
                );
            }
        }
    }

    /**
     * Implemented in the native library loaded in the static block; onCreate calls it right after
     * initBase.
     */
    private native void init();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reads the top of FragmentSet (its last item), which must be a non-null BaseFragment, or
        // the cast or requireNonNull throws. The menu key opens a fresh MenuDialog only while
        // MainFragment is on top, replacing any open one; every key still goes on to the default
        // handling.
        FragmentSet fragmentSet = FragmentSet.getInstance();
        int count = fragmentSet.size;
        Fragment fragment;
        if (count == 0) {
            fragment = null;
        } else {
            ArrayList fragments = (ArrayList) fragmentSet.items;
            fragment = (Fragment) fragments.get(count - 1);
        }
        Objects.requireNonNull((BaseFragment) fragment);
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            FragmentSet currentSet = FragmentSet.getInstance();
            int currentCount = currentSet.size;
            Fragment current;
            if (currentCount == 0) {
                current = null;
            } else {
                ArrayList fragments = (ArrayList) currentSet.items;
                current = (Fragment) fragments.get(currentCount - 1);
            }
            if (current instanceof MainFragment) {
                if (menuDialog != null) {
                    menuDialog.dismiss();
                    menuDialog = null;
                }
                menuDialog = new MenuDialog(this);
                menuDialog.show();
                menuDialog.listener = new MainActivityListener(this);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // isPermissionOK is set only when the granted list is as long as perms, meaning every
        // requested permission was granted in this result.
        if (perms != null && perms.size() == MainActivity.perms.length) {
            isPermissionOK.set(true);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Asked again unless a permission was denied for good, which the system answers at once
        // with another denial; then the flag stays false and the next start asks again.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requirePermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and, once all are granted, the method annotated with this request
        // code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Until handlePs(true) runs, every resume replaces the password dialog with a new
        // full-screen, non-cancelable one, so the app stays blocked behind it.
        if (!isPsOK.get()) {
            if (null != psDialog) {
                psDialog.dismiss();
            }
            psDialog = new PasswordInputDialog(this);
            psDialog.setCancelable(false);
            psDialog.show();
            psDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key is a resource string, so any code reading this state back must use the same
        // resource.
        outState.putBoolean(
                getString(R.string.act_restart),
                isActRestarted()
        );
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (!actIsTaskRoot) {
            return;
        }
        // The image module is marked started under its class lock, then mOnActListener is
        // registered again, undoing the removal done in dismissAllDialogs.
        synchronized (MGlideModule.class) {
            MGlideModule.isStarted = true;
            MGlideModule.onAppStart();
        }
        HomeDataLoader.getInstance().addActListener(mOnActListener);
    }

    public void showPayExpireTipsDialog() {
        // Each pay show method hides the previous instance, shows a non-cancelable dialog, sizes
        // its window from two dimension resources after show(), and stores it in its field.
        hidePayExpireTipsDialog();

        final int lastSetting = PayExpireTipsDialog.defaultValue;
        final Resources res = getResources();
        PayExpireTipsDialog d = new PayExpireTipsDialog(this);
        d.setCancelable(false);
        d.show();
        d.getWindow().setLayout(
                (int) res.getDimension(R.dimen.pay_expire_tips_layout_w),
                (int) res.getDimension(R.dimen.pay_expire_tips_layout_h)
        );
        payExpireTipsDialog = d;
    }

    public void showPayInputCardDialog() {
        hidePayInputCardDialog();

        final int lastSetting = PayInputCardDialog.defaultValue;
        final Resources res = getResources();
        PayInputCardDialog d = new PayInputCardDialog(this);
        d.setCancelable(false);
        d.show();
        d.getWindow().setLayout(
                (int) res.getDimension(R.dimen.pay_input_card_layout_w),
                (int) res.getDimension(R.dimen.pay_input_card_layout_h)
        );
        payInputCardDialog = d;
        d.regListener(new DialogPairListener(this));
    }

    public void showPayLoginOpDialog() {
        hidePayLoginOpDialog();

        final int lastSetting = PayLoginDialog.defaultValue;
        final Resources res = getResources();
        PayLoginDialog d = new PayLoginDialog(this);
        d.setCancelable(false);
        d.show();
        d.getWindow().setLayout(
                (int) res.getDimension(R.dimen.pay_login_op_layout_w),
                (int) res.getDimension(R.dimen.pay_login_op_layout_h)
        );
        payLoginOpDialog = d;
        // The login and register dialogs take shared StringPairSink constants as listeners; the
        // card-input dialog gets a DialogPairListener bound to this activity, and the other pay
        // dialogs get none.
        d.regListener(StringPairSink.TYPE_A);
    }

    public void showPayRegOpDialog() {
        hidePayRegOpDialog();

        final int lastSetting = RegisterDialog.defaultValue;
        final Resources res = getResources();
        RegisterDialog d = new RegisterDialog(this);
        d.setCancelable(false);
        d.show();
        d.getWindow().setLayout(
                (int) res.getDimension(R.dimen.pay_reg_op_layout_w),
                (int) res.getDimension(R.dimen.pay_reg_op_layout_h)
        );
        payRegOpDialog = d;
        d.regListener(StringPairSink.TYPE_B);
    }

    public void showPayRegTipsDialog() {
        hidePayRegTipsDialog();

        final Resources res = getResources();
        RegTipsDialog d = new RegTipsDialog(this);
        d.setCancelable(false);
        d.show();
        d.getWindow().setLayout(
                (int) res.getDimension(R.dimen.pay_reg_tips_layout_w),
                (int) res.getDimension(R.dimen.pay_reg_tips_layout_h)
        );
        payRegTipsDialog = d;
    }

    public void showPayPersonalCenterDialog() {
        hidePayPersonalCenterDialog();

        final Resources res = getResources();
        PersonalCenterDialog d = new PersonalCenterDialog(this);
        d.setCancelable(false);
        d.show();
        d.getWindow().setLayout(
                (int) res.getDimension(R.dimen.pay_personal_center_layout_w),
                (int) res.getDimension(R.dimen.pay_personal_center_layout_h)
        );
        payPersonalCenterDialog = d;
    }

    /**
     * Static accessors that ActListener and MainHandler use to reach this activity's handler and
     * dialogs.
     */
    public static MainHandler getHandler(MainActivity activity) {
        return activity.mHandler;
    }

    public static RegisterDialog getPayRegOpDialog(MainActivity activity) {
        return activity.payRegOpDialog;
    }

    public static PayInputCardDialog getPayInputCardDialog(MainActivity activity) {
        return activity.payInputCardDialog;
    }

    /**
     * Turns loader callbacks into MainHandler messages or an update dialog; the info, image and
     * token callbacks do nothing.
     */
    public static final class ActListener extends OnSimpleActListener {
        public MainActivity activity;

        public ActListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onInfo(String info, long time) {
        }

        @Override
        public final void onImg(List<String> imgs) {
        }

        @Override
        public final void onAct(boolean success, String errMsg) {
            // On failure the back stack is popped down to one entry (with 3 entries it pops
            // twice), then the error text is posted as message 33 for a toast.
            if (!success) {
                FragmentManager fm = activity.getSupportFragmentManager();
                int stackSize = fm.getBackStackEntryCount();
                while (stackSize-- > 1) {
                    activity.getSupportFragmentManager().popBackStack();
                }
                Utils.sendMsg(
                        MainActivity.getHandler(activity),
                        errMsg,
                        33
                );
                // Then the account dialogs, for a pay instead.
                Utils.sendMsg(MainActivity.getHandler(activity), 23);
            }
        }

        @Override
        public final void onUpdate(File updateFile, String successInfo) {
            // Hands the file to startUpdate, which moves the dialog onto the main thread.
            if (activity != null) {
                startUpdate(activity, updateFile, successInfo);
            }
        }

        @Override
        public final void onToken() {
        }

        @Override
        public final void onPay(boolean success, String errMsg) {
            if (activity == null) {
                return;
            }
            // The result is packed under the resource-string keys pay_val and pay_msg; MainHandler
            // case 21 reads pay_val with the same key, so the two must stay in step.
            Bundle msgData = new Bundle();
            msgData.putBoolean(activity.getString(R.string.pay_val), success);
            msgData.putString(activity.getString(R.string.pay_msg), errMsg);
            Utils.sendMsg(
                    MainActivity.getHandler(activity),
                    msgData,
                    21
            );
        }
    }

    /**
     * Created in onCreate with no Looper argument, so it runs on the main thread and maps each
     * message code to a dialog or toast action.
     */
    public static final class MainHandler extends Handler {
        public MainActivity activity;

        public MainHandler(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void handleMessage(Message msg) {
            MainActivity act = activity;
            if (null == act) {
                return;
            }
            switch (msg.what) {
                case 21: // PayResult from lib
                    Bundle msgData = msg.getData();
                    boolean success = msgData.getBoolean(activity.getString(R.string.pay_val), false);
                    // On success it hides the expire, card-input, register, register-tips and
                    // personal-center dialogs, toasts success, and activates the loader under its
                    // lock if it is not active yet; the return skips the shared break.
                    if (success) {
                        // Finish all pay UI
                        activity.hidePayExpireTipsDialog();
                        activity.hidePayInputCardDialog();
                        activity.hidePayRegOpDialog();
                        activity.hidePayRegTipsDialog();
                        activity.hidePayPersonalCenterDialog();
                        String toastText = activity.getString(R.string.pay_success);
                        Utils.sendMsg(this, toastText, 33);
                        if (!HomeDataLoader.getInstance().isActivated()) {
                            BaseLoader loader = HomeDataLoader.getInstance();
                            MainActivity current = activity;
                            synchronized (loader) {
                                loader.activate(current);
                            }
                        }
                        return;
                    }
                    // Pay failed.
                    if (getPayRegOpDialog(activity) == null) {
                        String notHasLoginInfoStr = activity.getString(R.string.num_and_ps_no_right);
                        Utils.sendMsg(this, notHasLoginInfoStr, 33);
                        if (getPayInputCardDialog(activity) != null) {
                            PayInputCardDialog dialog = getPayInputCardDialog(activity);
                            dialog.isCommitting = false;
                            dialog.numberEdit.setText("");
                            dialog.passwordEdit.setText("");
                        }
                    } else {
                        activity.hidePayRegOpDialog();
                        activity.showPayExpireTipsDialog();
                    }
                    break;
                case 22: { // Show card dialog
                    showCardDialog(act);
                    break;
                }
                case 23: { // Show the account dialogs: with no account the choice, else the account
                    // An empty user serial number selects the register tips; anything else opens
                    // the personal center.
                    if (TextUtils.isEmpty(UsrInfo.Ins().getUsrSN())) {
                        act.showPayRegTipsDialog();
                    } else {
                        act.showPayPersonalCenterDialog();
                    }
                    break;
                }
                case 33: { // Show a toast message
                    // obj must be a String; null or empty text shows nothing.
                    String errMsg = (String) msg.obj;
                    if (TextUtils.isEmpty(errMsg)) {
                        break;
                    }
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(errMsg);
                    break;
                }
            }
        }
    }
}
