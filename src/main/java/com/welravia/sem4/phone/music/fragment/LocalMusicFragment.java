/*
 * Shows the songs saved in the local download table, newest id first, and lets the user play,
 * collect, uncollect and delete them, one at a time from a popup or several at once in an edit
 * mode. loadData, pull-to-refresh and every delete reload musicList from the table and hand it to
 * refreshView, which refills the adapter and always ends by leaving edit mode. Per-row state lives
 * on the MusicInfo objects themselves: path "1" marks a row as checked and trackNumber "1" marks
 * it as collected, and rows are matched by the value of getLyric. Collect changes go to the server
 * first, then are copied into musicList, the player's current record and a sticky "collect_music"
 * event.
 */
package com.welravia.sem4.phone.music.fragment;

import app.music.adapter.CollectedSongAdapter;
import app.music.callback.CancelCollectMusicHelper;
import app.music.callback.CollectMusicHelper;
import app.music.callback.CollectMusicListHelper;
import app.music.download.RemoteDownloadTask;
import app.music.storage.DownloadRecord;
import app.music.storage.MusicDbManager;
import app.music.storage.MusicInfo;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.music.RequestCancelCollectMusic;
import com.welravia.common.https.music.RequestCollectMusic;
import com.welravia.common.https.music.RequestCollectMusicList;
import com.welravia.common.model.CollectMusic;
import com.welravia.common.model.CollectMusicDetail;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.ToastUtils;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseFragment;
import com.welravia.sem4.phone.music.db.greendao.DownloadMusicInfoDao;
import com.welravia.sem4.phone.music.receiver.MessageEvent;
import com.welravia.sem4.phone.music.service.MusicPlayer;
import com.welravia.sem4.phone.util.FileUtils;
import com.welravia.sem4.phone.util.LoadingDialogHelper;
import com.welravia.sem4.phone.view.ActionPopup;
import android.support.v7.widget.DividerItemDecoration;
import com.welravia.sem4.phone.view.PasswordDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment is its own click listener, the adapter's check and more-button listener and the
 * batch-collect callback, so the adapter and CollectMusicHelper report back through the methods
 * below.
 */
public class LocalMusicFragment extends BaseFragment implements View.OnClickListener ,
        CollectedSongAdapter.CheckListener, CollectMusicHelper.CollectMusicCallback,
        CollectedSongAdapter.MoreClickListener{

    @BindView(R.id.rv_list)
    XRecyclerView mRecyclerView;

    @BindView(R.id.empty)
    TextView mEmptyView;

    @BindView(R.id.view_left)
    View mLeftView;

    @BindView(R.id.edit_layout)
    View mEditView;

    @BindView(R.id.iv_check)
    ImageView mIvCheck;

    @BindView(R.id.tv_check_num)
    TextView mTvCheckNum;

    @BindView(R.id.tv_num)
    TextView mTvNum;

    @BindView(R.id.tv_edit)
    TextView mTvEdit;

    @BindView(R.id.view_single_edit_bottom)
    View mSingleBottomEditView;

    @BindView(R.id.view_edit_bottom)
    View mBottomEditView;

    @BindView(R.id.tv_collect)
    TextView mTvCollect;

    @BindView(R.id.tv_delete)
    TextView mTvDelete;

    @BindView(R.id.tv_single_collect)
    TextView mTvSingleCollect;

    @BindView(R.id.tv_single_delete)
    TextView mTvSingleDelete;

    /**
     * Created in initViews. Several methods null-check it, but getCheckedSongs, checkAll and
     * uncheckAll read its checkable field directly, so they need initViews to have run first.
     */
    private CollectedSongAdapter adapter;
    /**
     * Rows of the download table in descending id order. Each reload replaces the whole list, and
     * the check and collected flags are written straight onto its elements.
     */
    private List<MusicInfo> musicList;
    /**
     * Last collect list the server returned. It stays null until the first successful reply, and
     * refreshView reapplies it on every rebuild so that freshly queried rows get their collected
     * mark back.
     */
    private List<CollectMusicDetail> collectDetails;
    /**
     * Tracks batch edit mode for the edit button. exitEditMode forces it to false, so after any
     * refresh or delete the next tap on the edit button enters edit mode again.
     */
    private boolean editing = false;
    /**
     * Most recent more-actions popup, kept so that playback, collect actions and mode changes can
     * dismiss it.
     */
    private ActionPopup popupWindow;

    public static LocalMusicFragment newInstance() {

        // The arguments bundle is empty, and nothing in this class reads it.
        Bundle args = new Bundle();

        LocalMusicFragment fragment = new LocalMusicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_local_music;
    }


    @Override
    public void loadData() {
        // The initial load goes through loadData(true), so the loading dialog is shown.
        loadData(true);
    }

    @Override
    public void initViews(View view) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Pull-to-refresh re-queries the table. Load-more stays off, and its callback below is
        // empty.
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setRefreshProgressStyle(-1);
        //分割线
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.item_divider);
        divider.setDrawable(drawable);
        mRecyclerView.addItemDecoration(divider);

        // The adapter starts with an empty list, and rows arrive through refreshView. Checkable
        // starts false, so getCheckedSongs returns nothing until edit mode is entered.
        adapter = new CollectedSongAdapter(getActivity(), R.layout.item_download_song_list, new ArrayList<MusicInfo>());
        adapter.setPlayingEnabled(true);
        adapter.setCheckable(false);
        adapter.setOnItemClickListener(new com.jcodecraeer.xrecyclerview.j.b.d<MusicInfo>() {
            @Override
            public void a(MusicInfo songInfo) {
                // A tap plays the song only outside edit mode. Edit mode is detected by the edit
                // button showing the complete text or by the single-item bottom bar being visible.
                if (!TextUtils.equals(mTvEdit.getText().toString(), getString(R.string.music_complete))
                        && mSingleBottomEditView.getVisibility() != View.VISIBLE) {
                    //非编辑状态播放音乐
                    startPlay(songInfo);
                }
            }
        });
        adapter.setCheckListener(this);
        adapter.setMoreListener(this);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Unlike loadData, a refresh neither resets trackNumber nor fetches the collect
                // list again. The rows keep their stored values, and refreshView reapplies the
                // cached collectDetails.
                musicList = MusicDbManager.getInstance().getDownloadMusicInfoDao().queryBuilder()
                        .orderDesc(DownloadMusicInfoDao.Properties.idProperty).list();
                refreshView();
                mRecyclerView.b();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * Runs a RemoteDownloadTask for the tapped song. onPrepare shows the loading dialog. onResult
     * receives the resolved record, rebuilds the player's queue from all of musicList and starts
     * playback.
     */
    private void startPlay(final MusicInfo song) {
        RemoteDownloadTask downloadTask = new RemoteDownloadTask(getActivity(), song) {
            @Override
            public void onResult(DownloadRecord downloadRecord) {
                LoadingDialogHelper.dismissLoading();
                List<DownloadRecord> recordList = MusicPlayer.getInstance().getPlayList();
                // The music table and the player's in-memory play list are both emptied and then
                // refilled from musicList in the same order. This keeps the queue matching the
                // list on screen at the moment of the tap.
                MusicDbManager.getInstance().getMusicDao().deleteAll();
                recordList.clear();
                for (MusicInfo data : musicList) {
                    DownloadRecord record = new DownloadRecord();
                    // Fields map from MusicInfo to DownloadRecord as follows: lyric becomes the
                    // download id, mediaUrl the artist, status the title, artist the file size,
                    // name the album, format the music id and bitrate the url. The lyric and
                    // format strings must parse as longs, and so must artist when it is not empty.
                    record.setDownloadId(Long.parseLong(data.getLyric()));
                    record.setArtist(data.getMediaUrl());
                    record.setTitle(data.getStatus());
                    if (!TextUtils.isEmpty(data.getArtist())) {
                        record.setFileSize(Long.parseLong(data.getArtist()));
                    }
                    if (!TextUtils.isEmpty(data.getName())) {
                        record.setAlbum(data.getName());
                    }
                    record.setFormat(data.getTrackNumber());//是否收藏
                    // path holds the check flag, so the record's lyric receives that row's "1" or
                    // "0".
                    record.setLyric(data.getPath());
                    record.setMusicId(Long.parseLong(data.getFormat()));
                    record.setUrl(data.getBitrate());
                    record.setStatus(1);
                    recordList.add(record);
                }
                // The whole rebuilt list is stored in one transaction before playback starts.
                MusicDbManager.getInstance().getMusicDao().insertInTx(recordList);
                // Playback starts with the record returned by the task, not with one of the
                // records built in the loop.
                MusicPlayer.getInstance().play(downloadRecord);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                adapter.notifyDataSetChanged();
                // In edit mode the player panel is told to hide; otherwise play_pause is posted.
                // Both events are sticky, so a subscriber that registers later still receives the
                // last one.
                if (TextUtils.equals(mTvEdit.getText().toString(), getString(R.string.music_complete))
                        || mSingleBottomEditView.getVisibility() == View.VISIBLE) {
                    EventBus.getDefault().postSticky(new MessageEvent("hide_panel"));
                } else {
                    EventBus.getDefault().postSticky(new MessageEvent("play_pause"));
                }
            }

            @Override
            public void onPrepare() {
                LoadingDialogHelper.showLoading(getContext());
            }
        };
        downloadTask.start();
    }


    @Override
    @OnClick({R.id.tv_edit, R.id.iv_check, R.id.tv_num, R.id.tv_collect, R.id.tv_delete})
    public void onClick(View v) {
        // Handles both the ButterKnife-bound clicks listed above and direct OnClickListener calls.
        switch (v.getId()) {
            case R.id.tv_edit:
                // Flips the flag, and the new value decides which mode to apply.
                editing = !editing;
                if (editing) {
                    enterEditMode();
                } else {
                    exitEditMode();
                }
                break;
            case R.id.iv_check:
            case R.id.tv_num:
                // The select-all control toggles on its own selected state, checking or clearing
                // every row, and then the count label is rebuilt from getCheckedSongs. For
                // example, with 12 rows and the icon not selected, checkAll runs and the label
                // shows 12.
                if (mIvCheck.isSelected()) {
                    mIvCheck.setSelected(false);
                    mTvNum.setText(getString(R.string.music_all_no_check));
                    uncheckAll();
                } else {
                    mIvCheck.setSelected(true);
                    mTvNum.setText(getString(R.string.music_all_check));
                    checkAll();
                }
                mTvCheckNum.setText(getString(R.string.music_choose_song_num, String.valueOf(getCheckedSongs().size())));
                break;
            case R.id.tv_collect:
                // Collect and delete both stop with a toast when nothing is checked.
                if (getCheckedSongs().isEmpty()) {
                    ToastUtils.showToast(getActivity().getApplicationContext(), R.string.music_select_empty);
                    return;
                }
                tryLoadData();
                break;
            case R.id.tv_delete:
                if (getCheckedSongs().isEmpty()) {
                    ToastUtils.showToast(getActivity().getApplicationContext(), R.string.music_select_empty);
                    return;
                }
                deleteSelected();
                break;
        }
    }

    /**
     * Batch collect. The method first requires a network, then sends only the checked rows whose
     * trackNumber is not "1", so songs already collected are skipped. For example, 5 checked rows
     * with 2 already collected sends 3 songs, while 5 checked rows that are all collected sends
     * nothing and shows the already-collected toast.
     */
    private void tryLoadData() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_unavailable);
            return;
        }

        List<CollectMusic> collectMusicList = new ArrayList<>();//收藏列表
        for (MusicInfo data : getCheckedSongs()) {
            if (!TextUtils.equals("1", data.getTrackNumber())) {
                CollectMusic collectMusic = new CollectMusic();
                // Fields map format to play seconds, status to song name, lyric to song id,
                // mediaUrl to artist, name to album name, artist to album id, album to album logo,
                // genre to song logo and bitrate to play path. collectMusic builds the same
                // mapping for a single song.
                collectMusic.setPlaySeconds(data.getFormat());
                collectMusic.setSongName(data.getStatus());
                collectMusic.setSongId(data.getLyric());
                collectMusic.setArtistName(data.getMediaUrl());
                collectMusic.setAlbumName(data.getName());
                collectMusic.setAlbumId(data.getArtist());
                collectMusic.setAlbumLogo(data.getAlbum());
                collectMusic.setSongLogo(data.getGenre());
                collectMusic.setPlayPath(data.getBitrate());
                collectMusicList.add(collectMusic);
            }
        }
        if (!collectMusicList.isEmpty()) {
            RequestCollectMusic request = new RequestCollectMusic();
            request.setCollectMusics(collectMusicList);
            CollectMusicHelper collectMusicHelper = new CollectMusicHelper();
            // Passing this sends the result to onCollectResult below, which marks the checked rows
            // as collected.
            collectMusicHelper.collectMusic(request, this);
        } else {
            ToastUtils.showToast(getActivity(), "您选择的歌曲已收藏");
        }
    }

    /**
     * Batch delete. After a confirmation that states the checked count, it removes the checked
     * rows from the download table and their files from the music directory, then reloads the
     * list.
     */
    private void deleteSelected() {
        final PasswordDialog dialog = new PasswordDialog(getActivity(), R.style.NormalDialogStyle);
        dialog.setMessage(getString(R.string.music_delete_num, String.valueOf(getCheckedSongs().size())));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCallback(new PasswordDialog.Callback() {
            @Override
            public void onButtonClick(PasswordDialog.ButtonType type, String pwd, String telNum) {
                switch (type) {
                    case POSITIVE:
                        //本地文件删除
                        MusicDbManager.getInstance().getDownloadMusicInfoDao().deleteInTx(getCheckedSongs());
                        // getCheckedSongs reads the in-memory musicList, so it still returns the
                        // same rows after the table delete. When every row is checked, the whole
                        // music directory is removed at once. Otherwise, each checked row's mp3,
                        // named from its mediaUrl and status, is deleted by matching lyric values.
                        // For example, 4 rows with 4 checked removes the directory, and 4 rows
                        // with 2 checked removes two files.
                        if (getCheckedSongs().size() == musicList.size()) {
                            FileUtils.deleteRecursively(new File(FileUtils.getMusicDir()));
                        } else {
                            for (MusicInfo data : musicList) {
                                for (MusicInfo checkedMusic : getCheckedSongs()) {
                                    if (TextUtils.equals(checkedMusic.getLyric(), data.getLyric())) {
                                        FileUtils.deleteRecursively(new File(FileUtils.getMusicDir().concat(FileUtils.getMp3FileName(data.getMediaUrl(), data.getStatus()))));
                                    }
                                }
                            }
                        }
                        // Edit mode is left before the reload, and refreshView leaves it again
                        // after rebuilding the list.
                        exitEditMode();
                        if (adapter != null) {
                            adapter.a();
                            musicList = MusicDbManager.getInstance().getDownloadMusicInfoDao().queryBuilder()
                                    .orderDesc(DownloadMusicInfoDao.Properties.idProperty).list();
                            refreshView();
                        }
                        ToastUtils.showToast(getActivity(), R.string.delete_success);
                    // POSITIVE has no break, so it falls through and the dialog is dismissed after
                    // a delete as well as on cancel.
                    case NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onCheckChanged(MusicInfo songInfo) {
        // Called by the adapter when a row's check flag changes. It recounts the checked rows and
        // selects the select-all icon only when every row is checked. For example, 3 of 3 checked
        // selects the icon, and 2 of 3 clears it.
        if (getCheckedSongs().isEmpty()) {
            mTvNum.setText(getString(R.string.music_all_no_check));
            mTvCheckNum.setText("已选0首");
            mIvCheck.setSelected(false);
        } else {
            mTvNum.setText(getString(R.string.music_all_check));
            mTvCheckNum.setText(getString(R.string.music_choose_song_num, String.valueOf(getCheckedSongs().size())));
            if (getCheckedSongs().size() == musicList.size()) {
                mIvCheck.setSelected(true);
            } else {
                mIvCheck.setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCollectResult(ResponseInfo dataInfo, boolean success, String msg) {
        // A success flag with a null body is treated as a failure, and a failed request shows the
        // server's message.
        if (success) {
            if (dataInfo != null) {
                // Each checked row and every musicList row with the same lyric are marked as
                // collected.
                for (MusicInfo bean : getCheckedSongs()) {
                    if (!TextUtils.equals("1", bean.getTrackNumber())) {
                        bean.setTrackNumber("1");
                    }
                    for (MusicInfo temp : musicList) {
                        if (TextUtils.equals(bean.getLyric(), temp.getLyric())) {
                            temp.setTrackNumber("1");
                        }
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                ToastUtils.showToast(getActivity(), R.string.music_collect_success);
                for (MusicInfo song : getCheckedSongs()) {
                    // The player's current record is matched by download id against each checked
                    // song's lyric parsed as a long. On a match, its format is set to "1" and
                    // saved to the music table so the player sees the new collected state.
                    DownloadRecord record = MusicPlayer.getInstance().getCurrentRecord();
                    if (record != null && Long.parseLong(song.getLyric()) == record.getDownloadId()) {
                        record.setFormat("1");//收藏状态改变
                        MusicDbManager.getInstance().getMusicDao().insertOrReplaceInTx(record);//音乐播放记录
                    }
                }
                // musicList is replaced by fresh rows from the table before refreshView refills
                // the adapter.
                musicList = MusicDbManager.getInstance().getDownloadMusicInfoDao().queryBuilder()
                        .orderDesc(DownloadMusicInfoDao.Properties.idProperty).list();
                refreshView();
                EventBus.getDefault().postSticky(new MessageEvent("collect_music"));
            } else {
                ToastUtils.showToast(getActivity(), R.string.music_collect_fail);
            }
        } else {
            ToastUtils.showToast(getActivity(), msg);
        }
    }


    /**
     * 更新列表
     */
    public void loadData(final boolean hasLoading) {
        // The request returns asynchronously; its result is stored in collectDetails and marked on
        // the listed songs when it arrives.
        loadCollectList();
        // Fresh rows are all reset to not collected first. The collected mark comes back either
        // from the collect-list reply or from refreshView applying collectDetails.
        musicList = MusicDbManager.getInstance().getDownloadMusicInfoDao().queryBuilder()
                .orderDesc(DownloadMusicInfoDao.Properties.idProperty).list();
        if (musicList != null && musicList.size() > 0) {
            for (MusicInfo data : musicList) {
                data.setTrackNumber("0"); //先初始化
            }
        }
        // Handler() binds to the calling thread's looper, so loadData needs a looper on that
        // thread, and refreshView later runs there.
        final Handler handler = new Handler();
        // A one-off HandlerThread only supplies the delay.
        final HandlerThread loadThread = new HandlerThread("loadThread");
        loadThread.start();
        if (hasLoading) {
            LoadingDialogHelper.showLoading(getContext());
        }
        // refreshView runs on the caller's thread about 500 ms later and reads collectDetails at
        // that moment. A collect-list reply that arrives after that marks the listed songs when it
        // arrives.
        new Handler(loadThread.getLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The worker thread quits as soon as its delayed runnable fires, so each loadData
                // call starts and ends exactly one thread.
                loadThread.quit();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (hasLoading) {
                            LoadingDialogHelper.dismissLoading();
                        }
                        refreshView();
                    }
                });
            }
        }, 500);
    }

    /**
     * The reply's body is stored in collectDetails even when musicList or adapter is still null;
     * in that case the rows are not marked now, and refreshView applies the marks later. The
     * matching loops compare every detail with every row, so 50 details and 200 rows make 10,000
     * comparisons.
     */
    private void loadCollectList() {
        CollectMusicListHelper collectMusicListHelper = new CollectMusicListHelper();
        RequestCollectMusicList request = new RequestCollectMusicList();
        collectMusicListHelper.fetchCollectMusicList(request, new CollectMusicListHelper.CollectMusicListCallback() {
            @Override
            public void onCollectListResult(ResponseInfo<List<CollectMusicDetail>> dataInfo, boolean success, String msg) {
                if (success) {
                    if (dataInfo != null) {
                        collectDetails = dataInfo.getBody();
                        if (collectDetails != null && musicList != null && adapter != null) {
                            for (CollectMusicDetail data : collectDetails) {
                                for (MusicInfo info : musicList) {
                                    if (TextUtils.equals(data.getSongId(), info.getLyric())) {
                                        info.setTrackNumber("1");//收藏
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A failed fetch shows the server's message and leaves collectDetails
                    // unchanged.
                    ToastUtils.showToast(getActivity(), msg);
                }
            }
        });
    }

    private void refreshView() {
        // musicList must be non-null here. An empty list hides the edit bar and the left view and
        // shows the empty text as the list's empty view. Otherwise the total count is shown, the
        // cached collectDetails are reapplied and the adapter is refilled from musicList. Both
        // paths end in exitEditMode, so any refresh also leaves edit mode.
        if (musicList.isEmpty()) {
            if (mEditView != null) {
                mEditView.setVisibility(View.GONE);
            }
            if (mLeftView != null) {
                mLeftView.setVisibility(View.GONE);
            }
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setText(R.string.music_empty);
            mRecyclerView.setEmptyView(mEmptyView);
            adapter.a();
            adapter.notifyDataSetChanged();
        } else {
            if (mEditView != null) {
                mEditView.setVisibility(View.VISIBLE);
            }
            if (mLeftView != null) {
                mLeftView.setVisibility(View.VISIBLE);
            }
            if (mTvNum != null) {
                // With 7 rows, for example, the total-songs string is formatted with "7".
                mTvNum.setText(getString(R.string.music_song_total, String.valueOf(musicList.size())));
            }
            if (collectDetails != null && collectDetails.size() > 0) {
                for (CollectMusicDetail data : collectDetails) {
                    for (MusicInfo info : musicList) {
                        if (TextUtils.equals(data.getSongId(), info.getLyric())) {
                            info.setTrackNumber("1");//收藏
                        }
                    }
                }
            }
            adapter.a();
            adapter.a(musicList);
            adapter.notifyDataSetChanged();
        }
        exitEditMode();
    }

    private List<MusicInfo> getCheckedSongs() {
        // Builds a new list on every call from the rows whose path equals "1", and only while the
        // adapter is checkable, so outside edit mode it is always empty. Each call rescans all of
        // musicList, and many callers call it several times in a row.
        List<MusicInfo> checkedSongs = new ArrayList<>();
        if (adapter.checkable) {
            for (MusicInfo songInfo : musicList) {
                if (TextUtils.equals("1", songInfo.getPath())) {
                    checkedSongs.add(songInfo);
                }
            }
        }
        return checkedSongs;
    }

    private void uncheckAll() {
        // Writes "0" to every row's path. It does nothing unless the adapter is checkable, which
        // is why enterEditMode turns checkable on before calling it.
        if (adapter.checkable) {
            for (MusicInfo songInfo : musicList) {
                songInfo.setPath("0");
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void checkAll() {
        // Writes "1" to every row's path, but only while the adapter is checkable.
        if (adapter.checkable) {
            for (MusicInfo songInfo : musicList) {
                // path holds the check flag
                songInfo.setPath("1");
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更多操作 部分操作需要在联网时候使用
     */
    @Override
    public void onMoreClick(final MusicInfo song, View view) {
        // Ignored while the edit button shows the complete text. Otherwise a new popup is
        // inflated, anchored to the tapped view, and offers delete plus either cancel-collect or
        // collect depending on the song's trackNumber. Each action dismisses the popup before
        // running.
        if (TextUtils.equals(mTvEdit.getText().toString(), getString(R.string.music_complete))) {
            return;
        }
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.music_pop, null);
        final TextView tvCollect = (TextView) popupView.findViewById(R.id.tv_single_collect);
        final TextView tvDelete = (TextView) popupView.findViewById(R.id.tv_single_delete);
        tvCollect.setVisibility(View.VISIBLE);
        tvDelete.setVisibility(View.VISIBLE);

        ActionPopup.ActionPopupBuilder builder = ActionPopup.ActionPopupBuilder.create(getActivity(), popupView);
        builder.setFocusable(true);
        // Each new popup overwrites the field, so only the latest one can be dismissed from
        // elsewhere.
        popupWindow = builder.build();
        popupWindow.show(view, 2, 0);
        if (TextUtils.equals("1", song.getTrackNumber())) {
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.music_collection_s_ico);
            // setCompoundDrawables does not size the drawable itself, so its bounds are set to its
            // minimum width and height first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCollect.setCompoundDrawables(null, drawable, null, null);
            tvCollect.setText(getString(R.string.music_cancel_collect));
            tvCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    cancelCollect(song);
                }
            });
        } else {
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.music_collection_n_ico);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCollect.setCompoundDrawables(null, drawable, null, null);
            tvCollect.setText(getString(R.string.music_collect));
            tvCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    collectMusic(song);
                }
            });
        }
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                deleteMusic(song);
            }
        });
    }

    /**
     * Single delete. After a confirmation naming the song's status text, it removes this row from
     * the download table and its mp3, named from mediaUrl and status, from the music directory,
     * then reloads the list.
     */
    private void deleteMusic(final MusicInfo musicInfo) {
        final PasswordDialog dialog = new PasswordDialog(getActivity(), R.style.NormalDialogStyle);
        dialog.setMessage(getString(R.string.music_delete, musicInfo.getStatus()));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCallback(new PasswordDialog.Callback() {
            @Override
            public void onButtonClick(PasswordDialog.ButtonType type, String pwd, String telNum) {
                switch (type) {
                    case POSITIVE:
                        //本地文件删除
                        MusicDbManager.getInstance().getDownloadMusicInfoDao().deleteInTx(musicInfo);
                        FileUtils.deleteRecursively(new File(FileUtils.getMusicDir().concat(FileUtils.getMp3FileName(musicInfo.getMediaUrl(), musicInfo.getStatus()))));
                        exitEditMode();
                        if (adapter != null) {
                            adapter.a();
                            musicList = MusicDbManager.getInstance().getDownloadMusicInfoDao().queryBuilder()
                                    .orderDesc(DownloadMusicInfoDao.Properties.idProperty).list();
                            refreshView();
                        }
                        ToastUtils.showToast(getActivity(), R.string.delete_success);
                    // POSITIVE falls through here, so the dialog is dismissed in both cases.
                    case NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends the song's lyric as the id to uncollect. Besides the success flag, it requires the
     * response head code "200". The song and its matching musicList row are then set to "0", the
     * current player record is updated if its download id matches, and collect_music is posted.
     * The list is not reloaded.
     */
    private void cancelCollect(final MusicInfo musicInfo) {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_unavailable);
            return;
        }

        RequestCancelCollectMusic request = new RequestCancelCollectMusic();
        request.setSongIds(musicInfo.getLyric());

        CancelCollectMusicHelper cancelCollectHelper = new CancelCollectMusicHelper();
        cancelCollectHelper.cancelCollectMusic(request, new CancelCollectMusicHelper.CancelCollectCallback() {
            @Override
            public void onResult(ResponseInfo dataInfo, boolean success, String msg) {
                if (success) {
                    if (TextUtils.equals(dataInfo.getHead().getCode(), "200")) {
                        musicInfo.setTrackNumber("0");
                        exitEditMode();
                        for (MusicInfo info : musicList) {
                            if (TextUtils.equals(musicInfo.getLyric(), info.getLyric())) {
                                info.setTrackNumber("0");
                            }
                        }

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        ToastUtils.showToast(getActivity().getApplicationContext(), R.string.music_cancel_collect_success);
                        DownloadRecord record = MusicPlayer.getInstance().getCurrentRecord();
                        if (record != null && Long.parseLong(musicInfo.getLyric()) == record.getDownloadId()) {
                            record.setFormat("0");//收藏状态改变
                            MusicDbManager.getInstance().getMusicDao().insertOrReplaceInTx(record);//音乐播放记录
                        }
                        EventBus.getDefault().postSticky(new MessageEvent("collect_music"));
                    } else {
                        ToastUtils.showToast(getActivity().getApplicationContext(), R.string.music_cancel_collect_fail);
                    }
                } else {
                    ToastUtils.showToast(getActivity().getApplicationContext(), msg);
                }
            }
        });
    }

    /**
     * Single collect with the same field mapping as tryLoadData but without the already-collected
     * check. It uses its own callback instead of onCollectResult, so on success only the matching
     * rows and the player record are updated, and the list is not reloaded.
     */
    private void collectMusic(final MusicInfo musicInfo) {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_unavailable);
            return;
        }

        RequestCollectMusic request = new RequestCollectMusic();
        CollectMusic collectMusic = new CollectMusic();
        collectMusic.setSongLogo(musicInfo.getGenre());
        collectMusic.setAlbumLogo(musicInfo.getAlbum());
        collectMusic.setPlaySeconds(musicInfo.getFormat());
        collectMusic.setSongName(musicInfo.getStatus());
        collectMusic.setSongId(musicInfo.getLyric());
        collectMusic.setArtistName(musicInfo.getMediaUrl());
        collectMusic.setAlbumName(musicInfo.getName());
        collectMusic.setAlbumId(musicInfo.getArtist());
        collectMusic.setPlayPath(musicInfo.getBitrate());
        List<CollectMusic> collectMusicList = new ArrayList<>();//收藏列表
        collectMusicList.add(collectMusic);

        request.setCollectMusics(collectMusicList);
        CollectMusicHelper collectMusicHelper = new CollectMusicHelper();
        collectMusicHelper.collectMusic(request, new CollectMusicHelper.CollectMusicCallback() {
            @Override
            public void onCollectResult(ResponseInfo dataInfo, boolean success, String msg) {
                if (success) {
                    if (dataInfo != null) {
                        musicInfo.setTrackNumber("1");
                        // Any leftover edit state is cleared before the flags are updated; the
                        // popup was already dismissed when the action was tapped.
                        exitEditMode();
                        ToastUtils.showToast(getActivity().getApplicationContext(), R.string.music_collect_success);
                        for (MusicInfo info : musicList) {                //本地更新
                            if (TextUtils.equals(musicInfo.getLyric(), info.getLyric())) {
                                info.setTrackNumber("1");//收藏
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        DownloadRecord record = MusicPlayer.getInstance().getCurrentRecord();
                        if (record != null && Long.parseLong(musicInfo.getLyric()) == record.getDownloadId()) {
                            record.setFormat("1");//收藏状态改变
                            MusicDbManager.getInstance().getMusicDao().insertOrReplaceInTx(record);//音乐播放记录
                        }
                        EventBus.getDefault().postSticky(new MessageEvent("collect_music"));
                    } else {
                        ToastUtils.showToast(getActivity().getApplicationContext(), R.string.music_collect_fail);
                    }
                } else {
                    ToastUtils.showToast(getActivity().getApplicationContext(), msg);
                }
            }
        });
    }

    /**
     * Shows the select-all icon and a count reset to zero, turns the edit button into the complete
     * button with no icon, swaps the single-item bar for the batch collect and delete bar, closes
     * any popup and posts hide_panel. Each view is null-checked before use.
     */
    private void enterEditMode() {
        if (mIvCheck != null) {
            mIvCheck.setVisibility(View.VISIBLE);
            mIvCheck.setSelected(false);
        }
        if (mTvCheckNum != null) {
            mTvCheckNum.setVisibility(View.VISIBLE);
            mTvCheckNum.setText("已选0首");
        }
        if (mTvNum != null) {
            mTvNum.setText(getString(R.string.music_all_check));
        }
        if (mTvEdit != null) {
            mTvEdit.setText(getString(R.string.music_complete));
            mTvEdit.setCompoundDrawables(null, null, null, null);
        }
        if (adapter != null) {
            // Checkable must be true before uncheckAll, or the clear would be skipped and checks
            // left over from an earlier session would still count.
            adapter.setCheckable(true);
            uncheckAll();
        }
        if (mSingleBottomEditView != null) {
            mSingleBottomEditView.setVisibility(View.GONE);
        }
        if (mTvSingleCollect != null) {
            mTvSingleCollect.setVisibility(View.GONE);
        }
        if (mTvSingleDelete != null) {
            mTvSingleDelete.setVisibility(View.GONE);
        }
        if (mBottomEditView != null) {
            mBottomEditView.setVisibility(View.VISIBLE);
        }
        if (mTvCollect != null) {
            mTvCollect.setText(getString(R.string.music_collect));
            mTvCollect.setVisibility(View.VISIBLE);
        }
        if (mTvDelete != null) {
            mTvDelete.setVisibility(View.VISIBLE);
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        EventBus.getDefault().postSticky(new MessageEvent("hide_panel"));
    }

    private void exitEditMode() {
        // Resets the editing flag and reverses enterEditMode: it hides the check controls and both
        // bottom bars, restores the total-song count and the edit button's text and left icon, and
        // posts play_pause. Because it reads musicList.size(), musicList must be non-null whenever
        // it runs.
        editing = false;
        if (mIvCheck != null) {
            mIvCheck.setVisibility(View.GONE);
        }
        if (mTvCheckNum != null) {
            mTvCheckNum.setVisibility(View.GONE);
        }
        if (mTvNum != null) {
            mTvNum.setText(getString(R.string.music_song_total, String.valueOf(musicList.size())));
        }
        if (mTvEdit != null) {
            mTvEdit.setText(getString(R.string.music_operate));
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.music_batch_ico);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvEdit.setCompoundDrawables(drawable, null, null, null);
        }
        if (adapter != null) {
            // With checkable off, getCheckedSongs returns nothing, but the path flags stay on the
            // rows until enterEditMode clears them.
            adapter.setCheckable(false);
            adapter.notifyDataSetChanged();
        }
        if (mBottomEditView != null) {
            mBottomEditView.setVisibility(View.GONE);
        }
        if (mTvCollect != null) {
            mTvCollect.setVisibility(View.GONE);
        }
        if (mTvDelete != null) {
            mTvDelete.setVisibility(View.GONE);
        }
        if (mSingleBottomEditView != null) {
            mSingleBottomEditView.setVisibility(View.GONE);
        }
        if (mTvSingleCollect != null) {
            mTvSingleCollect.setVisibility(View.GONE);
        }
        if (mTvSingleDelete != null) {
            mTvSingleDelete.setVisibility(View.GONE);
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        EventBus.getDefault().postSticky(new MessageEvent("play_pause"));
    }

    /**
     * Sets the adapter's playing-enabled flag to b and redraws the list; check mode is controlled
     * only by enterEditMode and exitEditMode.
     */
    public void setCheckable(boolean b) {
        if (adapter != null) {
            adapter.setPlayingEnabled(b);
            adapter.notifyDataSetChanged();
        }
    }
}
