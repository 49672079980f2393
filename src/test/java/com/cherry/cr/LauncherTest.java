package com.cherry.cr;

import static com.cherry.cr.StartApp.idle;
import static com.cherry.cr.StartApp.press;
import static com.cherry.cr.StartApp.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SPUtils;
import com.linklib.data.UsrInfo;
import com.linklib.utils.AppAdapter;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.actor.ConfirmDialogFragment;
import app.actor.FavHistoryFragment;
import app.actor.MainFragment;
import app.loader.HomeDataLoader;
import app.payment.CardInputDialog;
import app.payment.MenuDialog;
import app.payment.PasswordDialog;
import app.payment.PasswordInputDialog;
import app.payment.PayExpireTipsDialog;
import app.payment.RegTipsDialog;
import app.payment.UpdateDialog;
import dialogs.PayInputCardDialog;
import servers.AccountServer;

/** The launcher through its keys: PIN gate, side menu, Back, settings, and the account server unpaid and paid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class LauncherTest {

    @After
    public void unpaidAndDefaultPin() {
        AccountServer.reset();
        SPUtils.getInstance().remove("SP_PASSWORD"); // its preferences outlive the test (SPUtils keeps them)
    }

    /** The dialog in front: the last one shown that still shows. */
    static Dialog front() {
        Dialog front = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) front = d;
        }
        return front;
    }

    static Fragment page(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    static void keys(Activity a, int... keyCodes) {
        for (int k : keyCodes) press(a, k);
    }

    static void click(int id) {
        front().findViewById(id).performClick();
        idle(100);
    }

    static void type(int id, String text) {
        ((TextView) front().findViewById(id)).setText(text);
    }

    /** The text of the last toast, plain or with the toast view of the app's toast helper. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null && t != null && t.getView() != null) {
            text = ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
        }
        return text;
    }

    /** The exit status System.exit was called with while the keys were pressed, or null. */
    static Integer exitStatus(Activity a, int... keyCodes) {
        SecurityManager before = System.getSecurityManager();
        Integer[] status = {null};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            keys(a, keyCodes);
        } catch (SecurityException e) {
            // the exit, stopped
        } finally {
            System.setSecurityManager(before);
        }
        return status[0];
    }

    @Test
    public void wrongPinIsClearedRightPinOpensHome() throws Exception {
        StartApp.startServers();
        Activity a = StartApp.launch(StartApp.LAUNCHER);
        PasswordInputDialog pin = (PasswordInputDialog) front();
        keys(a, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4);
        idle(500);
        assertTrue(pin.isShowing());
        assertTrue(pin.errorTipView.isShown());
        assertEquals("", pin.digitBoxes[3].getText().toString());
        keys(a, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_8);
        assertFalse(pin.isShowing());
        assertTrue(page(a) instanceof MainFragment);
        waitFor(() -> front() instanceof CardInputDialog); // unpaid: the start answer opens the card dialog
    }

    @Test
    public void menuOpensEachPageAndBackTwiceExitsOnlyHome() throws Exception {
        Activity a = StartApp.launchHome(true);
        keys(a, KeyEvent.KEYCODE_MENU);
        assertTrue(front() instanceof MenuDialog);
        keys(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull(front());
        assertTrue(page(a) instanceof MainFragment);
        String[] kinds = {a.getString(R.string.history_jl), a.getString(R.string.fav_jl)};
        for (int i = 0; i < kinds.length; i++) {
            keys(a, KeyEvent.KEYCODE_MENU);
            for (int d = 0; d <= i; d++) keys(a, KeyEvent.KEYCODE_DPAD_DOWN);
            keys(a, KeyEvent.KEYCODE_DPAD_CENTER);
            assertEquals(kinds[i], ((FavHistoryFragment) page(a)).currentKind.getName());
            keys(a, KeyEvent.KEYCODE_BACK);
        }
        keys(a, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(page(a) instanceof ConfirmDialogFragment);
        assertNull(exitStatus(a, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK));
        assertTrue(page(a) instanceof MainFragment);
        assertEquals(a.getString(R.string.exit_app_tips), toast());
        idle(2100);
        assertNull(exitStatus(a, KeyEvent.KEYCODE_BACK));
        assertEquals((Integer) 0, exitStatus(a, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void settingsChangeWhatThePlayersReadAndClearTheCache() throws Exception {
        Activity a = StartApp.launchHome(true);
        keys(a, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_CENTER);
        AppAdapter prefs = AppAdapter.getInstance();
        keys(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(prefs.getB(a.getString(R.string.set_player_decoder), true));
        keys(a, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("1.25X", prefs.getStr(a.getString(R.string.set_player_speed)));
        keys(a, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(a.getResources().getStringArray(R.array.input_page_keyboard_type_arr)[1],
                prefs.getStr(a.getString(R.string.set_keyboard)));
        File junk = new File(a.getCacheDir(), "junk");
        assertTrue(junk.createNewFile());
        keys(a, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> a.getString(R.string.settings_cache_cleared).equals(toast()));
        assertFalse(junk.exists());
    }

    @Test
    public void passwordChangeRefusesThreeWays() throws Exception {
        Activity a = StartApp.launchHome(true);
        keys(a, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(front() instanceof PasswordDialog);
        String[][] tries = {
                {"1234", "5678", "5678", a.getString(R.string.current_password_input_error)},
                {"6688", "567", "567", a.getString(R.string.incorrect_password_length)},
                {"6688", "56789", "56789", a.getString(R.string.incorrect_password_length)}, // the PIN dialog has 4 boxes
                {"6688", "5678", "5679", a.getString(R.string.two_password_confirmations_are_inconsistent)},
        };
        for (String[] t : tries) {
            type(R.id.edit_current_password, t[0]);
            type(R.id.edit_new_password, t[1]);
            type(R.id.edit_confirm_password, t[2]);
            click(R.id.btn_confirm);
            assertEquals(t[3], toast());
            assertEquals("6688", SPUtils.getInstance().getString("SP_PASSWORD", "6688"));
        }
        type(R.id.edit_confirm_password, "5678");
        click(R.id.btn_confirm);
        assertEquals("5678", SPUtils.getInstance().getString("SP_PASSWORD", "6688"));
        assertNull(front());
    }

    /** Unpaid: the start opens the card dialog; after it the account dialogs, where login and card pay are refused. */
    static Activity unpaidToCardPay() throws Exception {
        Activity a = StartApp.launchHome(false);
        waitFor(() -> front() instanceof CardInputDialog);
        click(R.id.card_input_cancel);
        waitFor(() -> front() instanceof RegTipsDialog);
        click(R.id.pay_reg_tips_login_v);
        type(R.id.pay_login_op_dev_id_edit_v, "12345678");
        type(R.id.pay_login_op_dev_ps_edit_v, "123456");
        click(R.id.pay_login_op_ok_v);
        waitFor(() -> a.getString(R.string.num_and_ps_no_right).equals(toast()));
        click(R.id.pay_login_op_exit_v);
        click(R.id.pay_reg_tips_reg_v);
        type(R.id.pay_reg_op_dev_id_edit_v, "12345678");
        type(R.id.pay_reg_op_dev_ps_edit_v, "123456");
        click(R.id.pay_reg_op_ok_v);
        waitFor(() -> front() instanceof PayExpireTipsDialog);
        assertEquals("12345678", ((TextView) front().findViewById(R.id.pay_expire_tips_dev_id_edit_v)).getText().toString());
        click(R.id.pay_expire_tips_ok_v);
        type(R.id.pay_input_card_num_edit_v, "88880001");
        type(R.id.pay_input_card_ps_edit_v, "654321");
        return a;
    }

    @Test
    public void unpaidRefusesCardPayAndLoginAndTheTokenStaysExpired() throws Exception {
        Activity a = unpaidToCardPay();
        PayInputCardDialog pay = (PayInputCardDialog) front();
        click(R.id.pay_input_card_ok_v);
        waitFor(() -> !pay.isCommitting);
        assertTrue(ShadowToast.showedToast(a.getString(R.string.logining)));
        assertTrue(ShadowToast.showedToast(a.getString(R.string.paying)));
        assertEquals(a.getString(R.string.num_and_ps_no_right), toast());
        assertEquals("", pay.numberEdit.getText().toString());
        assertTrue(pay.isShowing());
        assertFalse(HomeDataLoader.getInstance().isActivated());
        assertTrue(UsrInfo.Ins().tokenExpired());
    }

    @Test
    public void paidPayClosesTheDialogsAndActivates() throws Exception {
        Activity a = unpaidToCardPay();
        PayInputCardDialog pay = (PayInputCardDialog) front();
        AccountServer.setPaid(true);
        click(R.id.pay_input_card_ok_v);
        waitFor(() -> HomeDataLoader.getInstance().isActivated());
        assertFalse(pay.isShowing());
        assertNull(front());
        assertFalse(UsrInfo.Ins().tokenExpired());
    }

    @Test
    public void offeredUpdateOpensTheUpdateDialog() throws Exception {
        StartApp.startServers();
        AccountServer.offerUpdate(2, "Faster channel list");
        StartApp.launchHome(true);
        waitFor(() -> front() instanceof UpdateDialog);
        UpdateDialog update = (UpdateDialog) front();
        assertEquals("Faster channel list", update.descriptionView.getText().toString());
        assertTrue(update.apkFile.length() > 0);
    }

    /** Past the PIN gate without the storage and phone permissions: they are asked for once, and a denial for good is not asked again. */
    @Test
    public void permissionsDeniedForGoodAreNotAskedForAgain() throws Exception {
        StartApp.startServers();
        Activity a = StartApp.launch(StartApp.LAUNCHER);
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        shadowOf(a.getApplication()).denyPermissions(perms);
        keys(a, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_8);
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(perms, asked.requestedPermissions);
        a.onRequestPermissionsResult(asked.requestCode, perms,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle(100);
        assertSame(asked, shadowOf(a).getLastRequestedPermission());
    }
}
