/*
 * Shows the songs of one catalog as a paged list and lets the user play a song, collect or
 * uncollect it, download it singly or in a batch, and search by keyword. Startup reads download
 * records and search history and then loads page 1, whose result in onLocalResult replaces
 * categoryInfos; pull-up loading fetches later pages, which onCategoryListResult appends. Tapping
 * a row fetches the song's detail, then its lyric, then runs a task that rebuilds the player's
 * play list from categoryInfos and plays the song. Edit mode turns on checkboxes and batch
 * buttons, and sticky EventBus messages posted here come back to onPlayEvent to show or hide the
 * play panel or to reload the list. Typing in the search field opens hot-word suggestions, and an
 * empty field opens saved history, each in a popup below the search bar.
 */
package com.welravia.sem4.phone.music.page;

import app.music.adapter.HotWordAdapter;
import app.music.adapter.MusicCategoryInfoAdapter;
import app.music.adapter.SearchHistoryAdapter;
import app.music.callback.CancelCollectMusicHelper;
import app.music.callback.CollectMusicHelper;
import app.music.callback.MusicCategoryListHelper;
import app.music.callback.MusicDetailHelper;
import app.music.callback.MusicHotWordHelper;
import app.music.callback.MusicLyricHelper;
import app.music.download.LocalDownloadTask;
import app.music.download.MusicDetailDownloadTask;
import app.music.storage.DownloadRecord;
import app.music.storage.MusicDbManager;
import app.music.storage.MusicInfo;
import app.music.storage.SearchHistoryStore;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.music.RequestCancelCollectMusic;
import com.welravia.common.https.music.RequestCollectMusic;
import com.welravia.common.https.music.RequestGetMusicHotWord;
import com.welravia.common.https.music.RequestMusicCategoryList;
import com.welravia.common.https.music.RequestMusicDetail;
import com.welravia.common.https.music.RequestMusicLyric;
import com.welravia.common.model.CollectMusic;
import com.welravia.common.model.MusicCategoryInfo;
import com.welravia.common.model.MusicDetail;
import com.welravia.common.model.MusicLyric;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.music.db.greendao.DownloadMusicInfoDao;
import com.welravia.sem4.phone.music.lrcview.LyricPanel;
import com.welravia.sem4.phone.music.receiver.MessageEvent;
import com.welravia.sem4.phone.music.service.MusicPlayer;
import com.welravia.sem4.phone.util.ActivityNavigator;
import com.welravia.sem4.phone.util.LoadingDialogHelper;
import com.welravia.sem4.phone.util.PhoneUtil;
import com.welravia.sem4.phone.util.ScreenUtils;
import com.welravia.sem4.phone.view.ActionPopup;
import android.support.v7.widget.DividerItemDecoration;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：在线专辑歌曲列表页面
 */
public class OnlineMusicListActivity extends BaseActivity implements MusicCategoryListHelper.MusicCategoryListLocalCallback, MusicCategoryListHelper.MusicCategoryListCallback, View.OnClickListener, MusicDetailHelper.MusicDetailCallback, MusicLyricHelper.MusicLyricCallback, MusicCategoryInfoAdapter.CheckListener, MusicCategoryInfoAdapter.MoreClickListener {
    /**
     * Its text doubles as the edit-mode flag: while it shows music_complete, row taps and the more
     * button are ignored, and the play task hides the panel instead of showing it.
     */
    @BindView(R.id.tv_edit)
    TextView mTvEdit;
    @BindView(R.id.tv_tile)
    TextView mTvTitle;
    @BindView(R.id.rv_song_list)
    XRecyclerView mRecyclerView;
    @BindView(R.id.fl_play_panel)
    FrameLayout mFlPlayPanel;
    @BindView(R.id.empty)
    TextView mEmptyView;
    /**
     * Hidden in header setup, so the page never shows it.
     */
    @BindView(R.id.tv_my_orders)
    TextView mTvRight;
    @BindView(R.id.tv_download)
    TextView mTvDownload; // 批量下载
    /**
     * Batch collect button, shown only while edit mode is on; a tap with nothing checked only
     * shows a toast.
     */
    @BindView(R.id.tv_collect)
    TextView mTvCollect;
    //显示已选
    @BindView(R.id.iv_check)
    ImageView mIvCheck;
    /**
     * Shows the checked count; enterEditMode resets it to zero and each selection change rewrites
     * it.
     */
    @BindView(R.id.tv_check_num)
    TextView mTvCheckNum;
    //多选
    @BindView(R.id.tv_num)
    TextView mTvNum;
    /**
     * Hidden when page 1 comes back empty or fails, and shown again once page 1 has songs.
     */
    @BindView(R.id.view_left)
    View mLeftView;
    /**
     * Bottom bar holding the batch buttons; it is visible only between enterEditMode and
     * exitEditMode.
     */
    @BindView(R.id.view_edit_bottom)
    View mBottomEditView;
    /**
     * Hidden only when page 1 is empty, so editing cannot start on an empty list.
     */
    @BindView(R.id.edit_layout)
    View mEditView;
    /**
     * Anchor for both search popups, which drop below it and take its width.
     */
    @BindView(R.id.search_layout)
    View mSearchView;
    /**
     * Search field; its watcher, editor-action listener and touch listener are attached in
     * onStart, not during view setup.
     */
    @BindView(R.id.dr_search)
    EditText mEditText;
    /**
     * Visible only while the search field has text; a tap clears the text, which runs the
     * watcher's empty-text branch.
     */
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    /**
     * Set to null by dismissHotWordPopup, so a non-null value alone does not mean it is showing;
     * each suggestion result replaces it with a new popup.
     */
    private PopupWindow hotWordPopup;
    /**
     * Assigned each time the history list opens and reset to null by dismissHistoryPopup.
     */
    private PopupWindow historyPopup;
    /**
     * Row menu built anew on each more-button click; row taps, edit-mode changes and the play task
     * dismiss the last one.
     */
    private ActionPopup actionPopup;
    /**
     * All rows loaded so far, in load order; onLocalResult replaces it with page 1 and
     * onCategoryListResult appends later pages. Selection, batch actions, collect updates and the
     * play list rebuild all scan this list, and it stays null until the first local result
     * arrives.
     */
    private List<MusicCategoryInfo> categoryInfos;
    /**
     * Download records, highest id first. Each record's lyric field holds a song id, because
     * downloadSong stores the id there, so the marking loops compare getLyric with getSongId.
     */
    private List<MusicInfo> downloadedInfos;
    /**
     * This request and the loader below are replaced on every page request and hold only the
     * latest one.
     */
    private RequestMusicCategoryList categoryRequest;
    private MusicCategoryListHelper categoryLoader;
    private MusicCategoryInfoAdapter songAdapter;
    private SearchHistoryAdapter searchHistoryAdapter;
    private HotWordAdapter hotWordAdapter;
    /**
     * Body of the latest suggestion response; a tap at position n in the hot-word popup reads the
     * "hotWord" entry of its n-th map.
     */
    private List<Map<String, String>> hotWords;
    /**
     * Read once in initData and handed to the history adapter; the empty-field checks use its
     * size.
     */
    private List<String> searchHistory;
    /**
     * The panel currently registered with the player as a callback; null until the first
     * connection that finds a non-empty play list.
     */
    private LyricPanel lyricPanel;
    /**
     * Catalog id from the "catalog_id" extra, 0 when the key is absent, reused for every page
     * request.
     */
    private int catalogId;
    /**
     * 1-based page index. loadNextPage raises it before sending, a failed or non-200 page lowers
     * it again, and a reload event resets it to 1.
     */
    private int pageNo = 1;
    /**
     * Mirrors edit mode for the tv_edit toggle; exitEditMode leaves it unchanged, so callers that
     * leave edit mode by another path set it themselves.
     */
    private boolean editMode = false;
    /**
     * List and empty views of the newest hot-word popup, reassigned by showListPopup and null
     * before the first popup opens.
     */
    private RecyclerView searchListView;
    private TextView emptyView;
    /**
     * Current search text, kept in step by the watcher; a hot-word or history pick overwrites it
     * with the chosen keyword.
     */
    private String searchKeyword = "";
    /**
     * Holds the list returned by getPlayList during the play task, which clears and refills it.
     */
    private List<DownloadRecord> localSongs;
    /**
     * Detail of the last tapped song, carried from onMusicDetailResult to the lyric callback
     * onResult, which adds the lyric and passes the detail on.
     */
    private MusicDetail currentDetail;
    /**
     * Kept so onStart can remove the old watcher before adding a new one; otherwise each restart
     * would stack another watcher and every edit would fire all of them.
     */
    private TextWatcher searchTextWatcher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_song_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.SysProgress);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.item_divider));
        mRecyclerView.addItemDecoration(itemDecoration);
        songAdapter = new MusicCategoryInfoAdapter(this, R.layout.item_song_list, new ArrayList<>());
        // Playing state is on from the start; the "is_play" event sets it again.
        songAdapter.setPlayingEnabled(true);
        songAdapter.a(new com.jcodecraeer.xrecyclerview.j.b.d<MusicCategoryInfo>() {
            @Override
            public void a(MusicCategoryInfo baseObject) {
                // In edit mode a row tap does nothing; otherwise any open row menu closes and the
                // song's detail is fetched, starting the chain that ends in playback.
                if (TextUtils.equals(mTvEdit.getText().toString(), getString(R.string.music_complete))) {
                    return;
                }
                if (actionPopup != null) {
                    actionPopup.dismiss();
                }
                loadMusicDetail(baseObject.getSongId());
            }
        });
        // Check changes and more-button clicks from the adapter come back to onCheckChanged and
        // onMoreClick.
        songAdapter.setCheckListener(this);
        songAdapter.setMoreListener(this);
        mRecyclerView.setAdapter(songAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            // Left empty because pull-to-refresh is switched off above; only pull-up loading
            // reaches this listener, through onLoadMore.
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadNextPage(catalogId);
            }
        });
    }

    /**
     * Also registers for EventBus here; the subscriber is sticky, so a MessageEvent posted sticky
     * before this moment is delivered at once on registration. onDestroy unregisters.
     */
    @Override
    protected void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {
        // The title comes from the "catalog_name" extra; without extras it stays as the layout
        // sets it.
        if (getIntent().getExtras() != null) {
            mTvTitle.setText(getIntent().getExtras().getString("catalog_name"));
        }
        mTvRight.setVisibility(View.GONE);
        EventBus.getDefault().register(this);
    }

    /**
     * Rebuilds the selection summary by rescanning categoryInfos. The select-all icon turns on
     * only when every loaded row is checked: with 48 loaded, 48 checked turns it on and 47 turns
     * it off. Rows not yet loaded by paging do not count.
     */
    @Override
    public void onCheckChanged(MusicCategoryInfo info) {
        if (getSelectedSongs().isEmpty()) {
            mIvCheck.setSelected(false);
            mTvNum.setText(getString(R.string.music_all_no_check));
            mTvCheckNum.setText("已选0首");
        } else {
            mTvNum.setText(getString(R.string.music_all_check));
            mTvCheckNum.setText(getString(R.string.music_choose_song_num, String.valueOf(getSelectedSongs().size())));
            if (getSelectedSongs().size() == categoryInfos.size()) {
                mIvCheck.setSelected(true);
            } else {
                mIvCheck.setSelected(false);
            }
        }
        songAdapter.notifyDataSetChanged();
    }

    /**
     * Opens a row's menu with collect and download entries, anchored at the row's more view; it is
     * ignored in edit mode.
     */
    @Override
    public void onMoreClick(MusicCategoryInfo info, View view) {
        if (TextUtils.equals(mTvEdit.getText().toString(), getString(R.string.music_complete))) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.music_pop, null);
        TextView tvCollect = (TextView) contentView.findViewById(R.id.tv_single_collect);
        TextView tvDownload = (TextView) contentView.findViewById(R.id.tv_single_download);
        tvCollect.setVisibility(View.VISIBLE);
        tvDownload.setVisibility(View.VISIBLE);
        ActionPopup.ActionPopupBuilder actionPopupBuilder = ActionPopup.ActionPopupBuilder.create(this, contentView);
        actionPopupBuilder.setCancelable(true);
        actionPopup = actionPopupBuilder.build();
        actionPopup.show(view, 2, 0);
        // Flag "1" marks a collected song, so the entry becomes cancel-collect with the filled
        // icon; any other value offers collect.
        if (TextUtils.equals("1", info.getFlag())) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.music_collection_s_ico);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCollect.setCompoundDrawables(null, drawable, null, null);
            tvCollect.setText(getString(R.string.music_cancel_collect));
            tvCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionPopup != null) {
                        actionPopup.dismiss();
                    }
                    cancelCollect(info);
                }
            });
        } else {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.music_collection_n_ico);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCollect.setCompoundDrawables(null, drawable, null, null);
            tvCollect.setText(getString(R.string.music_collect));
            tvCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionPopup != null) {
                        actionPopup.dismiss();
                    }
                    collectMusic(info);
                }
            });
        }
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An already downloaded row only shows a toast and keeps the menu open; otherwise
                // the menu closes and the single download starts.
                if (TextUtils.equals("1", info.getIsDownload())) {
                    ToastUtils.showToast(getApplicationContext(), R.string.music_downloaded);
                } else {
                    if (actionPopup != null) {
                        actionPopup.dismiss();
                    }
                    downloadSong(info);
                }
            }
        });
    }


    /**
     * Runs at start and again from onPlayEvent with a null bundle, which is harmless because it
     * reads the intent, not the argument. Download records are loaded before the list request so
     * the result handlers can mark downloaded rows. If extras are missing, catalogId keeps its
     * prior value, 0 on the first run.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        downloadedInfos = MusicDbManager.getInstance().getDownloadMusicInfoDao().queryBuilder()
                .orderDesc(DownloadMusicInfoDao.Properties.idProperty)
                .list();
        searchHistory = SearchHistoryStore.getSearchHistory();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            catalogId = bundle.getInt("catalog_id");
        }
        loadFirstPage(catalogId);
    }

    /**
     * Handles pages after the first. A success with code "200" and a non-empty body appends the
     * page; an empty body only shows the no-more-data toast and keeps pageNo where loadNextPage
     * raised it. A non-200 code or a failure lowers pageNo so the next pull asks for the same
     * page: at pageNo 2, page 3 fails, pageNo returns to 2, and the next pull requests page 3
     * again.
     */
    @Override
    public void onCategoryListResult(ResponseInfo<List<MusicCategoryInfo>> responseInfo, boolean success, String errorMsg) {
        if (success) {
            if (TextUtils.equals(responseInfo.getHead().getCode(), "200")) {
                List<MusicCategoryInfo> musicCategoryInfos = responseInfo.getBody();
                if (musicCategoryInfos == null || musicCategoryInfos.size() == 0) {
                    ToastUtils.showToast(this, R.string.load_no_more_data);
                } else {
                    categoryInfos.addAll(musicCategoryInfos);
                    // Rescans all loaded rows, not only the new page, against every download
                    // record; a row whose song id equals a record's lyric field gets isDownload
                    // "1".
                    for (MusicInfo info : downloadedInfos) {
                        for (MusicCategoryInfo category : categoryInfos) {
                            if (TextUtils.equals(info.getLyric(), category.getSongId())) {
                                category.setIsDownload("1");
                            }
                        }
                    }
                    songAdapter.a(musicCategoryInfos);
                    songAdapter.notifyDataSetChanged();
                }
                mRecyclerView.a();
                // The total counts loaded rows, not the catalog size: two full pages of 24 give
                // 48.
                mTvNum.setText(getString(R.string.music_song_total, String.valueOf(categoryInfos.size())));
            } else {
                pageNo--;
                mRecyclerView.a();
            }
        } else {
            pageNo--;
            mRecyclerView.a();
            ToastUtils.showToast(getApplicationContext(), errorMsg);
        }
    }

    /**
     * First step of the play chain started by a row tap. The body is kept in currentDetail, and
     * the lyric request names this page as its callback, so the reply arrives in onResult. A null
     * response or body ends the chain without a message.
     */
    @Override
    public void onMusicDetailResult(ResponseInfo<MusicDetail> responseInfo, boolean success, String errorMsg) {
        if (success) {
            if (responseInfo != null) {
                currentDetail = responseInfo.getBody();
                if (currentDetail != null) {
                    RequestMusicLyric request = new RequestMusicLyric();
                    request.setSongId(currentDetail.getSongId());
                    MusicLyricHelper musicLyricHelper = new MusicLyricHelper();
                    musicLyricHelper.fetchMusicLyric(request, this);
                }
            }
        } else {
            ToastUtils.showToast(getApplicationContext(), errorMsg);
        }
    }

    /**
     * Second step of the play chain. An empty lyric leaves the detail's lyric text unchanged, but
     * the play task still runs; this step depends on currentDetail having been set by the detail
     * result that sent the request.
     */
    @Override
    public void onResult(ResponseInfo<MusicLyric> responseInfo, boolean success, String errorMsg) {
        if (success) {
            if (responseInfo != null) {
                MusicLyric body = responseInfo.getBody();
                if (body != null) {
                    String lyric = body.getLyric();
                    if (!TextUtils.isEmpty(lyric)) {
                        currentDetail.setLyricText(lyric);
                    }
                    updateLocalSongs(currentDetail);
                }
            }
        } else {
            ToastUtils.showToast(getApplicationContext(), errorMsg);
        }
    }

    @Override
    protected int getContainerId() {
        return 0;
    }

    /**
     * Shows the play panel only when the player's play list has songs. Each run with a non-empty
     * list replaces the LyricPanel registered as a player callback by a new one.
     */
    @Override
    protected void onPlayServiceConnected() {
        List<DownloadRecord> songs = MusicPlayer.getInstance().getPlayList();
        if (songs == null || songs.size() == 0) {
            mFlPlayPanel.setVisibility(View.GONE);
            if (lyricPanel != null) {
                MusicPlayer.getInstance().removePlayerCallback(lyricPanel);
            }
        } else {
            mFlPlayPanel.setVisibility(View.VISIBLE);
            MusicPlayer.getInstance().removePlayerCallback(lyricPanel);
            lyricPanel = new LyricPanel(mFlPlayPanel);
            MusicPlayer.getInstance().addPlayerCallback(lyricPanel);
        }
        handleNotificationIntent();
    }

    /**
     * Handles page 1 from loadFirstPage and closes the loading dialog it opened. A success
     * replaces categoryInfos with the body: an empty or null body hides the edit and left views
     * and shows the empty text, while a body with songs shows the edit controls, the total and the
     * download marks. A success with a null response changes nothing else; a failure shows the
     * empty view and an error toast.
     */
    @Override
    public void onLocalResult(ResponseInfo<List<MusicCategoryInfo>> responseInfo, boolean success, String errorMsg) {
        LoadingDialogHelper.dismissLoading();
        if (success) {
            if (responseInfo != null) {
                categoryInfos = responseInfo.getBody();
                if (categoryInfos == null || categoryInfos.size() == 0) {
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
                    mTvNum.setText(getString(R.string.music_song_total, String.valueOf(categoryInfos.size())));
                    // Same download marking as onCategoryListResult: a row is marked when some
                    // record's lyric field equals its song id.
                    for (MusicInfo info : downloadedInfos) {
                        for (MusicCategoryInfo category : categoryInfos) {
                            if (TextUtils.equals(info.getLyric(), category.getSongId())) {
                                category.setIsDownload("1");
                            }
                        }
                    }
                    songAdapter.a(categoryInfos);
                    songAdapter.notifyDataSetChanged();
                }
            }
        } else {
            mLeftView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setEmptyView(mEmptyView);
            ToastUtils.showToast(getApplicationContext(), errorMsg);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_edit, R.id.tv_download, R.id.tv_collect, R.id.iv_check, R.id.tv_num, R.id.fl_play_panel, R.id.iv_close})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the full player page with an empty bundle and an upward slide animation.
            case R.id.fl_play_panel:
                Bundle bundle = new Bundle();
                ActivityNavigator.getInstance().startActivity(this, PlayActivity.class, bundle);
                overridePendingTransition(R.anim.activity_up_in, R.anim.activity_up_out);
                break;
            case R.id.iv_back:
                finish();
                break;
            // editMode flips first, so its new value picks the branch: going from false to true
            // enters edit mode.
            case R.id.tv_edit:
                editMode = !editMode;
                if (editMode) {
                    enterEditMode();
                } else {
                    exitEditMode();
                }
                break;
            case R.id.tv_download:
                // Batch buttons act on checked rows; with none checked, only a toast appears.
                if (getSelectedSongs().isEmpty()) {
                    ToastUtils.showToast(getApplicationContext(), R.string.music_select_empty);
                } else {
                    downloadSelected();
                }
                break;
            case R.id.tv_collect:
                if (getSelectedSongs().isEmpty()) {
                    ToastUtils.showToast(getApplicationContext(), R.string.music_select_empty);
                } else {
                    collectSelected();
                }
                break;
            // Select-all toggle, shared by the icon and tv_num. selectAll and deselectAll act only
            // while the adapter is checkable, so outside edit mode the icon flips but no row
            // changes and the count stays 0. In edit mode with 30 loaded rows, a tap from the
            // unselected state checks all 30 and the count shows 30.
            case R.id.iv_check:
                if (mIvCheck.isSelected()) {
                    mIvCheck.setSelected(false);
                    mTvNum.setText(getString(R.string.music_all_no_check));
                    deselectAll();
                } else {
                    mIvCheck.setSelected(true);
                    mTvNum.setText(getString(R.string.music_all_check));
                    selectAll();
                }
                mTvCheckNum.setText(getString(R.string.music_choose_song_num, String.valueOf(getSelectedSongs().size())));
                break;
            case R.id.tv_num:
                if (mIvCheck.isSelected()) {
                    mIvCheck.setSelected(false);
                    mTvNum.setText(getString(R.string.music_all_no_check));
                    deselectAll();
                } else {
                    mIvCheck.setSelected(true);
                    mTvNum.setText(getString(R.string.music_all_check));
                    selectAll();
                }
                mTvCheckNum.setText(getString(R.string.music_choose_song_num, String.valueOf(getSelectedSongs().size())));
                break;
            // Clearing the text fires the watcher, which hides this button and may open the
            // history popup.
            case R.id.iv_close:
                mEditText.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Detaches this page's lyric panel from the player and unregisters from EventBus, matching the
     * add in onPlayServiceConnected and the register in initHeader.
     */
    @Override
    protected void onDestroy() {
        MusicPlayer.getInstance().removePlayerCallback(lyricPanel);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores the new intent so that later getIntent calls read it instead of the one that started
     * the page.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        handleNotificationIntent();
    }

    /**
     * Reacts to the MessageEvent text on the main thread. Sticky posts from this page come back
     * here too, and messages left sticky, such as "play_pause" and "hide_panel", are delivered to
     * any page that registers later until another MessageEvent replaces them.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayEvent(MessageEvent event) {
        if (TextUtils.equals(event.getMessage(), "play_pause")) {
            onPlayServiceConnected();
        } else if (TextUtils.equals(event.getMessage(), "hide_panel")) {
            mFlPlayPanel.setVisibility(View.GONE);
        } else if (TextUtils.equals(event.getMessage(), "download_complete") || TextUtils.equals(event.getMessage(), "collect_music")) {
            // Handled once: a page that registers later loads its list anyway.
            EventBus.getDefault().removeStickyEvent(event);
            if (songAdapter != null) {
                songAdapter.a();
            }
            // Starting again from page 1 matters because onLocalResult replaces categoryInfos;
            // initData also re-reads download records, so rows downloaded since the last load come
            // back marked.
            pageNo = 1;
            initData(null);
        } else if (TextUtils.equals(event.getMessage(), "is_play")) {
            if (songAdapter != null) {
                songAdapter.setPlayingEnabled(true);
                songAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Unchecks every loaded row, but only while the adapter is checkable; otherwise nothing
     * changes.
     */
    private void deselectAll() {
        if (songAdapter.checkable) {
            for (MusicCategoryInfo info : categoryInfos) {
                info.setIsChecked("0");
            }
            songAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Checks every loaded row, including rows already checked; it has no effect while the adapter
     * is not checkable.
     */
    private void selectAll() {
        if (songAdapter.checkable) {
            for (MusicCategoryInfo info : categoryInfos) {
                info.setIsChecked("1");
            }
            songAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a fresh list of rows whose check flag is "1". While the adapter is not checkable it
     * returns an empty list even if old flags remain, so batch actions cannot run outside edit
     * mode.
     */
    private List<MusicCategoryInfo> getSelectedSongs() {
        List<MusicCategoryInfo> selectedSongs = new ArrayList<>();
        if (songAdapter.checkable) {
            for (MusicCategoryInfo info : categoryInfos) {
                if (TextUtils.equals("1", info.getIsChecked())) {
                    selectedSongs.add(info);
                }
            }
        }
        return selectedSongs;
    }

    /**
     * Switches the page into edit mode. Rows are unchecked right after the adapter becomes
     * checkable, which clears flags left from an earlier session, since exitEditMode does not
     * reset them. Each bound view is null-checked before use.
     */
    private void enterEditMode() {
        if (mIvCheck != null) {
            mIvCheck.setVisibility(View.VISIBLE);
            mIvCheck.setSelected(false);
        }
        if (mTvCheckNum != null) {
            mTvCheckNum.setVisibility(View.VISIBLE);
            mTvCheckNum.setText("已选" + 0 + "首");
        }
        if (mTvNum != null) {
            mTvNum.setText(getString(R.string.music_all_check));
        }
        TextView tvEdit = mTvEdit;
        if (tvEdit != null) {
            tvEdit.setText(getString(R.string.music_complete));
            tvEdit.setCompoundDrawables(null, null, null, null);
        }
        if (songAdapter != null) {
            songAdapter.setCheckable(true);
            deselectAll();
        }
        if (mBottomEditView != null) {
            mBottomEditView.setVisibility(View.VISIBLE);
        }
        if (mTvCollect != null) {
            mTvCollect.setVisibility(View.VISIBLE);
        }
        if (mTvDownload != null) {
            mTvDownload.setVisibility(View.VISIBLE);
        }
        if (actionPopup != null) {
            actionPopup.dismiss();
        }
        // This comes back to onPlayEvent, which hides the play panel while editing.
        EventBus.getDefault().postSticky(new MessageEvent("hide_panel"));
    }

    /**
     * Leaves edit mode and restores the normal header. It reads categoryInfos.size() for the
     * total, so it needs a loaded list. Check flags on rows are left as they are and only hidden
     * by making the adapter not checkable. It is also called after a single collect or cancel,
     * which run only outside edit mode, so there it mainly reposts "play_pause".
     */
    private void exitEditMode() {
        if (mIvCheck != null) {
            mIvCheck.setVisibility(View.GONE);
        }
        if (mTvCheckNum != null) {
            mTvCheckNum.setVisibility(View.GONE);
        }
        if (mTvNum != null) {
            mTvNum.setText(getString(R.string.music_song_total, String.valueOf(categoryInfos.size())));
        }
        if (mTvEdit != null) {
            mTvEdit.setText(getString(R.string.music_operate));
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.music_batch_ico);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvEdit.setCompoundDrawables(drawable, null, null, null);
        }
        if (songAdapter != null) {
            songAdapter.setCheckable(false);
            songAdapter.notifyDataSetChanged();
        }
        if (mBottomEditView != null) {
            mBottomEditView.setVisibility(View.GONE);
        }
        if (mTvCollect != null) {
            mTvCollect.setVisibility(View.GONE);
        }
        if (mTvDownload != null) {
            mTvDownload.setVisibility(View.GONE);
        }
        if (actionPopup != null) {
            actionPopup.dismiss();
        }
        // Returns through onPlayEvent to onPlayServiceConnected, which shows the play panel again
        // if the play list has songs.
        EventBus.getDefault().postSticky(new MessageEvent("play_pause"));
    }

    /**
     * Requests the page held in pageNo (1 at start and after a reload), with 24 songs per page.
     * Without network it returns before the loading dialog opens, so no result handler runs and
     * the list stays empty.
     */
    private void loadFirstPage(final int category_id) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_unavailable);
            return;
        }
        LoadingDialogHelper.showLoading(this);
        categoryRequest = new RequestMusicCategoryList();
        categoryRequest.setCatalogId(String.valueOf(category_id));
        categoryRequest.setPageIndex(pageNo);
        categoryRequest.setPageSize(24);
        categoryLoader = new MusicCategoryListHelper("0");
        categoryLoader.fetchMusicCategoryListLocal(categoryRequest, this);
    }

    /**
     * Loads the next page through the regular fetch, which reports to onCategoryListResult.
     * pageNo is raised before it is sent. With 24 per page, page 2 covers items 25 to 48. Without
     * network, pageNo stays unchanged.
     */
    private void loadNextPage(final int category_id) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_unavailable);
            mRecyclerView.a();
            return;
        }
        categoryRequest = new RequestMusicCategoryList();
        categoryRequest.setCatalogId(String.valueOf(category_id));
        categoryRequest.setPageIndex(++pageNo);
        categoryRequest.setPageSize(24);
        categoryLoader = new MusicCategoryListHelper("1");
        categoryLoader.fetchMusicCategoryList(categoryRequest, this);
    }

    /**
     * Runs on every non-empty change of the search text, so each keystroke sends its own request.
     * Each success closes the open suggestion popup and opens a new one below the search bar, then
     * fills it or shows its empty view.
     */
    private void loadHotWords(final String keyWord) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_unavailable);
            return;
        }
        RequestGetMusicHotWord request = new RequestGetMusicHotWord();
        request.setKeyWord(keyWord);
        MusicHotWordHelper hotWordHelper = new MusicHotWordHelper();
        hotWordHelper.fetchMusicHotWords(request, new MusicHotWordHelper.MusicHotWordCallback() {
            @Override
            public void onResult(ResponseInfo<List<Map<String, String>>> responseInfo, boolean success, String errorMsg) {
                if (success) {
                    if (responseInfo != null) {
                        hotWords = responseInfo.getBody();
                        dismissHotWordPopup();
                        hotWordPopup = showListPopup(mSearchView);
                        // The popup is built focusable and made non-focusable right after, and the
                        // field takes focus back, so typing keeps going into the search field
                        // while suggestions show.
                        hotWordPopup.setFocusable(false);
                        hotWordPopup.update();
                        mEditText.setFocusable(true);//让EditText可以获取焦点
                        mEditText.setFocusableInTouchMode(true);
                        mEditText.requestFocus();
                        if (hotWords == null || hotWords.size() == 0) {
                            searchListView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            searchListView.setVisibility(View.VISIBLE);
                            hotWordAdapter.a();
                            hotWordAdapter.a(hotWords);
                            hotWordAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // These views exist only after a popup has opened, so a failure before the
                    // first success only shows the toast.
                    if (searchListView != null) {
                        searchListView.setVisibility(View.GONE);
                    }
                    if (emptyView != null) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    ToastUtils.showToast(getApplicationContext(), errorMsg);
                }
            }
        });
    }

    /**
     * Collects the checked rows that are not yet collected. If every checked row already has flag
     * "1", the request goes out with an empty list. On success the page leaves edit mode, and if
     * one of the sent songs is playing now, its record gets format "1" and is saved.
     */
    private void collectSelected() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_unavailable);
            return;
        }
        RequestCollectMusic request = new RequestCollectMusic();
        List<CollectMusic> collectMusics = new ArrayList<>();
        List<MusicCategoryInfo> selectedSongs = getSelectedSongs();
        for (MusicCategoryInfo category : selectedSongs) {
            // Rows with flag "1" are skipped, so already collected songs are not sent again.
            if (!TextUtils.equals("1", category.getFlag())) { //未被收藏
                CollectMusic music = new CollectMusic();
                music.setPlaySeconds(category.getPlaySeconds());
                music.setSongName(category.getSongName());
                music.setSongId(category.getSongId());
                music.setArtistName(category.getArtistName());
                music.setAlbumName(category.getAlbumName());
                music.setAlbumLogo(category.getAlbumLogo());
                music.setAlbumId(category.getAlbumId());
                music.setArtistLogo(category.getArtistLogo());
                music.setSongLogo(category.getLogo());
                music.setPlayPath(category.getListenFile());
                collectMusics.add(music);
                request.setCollectMusics(collectMusics);
            }
        }
        request.setCollectMusics(collectMusics);
        CollectMusicHelper collectMusicHelper = new CollectMusicHelper();
        collectMusicHelper.collectMusic(request, new CollectMusicHelper.CollectMusicCallback() {
            @Override
            public void onCollectResult(ResponseInfo responseInfo, boolean success, String errorMsg) {
                if (success) {
                    if (responseInfo != null) {
                        exitEditMode();
                        // exitEditMode does not touch editMode; if it were left true, the next
                        // edit tap would flip it to false and call exitEditMode again instead of
                        // entering edit mode.
                        editMode = false;
                        ToastUtils.showToast(getApplicationContext(), R.string.music_collect_success);
                        // The page reloads its first page when this event comes back to onPlayEvent.
                        EventBus.getDefault().postSticky(new MessageEvent("collect_music"));
                        // For each sent song the current record is read again and compared by
                        // numeric id, so only the playing song's record can change.
                        for (CollectMusic collectMusic : collectMusics) {
                            DownloadRecord currentSong = MusicPlayer.getInstance().getCurrentRecord();
                            if (currentSong != null && Long.parseLong(collectMusic.getSongId()) == currentSong.getDownloadId()) {
                                currentSong.setFormat("1");
                                MusicDbManager.getInstance().getMusicDao().insertOrReplaceInTx(currentSong);
                            }
                        }
                    } else {
                        ToastUtils.showToast(getApplicationContext(), R.string.music_collect_fail);
                    }
                } else {
                    ToastUtils.showToast(getApplicationContext(), errorMsg);
                }
            }
        });
    }

    /**
     * Collects one row from the row menu. On success every loaded row that shares the song id gets
     * flag "1", so a song listed on rows 3 and 30 shows as collected on both, and the playing
     * record is updated when it is the same song.
     */
    private void collectMusic(final MusicCategoryInfo categoryInfo) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_unavailable);
            return;
        }
        RequestCollectMusic request = new RequestCollectMusic();
        CollectMusic music = new CollectMusic();
        music.setPlaySeconds(categoryInfo.getPlaySeconds());
        music.setSongName(categoryInfo.getSongName());
        music.setSongId(categoryInfo.getSongId());
        music.setArtistName(categoryInfo.getArtistName());
        music.setAlbumName(categoryInfo.getAlbumName());
        music.setAlbumLogo(categoryInfo.getAlbumLogo());
        music.setAlbumId(categoryInfo.getAlbumId());
        music.setArtistLogo(categoryInfo.getArtistLogo());
        music.setSongLogo(categoryInfo.getLogo());
        music.setPlayPath(categoryInfo.getListenFile());
        List<CollectMusic> collectMusics = new ArrayList<>();
        collectMusics.add(music);
        request.setCollectMusics(collectMusics);
        CollectMusicHelper collectMusicHelper = new CollectMusicHelper();
        collectMusicHelper.collectMusic(request, new CollectMusicHelper.CollectMusicCallback() {
            @Override
            public void onCollectResult(ResponseInfo responseInfo, boolean success, String errorMsg) {
                if (success) {
                    if (responseInfo != null) {
                        exitEditMode();
                        categoryInfo.setFlag("1");
                        for (MusicCategoryInfo category : categoryInfos) {
                            if (TextUtils.equals(categoryInfo.getSongId(), category.getSongId())) {
                                category.setFlag("1");
                            }
                        }
                        songAdapter.notifyDataSetChanged();
                        DownloadRecord currentSong = MusicPlayer.getInstance().getCurrentRecord();
                        if (currentSong != null && Long.parseLong(categoryInfo.getSongId()) == currentSong.getDownloadId()) {
                            currentSong.setFormat("1");
                            MusicDbManager.getInstance().getMusicDao().insertOrReplaceInTx(currentSong);
                        }
                        ToastUtils.showToast(getApplicationContext(), R.string.music_collect_success);
                        EventBus.getDefault().postSticky(new MessageEvent("collect_music"));
                    } else {
                        ToastUtils.showToast(getApplicationContext(), R.string.music_collect_fail);
                    }
                } else {
                    ToastUtils.showToast(getApplicationContext(), errorMsg);
                }
            }
        });
    }

    /**
     * Starts one download for each checked row that is not yet downloaded. Names of already
     * downloaded rows are joined with "、" only to test whether any exist: with A and C downloaded
     * and B not, B downloads, the text is "A、C" and a single music_downloaded toast shows. Edit
     * mode stays on.
     */
    private void downloadSelected() {
        StringBuffer stringBuffer = new StringBuffer();
        List<MusicCategoryInfo> selectedSongs = getSelectedSongs();
        List<String> music = new ArrayList<>();
        for (MusicCategoryInfo category : selectedSongs) {
            if (!TextUtils.equals("1", category.getIsDownload())) {
                // Each call checks the network and sends its own detail request, so a batch of 5
                // sends 5 requests.
                downloadSong(category);
            } else {
                music.add(category.getSongName());
            }
        }
        String[] musics = new String[music.size()];
        music.toArray(musics);
        for (int i = 0; i < musics.length; i++) {
            stringBuffer.append(musics[i]);
            if (i + 1 != musics.length) {
                stringBuffer.append("、");
            }
        }
        if (!TextUtils.isEmpty(stringBuffer.toString())) {
            ToastUtils.showToast(getApplicationContext(), R.string.music_downloaded);
        }
    }

    /**
     * A detail response without a body is skipped and nothing is downloaded. The
     * track number is always "0".
     */
    private void downloadSong(MusicCategoryInfo categoryInfo) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_unavailable);
            return;
        }
        RequestMusicDetail request = new RequestMusicDetail();
        request.setSongId(categoryInfo.getSongId());
        MusicDetailHelper musicDetailHelper = new MusicDetailHelper();
        musicDetailHelper.fetchMusicDetail(request, new MusicDetailHelper.MusicDetailCallback() {
            @Override
            public void onMusicDetailResult(ResponseInfo<MusicDetail> responseInfo, boolean success, String errorMsg) {
                if (success) {
                    // A success without a body ends here with no toast.
                    if (responseInfo != null && responseInfo.getBody() != null) {
                        MusicDetail detail = responseInfo.getBody();
                        MusicInfo musicInfo = new MusicInfo();
                        // Fields are copied into differently named MusicInfo fields; the song id
                        // lands in the lyric field, which this page's download-marking loops match
                        // against song ids, so that pairing must stay.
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
                    ToastUtils.showToast(getApplicationContext(), R.string.music_download_fail);
                }
            }
        });
    }

    /**
     * Runs the download task for one song: onPrepare shows the loading dialog and posts
     * "play_pause", and onResult closes the dialog and shows music_now_download.
     */
    private void downloadMusic(MusicInfo musicInfo) {
        LocalDownloadTask downloadTask = new LocalDownloadTask(this, musicInfo) {
            @Override
            public void onResult(Void result) {
                LoadingDialogHelper.dismissLoading();
                ToastUtils.showToast(getApplicationContext(), R.string.music_now_download);
            }

            @Override
            public void onPrepare() {
                LoadingDialogHelper.showLoading(OnlineMusicListActivity.this);
                EventBus.getDefault().postSticky(new MessageEvent("play_pause"));
            }
        };
        downloadTask.start();
    }

    /**
     * Final step of the play chain. When the task reports the selected record, the music table and
     * the player's play list are wiped and refilled from every loaded row, and then that record is
     * played. With 48 rows loaded, 48 records are written, whichever page the tapped song came
     * from.
     */
    private void updateLocalSongs(MusicDetail currentDetail) {
        MusicDetailDownloadTask musicDetailDownloadTask = new MusicDetailDownloadTask(this, currentDetail) {
            @Override
            public void onResult(DownloadRecord selectedSong) {
                LoadingDialogHelper.dismissLoading();
                localSongs = MusicPlayer.getInstance().getPlayList();
                // Deletion runs before the insert, so records of songs that are no longer loaded
                // do not remain.
                MusicDbManager.getInstance().getMusicDao().deleteAll();
                localSongs.clear();
                for (MusicCategoryInfo info : categoryInfos) {
                    DownloadRecord downloadRecord = new DownloadRecord();
                    // Song ids are parsed as longs; the album id goes to file size, the check flag
                    // goes to lyric, and an empty play-seconds value becomes 0.
                    downloadRecord.setDownloadId(Long.parseLong(info.getSongId()));
                    downloadRecord.setArtist(info.getArtistName());
                    downloadRecord.setTitle(info.getSongName());
                    if (!TextUtils.isEmpty(info.getAlbumId())) {
                        downloadRecord.setFileSize(Long.parseLong(info.getAlbumId()));
                    }
                    if (!TextUtils.isEmpty(info.getAlbumName())) {
                        downloadRecord.setAlbum(info.getAlbumName());
                    }
                    // The collect flag becomes the record's format, the field that the collect and
                    // cancel paths later set to "1" or "0" on the playing record.
                    downloadRecord.setFormat(info.getFlag());
                    downloadRecord.setLyric(info.getIsChecked());
                    downloadRecord.setMusicId(TextUtils.isEmpty(info.getPlaySeconds()) ? 0 : Long.parseLong(info.getPlaySeconds()));
                    // Rows without a listen file get a fixed placeholder text as their url, and
                    // every record gets status 1.
                    downloadRecord.setUrl(TextUtils.isEmpty(info.getListenFile()) ? "无效的播放地址" : info.getListenFile());
                    downloadRecord.setStatus(1);
                    localSongs.add(downloadRecord);
                }
                MusicDbManager.getInstance().getMusicDao().insertOrReplaceInTx(localSongs);
                // Playback starts only after the new records are stored, so the play list and the
                // table already hold the same rows.
                MusicPlayer.getInstance().play(selectedSong);
                if (actionPopup != null) {
                    actionPopup.dismiss();
                }
                songAdapter.notifyDataSetChanged();
                // Edit mode is read from the edit button's text: while editing the panel is
                // hidden, otherwise "play_pause" shows it with the new song.
                if (TextUtils.equals(mTvEdit.getText().toString(), getString(R.string.music_complete))) {
                    EventBus.getDefault().postSticky(new MessageEvent("hide_panel"));
                } else {
                    EventBus.getDefault().postSticky(new MessageEvent("play_pause"));
                }
            }

            @Override
            public void onPrepare() {
                LoadingDialogHelper.showLoading(OnlineMusicListActivity.this);
            }
        };
        musicDetailDownloadTask.start();
    }

    /**
     * Cancels the collection of one row from the row menu, without a network check. Success needs
     * head code "200"; then every loaded row with the same song id gets flag "0", the playing
     * record is set to format "0" if it is this song, and a sticky "collect_music" is posted.
     */
    private void cancelCollect(final MusicCategoryInfo categoryInfo) {
        RequestCancelCollectMusic request = new RequestCancelCollectMusic();
        request.setSongIds(categoryInfo.getSongId());
        CancelCollectMusicHelper cancelCollectMusicHelper = new CancelCollectMusicHelper();
        cancelCollectMusicHelper.cancelCollectMusic(request, new CancelCollectMusicHelper.CancelCollectCallback() {
            @Override
            public void onResult(ResponseInfo responseInfo, boolean success, String errorMsg) {
                if (success) {
                    // Unlike collect, success here is judged by the response code, not only by a
                    // non-null response.
                    if (TextUtils.equals(responseInfo.getHead().getCode(), "200")) {
                        exitEditMode();
                        categoryInfo.setFlag("0");
                        for (MusicCategoryInfo category : categoryInfos) {
                            if (TextUtils.equals(categoryInfo.getSongId(), category.getSongId())) {
                                category.setFlag("0");
                            }
                        }
                        songAdapter.notifyDataSetChanged();
                        DownloadRecord currentSong = MusicPlayer.getInstance().getCurrentRecord();
                        if (currentSong != null && Long.parseLong(categoryInfo.getSongId()) == currentSong.getDownloadId()) {
                            currentSong.setFormat("0");
                            MusicDbManager.getInstance().getMusicDao().insertOrReplaceInTx(currentSong);
                        }
                        ToastUtils.showToast(getApplicationContext(), R.string.music_cancel_collect_success);
                        EventBus.getDefault().postSticky(new MessageEvent("collect_music"));
                    } else {
                        ToastUtils.showToast(getApplicationContext(), R.string.music_cancel_collect_fail);
                    }
                } else {
                    ToastUtils.showToast(getApplicationContext(), errorMsg);
                }
            }
        });
    }

    /**
     * Starts the play chain for a tapped row; the detail comes back to onMusicDetailResult because
     * this page is the callback, unlike downloadSong, which passes its own callback.
     */
    private void loadMusicDetail(String id) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_unavailable);
            return;
        }
        RequestMusicDetail request = new RequestMusicDetail();
        request.setSongId(id);
        MusicDetailHelper musicDetailHelper = new MusicDetailHelper();
        musicDetailHelper.fetchMusicDetail(request, this);
    }

    /**
     * Runs on every start of the page, so the listeners are set again each time. The editor-action
     * and touch listeners replace the old ones through their setters, while the text watcher has
     * to be removed explicitly.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (searchTextWatcher != null) {
            mEditText.removeTextChangedListener(searchTextWatcher);
        }
        searchTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchKeyword = mEditText.getText().toString();
                // A negative selection end means there is no cursor, so the cursor is moved to the
                // end of the text.
                if (mEditText.getSelectionEnd() < 0) {
                    mEditText.setSelection(searchKeyword.length());
                }
                // Non-empty text swaps the history popup for suggestions; empty text closes
                // suggestions and opens history when any is saved.
                if (searchKeyword.length() > 0) {
                    mIvClose.setVisibility(View.VISIBLE);
                    dismissHistoryPopup();// 如果搜索内容不为空，关闭搜索历史
                    loadHotWords(searchKeyword);
                } else {
                    mIvClose.setVisibility(View.GONE);
                    dismissHotWordPopup();
                    if (searchHistory != null && searchHistory.size() > 0) {
                        historyPopup = showSearchHistoryPopup(mSearchView);
                    }
                }
            }
        };
        mEditText.addTextChangedListener(searchTextWatcher);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled. A non-empty keyword is saved to history and
                // opens the result page under "search_key"; an empty one shows the placeholder
                // toast. The keyboard hides either way, and returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(searchKeyword)) {
                        SearchHistoryStore.addSearchHistory(searchKeyword);
                        Bundle bundle = new Bundle();
                        bundle.putString("search_key", searchKeyword);
                        ActivityNavigator.getInstance().startActivity(OnlineMusicListActivity.this, SearchMusicResultActivity.class, bundle);
                    } else {
                        ToastUtils.showToast(getApplicationContext(), R.string.music_search_placeholder);
                    }
                    PhoneUtil.hideKeyboard(mEditText);
                    return true;
                }
                return false;
            }
        });
        // Opens history on touch only when the field is empty, history exists and no history popup
        // is showing, so repeated taps do not stack popups. Returning false lets the field handle
        // the touch as usual.
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEditText.setFocusable(true);//让EditText可以获取焦点
                mEditText.setFocusableInTouchMode(true);
                mEditText.requestFocus();
                if (mEditText.getText().toString().length() == 0 && searchHistory != null && searchHistory.size() > 0 && (historyPopup == null || !historyPopup.isShowing())) {
                    historyPopup = showSearchHistoryPopup(mSearchView);
                }
                return false;
            }
        });
    }

    /**
     * Acts only on a showing popup. The alpha is restored both here and by the popup's dismiss
     * listener, each time to 1.0.
     */
    private void dismissHotWordPopup() {
        if (hotWordPopup != null && hotWordPopup.isShowing()) {
            hotWordPopup.dismiss();
            hotWordPopup = null;
            setBackgroundAlpha(1.0f);
        }
    }

    /**
     * Builds and shows the suggestion popup, as wide as the anchor and 30% of the screen height:
     * on a 1920-pixel screen, 1920 times 0.3 rounds to 576 pixels. Each call makes a new adapter
     * and points searchListView and emptyView at the new views, which loadHotWords then fills.
     * Touches outside the popup are enabled.
     */
    private PopupWindow showListPopup(View parentView) {
        View popView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.view_search_list_popup, null);
        PopupWindow popupWindow = new PopupWindow(popView, parentView.getWidth(), Math.round(ScreenUtils.getInstance(this).getScreenHeight() * 0.3F));
        searchListView = (RecyclerView) popView.findViewById(R.id.rv_search_list);
        emptyView = (TextView) popView.findViewById(R.id.empty_view);
        searchListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.item_divider));
        searchListView.addItemDecoration(itemDecoration);
        hotWordAdapter = new HotWordAdapter(this, R.layout.item_search_list, new ArrayList<>());
        searchListView.setAdapter(hotWordAdapter);
        // Dims the page while the popup is open. Its dismissal restores 1.0.
        setBackgroundAlpha(0.8f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(parentView);
        popupWindow.update();
        // 点击热搜关键词
        hotWordAdapter.a(new com.jcodecraeer.xrecyclerview.j.b.c() {
            @Override
            public void a(View itemView, RecyclerView.ViewHolder holder, Object obj, int position) {
                // The keyword comes from hotWords at the tapped position, and it is saved to
                // history before the result page opens.
                searchKeyword = (String) hotWords.get(position).get("hotWord");
                SearchHistoryStore.addSearchHistory(searchKeyword);
                dismissHotWordPopup();
                Bundle bundle = new Bundle();
                bundle.putString("search_key", searchKeyword);
                ActivityNavigator.getInstance().startActivity(OnlineMusicListActivity.this, SearchMusicResultActivity.class, bundle);
            }

            @Override
            public boolean b(View itemView, RecyclerView.ViewHolder holder, Object obj, int position) {
                return false;
            }
        });
        // A tap on the popup's own background closes it.
        popView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissHotWordPopup();
            }
        });
        return popupWindow;
    }

    /**
     * Builds and shows the history popup with the same size rule as the suggestion popup. It is
     * not focusable, so the search field keeps input while it shows. The adapter is built on
     * searchHistory itself; after a delete removes a keyword from the store, the popup closes once
     * searchHistory is empty.
     */
    private PopupWindow showSearchHistoryPopup(View parentView) {
        View popView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.view_search_history_popup, null);
        PopupWindow popupWindow = new PopupWindow(popView, parentView.getWidth(), Math.round(ScreenUtils.getInstance(this).getScreenHeight() * 0.3F));
        RecyclerView searchHistoryView = (RecyclerView) popView.findViewById(R.id.rv_search_history);
        TextView historyClear = (TextView) popView.findViewById(R.id.tv_history_clear);
        searchHistoryView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.item_divider));
        searchHistoryView.addItemDecoration(itemDecoration);
        searchHistoryAdapter = new SearchHistoryAdapter(this, R.layout.item_search_history_list, searchHistory);
        searchHistoryAdapter.setListener(new SearchHistoryAdapter.DeleteListener() {
            @Override
            public void onDelete(String keyWord) {
                SearchHistoryStore.removeSearchHistory(keyWord);
                if (searchHistory.size() == 0) {
                    dismissHistoryPopup();
                }
            }
        });
        searchHistoryView.setAdapter(searchHistoryAdapter);
        setBackgroundAlpha(0.8f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(parentView);
        popupWindow.update();
        // 点击搜索历史关键词
        searchHistoryAdapter.a(new com.jcodecraeer.xrecyclerview.j.b.c() {
            @Override
            public void a(View itemView, RecyclerView.ViewHolder holder, Object obj, int position) {
                // Unlike hot words, the keyword comes from the clicked item object, and it is not
                // saved to history again.
                dismissHistoryPopup();
                searchKeyword = (String) obj;
                Bundle bundle = new Bundle();
                bundle.putString("search_key", searchKeyword);
                ActivityNavigator.getInstance().startActivity(OnlineMusicListActivity.this, SearchMusicResultActivity.class, bundle);
            }

            @Override
            public boolean b(View itemView, RecyclerView.ViewHolder holder, Object obj, int position) {
                return false;
            }
        });
        // 清空搜索历史
        historyClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store and the adapter are both cleared before the popup closes.
                SearchHistoryStore.clearSearchHistory();
                if (searchHistoryAdapter != null) {
                    searchHistoryAdapter.a();
                    searchHistoryAdapter.notifyDataSetChanged();
                    dismissHistoryPopup();
                }
            }
        });
        popView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissHistoryPopup();
            }
        });
        return popupWindow;
    }

    /**
     * Acts only on a showing popup; it resets the field to null and restores full alpha.
     */
    private void dismissHistoryPopup() {
        if (historyPopup != null && historyPopup.isShowing()) {
            historyPopup.dismiss();
            historyPopup = null;
            setBackgroundAlpha(1.0f);
        }
    }

}
