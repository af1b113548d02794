package com.welravia.sem4.phone.music.service;

import app.music.storage.DownloadRecord;

/**
 * Listener of the music player. Every method runs on the main thread.
 */
public interface PlayerCallback {

    /**
     * Playback started or resumed.
     */
    void onPlay();

    /**
     * Playback paused or stopped.
     */
    void onPlayerPause();

    /**
     * How much of the current song is buffered, in percent (0 to 100).
     */
    void onBufferProgress(int percent);

    /**
     * Position of the playing song, in milliseconds.
     */
    void onProgress(int progress);

    /**
     * The current song changed; music is the new one.
     */
    void onSongChanged(DownloadRecord music);
}
