package com.welravia.sem4.phone.music.receiver;

/**
 * Event that tells the music pages what changed, by name: "play_pause", "hide_panel", "is_play",
 * "collect_music" or "download_complete". Posted sticky over EventBus.
 */
public class MessageEvent {

    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
