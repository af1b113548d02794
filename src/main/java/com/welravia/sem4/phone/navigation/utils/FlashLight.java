package com.welravia.sem4.phone.navigation.utils;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;

/**
 * A setting of the camera's flashlight, applied to the running preview.
 */
public interface FlashLight {
    /**
     * Sets the flashlight on the preview request and repeats the preview with it. Does nothing
     * while the preview is not running (no request or no session yet).
     */
    void apply(CaptureRequest.Builder previewBuilder, CameraCaptureSession session, Handler handler);
}
