/*
 * Small UI helpers for the library screens: a long snackbar with a chosen colour, hiding the
 * keyboard, a PAN format check and a progress dialog that can't be dismissed by the user.
 */
package org.briradex.aepslib.other;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.snackbar.Snackbar;

public class util {

    public void snackBar(View view, String message, int backgroundColor) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(backgroundColor);
        snackbar.show();
    }

    public void hideKeyBoard(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Five capital letters, four digits and a capital letter. */
    public boolean isValidPan(String pan) {
        // matches tests the whole string, so "ABCDE1234F" passes while nine characters, a digit in
        // the fifth place or lowercase letters fail.
        return pan.matches("[A-Z]{5}[0-9]{4}[A-Z]");
    }

    /**
     * The dialog can't be cancelled, so the caller must dismiss the one returned; the OTP test
     * expects it gone once the answer arrives.
     */
    public Dialog showDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
