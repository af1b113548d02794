package com.welravia.sem4.phone.util;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

/**
 * Whether the phone can confirm the user by fingerprint.
 */
public class FingerprintUtils {

    /**
     * True when the phone has a fingerprint sensor and at least one fingerprint enrolled.
     */
    @SuppressWarnings("deprecation")
    public static boolean isFingerprintAvailable(Context context) {
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }
}
