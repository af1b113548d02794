/*
 * Part of the stand-in for the phone (see AppHost): its back camera (PhoneCamera) as an app drives
 * it with camera2, id "0". Robolectric's camera2 opens, previews and takes still pictures but
 * hands back no picture; with these shadows (robolectric.properties) a still capture hands the
 * picture that the phone's album holds (AppHost.album) to the ImageReader it targets, as a JPEG,
 * and the preview's flashlight is told on the output ("(camera: light on)").
 */
package stub.host;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowImageReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

@Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
public class PhoneCamera2 extends ShadowCameraCaptureSessionImpl {
    private static final Map<Surface, Reader> READERS = new WeakHashMap<>();
    private static File picture;
    private static Boolean lightOn;

    /** Puts the camera into the phone's camera2 service; it sees the picture. */
    static void install(android.content.Context context, File picture) {
        android.hardware.camera2.CameraManager cameras = context.getSystemService(android.hardware.camera2.CameraManager.class);
        try {
            if (!java.util.Arrays.asList(cameras.getCameraIdList()).contains("0")) {
                org.robolectric.Shadows.shadowOf(cameras).addCamera("0", org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics());
            }
        } catch (CameraAccessException e) {
            throw new IllegalStateException(e);
        }
        sees(picture);
    }

    /** What the camera sees from now on (a picture file). */
    static void sees(File file) {
        picture = file;
        lightOn = null;
    }

    @Implementation
    @Override
    protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler)
            throws CameraAccessException {
        Integer flash = request.get(CaptureRequest.FLASH_MODE);
        boolean on = flash != null && flash == CaptureRequest.FLASH_MODE_TORCH;
        if (lightOn == null ? on : lightOn != on) {
            System.out.println("(camera: light " + (on ? "on" : "off") + ")");
        }
        lightOn = on;
        return super.setRepeatingRequest(request, callback, handler);
    }

    @Implementation
    @Override
    protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler)
            throws CameraAccessException {
        int id = super.capture(request, callback, handler);
        for (Surface surface : request.getTargets()) {
            Reader reader;
            synchronized (READERS) {
                reader = READERS.get(surface);
            }
            if (reader != null) {
                // Each still capture into a known reader gets a JPEG of the album picture,
                // whatever ImageFormat the reader was made with, and is labelled with the reader's
                // width and height rather than the picture's; a real camera fills the reader in
                // its own format and size.
                reader.deliver(jpeg());
                System.out.println("(camera: picture taken)");
            }
        }
        return id;
    }

    /** The picture as a JPEG, as the camera's encoder would hand it out. */
    private static byte[] jpeg() {
        try {
            BufferedImage seen = ImageIO.read(picture);
            BufferedImage rgb = new BufferedImage(seen.getWidth(), seen.getHeight(), BufferedImage.TYPE_INT_RGB);
            rgb.getGraphics().drawImage(seen, 0, 0, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(rgb, "jpg", out);
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("The camera could not read its picture " + picture, e);
        }
    }

    /** An ImageReader that a still capture can fill with a JPEG. */
    @Implements(ImageReader.class)
    public static class Reader extends ShadowImageReader {
        @RealObject
        private ImageReader real;
        private final Queue<Image> images = new ArrayDeque<>();
        private ImageReader.OnImageAvailableListener listener;
        private Handler handler;

        @Implementation
        @Override
        protected Surface nativeGetSurface() {
            Surface surface = super.nativeGetSurface();
            synchronized (READERS) {
                READERS.put(surface, this);
            }
            return surface;
        }

        @Implementation
        protected void setOnImageAvailableListener(ImageReader.OnImageAvailableListener listener, Handler handler) {
            this.listener = listener;
            this.handler = handler;
        }

        @Implementation
        protected Image acquireNextImage() {
            synchronized (images) {
                return images.poll();
            }
        }

        @Implementation
        protected Image acquireLatestImage() {
            synchronized (images) {
                Image last = null;
                while (!images.isEmpty()) {
                    last = images.poll();
                }
                return last;
            }
        }

        void deliver(byte[] jpeg) {
            synchronized (images) {
                images.add(new JpegImage(jpeg, real.getWidth(), real.getHeight()));
            }
            final ImageReader.OnImageAvailableListener told = listener;
            if (told != null) {
                Runnable tell = () -> told.onImageAvailable(real);
                if (handler != null) {
                    handler.post(tell);
                } else {
                    // With no handler, the listener runs at once inside capture(); the real
                    // ImageReader posts it to the looper of the thread that set the listener.
                    tell.run();
                }
            }
        }
    }

    /** A JPEG still: one plane holding the encoded picture. */
    private static class JpegImage extends Image {
        private final ByteBuffer data;
        private final int width;
        private final int height;

        JpegImage(byte[] jpeg, int width, int height) {
            data = ByteBuffer.wrap(jpeg);
            this.width = width;
            this.height = height;
        }

        @Override
        public int getFormat() {
            return ImageFormat.JPEG;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            // This is always 0, where a real capture carries its sensor timestamp.
            return 0;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return new Plane[]{new Plane() {
                @Override
                public int getRowStride() {
                    return 0;
                }

                @Override
                public int getPixelStride() {
                    return 0;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return data;
                }
            }};
        }

        @Override
        public void close() {
        }
    }
}
