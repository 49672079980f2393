package app.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cherry.cr.R;
import com.zalvetor.MainActivity;

import app.loader.HomeDataLoader;

/**
 * Entry dialog with three choices: register, log in, or close.
 */
public final class RegTipsDialog extends BaseDialog {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_reg_tips_layout);
        bindClick(findViewById(R.id.pay_reg_tips_reg_v));
        bindClick(findViewById(R.id.pay_reg_tips_login_v));
        bindClick(findViewById(R.id.pay_reg_tips_btn_v));
    }

    @Override
    public final void handleClick(Activity activity, View view) {
        final MainActivity mainActivity = (MainActivity) activity;
        switch (view.getId()) {
            case R.id.pay_reg_tips_reg_v:
                mainActivity.showPayRegOpDialog();
                break;
            case R.id.pay_reg_tips_login_v:
                mainActivity.showPayLoginOpDialog();
                break;
            case R.id.pay_reg_tips_btn_v:
                // Hidden first, then the account state is checked.
                mainActivity.hidePayRegTipsDialog();
                // Without an activated account the app shuts down.
                if (!HomeDataLoader.getInstance().isActivated()) {
                    // Stop then destroy; without activation the app closes instead of going back.
                    mainActivity.execStop();
                    mainActivity.execDestroy();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * The context must be the MainActivity, which handleClick casts it to.
     */
    public RegTipsDialog(Context context) {
        super(context);
    }
}
