/*
 * Constants shared across the library: the snackbar colour as ARGB, and the code and message
 * handed back when the user cancels.
 */
package org.briradex.aepslib.other;

public class AllString {

    public static final int SnackBarBackGroundColor = 0xFF323232;

    /** What the library hands back to its caller when the user leaves the flow. */
    public static final String BackPressErrorCode = "999";
    public static final String BackPressErrorMsg = "Transaction cancelled by the user";
}
