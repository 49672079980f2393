package app.payment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import app.loader.HomeDataLoader;

import com.cherry.cr.R;

import app.ui.MainActivityListener;

import java.util.Objects;

/**
 * Card entry dialog. Touch listeners run before click listeners, and focusLocked keeps one gesture
 * from acting twice.
 */
public final class CardInputDialog extends Dialog implements View.OnFocusChangeListener {
    public EditText cardIdEdit, cardPsEdit;
    public Button submitButton;
    public Button cancelButton;
    public Context context;
    public InputMethodManager inputMethodManager;
    public OnResultListener resultListener;
    /**
     * focusLocked is set by a touch and cleared by the field click. confirmed is read in onStop.
     */
    public boolean focusLocked = false, confirmed = false;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Set after super, but onStop may run only later, so a back press counts as not confirmed.
        confirmed = false;
    }

    @Override
    public final void onFocusChange(View view, boolean focus) {
        switch (view.getId()) {
            case R.id.card_id_input:
                // Both field cases hide the keyboard through the same window token.
                inputMethodManager.hideSoftInputFromWindow(cardPsEdit.getWindowToken(), 0);
                break;
            case R.id.card_ps_input:
                inputMethodManager.hideSoftInputFromWindow(cardPsEdit.getWindowToken(), 0);
                break;
            case R.id.card_input_submit:
                if (focus) {
                    submitButton.setTextColor(Color.parseColor("#fef4a4"));
                } else {
                    submitButton.setTextColor(Color.parseColor("#ffffff"));
                }
                break;
            case R.id.card_input_cancel:
                if (focus) {
                    cancelButton.setTextColor(Color.parseColor("#fef4a4"));
                } else {
                    cancelButton.setTextColor(Color.parseColor("#ffffff"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Read before the fields are cleared at the end of this method.
        final String card_id = cardIdEdit.getText().toString().trim();
        final String card_ps = cardPsEdit.getText().toString().trim();
        final OnResultListener listener = resultListener;
        if (listener != null) {
            final boolean paying = confirmed;
            // The cast throws unless the listener is a MainActivityListener. requireNonNull fails
            // fast when its activity is null.
            final Context resultContext = ((MainActivityListener) listener).activity;
            Objects.requireNonNull(resultContext);
            if (paying) {
                // 17 is Gravity.CENTER
                com.blankj.utilcode.util.ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(resultContext.getString(R.string.paying));
            }
            // Submit the card when both fields are filled, or when no card is active yet.
            if (!TextUtils.isEmpty(card_id) && !TextUtils.isEmpty(card_ps)) {
                // With no active card, even empty fields are sent to activate.
                HomeDataLoader.getInstance().activate(resultContext, card_id, card_ps);
            } else if (!HomeDataLoader.getInstance().isActivated()) {
                HomeDataLoader.getInstance().activate(resultContext, card_id, card_ps);
            }
        }
        // Cleared on every stop, so the next showing starts empty.
        cardIdEdit.setText("");
        cardPsEdit.setText("");
    }

    public CardInputDialog(Context context) {
        super(context, R.style.DialogMenu);
        // Keeps the keyboard hidden when the dialog opens; the touch and click listeners toggle
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.register_card_layout);
        this.context = context;
        cardIdEdit = findViewById(R.id.card_id_input);
        cardPsEdit = findViewById(R.id.card_ps_input);
        submitButton = findViewById(R.id.card_input_submit);
        cancelButton = findViewById(R.id.card_input_cancel);

        SpannableString hint = new SpannableString(this.context.getResources().getString(R.string.input_card_num_tips));

        AbsoluteSizeSpan hintSize = new AbsoluteSizeSpan((int) this.context.getResources().getDimension(R.dimen.card_id_input_hint_textsize), true);
        // The same size span is set on both hints; a span object may be used in more than one
        // text.
        hint.setSpan(hintSize, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cardIdEdit.setHint(new SpannedString(hint));

        hint = new SpannableString(this.context.getResources().getString(R.string.input_card_ps_tips));
        hint.setSpan(hintSize, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cardPsEdit.setHint(new SpannedString(hint));

        // Fetched before the listeners that use it are installed.
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        cardIdEdit.setOnFocusChangeListener(this);
        cardPsEdit.setOnFocusChangeListener(this);
        submitButton.setOnFocusChangeListener(this);
        cancelButton.setOnFocusChangeListener(this);

        cardIdEdit.setOnTouchListener(new CardIdTouchListener(this));
        cardPsEdit.setOnTouchListener(new CardPsTouchListener(this));

        cardIdEdit.setOnClickListener(new CardIdClickListener(this));
        cardPsEdit.setOnClickListener(new CardPsClickListener(this));

        submitButton.setOnClickListener(new SubmitClickListener(this));
        submitButton.setOnTouchListener(new SubmitTouchListener(this));

        cancelButton.setOnClickListener(new CancelClickListener(this));
        cancelButton.setOnTouchListener(new CancelTouchListener(this));
    }

    public void setOnResultListener(OnResultListener listener) {
        resultListener = listener;
    }

    public interface OnResultListener {

    }
}
