package com.welravia.sem4.phone.navigation.utils;

import com.iflytek.cloud.SpeechSynthesizer;

/**
 * Keeps the spoken prompts of the navigation pages to the page that is showing: speech stops
 * when the page pauses, and the synthesiser is let go when the page is destroyed.
 */
public class NavigationLifecycle {

    /**
     * A prompt cut off by a pause is not spoken again, so there is nothing to restart.
     */
    public static void onResume() {
    }

    public static void onPause() {
        SpeechSynthesizer synthesizer = SpeechSynthesizer.getSynthesizer();
        if (synthesizer != null && synthesizer.isSpeaking()) {
            synthesizer.stopSpeaking();
        }
    }

    public static void onDestroy() {
        SpeechSynthesizer synthesizer = SpeechSynthesizer.getSynthesizer();
        if (synthesizer != null) {
            synthesizer.destroy();
        }
    }
}
