/*
 * Shows the user's collected songs in a pull-to-refresh list and lets them play, download or
 * un-collect songs one at a time or in a batch edit mode. Loading fetches the collected list from
 * the server and marks entries already in the local download table. Tapping a song chains three
 * asynchronous steps: song detail request, then lyric request, then a task that rebuilds the
 * player's play list from the whole collected list and plays the chosen song. Edit mode is tracked
 * both by mIsEditMode and by the edit button's text, which several handlers compare against
 * R.string.music_complete. Selection lives in each item's isChecked flag.
 */
package com.welravia.sem4.phone.music.fragment;

import app.music.adapter.CollectMusicAdapter;
import app.music.callback.CancelCollectMusicHelper;
import app.music.callback.CollectMusicListHelper;
import app.music.callback.MusicDetailHelper;
import app.music.callback.MusicLyricHelper;
import app.music.download.LocalDownloadTask;
import app.music.download.MusicDetailDownloadTask;
import app.music.storage.DownloadRecord;
import app.music.storage.MusicDbManager;
import app.music.storage.MusicInfo;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.music.RequestCancelCollectMusic;
import com.welravia.common.https.music.RequestCollectMusicList;
import com.welravia.common.https.music.RequestMusicDetail;
import com.welravia.common.https.music.RequestMusicLyric;
import com.welravia.common.model.CollectMusicDetail;
import com.welravia.common.model.MusicDetail;
import com.welravia.common.model.MusicLyric;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.ToastUtils;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseFragment;
import com.welravia.sem4.phone.music.db.greendao.DownloadMusicInfoDao;
import com.welravia.sem4.phone.music.receiver.MessageEvent;
import com.welravia.sem4.phone.music.service.MusicPlayer;
import com.welravia.sem4.phone.util.LoadingDialogHelper;
import com.welravia.sem4.phone.view.ActionPopup;
import android.support.v7.widget.DividerItemDecoration;
import com.welravia.sem4.phone.view.PasswordDialog;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 收藏的歌单
 */
public class CollectedMusicFragment extends BaseFragment implements View.OnClickListener, CollectMusicListHelper.CollectMusicListCallback, MusicDetailHelper.MusicDetailCallback, MusicLyricHelper.MusicLyricCallback, CollectMusicAdapter.CheckListener, CollectMusicAdapter.MoreClickListener {

    /**
     * Views injected by ButterKnife from fragment_collected_music. They are read from initViews
     * onward, and many later uses are null-checked.
     */
    @BindView(R.id.rv_list)
    XRecyclerView mRecyclerView;
    @BindView(R.id.empty)
    TextView mEmptyView;
    @BindView(R.id.edit_layout)
    View mEditView;
    @BindView(R.id.view_left)
    View mLeftView;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.iv_check)
    ImageView mIvCheck;
    @BindView(R.id.tv_check_num)
    TextView mTvCheckNum;
    @BindView(R.id.tv_edit)
    TextView mTvEdit;
    @BindView(R.id.tv_cancel_collect)
    TextView mTvCancelCollect;
    @BindView(R.id.tv_download)
    TextView mTvDownload;
    @BindView(R.id.view_edit_bottom)
    View mBottomEditView;
    @BindView(R.id.view_single_edit_bottom)
    View mSingleBottomEditView;
    @BindView(R.id.tv_single_cancel_collect)
    TextView mTvSingleCancelCollect;
    @BindView(R.id.tv_single_download)
    TextView mTvSingleDownload;

    /**
     * Flipped by the tv_edit click; exitEditMode forces it back to false so the next tap always
     * enters edit mode.
     */
    private boolean mIsEditMode = false;

    /**
     * Created in initViews; its checkable flag gates selectAll, deselectAll and getSelectedMusics.
     */
    private CollectMusicAdapter mAdapter;
    /**
     * Holds only the most recently shown per-item popup, so dismiss calls act on that one.
     */
    private ActionPopup mPopWindow;
    /**
     * Latest list body from onCollectListResult, null until the first successful response. Items
     * carry the "1"/"0" isChecked and isDownload flags that selection and download logic read and
     * write.
     */
    private List<CollectMusicDetail> mMusicList;
    /**
     * Rows of the download table ordered by id descending. Their lyric field is compared with
     * collected song ids to mark entries as downloaded.
     */
    private List<MusicInfo> mDownloadedMusics;
    /**
     * Set by the detail callback and read later by the lyric callback. A second tap before the
     * lyric arrives replaces it, so the later song is the one played.
     */
    private MusicDetail mCurrentDetail;

    /**
     * Creates the fragment with an empty arguments Bundle; nothing reads arguments here.
     */
    public static CollectedMusicFragment newInstance() {
        Bundle args = new Bundle();
        CollectedMusicFragment fragment = new CollectedMusicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_collected_music;
    }

    /**
     * Sets up a vertical list with pull-to-refresh on and load-more off, plus a divider
     * decoration. It starts the adapter in non-checkable, playing-enabled mode and wires item
     * taps, check changes, the more button and refresh.
     */
    @Override
    public void initViews(View rootView) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setRefreshProgressStyle(ProgressStyle.SysProgress);
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.item_divider));
        mRecyclerView.addItemDecoration(divider);
        mAdapter = new CollectMusicAdapter(getActivity(), R.layout.item_collected_song_list, new ArrayList<>());
        mAdapter.setPlayingEnabled(true);
        mAdapter.setCheckable(false);
        // Item taps start playback via the detail → lyric → fetchAndSaveMusic chain. The detail
        // callback is this fragment's onMusicDetailResult.
        mAdapter.setOnItemClickListener(new com.jcodecraeer.xrecyclerview.j.b.d<CollectMusicDetail>() {
            @Override
            public void a(CollectMusicDetail detail) {
                // Taps are ignored while in batch edit mode, detected by the edit button reading
                // music_complete, or while the single-item bottom bar is visible.
                if (TextUtils.equals(mTvEdit.getText().toString(), getString(R.string.music_complete)) || mSingleBottomEditView.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    ToastUtils.showToast(getActivity(), R.string.network_unavailable);
                    return;
                }
                RequestMusicDetail request = new RequestMusicDetail();
                request.setSongId(detail.getSongId());
                MusicDetailHelper helper = new MusicDetailHelper();
                helper.fetchMusicDetail(request, CollectedMusicFragment.this);
            }
        });
        mAdapter.setCheckListener(this);
        mAdapter.setMoreListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // A refresh re-requests the list without the loading dialog. refreshComplete is called
        // right after the request is sent, not from the result callback.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestCollectList(false);
                mRecyclerView.refreshComplete();
            }

            // Load-more is disabled in initViews, so this is left empty.
            @Override
            public void onLoadMore() {
            }
        });
    }

    /**
     * Initial load goes through reloadData with the loading dialog shown.
     */
    @Override
    public void loadData() {
        reloadData(true);
    }

    /**
     * Without network it only toasts and returns, so neither the download table nor the list is
     * re-read and earlier data stays on screen. Otherwise it re-reads the download table before
     * requesting, so onCollectListResult marks against fresh rows.
     */
    public void reloadData(boolean showLoading) {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_unavailable);
            return;
        }
        mDownloadedMusics = MusicDbManager.getInstance().getDownloadMusicInfoDao().queryBuilder()
                .orderDesc(DownloadMusicInfoDao.Properties.idProperty) // 在DB里根据字段排序
                .list();
        requestCollectList(showLoading);
    }

    /**
     * Recomputes the header from the items' isChecked flags after any single check change. For
     * example, with 5 songs: 0 checked shows "已选0首" and the unchecked icon; 2 checked shows the
     * count 2 and the icon unselected; all 5 checked selects the all-check icon.
     */
    @Override
    public void onCheckChanged(CollectMusicDetail detail) {
        if (getSelectedMusics().isEmpty()) {
            mTvNum.setText(getString(R.string.music_all_no_check));
            mTvCheckNum.setText("已选0首");
            mIvCheck.setSelected(false);
        } else {
            mTvNum.setText(getString(R.string.music_all_check));
            mTvCheckNum.setText(getString(R.string.music_choose_song_num, String.valueOf(getSelectedMusics().size())));
            if (getSelectedMusics().size() == mMusicList.size()) {
                mIvCheck.setSelected(true);
            } else {
                mIvCheck.setSelected(false);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Ignored in batch edit mode. Otherwise it inflates a popup with single-item cancel and
     * download actions and anchors it to the tapped row. Each call builds a new popup and stores
     * it in mPopWindow.
     */
    @Override
    public void onMoreClick(final CollectMusicDetail detail, View itemView) {
        if (TextUtils.equals(mTvEdit.getText().toString(), getString(R.string.music_complete))) {
            return;
        }
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.music_pop, null);
        TextView tvSingleCancel = (TextView) popView.findViewById(R.id.tv_single_cancel_collect);
        TextView tvSingleDownload = (TextView) popView.findViewById(R.id.tv_single_download);
        tvSingleCancel.setVisibility(View.VISIBLE);
        tvSingleDownload.setVisibility(View.VISIBLE);
        final ActionPopup.ActionPopupBuilder builder = ActionPopup.ActionPopupBuilder.create(getActivity(), popView);
        builder.setFocusable(true);
        mPopWindow = builder.build();
        mPopWindow.show(itemView, 2, 0);
        tvSingleCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
                cancelCollect(detail);
            }
        });
        tvSingleDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item flagged isDownload "1" only gets a toast, and the popup stays open. Any
                // other value dismisses the popup and starts the detail-then-download path.
                if (TextUtils.equals("1", detail.getIsDownload())) {
                    ToastUtils.showToast(getActivity(), R.string.music_downloaded);
                } else {
                    if (mPopWindow != null) {
                        mPopWindow.dismiss();
                    }
                    fetchDetailAndDownload(detail);
                }
            }
        });
    }

    /**
     * First step after an item tap. On success with a non-null body it stores the detail and
     * requests its lyric, with this fragment as callback. A null response or body ends the chain
     * silently; a failure toasts the server message.
     */
    @Override
    public void onMusicDetailResult(ResponseInfo<MusicDetail> responseInfo, boolean isSuccess, String info) {
        if (isSuccess) {
            if (responseInfo != null) {
                mCurrentDetail = responseInfo.getBody();
                if (mCurrentDetail != null) {
                    RequestMusicLyric request = new RequestMusicLyric();
                    request.setSongId(mCurrentDetail.getSongId());
                    MusicLyricHelper helper = new MusicLyricHelper();
                    helper.fetchMusicLyric(request, this);
                }
            }
        } else {
            ToastUtils.showToast(getActivity(), info);
        }
    }

    /**
     * Second step. A non-empty lyric is copied into mCurrentDetail, but playback starts whenever
     * the lyric body is non-null, even if its text is empty. A null body stops the chain with no
     * message.
     */
    @Override
    public void onResult(ResponseInfo<MusicLyric> responseInfo, boolean isSuccess, String info) {
        if (isSuccess) {
            if (responseInfo != null) {
                MusicLyric lyric = responseInfo.getBody();
                if (lyric != null) {
                    String content = lyric.getLyric();
                    if (!TextUtils.isEmpty(content)) {
                        mCurrentDetail.setLyricText(content);
                    }
                    fetchAndSaveMusic(mCurrentDetail);
                }
            }
        } else {
            ToastUtils.showToast(getActivity(), info);
        }
    }

    /**
     * Always dismisses the loading dialog first, whether or not requestCollectList showed it. A
     * null or empty body hides the edit header and shows the empty text. A non-empty body fills
     * the adapter and the song-total header. Both cases end in exitEditMode. A success with a null
     * responseInfo changes nothing else.
     */
    @Override
    public void onCollectListResult(ResponseInfo<List<CollectMusicDetail>> responseInfo, boolean isSuccess, String info) {
        LoadingDialogHelper.dismissLoading();
        if (isSuccess) {
            if (responseInfo != null) {
                mMusicList = responseInfo.getBody();
                if (mMusicList == null || mMusicList.size() == 0) {
                    if (mEditView != null) {
                        mEditView.setVisibility(View.GONE);
                    }
                    if (mLeftView != null) {
                        mLeftView.setVisibility(View.GONE);
                    }
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.setText(R.string.music_empty);
                    mRecyclerView.setEmptyView(mEmptyView);
                } else {
                    if (mEditView != null) {
                        mEditView.setVisibility(View.VISIBLE);
                    }
                    if (mLeftView != null) {
                        mLeftView.setVisibility(View.VISIBLE);
                    }
                    if (mTvNum != null) {
                        mTvNum.setText(getString(R.string.music_song_total, String.valueOf(mMusicList.size())));
                    }
                    // Downloaded entries are matched by their lyric field, because
                    // fetchDetailAndDownload stores the song id there. If that mapping changes,
                    // this marking breaks. The list comes from the last reloadData, so a
                    // pull-to-refresh reuses it; the DB is queried here only if none was read yet.
                    if (mDownloadedMusics == null) {
                        mDownloadedMusics = MusicDbManager.getInstance().getDownloadMusicInfoDao().queryBuilder()
                                .orderDesc(DownloadMusicInfoDao.Properties.idProperty)
                                .list();
                    }
                    // Every download row is compared against every collected item. For example, a
                    // row whose lyric is "42" marks the item with song id "42" as downloaded.
                    // Flags are only ever set to "1" here, never cleared.
                    for (MusicInfo music : mDownloadedMusics) {
                        for (CollectMusicDetail detail : mMusicList) {
                            if (TextUtils.equals(music.getLyric(), detail.getSongId())) {
                                detail.setIsDownload("1");
                            }
                        }
                    }
                    // The adapter is given the new list right after the no-argument call, then
                    // redrawn.
                    mAdapter.a();
                    mAdapter.a(mMusicList);
                    mAdapter.notifyDataSetChanged();
                }
                exitEditMode();
            }
        } else {
            // On failure the empty view is shown without setting its text, and the server's
            // message is toasted.
            if (mEditView != null) {
                mEditView.setVisibility(View.GONE);
            }
            if (mLeftView != null) {
                mLeftView.setVisibility(View.GONE);
            }
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setEmptyView(mEmptyView);
            ToastUtils.showToast(getActivity(), info);
        }
    }

    /**
     * Toggles the adapter's playing flag; initViews starts it enabled.
     */
    public void setAdapterEditable(boolean enable) {
        if (mAdapter != null) {
            mAdapter.setPlayingEnabled(enable);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * ButterKnife routes clicks on the five listed views here. tv_num and iv_check share one
     * all-select toggle keyed on the icon's selected state.
     */
    @OnClick({R.id.tv_num, R.id.iv_check, R.id.tv_download, R.id.tv_cancel_collect, R.id.tv_edit})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_num:
            case R.id.iv_check:
                // Both selectAll and deselectAll do nothing unless the adapter is checkable, so
                // outside edit mode only the icon and text change. The count line then reads 0.
                if (mIvCheck.isSelected()) {
                    mIvCheck.setSelected(false);
                    mTvNum.setText(getString(R.string.music_all_no_check));
                    deselectAll();
                } else {
                    mIvCheck.setSelected(true);
                    mTvNum.setText(getString(R.string.music_all_check));
                    selectAll();
                }
                mTvCheckNum.setText(getString(R.string.music_choose_song_num, String.valueOf(getSelectedMusics().size())));
                break;
            case R.id.tv_download:
                // Downloading needs at least one checked item. Un-checkable mode always yields an
                // empty selection and hits this toast.
                if (getSelectedMusics().isEmpty()) {
                    ToastUtils.showToast(getActivity().getApplicationContext(), R.string.music_select_empty);
                    return;
                }
                downloadSelected();
                break;
            case R.id.tv_cancel_collect:
                if (getSelectedMusics().isEmpty()) {
                    ToastUtils.showToast(getActivity().getApplicationContext(), R.string.music_select_empty);
                    return;
                }
                // Un-collecting a batch asks first; the message includes the selected count. Only
                // the positive button sends the request, and the dialog cannot be dismissed by
                // back or outside taps.
                final PasswordDialog dialog = new PasswordDialog(getActivity(), R.style.NormalDialogStyle);
                dialog.setMessage(getString(R.string.music_cancel_collect_songs, String.valueOf(getSelectedMusics().size())));
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCallback(new PasswordDialog.Callback() {
                    @Override
                    public void onButtonClick(PasswordDialog.ButtonType buttonType, String text1, String text2) {
                        if (buttonType == PasswordDialog.ButtonType.POSITIVE) {
                            dialog.dismiss();
                            cancelSelectedCollect();
                        } else if (buttonType == PasswordDialog.ButtonType.NEGATIVE) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.tv_edit:
                // The flag is flipped before branching. Because exitEditMode also resets it, a
                // list reload while editing leaves the next tap entering edit mode.
                mIsEditMode = !mIsEditMode;
                if (mIsEditMode) {
                    enterEditMode();
                } else {
                    exitEditMode();
                }
                break;
        }
    }

    /**
     * Third step of playback. The task shows the loading dialog in onPrepare. On result it
     * replaces both the shared play list and the music DAO table with the current collected list,
     * then plays the record the task produced.
     */
    private void fetchAndSaveMusic(MusicDetail detail) {
        MusicDetailDownloadTask task = new MusicDetailDownloadTask(getActivity(), detail) {
            @Override
            public void onResult(final DownloadRecord playRecord) {
                LoadingDialogHelper.dismissLoading();
                List<DownloadRecord> musicList = MusicPlayer.getInstance().getPlayList();
                // The table is emptied and the shared list cleared before refilling, so both end
                // up holding exactly one record per collected song, in list order.
                MusicDbManager.getInstance().getMusicDao().deleteAll();
                musicList.clear();
                for (CollectMusicDetail detail : mMusicList) {
                    DownloadRecord record = new DownloadRecord();
                    // Long.parseLong throws NumberFormatException on an empty or non-numeric song
                    // id, which would abort the rebuild after the table was already emptied.
                    record.setDownloadId(Long.parseLong(detail.getSongId()));
                    record.setArtist(detail.getArtistName());
                    record.setTitle(detail.getSongName());
                    if (!TextUtils.isEmpty(detail.getAlbumId())) {
                        record.setFileSize(Long.parseLong(detail.getAlbumId()));
                    }
                    if (!TextUtils.isEmpty(detail.getAlbumName())) {
                        record.setAlbum(detail.getAlbumName());
                    }
                    record.setFormat("1");
                    record.setLyric(detail.getIsChecked());
                    // Empty values default to 0 here, and the play path falls back to a fixed
                    // text, so these two fields never hold null.
                    record.setMusicId(TextUtils.isEmpty(detail.getPlaySeconds()) ? 0 : Long.parseLong(detail.getPlaySeconds()));
                    record.setUrl(TextUtils.isEmpty(detail.getPlayPath()) ? "无效的播放地址" : detail.getPlayPath());
                    record.setStatus(1);
                    musicList.add(record);
                }
                MusicDbManager.getInstance().getMusicDao().insertInTx(musicList);
                // Playback starts only after the records are inserted, so the stored table matches
                // the play list when the player runs.
                MusicPlayer.getInstance().play(playRecord);
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
                mAdapter.notifyDataSetChanged();
                // The panel event depends on the screen state. Outside edit mode with the single
                // bar hidden, "play_pause" is posted; otherwise "hide_panel" is posted. Both are
                // sticky EventBus posts.
                if (!TextUtils.equals(mTvEdit.getText().toString(), getString(R.string.music_complete)) && mSingleBottomEditView.getVisibility() != View.VISIBLE) {
                    EventBus.getDefault().postSticky(new MessageEvent("play_pause"));
                } else {
                    EventBus.getDefault().postSticky(new MessageEvent("hide_panel"));
                }
            }

            @Override
            public void onPrepare() {
                LoadingDialogHelper.showLoading(getContext());
            }
        };
        task.start();

    }

    /**
     * Runs the local download task for one built MusicInfo. onPrepare shows loading, hides the
     * single-item bar and posts "play_pause". The result dismisses loading and toasts that the
     * download started.
     */
    private void downloadMusic(MusicInfo musicInfo) {
        LocalDownloadTask asyncTask = new LocalDownloadTask(getActivity(), musicInfo) {
            @Override
            public void onResult(Void r) {
                LoadingDialogHelper.dismissLoading();
                ToastUtils.showToast(getActivity(), R.string.music_now_download);
            }

            @Override
            public void onPrepare() {
                LoadingDialogHelper.showLoading(getContext());
                mSingleBottomEditView.setVisibility(View.GONE);
                EventBus.getDefault().postSticky(new MessageEvent("play_pause"));
            }
        };
        asyncTask.start();
    }

    /**
     * Switches to batch selection. setCheckable(true) must run before deselectAll, which does
     * nothing unless the adapter is checkable. Every item then starts unchecked, and the header
     * resets to "已选0首". It shows the batch bottom bar, hides the single-item bar and any popup,
     * and posts a sticky "hide_panel".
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
        if (mAdapter != null) {
            mAdapter.setCheckable(true);
            deselectAll();
        }
        if (mSingleBottomEditView != null) {
            mSingleBottomEditView.setVisibility(View.GONE);
        }
        if (mTvSingleCancelCollect != null) {
            mTvSingleCancelCollect.setVisibility(View.GONE);
        }
        if (mTvSingleDownload != null) {
            mTvSingleDownload.setVisibility(View.GONE);
        }
        if (mBottomEditView != null) {
            mBottomEditView.setVisibility(View.VISIBLE);
        }
        if (mTvCancelCollect != null) {
            mTvCancelCollect.setVisibility(View.VISIBLE);
        }
        if (mTvDownload != null) {
            mTvDownload.setVisibility(View.VISIBLE);
        }
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
        EventBus.getDefault().postSticky(new MessageEvent("hide_panel"));
    }

    /**
     * Restores the normal header and bottom state and turns checking off; items keep whatever
     * isChecked flags they had. The total falls back to 0 while mMusicList is still null. It posts
     * a sticky "play_pause", so every list reload also posts it.
     */
    private void exitEditMode() {
        mIsEditMode = false;
        if (mIvCheck != null) {
            mIvCheck.setVisibility(View.GONE);
        }
        if (mTvCheckNum != null) {
            mTvCheckNum.setVisibility(View.GONE);
        }
        if (mTvNum != null) {
            mTvNum.setText(getString(R.string.music_song_total, String.valueOf(mMusicList == null ? 0 : mMusicList.size())));
        }
        if (mTvEdit != null) {
            mTvEdit.setText(getString(R.string.music_operate));
            // setCompoundDrawables needs explicit bounds, so the icon is sized to its minimum
            // width and height first.
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.music_batch_ico);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvEdit.setCompoundDrawables(drawable, null, null, null);
        }
        if (mAdapter != null) {
            mAdapter.setCheckable(false);
            mAdapter.notifyDataSetChanged();
        }
        if (mSingleBottomEditView != null) {
            mSingleBottomEditView.setVisibility(View.GONE);
        }
        if (mTvSingleCancelCollect != null) {
            mTvSingleCancelCollect.setVisibility(View.GONE);
        }
        if (mTvSingleDownload != null) {
            mTvSingleDownload.setVisibility(View.GONE);
        }
        if (mBottomEditView != null) {
            mBottomEditView.setVisibility(View.GONE);
        }
        if (mTvCancelCollect != null) {
            mTvCancelCollect.setVisibility(View.GONE);
        }
        if (mTvDownload != null) {
            mTvDownload.setVisibility(View.GONE);
        }
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
        EventBus.getDefault().postSticky(new MessageEvent("play_pause"));
    }

    /**
     * Marks every item "0" only in checkable mode. There it needs mMusicList to be non-null.
     */
    private void deselectAll() {
        if (mAdapter.checkable) {
            for (CollectMusicDetail detail : mMusicList) {
                detail.setIsChecked("0");
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks every item "1" only in checkable mode, with the same non-null list requirement as
     * deselectAll.
     */
    private void selectAll() {
        if (mAdapter.checkable) {
            for (CollectMusicDetail detail : mMusicList) {
                detail.setIsChecked("1");
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts a detail fetch and download for each selected item not flagged "1". For example,
     * selecting A (not downloaded) and B (downloaded) fetches A only. The toast appears once when
     * at least one selected item was already downloaded.
     */
    private void downloadSelected() {
        StringBuffer sb = new StringBuffer();
        List<String> hasDownload = new ArrayList<>();
        List<CollectMusicDetail> selectedList = getSelectedMusics();
        for (CollectMusicDetail detail : selectedList) {
            boolean isDownload = TextUtils.equals("1", detail.getIsDownload());
            if (!isDownload) {
                fetchDetailAndDownload(detail);
            } else {
                hasDownload.add(detail.getSongName());
            }
        }
        String[] result = new String[hasDownload.size()];
        hasDownload.toArray(result);
        // Joins the already-downloaded names with "、", giving "B、C" for two names. Only the
        // emptiness of the result is checked below.
        for (int i = 0; i < result.length; i++) {
            sb.append(result[i]);
            if (i + 1 != result.length) {
                sb.append("、");
            }
        }
        String failInfo = sb.toString();
        if (!TextUtils.isEmpty(failInfo)) {
            ToastUtils.showToast(getActivity(), R.string.music_downloaded);
        }
    }

    /**
     * Requests song detail, builds a MusicInfo from it and hands it to downloadMusic. Its lyric
     * field gets the song id, which onCollectListResult later matches. A null body or a failed
     * request shows the download-failed toast, with no retry.
     */
    private void fetchDetailAndDownload(CollectMusicDetail detail) {
        //获取详情
        RequestMusicDetail request = new RequestMusicDetail();
        request.setSongId(detail.getSongId());
        MusicDetailHelper helper = new MusicDetailHelper();
        helper.fetchMusicDetail(request, new MusicDetailHelper.MusicDetailCallback() {
            @Override
            public void onMusicDetailResult(ResponseInfo<MusicDetail> responseInfo, boolean isSuccess, String info) {
                if (isSuccess) {
                    if (responseInfo != null) {
                        MusicDetail detail = responseInfo.getBody();
                        if (detail == null) {
                            ToastUtils.showToast(getActivity().getApplicationContext(), R.string.music_download_fail);
                            return;
                        }
                        MusicInfo musicInfo = new MusicInfo();
                        musicInfo.setArtist(detail.getAlbumId());
                        musicInfo.setName(detail.getAlbumName());
                        musicInfo.setAlbum(detail.getAlbumLogo());
                        musicInfo.setCoverUrl(detail.getArtistId());
                        musicInfo.setMediaUrl(detail.getArtistName());
                        musicInfo.setFileSize(detail.getArtistLogo());
                        musicInfo.setLyric(detail.getSongId());
                        musicInfo.setStatus(detail.getSongName());
                        musicInfo.setGenre(detail.getLogo());
                        musicInfo.setYear(detail.getLyricText());
                        musicInfo.setBitrate(detail.getListenFile());
                        musicInfo.setFormat(detail.getPlaySeconds());
                        musicInfo.setTrackNumber("0");
                        downloadMusic(musicInfo);
                    }
                } else {
                    ToastUtils.showToast(getActivity().getApplicationContext(), R.string.music_download_fail);
                }
            }
        });
    }

    /**
     * Returns a new list of items whose isChecked is "1", or an empty list when the adapter is not
     * checkable.
     */
    private List<CollectMusicDetail> getSelectedMusics() {
        List<CollectMusicDetail> selectedMusics = new ArrayList<>();
        if (mAdapter.checkable) {
            for (CollectMusicDetail detail : mMusicList) {
                if (TextUtils.equals("1", detail.getIsChecked())) {
                    selectedMusics.add(detail);
                }
            }
        }
        return selectedMusics;
    }

    /**
     * Sends one un-collect request for every selected song. On a "200" head code it leaves edit
     * mode, reloads the list, and sets format "0" on matching play-list records, saving each one.
     * The selection and the play-list reference are both taken before the request is sent.
     */
    private void cancelSelectedCollect() {
        RequestCancelCollectMusic request = new RequestCancelCollectMusic();
        final List<DownloadRecord> musicList = MusicPlayer.getInstance().getPlayList();
        List<String> ids = new ArrayList<>();
        // Kept here: exitEditMode in the callback leaves checkable mode, after which
        // getSelectedMusics is empty.
        final List<CollectMusicDetail> selected = getSelectedMusics();
        for (CollectMusicDetail musicDetail : selected) {
            ids.add(musicDetail.getSongId());
        }
        String[] idArr = new String[ids.size()];
        ids.toArray(idArr);
        StringBuffer sb = new StringBuffer();
        // Joins ids with commas and no spaces. Ids 12, 34 and 56 become "12,34,56", and a single
        // id gets no comma.
        for (int i = 0; i < idArr.length; i++) {
            sb.append(idArr[i]);
            if (i + 1 != idArr.length) {
                sb.append(",");
            }
        }
        request.setSongIds(sb.toString());
        CancelCollectMusicHelper helper = new CancelCollectMusicHelper();
        helper.cancelCollectMusic(request, new CancelCollectMusicHelper.CancelCollectCallback() {
            @Override
            public void onResult(ResponseInfo responseInfo, boolean isSuccess, String info) {
                if (isSuccess) {
                    // The request can succeed at transport level while the head code is not "200";
                    // that case shows the cancel-failed toast and changes nothing.
                    if (TextUtils.equals(responseInfo.getHead().getCode(), "200")) {
                        exitEditMode();
                        if (mAdapter != null) {
                            mAdapter.a();
                            loadData();
                        }
                        for (CollectMusicDetail musicDetail : selected) {
                            for (DownloadRecord record : musicList) {
                                // Matching compares text, with the record's numeric id turned into
                                // a string. Song id "42" matches downloadId 42, but "042" would
                                // not.
                                if (TextUtils.equals(musicDetail.getSongId(), String.valueOf(record.getDownloadId()))) {
                                    record.setFormat("0");
                                    MusicDbManager.getInstance().getMusicDao().insertOrReplaceInTx(record);
                                }
                            }
                        }
                        ToastUtils.showToast(getActivity(), R.string.music_cancel_collect_success);
                    } else {
                        ToastUtils.showToast(getActivity(), R.string.music_cancel_collect_fail);
                    }
                } else {
                    ToastUtils.showToast(getActivity(), info);
                }
            }
        });
    }

    /**
     * Single-item version of cancelSelectedCollect, sending the one song id. It uses the same
     * "200" check, reload and format "0" update, but reads the play list only after the response
     * arrives.
     */
    private void cancelCollect(final CollectMusicDetail detail) {
        RequestCancelCollectMusic request = new RequestCancelCollectMusic();
        request.setSongIds(detail.getSongId());
        CancelCollectMusicHelper helper = new CancelCollectMusicHelper();
        helper.cancelCollectMusic(request, new CancelCollectMusicHelper.CancelCollectCallback() {
            @Override
            public void onResult(ResponseInfo responseInfo, boolean isSuccess, String info) {
                if (isSuccess) {
                    if (TextUtils.equals(responseInfo.getHead().getCode(), "200")) {
                        exitEditMode();
                        if (mAdapter != null) {
                            mAdapter.a();
                            loadData();
                        }
                        List<DownloadRecord> musicList = MusicPlayer.getInstance().getPlayList();
                        for (DownloadRecord record : musicList) {
                            // Calls equals on the song id, so that id must be non-null here.
                            // Matching is textual against String.valueOf of the record's id.
                            if (detail.getSongId().equals(String.valueOf(record.getDownloadId()))) {
                                record.setFormat("0");
                                MusicDbManager.getInstance().getMusicDao().insertOrReplaceInTx(record);
                            }
                        }
                        ToastUtils.showToast(getActivity(), R.string.music_cancel_collect_success);
                    } else {
                        ToastUtils.showToast(getActivity(), R.string.music_cancel_collect_fail);
                    }
                } else {
                    ToastUtils.showToast(getActivity(), info);
                }
            }
        });
    }

    /**
     * 请求收藏音乐列表
     */
    private void requestCollectList(boolean isLoading) {
        // The loading dialog appears only when asked; onCollectListResult always dismisses it. The
        // result comes back through this fragment's onCollectListResult.
        if (isLoading) {
            LoadingDialogHelper.showLoading(getContext());
        }
        RequestCollectMusicList request = new RequestCollectMusicList();
        CollectMusicListHelper helper = new CollectMusicListHelper();
        helper.fetchCollectMusicList(request, this);
    }
}
