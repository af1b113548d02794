/*
 * Shows the now-playing screen for the shared MusicPlayer singleton: initData reads the play list
 * and current record, draws them, and registers this activity as a player callback, which
 * onDestroy removes again. From then on the title, seek bar, time labels, play button and lyrics
 * follow the player's progress, pause and song-change reports. Taps go through one onClick that
 * drives play/pause, previous, next, mode switching, a bottom play-list dialog and collect or
 * cancel-collect requests. Collect results set the collect icon, write the record's format flag to
 * the local music database and post a sticky event. The seek bar and the lyric view share seeking
 * state through the seeking and currentPosition fields.
 */
package com.welravia.sem4.phone.music.page;

import app.music.adapter.PlaylistAdapter;
import app.music.callback.CancelCollectMusicHelper;
import app.music.callback.CollectMusicHelper;
import app.music.callback.MusicLyricHelper;
import app.music.playmode.PlayMode;
import app.music.storage.DownloadRecord;
import app.music.storage.MusicDbManager;
import app.music.storage.SearchHistoryStore;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.music.RequestCancelCollectMusic;
import com.welravia.common.https.music.RequestCollectMusic;
import com.welravia.common.https.music.RequestMusicLyric;
import com.welravia.common.model.CollectMusic;
import com.welravia.common.model.MusicLyric;
import com.welravia.common.util.DateUtil;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.music.lrcview.LrcView;
import com.welravia.sem4.phone.music.receiver.MessageEvent;
import com.welravia.sem4.phone.music.service.MusicPlayer;
import com.welravia.sem4.phone.music.service.PlayService;
import com.welravia.sem4.phone.music.service.PlayerCallback;
import com.welravia.sem4.phone.util.FileUtils;
import android.support.v7.widget.DividerItemDecoration;
import com.welravia.sem4.phone.view.PasswordDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放界面
 */
public class PlayActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlayerCallback, LrcView.OnPlayClickListener, CollectMusicHelper.CollectMusicCallback, CancelCollectMusicHelper.CancelCollectCallback{

    @BindView(R.id.tv_song_name)
    TextView mTvSongName;
    @BindView(R.id.sb_progress)
    SeekBar mSeekBar;
    @BindView(R.id.tv_current_time)
    TextView mTvCurrentTime;
    @BindView(R.id.tv_total_time)
    TextView mTvTotalTime;
    @BindView(R.id.iv_mode)
    ImageView mIvMode;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.iv_play_list)
    ImageView mIvPlayList;
    @BindView(R.id.iv_pre)
    ImageView mIvPre;
    @BindView(R.id.iv_next)
    ImageView mIvNext;
    @BindView(R.id.lrc_view)
    LrcView mLrcView;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_collect)
    ImageView mIvCollect;
    /**
     * True while the user drags the seek bar; onProgress then leaves the thumb alone so player
     * updates do not fight the drag.
     */
    private boolean seeking = false;
    /**
     * Last position, in seek bar units, for which the current-time label was written;
     * updateSongInfo resets it to 0 for each new song.
     */
    private int currentPosition;
    /**
     * Read once in initData from the player and used by the play-list dialog for its song count,
     * its adapter and the delete logic.
     */
    private List<DownloadRecord> playList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_play;
    }

    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    protected void initHeader(Bundle savedInstanceState, HeaderLayout mHeaderLayout) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The mode icon and song info are drawn from the player's current state before the
        // callback is registered, so the first later callback lands on an already filled screen.
        playList = MusicPlayer.getInstance().getPlayList();
        updateModeIcon();
        updateSongInfo(MusicPlayer.getInstance().getCurrentRecord());
        // Paired with the removal in onDestroy; without it the singleton player would keep calling
        // into a finished activity.
        MusicPlayer.getInstance().addPlayerCallback(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        mLrcView.setOnPlayClickListener(this);
    }

    @Override
    @OnClick({R.id.iv_back,R.id.iv_mode, R.id.iv_play, R.id.iv_play_list, R.id.iv_pre, R.id.iv_next,R.id.iv_collect})
    public void onClick(View v) {
        // Every bound button comes through here; an id not listed falls through with no action.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                // The down animations are set right after finish so the screen slides out
                // downward.
                overridePendingTransition(R.anim.activity_down_in, R.anim.activity_down_out);
                break;
            case R.id.iv_mode:
                switchPlayMode();
                break;
            case R.id.iv_play:
                MusicPlayer.getInstance().playPause();
                break;
            case R.id.iv_play_list:
                showPlayListDialog();
                break;
            case R.id.iv_pre:
                MusicPlayer.getInstance().prev();
                // Sticky is_play event after prev or next, so subscribers that register later
                // still receive the latest one.
                EventBus.getDefault().postSticky(new MessageEvent("is_play"));
                break;
            case R.id.iv_next:
                MusicPlayer.getInstance().next();
                EventBus.getDefault().postSticky(new MessageEvent("is_play"));
                break;
            case R.id.iv_collect:
               // The icon's selected state stands for already collected, set from the record's
               // format in updateSongInfo and from the request results, so a tap sends the
               // opposite request.
               if(mIvCollect.isSelected()){
                   cancelCollect(MusicPlayer.getInstance().getCurrentRecord());
               }else{
                   collect(MusicPlayer.getInstance().getCurrentRecord());
               }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The callback is removed before the base teardown so no player update reaches views that
        // are being destroyed.
        MusicPlayer.getInstance().removePlayerCallback(this);
        super.onDestroy();
    }

    @Override
    public void onPlay() {
        mIvPlay.setSelected(true);
    }

    @Override
    public void onPlayerPause() {
        mIvPlay.setSelected(false);
    }

    @Override
    public void onBufferProgress(int percent) {
        // A report of 0 is skipped so it cannot wipe an existing buffer bar. Example: with max
        // 180000 and percent 50, the secondary progress becomes 180000 * 50 / 100 = 90000.
        if (percent != 0) {
            mSeekBar.setSecondaryProgress(mSeekBar.getMax() * percent / 100);
        }
    }

    @Override
    public void onProgress(final int progress) {
        // During a drag only the thumb is held back; the lyrics still follow the real playback
        // position.
        if (!seeking) {
            mSeekBar.setProgress(progress);
        }
        if (mLrcView.hasLrc()) {
            mLrcView.updateTime(progress);
        }
    }

    @Override
    public void onSongChanged(DownloadRecord music) {
        updateSongInfo(music);
    }

    @Override
    public boolean onSeek(long progress) {
        if (MusicPlayer.getInstance().isPlaying() || MusicPlayer.getInstance().isPausing()) {
            MusicPlayer.getInstance().seekTo((int) progress);
            if (MusicPlayer.getInstance().isPausing()) {
                MusicPlayer.getInstance().playPause();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onResult(ResponseInfo result, boolean success, String errorStr) {
        if(success){
            if(result!= null){
                mIvCollect.setSelected(false);
                DownloadRecord downloadRecord = MusicPlayer.getInstance().getCurrentRecord();
                // Format "0" marks the current record as not collected; updateSongInfo reads this
                // back to set the icon when the song is shown again.
                downloadRecord.setFormat("0");
                MusicDbManager.getInstance().getMusicDao().insertOrReplaceInTx(downloadRecord);
                ToastUtils.showToast(getApplicationContext(), R.string.music_cancel_collect_success);
                // The sticky collect_music event lets other screens learn that the collected state
                // changed, even if they subscribe later.
                EventBus.getDefault().postSticky(new MessageEvent("collect_music"));
            }
        }else{
            mIvCollect.setSelected(true);
            ToastUtils.showToast(getApplicationContext(), errorStr);
        }
    }

    @Override
    public void onCollectResult(ResponseInfo result, boolean success, String errorMes) {
        if(success){
            if(result!= null){
                mIvCollect.setSelected(true);
                DownloadRecord downloadRecord = MusicPlayer.getInstance().getCurrentRecord();
                downloadRecord.setFormat("1");
                MusicDbManager.getInstance().getMusicDao().insertOrReplaceInTx(downloadRecord);
                ToastUtils.showToast(getApplicationContext(), R.string.music_collect_success);
                EventBus.getDefault().postSticky(new MessageEvent("collect_music"));
            }
        }else{
            mIvCollect.setSelected(false);
            ToastUtils.showToast(getApplicationContext(), errorMes);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == mSeekBar) {
            // The label is rewritten only once the position has moved at least 1000 from the last
            // written value, in either direction, and for both user drags and player updates.
            // Example: last value 5000, progress 5600 leaves the label; 6000 or 4000 rewrites it
            // and stores the new value.
            if(Math.abs(progress-currentPosition)>=1000){
                mTvCurrentTime.setText(DateUtil.formatMinutesSeconds("mm:ss", progress));
                currentPosition =progress;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar == mSeekBar) {
            seeking = true;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == mSeekBar) {
            // On release the drag ends; the player seeks only when playing or paused, and the
            // lyrics jump at once instead of waiting for the next progress report. In any other
            // state the thumb snaps back to 0.
            seeking = false;
            if (MusicPlayer.getInstance().isPlaying() || MusicPlayer.getInstance().isPausing()) {
                int progress = seekBar.getProgress();
                MusicPlayer.getInstance().seekTo(progress);
                if (mLrcView.hasLrc()) {
                    mLrcView.updateTime(progress);
                }
            } else {
                seekBar.setProgress(0);
            }
        }
    }

    /**
     * 更新音乐信息
     */
    private void updateSongInfo(DownloadRecord music) {
        // A null record leaves the screen exactly as it was.
        if (music == null) {
            return;
        }
        mTvSongName.setText(music.getTitle());
        // "1" in the record's format means collected, matching the value onCollectResult stores.
        if(TextUtils.equals("1",music.getFormat())){
            mIvCollect.setSelected(true);
        }else{
            mIvCollect.setSelected(false);
        }
        mSeekBar.setProgress((int) MusicPlayer.getInstance().getPlayPosition());
        mSeekBar.setSecondaryProgress(0);
        // The value from getMusicId is multiplied by 1000 to give both the seek bar max and the
        // total time label; for example 215 gives a max of 215000.
        int duration = (int) music.getMusicId() * 1000;
        mSeekBar.setMax(duration);
        // Reset so the 1000 threshold in onProgressChanged is measured from the start of the new
        // song.
        currentPosition =0;
        mTvCurrentTime.setText(R.string.music_play_time_start);
        mTvTotalTime.setText(DateUtil.formatMinutesSeconds("mm:ss", duration));
        // Preparing counts like playing, so the play button already shows its selected state while
        // a new song loads.
        if (MusicPlayer.getInstance().isPlaying() || MusicPlayer.getInstance().isPreparing()) {
            mIvPlay.setSelected(true);
        } else {
            mIvPlay.setSelected(false);
        }
        loadLyric(music);
    }

        private void loadLyric(DownloadRecord music) {
        // Old lyrics are cleared and a getting-lyric label shown first, so a slow or failed
        // request never leaves the previous song's lyrics on screen.
        mLrcView.loadLrc("");
        // 从网络上获取歌词
        setLyricLabel(getString(R.string.music_getting_lyric));
        RequestMusicLyric lyricRequest = new RequestMusicLyric();
        // The request's song id is the record's download id turned into a string.
        lyricRequest.setSongId("" + music.getDownloadId());
        new MusicLyricHelper().fetchMusicLyric(lyricRequest, new MusicLyricHelper.MusicLyricCallback() {
            @Override
            public void onResult(ResponseInfo<MusicLyric> result, boolean success, String errorMes) {
                // A null result and a null body both show the fetch-failed label; a body whose
                // lyric text is empty shows the empty-lyric label instead.
                if(result!= null){
                    MusicLyric musicLyric = result.getBody();
                    if(musicLyric !=null){
                        String lrc = musicLyric.getLyric();
                        if(!TextUtils.isEmpty(lrc)){
                            mLrcView.loadLrc(lrc);
                        }else{
                            setLyricLabel(getString(R.string.music_lyric_empty));
                        }
                    }else{
                        setLyricLabel(getString(R.string.music_get_lyric_fail));
                    }
                }else {
                    setLyricLabel(getString(R.string.music_get_lyric_fail));
                }
            }
        });
    }

    private void setLyricLabel(String text) {
        mLrcView.setLabel(text);
    }

    /**
     * 更新播放模式的图标
     */
    private void updateModeIcon() {
        // The stored mode value is used directly as the image level, which picks the matching
        // drawable for the mode icon.
        int mode = SearchHistoryStore.getPlayMode();
        mIvMode.setImageLevel(mode);
    }

    /**
     * 显示播放列表
     */
    private void showPlayListDialog() {
        final Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_playlist, null);
        final TextView tvSongNum;
        TextView tvClear;
        RecyclerView rvPlayList;
        TextView tvClose;
        tvSongNum = (TextView) view.findViewById(R.id.tv_play_num);
        tvClear = (TextView) view.findViewById(R.id.tv_clear);
        rvPlayList = (RecyclerView) view.findViewById(R.id.rv_play_list);
        tvClose = (TextView) view.findViewById(R.id.tv_play_list_close);
        // The count is taken from the play list when the dialog opens, and after each delete it is
        // refreshed from the adapter's item count.
        tvSongNum.setText(getString(R.string.music_song_num, String.valueOf(playList.size())));
        rvPlayList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.item_divider_black);
        if (drawable != null) {
            itemDecoration.setDrawable(drawable);
        }
        rvPlayList.addItemDecoration(itemDecoration);
       final PlaylistAdapter playlistAdapter = new PlaylistAdapter(this, R.layout.item_play_list, playList);
        playlistAdapter.setPlayingEnabled(true);
        playlistAdapter.setListener(new PlaylistAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                // Deleting the only remaining song clears everything: album and lyric directories
                // are wiped, the play list emptied, the service stopped, the dialog closed and the
                // screen finished, the same steps as the confirmed clear in showClearDialog.
                if (playList.size() == 1) {
                    FileUtils.deleteRecursively(new File(FileUtils.getAlbumPath()));
                    FileUtils.deleteRecursively(new File(FileUtils.getLyricDir()));
                    MusicPlayer.getInstance().clearPlayList();
                    PlayService.startCommand(getApplicationContext(), "me.wcy.music.ACTION_STOP");
                    playlistAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                    EventBus.getDefault().postSticky(new MessageEvent("play_pause"));
                    overridePendingTransition(R.anim.activity_down_in, R.anim.activity_down_out);
                    finish();
                } else {
                    // Otherwise only this song's album and lyric files, named from its artist and
                    // title, are removed. They are read from the list before deletePlayItem, so
                    // position still points at the same song.
                    FileUtils.deleteRecursively(new File(FileUtils.getAlbumPath().concat(FileUtils.getDisplayName(playList.get(position).getArtist(),playList.get(position).getTitle()))));
                    FileUtils.deleteRecursively(new File(FileUtils.getLyricDir().concat(FileUtils.getLyricFileName(playList.get(position).getArtist(), playList.get(position).getTitle()))));
                    MusicPlayer.getInstance().deletePlayItem(position);
                    playlistAdapter.notifyDataSetChanged();
                    tvSongNum.setText(getString(R.string.music_song_num, String.valueOf(playlistAdapter.getItemCount())));
                }
            }
        });
        rvPlayList.setAdapter(playlistAdapter);
        // The listener's first method enables the playing state, redraws the rows and plays the
        // tapped position; its second method returns false.
        playlistAdapter.a(new com.jcodecraeer.xrecyclerview.j.b.c() {
            @Override
            public void a(View view, RecyclerView.ViewHolder holder, Object object, int position) {
                playlistAdapter.setPlayingEnabled(true);
                playlistAdapter.notifyDataSetChanged();
                MusicPlayer.getInstance().play(position);
            }
            @Override
            public boolean b(View view, RecyclerView.ViewHolder holder, Object object, int position) {
                return false;
            }

        });
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the whole list first asks for confirmation instead of acting at once.
                showClearDialog( playlistAdapter, dialog);
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // The window may be null; when present the dialog is pinned to the bottom and stretched to
        // the full display width.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = display.getWidth();
            window.setAttributes(lp);
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 显示清空列表对话框
     */
    private void showClearDialog( final PlaylistAdapter adapter, final Dialog dialog) {
        final PasswordDialog mPasswordDialog = new PasswordDialog(this, R.style.NormalDialogStyle);
        mPasswordDialog.setMessage(getString(R.string.music_playlist_clear_tips));
        // Back and outside touches cannot close this dialog, so its two buttons are the only way
        // out.
        mPasswordDialog.setCancelable(false);
        mPasswordDialog.setCanceledOnTouchOutside(false);
        mPasswordDialog.setCallback(new PasswordDialog.Callback() {

            @Override
            public void onButtonClick(PasswordDialog.ButtonType buttonType, String oldPassword, String newPassword) {
                // Positive wipes the album and lyric directories, empties the play list, stops the
                // service, closes both dialogs and finishes this screen; negative only closes the
                // confirmation, and any other button type does nothing.
                if (buttonType == PasswordDialog.ButtonType.POSITIVE) {
                    mPasswordDialog.dismiss();
                    FileUtils.deleteRecursively(new File(FileUtils.getAlbumPath()));
                    FileUtils.deleteRecursively(new File(FileUtils.getLyricDir()));
                    MusicPlayer.getInstance().clearPlayList();
                    PlayService.startCommand(getApplicationContext(), "me.wcy.music.ACTION_STOP");
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                    EventBus.getDefault().postSticky(new MessageEvent("play_pause"));
                    overridePendingTransition(R.anim.activity_down_in, R.anim.activity_down_out);
                    finish();
                } else if (buttonType == PasswordDialog.ButtonType.NEGATIVE) {
                    mPasswordDialog.dismiss();
                }
            }
        });
        mPasswordDialog.show();
    }


    /**
     * 切换播放模式
     */
    private void switchPlayMode() {
        PlayMode mode = PlayMode.of(SearchHistoryStore.getPlayMode());
        // Modes cycle LOOP to SHUFFLE to SINGLE and back to LOOP, each with its own toast; the new
        // value is stored and the icon is then redrawn from storage.
        switch (mode) {
            case LOOP:
                mode = PlayMode.SHUFFLE;
                ToastUtils.showToast(getApplicationContext(), R.string.music_mode_shuffle);
                break;
            case SHUFFLE:
                mode = PlayMode.SINGLE;
                ToastUtils.showToast(getApplicationContext(), R.string.music_mode_one);
                break;
            case SINGLE:
                mode = PlayMode.LOOP;
                ToastUtils.showToast(getApplicationContext(), R.string.music_mode_loop);
                break;
        }
        SearchHistoryStore.setPlayMode(mode.getValue());
        updateModeIcon();
    }

    /**
     * 收藏
     */
    private void collect(DownloadRecord song){
        RequestCollectMusic http = new RequestCollectMusic();
        CollectMusic music = new CollectMusic();
        // Fields are copied from the record as they stand: file size as album id, local path as
        // logo, the getMusicId value as play seconds and url as play path. The single song is then
        // wrapped in a one-item list for the request.
        music.setAlbumId(String.valueOf(song.getFileSize()));
        music.setAlbumName(song.getAlbum());
        music.setArtistName(song.getArtist());
        music.setSongId(String.valueOf(song.getDownloadId()));
        music.setSongName(song.getTitle());
        music.setSongLogo(song.getLocalPath());
        music.setPlaySeconds(String.valueOf(song.getMusicId()));
        music.setPlayPath(song.getUrl());
        List<CollectMusic> playList2 = new ArrayList<>();
        playList2.add(music);
        http.setCollectMusics(playList2);
        new CollectMusicHelper().collectMusic(http,this);//添加收藏
    }

    /**
     * 取消收藏
     */
    private void cancelCollect(DownloadRecord song){
        RequestCancelCollectMusic http2 = new RequestCancelCollectMusic();
        // Cancel sends only the song id, built from the record's download id.
        http2.setSongIds(String.valueOf(song.getDownloadId()));
        new CancelCollectMusicHelper().cancelCollectMusic(http2,this);//取消收藏
    }
}
