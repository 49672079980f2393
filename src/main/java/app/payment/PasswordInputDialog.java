/*
 * Four-box PIN dialog that unlocks MainActivity. One shared watcher appends each box's text to a
 * buffer, counts filled boxes and moves focus to the next; when the fourth is filled, the buffer
 * is compared with the saved password. A match tells MainActivity through handlePs(true) and
 * closes; a mismatch posts a delayed task with code 13 on the error view. The back key ends the
 * app process, and onStop drops the view references.
 */
package app.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.cherry.cr.R;
import com.zalvetor.MainActivity;

import java.lang.ref.WeakReference;

import tasks.DispatchTask;

public final class PasswordInputDialog extends Dialog {
    public static final String TAG = PasswordInputDialog.class.getSimpleName();
    public TextView errorTipView;
    /**
     * Replaced in onCreate by the saved value.
     */
    public String password = "1888";
    public PasswordTextWatcher watcher;
    /**
     * Characters entered so far, in box order.
     */
    public StringBuilder inputBuffer;
    public EditText[] digitBoxes;
    public Activity activity;
    /**
     * Number of boxes filled, which is also the index of the next box to focus.
     */
    public int filledCount;

    public PasswordInputDialog(Context context) {
        super(context, R.style.DialogTheme);
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ps_layout);
        // A single watcher serves all four boxes, so the buffer grows in the order boxes are
        // filled.
        watcher = new PasswordTextWatcher(this);
        digitBoxes = new EditText[4];
        digitBoxes[0] = findViewById(R.id.ps_one);
        digitBoxes[1] = findViewById(R.id.ps_two);
        digitBoxes[2] = findViewById(R.id.ps_three);
        digitBoxes[3] = findViewById(R.id.ps_four);
        digitBoxes[0].addTextChangedListener(watcher);
        digitBoxes[1].addTextChangedListener(watcher);
        digitBoxes[2].addTextChangedListener(watcher);
        digitBoxes[3].addTextChangedListener(watcher);
        errorTipView = findViewById(R.id.ps_tips_err);
        inputBuffer = new StringBuilder();
        filledCount = 0;
        SPUtils spHelper = SPUtils.getInstance();
        // Same key and fallback as PasswordDialog uses, so a changed password takes effect here.
        password = spHelper.getString("SP_PASSWORD", "6688");
        // Posted so focus is requested after the layout has been attached.
        errorTipView.post(new Runnable() {
            @Override
            public void run() {
                focusEditText(PasswordInputDialog.this, digitBoxes[0]);
            }
        });
    }

    /**
     * Sets both focusable modes first, so requestFocus succeeds in touch mode as well.
     */
    public static void focusEditText(PasswordInputDialog dialog, View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back kills the app's own process instead of just closing the dialog.
            Process.killProcess(Process.myPid());
        }
        return super.onKeyDown(keyCode, event);
    }

    public static final class PasswordTextWatcher implements TextWatcher {
        /**
         * Weak, so the watcher held by the text fields does not keep the dialog alive.
         */
        public WeakReference<PasswordInputDialog> dialogRef;

        public PasswordTextWatcher(PasswordInputDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Empty text is ignored, so clearing the boxes with setText("") does not count as
            // input.
            if (TextUtils.isEmpty(editable)) {
                return;
            }
            PasswordInputDialog dialog = dialogRef.get();
            if (dialog == null) {
                return;
            }
            if (dialog.errorTipView.isShown()) {
                dialog.errorTipView.setVisibility(View.INVISIBLE);
            }
            dialog.filledCount++;
            // Appends the box's whole current text to the buffer.
            dialog.inputBuffer.append(editable);

            // Example: after the first box, filledCount is 1 and focus moves to digitBoxes[1]; at
            // the fourth it is 4, so the comparison runs and digitBoxes[4] is never reached.
            if (dialog.filledCount == 4) {
                String entered = dialog.inputBuffer.toString();
                if (entered.equals(dialog.password)) {
                    if (dialog.activity != null) {
                        // Only a MainActivity host is told of success; any other host just sees
                        // the dialog close.
                        if (dialog.activity instanceof MainActivity) {
                            ((MainActivity) dialog.activity).handlePs(true);
                        }
                    }
                    dialog.dismiss();
                } else {
                    // Waits 500 ms, so the last entered digit stays visible before the task with
                    // code 13 runs.
                    dialog.errorTipView.postDelayed(new DispatchTask(dialog, 13), 500);
                }
                return;
            }
            focusEditText(dialog, dialog.digitBoxes[dialog.filledCount]);
        }

        public static void resetInput(PasswordInputDialog dialog) {
            // The buffer and count are cleared before the boxes, and the empty text events from
            // setText then return early.
            dialog.inputBuffer.setLength(0);
            dialog.filledCount = 0;
            // The error tip is made visible, and the next keystroke hides it again.
            dialog.errorTipView.setVisibility(View.VISIBLE);
            dialog.digitBoxes[0].setText("");
            dialog.digitBoxes[1].setText("");
            dialog.digitBoxes[2].setText("");
            dialog.digitBoxes[3].setText("");
            focusEditText(dialog, dialog.digitBoxes[0]);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Releases the buffer, boxes, watcher and tip view once the dialog stops.
        inputBuffer.setLength(0);
        inputBuffer = null;

        digitBoxes[0] = null;
        digitBoxes[1] = null;
        digitBoxes[2] = null;
        digitBoxes[3] = null;
        digitBoxes = null;

        watcher = null;

        errorTipView = null;
    }

    @Override
    public void show() {
        // Set before super.show, so the window first appears without the navigation bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Whenever the bars come back, full immersive and stable layout flags are
                // reapplied.
                int immersiveFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                getWindow().getDecorView().setSystemUiVisibility(immersiveFlags);
            }
        });
        super.show();
    }
}
