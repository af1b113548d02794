package com.welravia.sem4.phone.navigation.utils;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records speech from the microphone into dir/navigation_record.amr (AMR narrow band, 8000 Hz,
 * the format the speech recognition request names).
 */
public class VoiceRecorder {
    private static final String FILE_NAME = "navigation_record.amr";

    private final String dir;
    private MediaRecorder recorder;
    private VoiceRecorderListener listener;

    public VoiceRecorder(String dir) {
        this.dir = dir;
    }

    public void setListener(VoiceRecorderListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a new recording over the last one and tells the listener once the microphone
     * records. Nothing is told when the recorder cannot start.
     */
    public void startRecording() {
        release();
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return;
        }
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setAudioSamplingRate(8000);
            mediaRecorder.setOutputFile(new File(folder, FILE_NAME).getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            mediaRecorder.release();
            return;
        }
        recorder = mediaRecorder;
        if (listener != null) {
            listener.onRecordStart();
        }
    }

    /**
     * Ends the recording and keeps the file.
     */
    public void stopRecording() {
        release();
    }

    /**
     * Ends the recording and deletes the file.
     */
    public void cancelRecording() {
        release();
        File file = new File(dir, FILE_NAME);
        if (file.exists()) {
            file.delete();
        }
    }

    private void release() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop fails when nothing was recorded yet; the file is unusable then
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
    }

    /**
     * Told when the microphone starts recording.
     */
    public interface VoiceRecorderListener {
        void onRecordStart();
    }
}
