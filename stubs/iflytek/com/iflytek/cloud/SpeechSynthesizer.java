/*
 * Stand-in for iFlytek's speech synthesiser (MSC SDK), which no registry serves. There is one
 * synthesiser per process, as in the SDK. It keeps its parameters and the last text it was asked
 * to speak, and reports the speech as begun, fully progressed and completed on the main thread;
 * no sound is made: what it says is printed ("[speech] text") and kept in spoken(). An empty text
 * completes with an error.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {
    /** Error code for an empty text. */
    private static final int ERROR_EMPTY_TEXT = 20009;

    private static SpeechSynthesizer instance;
    private static final List<String> SPOKEN = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private String lastText;
    private boolean speaking;

    private SpeechSynthesizer() {
    }

    /**
     * Creates the synthesiser, or returns the one that exists; the listener hears that it is ready.
     */
    public static synchronized SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        if (listener != null) {
            instance.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return instance;
    }

    /**
     * The synthesiser made by createSynthesizer, or null before that or after destroy.
     */
    public static synchronized SpeechSynthesizer getSynthesizer() {
        return instance;
    }

    /**
     * A null value removes the parameter.
     */
    public boolean setParameter(String key, String value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    /**
     * Speaks the text; returns 0 when it was accepted, or the error code it completes with.
     */
    public int startSpeaking(final String text, final SynthesizerListener listener) {
        handler.removeCallbacksAndMessages(null);
        if (TextUtils.isEmpty(text)) {
            speaking = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onCompleted(new SpeechError(ERROR_EMPTY_TEXT, "The text to speak is empty"));
                    }
                }
            });
            return ERROR_EMPTY_TEXT;
        }
        lastText = text;
        speaking = true;
        synchronized (SPOKEN) {
            SPOKEN.add(text);
        }
        System.out.println("[speech] " + text);
        handler.post(new Runnable() {
            @Override
            public void run() {
                speaking = false;
                if (listener != null) {
                    listener.onSpeakBegin();
                    listener.onSpeakProgress(100, 0, text.length());
                    listener.onCompleted(null);
                }
            }
        });
        return 0;
    }

    /**
     * The last text that was accepted for speaking, or null.
     */
    public String getLastText() {
        return lastText;
    }

    /**
     * Every text accepted for speaking in this process, oldest first.
     */
    public static List<String> spoken() {
        synchronized (SPOKEN) {
            return new ArrayList<>(SPOKEN);
        }
    }

    public boolean isSpeaking() {
        return speaking;
    }

    /**
     * Stops the current speech; its listener hears nothing more.
     */
    public void stopSpeaking() {
        handler.removeCallbacksAndMessages(null);
        speaking = false;
    }

    /**
     * Stops speaking and lets go of the synthesiser; createSynthesizer makes a new one.
     */
    public boolean destroy() {
        stopSpeaking();
        synchronized (SpeechSynthesizer.class) {
            if (instance == this) {
                instance = null;
            }
        }
        return true;
    }
}
