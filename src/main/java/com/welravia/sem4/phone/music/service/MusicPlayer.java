package com.welravia.sem4.phone.music.service;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import app.music.playmode.PlayMode;
import app.music.storage.DownloadRecord;
import app.music.storage.MusicDbManager;
import app.music.storage.SearchHistoryStore;

import com.welravia.sem4.phone.music.db.greendao.MusicDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The one music player of the app. It keeps the play queue (the pages fill it and store it with
 * MusicDao), the current song and the listeners, and plays each song's url with a MediaPlayer.
 * Next and previous follow the play mode kept by SearchHistoryStore.
 */
public class MusicPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "MusicPlayer";
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;
    /**
     * Time between two progress reports, in milliseconds.
     */
    private static final long PROGRESS_INTERVAL = 300L;

    private static MusicPlayer instance;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<DownloadRecord> playList = new ArrayList<>();
    private final List<PlayerCallback> callbacks = new ArrayList<>();
    private final Random random = new Random();
    private int state = STATE_IDLE;
    private int currentIndex = -1;
    private DownloadRecord currentRecord;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                int position = mediaPlayer.getCurrentPosition();
                for (PlayerCallback callback : listCallbacks()) {
                    callback.onProgress(position);
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public static synchronized MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    private MusicPlayer() {
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnErrorListener(this);
        restorePlayList();
    }

    /**
     * Takes back the queue that the pages stored, and the song that was current, once the music
     * database is open (MusicDbManager.init and SearchHistoryStore.init have run).
     */
    private void restorePlayList() {
        MusicDao musicDao = MusicDbManager.getInstance().getMusicDao();
        if (musicDao == null) {
            return;
        }
        playList.addAll(musicDao.loadAll());
        if (!playList.isEmpty()) {
            currentIndex = Math.max(0, Math.min(SearchHistoryStore.getPlayPosition(), playList.size() - 1));
            currentRecord = playList.get(currentIndex);
        }
    }

    /**
     * The play queue itself: pages clear and refill this same list.
     */
    public List<DownloadRecord> getPlayList() {
        return playList;
    }

    /**
     * The current song, or null when there is none.
     */
    public DownloadRecord getCurrentRecord() {
        return currentRecord;
    }

    /**
     * Position of the current song in the queue, or -1.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    public void addPlayerCallback(PlayerCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removePlayerCallback(PlayerCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Plays the given song from the queue, adding it at the end when the queue lacks it. The
     * queue's own record is kept (it holds the stored id and the collected flag); it takes the
     * cover path of the given one when it has none.
     */
    public void play(DownloadRecord music) {
        int index = playList.indexOf(music);
        if (index < 0) {
            playList.add(music);
            index = playList.size() - 1;
        } else if (TextUtils.isEmpty(playList.get(index).getLocalPath())) {
            playList.get(index).setLocalPath(music.getLocalPath());
        }
        play(index);
    }

    /**
     * Plays the song at this queue position; a position past either end wraps around. The song
     * that is already playing or loading goes on without starting again.
     */
    public void play(int position) {
        if (playList.isEmpty()) {
            return;
        }
        position = (position % playList.size() + playList.size()) % playList.size();
        DownloadRecord music = playList.get(position);
        boolean going = music.equals(currentRecord) && (isPlaying() || isPreparing());
        currentIndex = position;
        currentRecord = music;
        SearchHistoryStore.setPlayPosition(position);
        for (PlayerCallback callback : listCallbacks()) {
            callback.onSongChanged(music);
        }
        if (going) {
            return;
        }
        handler.removeCallbacks(progressTask);
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(music.getUrl());
            mediaPlayer.prepareAsync();
            state = STATE_PREPARING;
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + music.getUrl(), e);
            state = STATE_IDLE;
            for (PlayerCallback callback : listCallbacks()) {
                callback.onPlayerPause();
            }
        }
    }

    /**
     * Pauses a playing song, resumes a paused one, stops one that is loading and starts the
     * current song when nothing plays.
     */
    public void playPause() {
        if (isPreparing()) {
            stop();
        } else if (isPlaying()) {
            mediaPlayer.pause();
            state = STATE_PAUSE;
            handler.removeCallbacks(progressTask);
            for (PlayerCallback callback : listCallbacks()) {
                callback.onPlayerPause();
            }
        } else if (isPausing()) {
            start();
        } else {
            play(currentIndex < 0 ? 0 : currentIndex);
        }
    }

    /**
     * Next song: a random one in shuffle mode, else the one after the current.
     */
    public void next() {
        if (PlayMode.of(SearchHistoryStore.getPlayMode()) == PlayMode.SHUFFLE) {
            play(randomIndex());
        } else {
            play(currentIndex + 1);
        }
    }

    /**
     * Previous song: a random one in shuffle mode, else the one before the current.
     */
    public void prev() {
        if (PlayMode.of(SearchHistoryStore.getPlayMode()) == PlayMode.SHUFFLE) {
            play(randomIndex());
        } else {
            play(currentIndex - 1);
        }
    }

    /**
     * Moves a playing or paused song to this time, in milliseconds.
     */
    public void seekTo(int msec) {
        if (isPlaying() || isPausing()) {
            mediaPlayer.seekTo(msec);
            for (PlayerCallback callback : listCallbacks()) {
                callback.onProgress(msec);
            }
        }
    }

    /**
     * Stops playback; the queue and the current song stay.
     */
    public void stop() {
        if (state == STATE_IDLE) {
            return;
        }
        handler.removeCallbacks(progressTask);
        mediaPlayer.reset();
        state = STATE_IDLE;
        for (PlayerCallback callback : listCallbacks()) {
            callback.onPlayerPause();
        }
    }

    /**
     * Removes one song from the queue and from the stored queue. When it was the current song,
     * the song that takes its place is played.
     */
    public void deletePlayItem(int position) {
        DownloadRecord music = playList.remove(position);
        MusicDao musicDao = MusicDbManager.getInstance().getMusicDao();
        if (musicDao != null && music.getId() != null) {
            musicDao.deleteByKey(music.getId());
        }
        if (position < currentIndex) {
            currentIndex--;
        } else if (position == currentIndex) {
            stop();
            currentIndex = -1;
            currentRecord = null;
            if (!playList.isEmpty()) {
                play(position % playList.size());
            }
        }
    }

    /**
     * Stops playback and empties the queue and the stored queue.
     */
    public void clearPlayList() {
        stop();
        playList.clear();
        currentIndex = -1;
        currentRecord = null;
        MusicDao musicDao = MusicDbManager.getInstance().getMusicDao();
        if (musicDao != null) {
            musicDao.deleteAll();
        }
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPausing() {
        return state == STATE_PAUSE;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    /**
     * Time reached in the current song, in milliseconds; 0 when nothing plays or is paused.
     */
    public long getPlayPosition() {
        if (isPlaying() || isPausing()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (isPreparing()) {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Single mode plays the same song again; the others go on as next does.
        state = STATE_IDLE;
        if (PlayMode.of(SearchHistoryStore.getPlayMode()) == PlayMode.SINGLE) {
            play(currentIndex);
        } else {
            next();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        for (PlayerCallback callback : listCallbacks()) {
            callback.onBufferProgress(percent);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.w(TAG, "player error " + what + "/" + extra);
        handler.removeCallbacks(progressTask);
        state = STATE_IDLE;
        for (PlayerCallback callback : listCallbacks()) {
            callback.onPlayerPause();
        }
        return true;
    }

    private void start() {
        mediaPlayer.start();
        state = STATE_PLAYING;
        handler.post(progressTask);
        for (PlayerCallback callback : listCallbacks()) {
            callback.onPlay();
        }
    }

    private int randomIndex() {
        return playList.isEmpty() ? 0 : random.nextInt(playList.size());
    }

    /**
     * A copy, so that a listener may remove itself while it is called.
     */
    private List<PlayerCallback> listCallbacks() {
        return new ArrayList<>(callbacks);
    }
}
