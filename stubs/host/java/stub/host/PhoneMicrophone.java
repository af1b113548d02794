/*
 * Part of the stand-in for the phone (see AppHost): its microphone. Robolectric's media recorder
 * records nothing; with this shadow (robolectric.properties) a recording that stops holds what
 * the microphone heard: the sound file that hear() names, or a moment of silence.
 */
package stub.host;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@Implements(MediaRecorder.class)
public class PhoneMicrophone extends ShadowMediaRecorder {
    private static File sound;

    /** What the microphone hears from now on (an AMR file); null for silence. */
    public static void hear(File file) {
        sound = file;
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        if (getOutputPath() == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(sound != null ? Files.readAllBytes(sound.toPath()) : silence());
        } catch (IOException e) {
            throw new IllegalStateException("The microphone could not write " + getOutputPath(), e);
        }
    }

    /** Half a second of AMR-NB silence: the file header, then 25 empty 20 ms frames. */
    private static byte[] silence() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
        for (int i = 0; i < 25; i++) {
            out.write(0x7C);
        }
        return out.toByteArray();
    }
}
