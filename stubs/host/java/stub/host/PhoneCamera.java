/*
 * Part of the stand-in for the phone (see AppHost): its back camera. Robolectric shadows
 * android.hardware.Camera, but the phone it plays has no camera, never draws, so a TextureView
 * never gets the surface that a preview is shown on, and puts no picture into preview frames.
 * This camera looks at the album picture.
 */
package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.journeyapps.barcodescanner.CameraPreview;
import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.CameraManager;

import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The phone's one camera, facing back. As time passes (AppHost.waitSeconds), each shown
 * TextureView with a listener gets its surface (available, then the view's size when it
 * changes), and each code scanner
 * view whose camera is previewing gets one frame (NV21) of the scene: the picture drawn in the
 * middle of a white field, half as wide as the frame's shorter side.
 */
final class PhoneCamera {
    /** The size that each texture view's listener was last told. */
    private static final Map<TextureView, String> told = new WeakHashMap<>();

    private PhoneCamera() {
    }

    /** Puts the back camera into the phone. */
    static void install() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, back);
        told.clear();
    }

    /** One frame's worth of the display and the camera, for the views under these roots. */
    static void frame(List<View> roots, File scene) {
        for (View root : roots) {
            frame(root, scene);
        }
    }

    private static void frame(View view, File scene) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextureView && view.getWidth() > 0 && view.getHeight() > 0) {
            surface((TextureView) view);
        }
        if (view instanceof CameraPreview) {
            preview(((CameraPreview) view).getCameraInstance(), scene);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            frame(((ViewGroup) view).getChildAt(i), scene);
        }
    }

    /** Gives the view its surface the first time, and tells its listener the size when it changed. */
    private static void surface(TextureView view) {
        TextureView.SurfaceTextureListener listener = view.getSurfaceTextureListener();
        String size = view.getWidth() + "x" + view.getHeight();
        if (listener == null || size.equals(told.get(view))) {
            return;
        }
        if (view.getSurfaceTexture() == null) {
            view.setSurfaceTexture(new SurfaceTexture(0));
            listener.onSurfaceTextureAvailable(view.getSurfaceTexture(), view.getWidth(), view.getHeight());
        } else {
            listener.onSurfaceTextureSizeChanged(view.getSurfaceTexture(), view.getWidth(), view.getHeight());
        }
        told.put(view, size);
    }

    /** Hands a previewing camera the frame it sees now (to its waiting preview callback, if any). */
    private static void preview(CameraInstance instance, File scene) {
        if (instance == null || !instance.isOpen()) {
            return;
        }
        Camera camera;
        try {
            Method manager = CameraInstance.class.getDeclaredMethod("getCameraManager");
            manager.setAccessible(true);
            camera = ((CameraManager) manager.invoke(instance)).getCamera();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (camera == null || !shadowOf(camera).isPreviewing()) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(nv21(scene, size.width, size.height));
    }

    /** The scene in NV21: the luminance of each pixel, then neutral colour. */
    private static byte[] nv21(File scene, int width, int height) {
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, 0, width * height, (byte) 255);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        Bitmap picture = scene == null ? null : BitmapFactory.decodeFile(scene.getPath());
        if (picture == null) {
            return frame;
        }
        int side = Math.min(width, height) / 2;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                int pixel = picture.getPixel(x * picture.getWidth() / side, y * picture.getHeight() / side);
                int luma = (299 * ((pixel >> 16) & 0xff) + 587 * ((pixel >> 8) & 0xff) + 114 * (pixel & 0xff)) / 1000;
                frame[(top + y) * width + left + x] = (byte) luma;
            }
        }
        return frame;
    }
}
