/*
 * Sets FLASH_MODE_TORCH on the preview request and restarts the repeating preview with it,
 * ignoring calls before the preview exists.
 */
package com.welravia.sem4.phone.navigation.utils;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;

/**
 * Turns the camera's flashlight on for the preview (torch).
 */
public class FlashLightOn implements FlashLight {

    @Override
    public void apply(CaptureRequest.Builder previewBuilder, CameraCaptureSession session, Handler handler) {
        if (previewBuilder == null || session == null) {
            return;
        }
        // Torch keeps the flash lit while the repeating request runs; the builder keeps the value
        // until FlashLightOff replaces it.
        previewBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
        try {
            session.setRepeatingRequest(previewBuilder.build(), null, handler);
        } catch (CameraAccessException | IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
