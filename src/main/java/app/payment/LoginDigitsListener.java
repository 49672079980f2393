package app.payment;

import android.text.InputType;
import android.text.method.DigitsKeyListener;

/**
 * Restricts the device id field to ASCII letters and digits.
 */
public final class LoginDigitsListener extends DigitsKeyListener {

    @Override
    public final char[] getAcceptedChars() {
        return "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890".toCharArray();
    }

    @Override
    public final int getInputType() {
        // Only the password variation flag is set, without a class bit.
        return InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }
}
