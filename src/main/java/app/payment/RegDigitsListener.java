package app.payment;

import android.text.InputType;
import android.text.method.DigitsKeyListener;

/**
 * Same character set as LoginDigitsListener, used for the registration device id.
 */
public final class RegDigitsListener extends DigitsKeyListener {

    @Override
    public final char[] getAcceptedChars() {
        return "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890".toCharArray();
    }

    @Override
    public final int getInputType() {
        return InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }
}
