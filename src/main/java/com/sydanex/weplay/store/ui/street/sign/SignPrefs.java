/*
 * Stores two timestamps under fixed preference keys, the sign dialog's show time and the sign
 * gift's collection time, passing each long through unchanged.
 */
package com.sydanex.weplay.store.ui.street.sign;

import com.gsd.talvetro.weplay.config.PreferenceHelper;

public class SignPrefs {
    private static final String TAG = "a";

    public static void saveSignDialogShowTime(long showTime) {
        PreferenceHelper.putLong("street_sign_dialog_show_time", showTime);
    }

    public static void saveSignGiftGetTime(long getSignGiftTime) {
        PreferenceHelper.putLong("street_sign_gift_get_time", getSignGiftTime);
    }
}
