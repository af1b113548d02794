/*
 * Runs a music search screen: a keyword, passed in or typed, is searched page by page into a list,
 * while the input box shows stored search history when empty and server hot-word suggestions while
 * typing, each in a drop-down PopupWindow. Selecting a result fetches its detail and then its
 * lyric, and replacePlaylist turns every loaded result into the player's playlist and plays that
 * song. A per-song menu collects, cancels a collect or downloads, updating the shared
 * searchResults list and the player's current record. keyword, page and searchResults are shared
 * by the text watcher, the popups and the network callbacks, and sticky EventBus messages handled
 * in onPlayEvent refresh the play panel or rerun the whole load.
 */
package com.welravia.sem4.phone.music.page;

import app.music.adapter.HotWordAdapter;
import app.music.adapter.SearchHistoryAdapter;
import app.music.adapter.SearchSongAdapter;
import app.music.callback.CancelCollectMusicHelper;
import app.music.callback.CollectMusicHelper;
import app.music.callback.MusicDetailHelper;
import app.music.callback.MusicHotWordHelper;
import app.music.callback.MusicLyricHelper;
import app.music.callback.MusicSearchHelper;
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
import com.welravia.common.https.music.RequestMusicDetail;
import com.welravia.common.https.music.RequestMusicLyric;
import com.welravia.common.https.music.RequestSearch;
import com.welravia.common.model.CollectMusic;
import com.welravia.common.model.MusicDetail;
import com.welravia.common.model.MusicLyric;
import com.welravia.common.model.MusicSearchDetail;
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
import com.welravia.sem4.phone.util.ScreenUtils;
import com.welravia.sem4.phone.view.ActionPopup;
import android.support.v7.widget.DividerItemDecoration;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.j.b.c;
import com.jcodecraeer.xrecyclerview.j.b.d;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索结果页
 */
public class SearchMusicResultActivity extends BaseActivity
        implements MusicSearchHelper.MusicSearchLocalCallback,
        MusicSearchHelper.MusicSearchCallback, View.OnClickListener, MusicDetailHelper.MusicDetailCallback,
        MusicLyricHelper.MusicLyricCallback, SearchSongAdapter.MoreClickListener
{
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    /**
     * Result list; pull-to-refresh is turned off in initViews and its load-more callback asks
     * loadNextPage for the following page of the current keyword.
     */
    @BindView(R.id.rv_search_result)
    XRecyclerView mRecyclerView;
    @BindView(R.id.tv_collect)
    TextView mTvCollect;
    @BindView(R.id.tv_download)
    TextView mTvDownload;
    /**
     * Hidden after a successful collect, cancel or download start; nothing in this class makes it
     * visible again.
     */
    @BindView(R.id.view_edit_bottom)
    View mBottomEditView;
    @BindView(R.id.search_layout)
    View mSearchView;
    @BindView(R.id.dr_search)
    EditText mEditText;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    /**
     * Shows either the empty-result string or the failure message passed to onLocalResult, and is
     * installed as the list's empty view only on those two paths.
     */
    @BindView(R.id.empty)
    TextView mEmptyView;
    /**
     * Visible only while the first page has results; hidden on an empty or failed first page.
     */
    @BindView(R.id.view_left)
    View mLeftView;
    /**
     * Holds the LyricPanel while the player's playlist is non-empty; tapping it opens
     * PlayActivity.
     */
    @BindView(R.id.fl_play_panel)
    FrameLayout mFlPlayPanel;
    /**
     * Current search text, written by the text watcher, by initData from the intent extras, and by
     * history and hot-word selection; every search and next-page request reads it.
     */
    private String keyword = "";
    /**
     * Replaced each time showHistoryPopup builds a new popup.
     */
    private SearchHistoryAdapter historyAdapter;
    /**
     * Non-null only while a history popup is the one last shown; cleared by its onDismiss listener
     * and by dismissHistoryPopup.
     */
    private PopupWindow historyPopup;
    /**
     * Rebuilt for every request, so it always describes the last first-page or next-page search
     * sent.
     */
    private RequestSearch searchRequest;
    /**
     * Non-null only while a hot-word popup is the one last shown; loadHotWords replaces it on
     * every response.
     */
    private PopupWindow listPopup;
    private HotWordAdapter hotWordAdapter;
    /**
     * Belongs to the latest hot-word popup; loadHotWords hides it when there are no suggestions or
     * the request fails.
     */
    private RecyclerView popupListView;
    private TextView popupEmptyView;
    private MusicSearchHelper searchTask;
    /**
     * Registered as a player callback only while the playlist is non-empty; onDestroy and
     * onPlayServiceConnected remove it.
     */
    private LyricPanel playPanel;
    /**
     * Set by onMusicDetailResult and read by the lyric callback onResult, which completes it and
     * hands it to replacePlaylist.
     */
    private MusicDetail currentDetail;
    /**
     * Loaded once per initData; the history popup's adapter works directly on this list.
     */
    private List<String> historyKeys;
    /**
     * Assigned from the first page in onLocalResult and appended to by onSearchResult, so it holds
     * every page loaded so far; collect, cancel and replacePlaylist all walk it.
     */
    private List<MusicSearchDetail> searchResults;
    /**
     * Positions in the hot-word popup index straight into this list, since the adapter is filled
     * from it.
     */
    private List<Map<String, String>> hotWords;
    private SearchSongAdapter songAdapter;
    /**
     * Snapshot of downloaded songs used to mark results as downloaded; it is read again only when
     * initData runs again.
     */
    private List<MusicInfo> downloadedMusic;
    /**
     * One-based index of the last requested page. search sets it, loadNextPage pre-increments it
     * and a failed next page steps it back, e.g. page 1 → request page 2 → failure → page 1 again.
     */
    private int page = 1;
    /**
     * Kept in a field so the menu's own listeners and replacePlaylist can close the per-song menu
     * after acting.
     */
    private ActionPopup menuDialog;

    /**
     * 搜索监听器
     */
    private TextWatcher textWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Reads the whole current text rather than only the changed part, so keyword always
            // mirrors the box exactly.
            keyword = mEditText.getText().toString();
            // Keeps the cursor at the end after every change.
            mEditText.setSelection(keyword.length());
            // Every edit that leaves text sends a hot-word request; typing "abc" one key at a time
            // sends three, and each response rebuilds the suggestion popup.
            if (keyword.length() > 0)
            {
                mIvClose.setVisibility(View.VISIBLE);
                dismissHistoryPopup();
                loadHotWords(keyword);
            } else
            {
                // Empty box: the close icon and the suggestion popup go away and stored history
                // takes their place when there is any.
                mIvClose.setVisibility(View.GONE);
                dismissListPopup();
                // 输入框没有字符时搜索历史popup显示
                if (historyKeys != null && historyKeys.size() > 0)
                {
                    historyPopup = showHistoryPopup(mSearchView);
                }
            }
        }
    };

    @Override
    protected int getContainerId()
    {
        return 0;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_search_result;
    }

    /**
     * Registration happens here because onPlayEvent is a sticky subscriber: a "play_pause" already
     * posted is delivered right away and sets up the play panel.
     */
    @Override
    protected void initHeader(Bundle savedInstanceState, HeaderLayout mHeaderLayout)
    {
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        // 初始化搜索结果列表
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // 加载刷新禁用
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreProgressStyle(-1);
        // 添加分割线
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.item_divider));
        mRecyclerView.addItemDecoration(decoration);
        // Starts empty; onLocalResult fills it with the first page and onSearchResult adds later
        // pages.
        songAdapter = new SearchSongAdapter(this, R.layout.item_song_list, new ArrayList<>());
        // The "is_play" event sets this again and refreshes the list.
        songAdapter.setPlayingEnabled(true);
        // The handler given here receives one MusicSearchDetail and starts the play chain: detail
        // request, then onMusicDetailResult asks for the lyric, then the lyric callback onResult
        // calls replacePlaylist.
        songAdapter.a(new d<MusicSearchDetail>()
        {
            @Override
            public void a(MusicSearchDetail musicSearchDetail)
            {
                // Without network the request is never sent and only a toast appears.
                if (!NetworkUtil.isNetworkAvailable(SearchMusicResultActivity.this))
                {
                    ToastUtils.showToast(SearchMusicResultActivity.this, R.string.network_unavailable);
                    return;
                }

                RequestMusicDetail requestMusicDetail = new RequestMusicDetail();
                requestMusicDetail.setSongId(musicSearchDetail.getSongId());

                MusicDetailHelper musicDetailHelper = new MusicDetailHelper();
                // Passing the activity as callback routes the answer to onMusicDetailResult, which
                // continues the play chain; requestDownload uses its own callback to avoid that.
                musicDetailHelper.fetchMusicDetail(requestMusicDetail, SearchMusicResultActivity.this);
            }
        });
        songAdapter.setMoreListener(this);
        mRecyclerView.setAdapter(songAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener()
        {
            @Override
            public void onRefresh()
            {
            }

            // Continues the current keyword, so a changed box text that was never submitted is
            // what the next page uses.
            @Override
            public void onLoadMore()
            {
                // 加载下一页
                loadNextPage(keyword);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        // 初始化搜索历史记录
        historyKeys = SearchHistoryStore.getSearchHistory();
        // Ordered newest first by id; onLocalResult and onSearchResult compare each entry's lyric
        // field with result song ids, the field requestDownload fills with the song id.
        downloadedMusic = MusicDbManager.getInstance().getDownloadMusicInfoDao().queryBuilder().
                orderDesc(DownloadMusicInfoDao.Properties.idProperty).list();
        // 初始化搜索结果
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is searched and the screen waits for input.
        if (bundle != null)
        {
            // The key comes from the launching intent, or from search, which writes the last key
            // back into the intent, so the initData(null) rerun in onPlayEvent repeats the latest
            // search; page is 1 there, giving the first page of 24.
            keyword = bundle.getString("search_key");
            // Detaching the watcher before setText keeps this assignment from requesting hot words
            // or showing history. It is attached again right after.
            mEditText.removeTextChangedListener(textWatcher);
            mEditText.setText(keyword);
            mEditText.addTextChangedListener(textWatcher);
            // Shown by hand because the watcher, which normally toggles the icon, is detached
            // during setText.
            mIvClose.setVisibility(View.VISIBLE);
            // 查询搜索结果
            search(keyword, page, 24);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // 搜索监听
        mEditText.removeTextChangedListener(textWatcher);
        // Removing first keeps repeated onStart calls from stacking watchers; a watcher added
        // twice would send two hot-word requests per edit.
        mEditText.addTextChangedListener(textWatcher);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
            {
                // Only the keyboard's search action is handled; any other editor action does
                // nothing here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    // An empty box shows the placeholder hint as a toast instead of searching.
                    if (!TextUtils.isEmpty(keyword))
                    {
                        // History is saved before the search, even if the search is then dropped
                        // for lack of network.
                        SearchHistoryStore.addSearchHistory(keyword);
                        // 搜索关键字
                        search(keyword, 1, 24);
                    } else
                    {
                        ToastUtils.showToast(getApplicationContext(), R.string.music_search_placeholder);
                    }
                }
                // Returning false reports the action as not consumed here.
                return false;
            }
        });
        mEditText.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // Focus is enabled and requested on every touch so the keyboard can come up even
                // after a popup held it.
                SearchMusicResultActivity.this.mEditText.setFocusable(true);
                SearchMusicResultActivity.this.mEditText.setFocusableInTouchMode(true);
                SearchMusicResultActivity.this.mEditText.requestFocus();
                // 显示搜索历史popup
                if (SearchMusicResultActivity.this.mEditText.getText().toString().length() == 0 && historyKeys != null && historyKeys.size() > 0)
                {
                    // Skips building a second popup when one is already showing, so repeated taps
                    // don't stack history popups.
                    if (historyPopup == null || !historyPopup.isShowing())
                        historyPopup = showHistoryPopup(mSearchView);
                }
                // Returning false lets the EditText handle the touch as usual, placing the cursor.
                return false;
            }
        });
    }

    /**
     * 搜索
     */
    private void search(String searchKey, int pageIndex, int pageSize)
    {
        // Checks network before showing the loading dialog, so no dialog is left open when
        // offline.
        if (!NetworkUtil.isNetworkAvailable(SearchMusicResultActivity.this))
        {
            ToastUtils.showToast(SearchMusicResultActivity.this, R.string.network_unavailable);
            return;
        }
        // 显示等待提示
        LoadingDialogHelper.showLoading(SearchMusicResultActivity.this);
        // This first-page request goes through searchLocal, and its result is handled by
        // onLocalResult, which replaces the list and dismisses the loading dialog.
        searchRequest = new RequestSearch();
        searchRequest.setSearchKey(searchKey);
        searchRequest.setPageIndex(pageIndex);
        // Resets paging to the requested page, so the next load-more asks for pageIndex + 1.
        page = pageIndex;
        // Writes the key back into the intent so a later initData rerun repeats this search.
        getIntent().putExtra("search_key", searchKey);
        searchRequest.setPageSize(pageSize);
        searchTask = new MusicSearchHelper("0");
        searchTask.searchLocal(searchRequest, SearchMusicResultActivity.this);
    }

    /**
     * 加载下一页
     */
    private void loadNextPage(String searchKey)
    {
        // Offline, the load-more attempt ends without changing page.
        if (!NetworkUtil.isNetworkAvailable(SearchMusicResultActivity.this))
        {
            ToastUtils.showToast(SearchMusicResultActivity.this, R.string.network_unavailable);
            mRecyclerView.a();
            return;
        }

        searchRequest = new RequestSearch();
        searchRequest.setSearchKey(searchKey);
        // Pre-increment: from page 1 this asks for page 2; the failure branch of onSearchResult
        // subtracts one so the next attempt asks for page 2 again.
        searchRequest.setPageIndex(++page);
        // Same page size as the first-page searches, keeping page numbers aligned.
        searchRequest.setPageSize(24);
        searchTask = new MusicSearchHelper("1");
        // Next pages go through search, and their results are appended by onSearchResult.
        searchTask.search(searchRequest, SearchMusicResultActivity.this);
    }

    /**
     * 显示搜索历史
     */
    private PopupWindow showHistoryPopup(View parent)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_search_history_popup, null);
        // Width matches the search bar and height is 30% of the screen, rounded; on a
        // 1920-pixel-tall screen the popup is 576 pixels high.
        final PopupWindow popupWindow = new PopupWindow(view, parent.getWidth(), Math.round(ScreenUtils.getInstance(this).getScreenHeight() * 0.3f));
        RecyclerView recyclerView = view.findViewById(R.id.rv_search_history);
        TextView btnClear = view.findViewById(R.id.tv_history_clear);

        recyclerView.setLayoutManager(new LinearLayoutManager(SearchMusicResultActivity.this, LinearLayoutManager.VERTICAL, false));
        // 添加分割线
        DividerItemDecoration decoration = new DividerItemDecoration(SearchMusicResultActivity.this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(SearchMusicResultActivity.this, R.drawable.item_divider));
        recyclerView.addItemDecoration(decoration);
        // The adapter works on historyKeys itself, not a copy made here.
        historyAdapter = new SearchHistoryAdapter(SearchMusicResultActivity.this, R.layout.item_search_history_list, historyKeys);
        historyAdapter.setListener(new SearchHistoryAdapter.DeleteListener()
        {
            @Override
            public void onDelete(String key)
            {
                // Deletion goes to the store; the popup closes once historyKeys has no entries
                // left.
                SearchHistoryStore.removeSearchHistory(key);
                // 如果搜索历史记录为空：消失搜索历史popup
                if (historyKeys.size() == 0)
                {
                    dismissHistoryPopup();
                }
            }
        });
        recyclerView.setAdapter(historyAdapter);

        // 调整背景透明度
        setBackgroundAlpha(0.8f);
        // 设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // The reference is cleared only if it still points to this popup, so an older popup's
        // dismissal can't wipe out a newer one; background alpha goes back to 1.0 in every case.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                if (historyPopup == popupWindow)
                {
                    historyPopup = null;
                }
                setBackgroundAlpha(1.0f);
            }
        });
        // popWindow内部事件是否获取焦点
        popupWindow.setFocusable(false);
        // 点击外部popupWindow消失
        popupWindow.setOutsideTouchable(true);
        // update applies the focus and outside-touch settings above; with focus off, the EditText
        // keeps input focus while history shows.
        popupWindow.update();
        // Anchored below the search bar.
        popupWindow.showAsDropDown(parent);
        // 搜索历史项监听器
        historyAdapter.a(new c()
        {
            @Override
            public boolean b(View itemView, RecyclerView.ViewHolder holder, Object obj, int position)
            {
                return false;
            }

            @Override
            public void a(View itemView, RecyclerView.ViewHolder holder, Object obj, int position)
            {
                // Closing first restores background alpha before the new search's loading dialog
                // appears.
                dismissHistoryPopup();
                // 输入框直接显示选中的搜索历史
                keyword = (String) obj;
                // The watcher is detached so setting the chosen text doesn't send a hot-word
                // request or reopen popups; the cursor moves to the end before it is attached
                // again.
                mEditText.removeTextChangedListener(textWatcher);
                mEditText.setText(keyword);
                mEditText.setSelection(mEditText.getText().length());
                mEditText.addTextChangedListener(textWatcher);
                // 自动搜索
                search(keyword, 1, 24);
            }
        });
        // 清空按钮监听器
        btnClear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The store is cleared first, then the list shown in the popup is refreshed and
                // the popup closed.
                SearchHistoryStore.clearSearchHistory();
                if (historyAdapter != null)
                {
                    historyAdapter.a();
                    historyAdapter.notifyDataSetChanged();
                    dismissHistoryPopup();
                }

            }
        });
        // Tapping the popup's own background, outside the list items, closes it.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismissHistoryPopup();
            }
        });

        return popupWindow;
    }

    /**
     * 消失搜索历史Popup
     */
    private void dismissHistoryPopup()
    {
        // dismiss also triggers the onDismiss listener set in showHistoryPopup, which does the
        // same reset; repeating it here keeps the field cleared whichever way the popup closes.
        if (historyPopup != null && historyPopup.isShowing())
        {
            historyPopup.dismiss();
            historyPopup = null;
            setBackgroundAlpha(1.0f);
        }
    }

    /**
     * 显示提示列表
     */
    private PopupWindow showListPopup(View parent)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_search_list_popup, null);
        // Same sizing as the history popup: search-bar width and 30% of screen height.
        final PopupWindow popupWindow = new PopupWindow(view, parent.getWidth(), Math.round(ScreenUtils.getInstance(this).getScreenHeight() * 0.3f));
        // These fields are replaced with each new popup; loadHotWords and its failure branch act
        // on whichever popup is newest.
        popupListView = view.findViewById(R.id.rv_search_list);
        popupEmptyView = view.findViewById(R.id.empty_view);

        popupListView.setLayoutManager(new LinearLayoutManager(SearchMusicResultActivity.this, LinearLayoutManager.VERTICAL, false));
        // 添加分割线
        DividerItemDecoration decoration = new DividerItemDecoration(SearchMusicResultActivity.this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(SearchMusicResultActivity.this, R.drawable.item_divider));
        popupListView.addItemDecoration(decoration);
        // Starts empty; loadHotWords fills it from hotWords after the popup is shown.
        hotWordAdapter = new HotWordAdapter(SearchMusicResultActivity.this, R.layout.item_search_list, new ArrayList<>());
        popupListView.setAdapter(hotWordAdapter);

        // 调整背景透明度
        setBackgroundAlpha(0.8f);
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Same guard as in showHistoryPopup, so closing an old suggestion popup leaves the newer
        // one's reference intact.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                if (listPopup == popupWindow)
                {
                    listPopup = null;
                }
                setBackgroundAlpha(1.0f);
            }
        });
        // popWindow内部事件是否获取焦点
        popupWindow.setFocusable(true);
        // 点击外部popupWindow消失
        popupWindow.setOutsideTouchable(true);
        // Focusable is on here, but loadHotWords turns it off right after and calls update again,
        // so the EditText keeps typing focus.
        popupWindow.update();
        popupWindow.showAsDropDown(parent);
        // 提示列表项监听器
        hotWordAdapter.a(new c()
        {
            @Override
            public boolean b(View itemView, RecyclerView.ViewHolder holder, Object obj, int position)
            {
                return false;
            }

            @Override
            public void a(View itemView, RecyclerView.ViewHolder holder, Object obj, int position)
            {
                // The position indexes hotWords directly, which holds because loadHotWords fills
                // the adapter from that same list.
                Map<String, String> value = hotWords.get(position);
                // 输入框直接显示选中的热词
                keyword = value.get("hotWord");
                // 自动搜索
                SearchHistoryStore.addSearchHistory(keyword);
                // History is stored before searching, so a picked suggestion appears in history
                // next time.
                dismissListPopup();
                // Detaching the watcher keeps the chosen text from sending another hot-word
                // request and reopening the popup.
                mEditText.removeTextChangedListener(textWatcher);
                mEditText.setText(keyword);
                mEditText.setSelection(mEditText.getText().length());
                mEditText.addTextChangedListener(textWatcher);
                search(keyword, 1, 24);
            }
        });
        // 点击关闭popupWindow
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismissListPopup();
            }
        });
        return popupWindow;
    }

    private void dismissListPopup()
    {
        // Same pattern as dismissHistoryPopup: the reset matches the popup's onDismiss listener.
        if (listPopup != null && listPopup.isShowing())
        {
            listPopup.dismiss();
            listPopup = null;
            setBackgroundAlpha(1.0f);
        }
    }

    @Override
    public void onLocalResult(ResponseInfo<List<MusicSearchDetail>> restInfo, boolean status, String msg)
    {
        // 关闭加载框
        LoadingDialogHelper.dismissLoading();
        // Dismissing the loading dialog comes first because search showed it for every first-page
        // request.
        if (status)
        {
            // A successful call with no response object changes nothing on screen.
            if (restInfo == null)
            {
                return;
            }
            // This list becomes the shared result list that next pages are appended to and that
            // replacePlaylist turns into the playlist.
            searchResults = restInfo.getBody();
            // A null or empty body counts as no results: the list is refreshed, the left view
            // hidden and the empty-result text shown.
            if (searchResults == null || searchResults.size() == 0)
            {
                songAdapter.a();
                songAdapter.notifyDataSetChanged();
                if (mLeftView != null)
                {
                    mLeftView.setVisibility(View.GONE);
                }
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setText(R.string.music_search_result_empty);
            } else
            {
                // Marks a result as downloaded when its song id equals a downloaded entry's lyric
                // field; the check runs downloads × results times, e.g. 50 downloads and 24
                // results give 1200 comparisons.
                this.mLeftView.setVisibility(View.VISIBLE);
                for (MusicInfo downloadedMusic : downloadedMusic)
                {
                    for (MusicSearchDetail searchResult : searchResults)
                    {
                        if (TextUtils.equals(downloadedMusic.getLyric(), searchResult.getSongId()))
                        {
                            searchResult.setIsDownload("1");
                        }
                    }
                }
                songAdapter.a();
                songAdapter.a(searchResults);
                songAdapter.notifyDataSetChanged();
                // Returning here skips setEmptyView, so only the empty and failure paths install
                // the empty view.
                return;
            }
        } else
        {
            // On failure the server message fills the empty view in place of results.
            if (mLeftView != null)
            {
                mLeftView.setVisibility(View.GONE);
            }
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setText(msg);
        }
        mRecyclerView.setEmptyView(mEmptyView);
    }

    @Override
    public void onSearchResult(ResponseInfo<List<MusicSearchDetail>> restInfo, boolean status, String msg)
    {
        if (status)
        {
            if (restInfo != null)
            {
                // The body is one further page; an empty one only shows a "no more data" toast.
                List<MusicSearchDetail> extraResults = restInfo.getBody();
                if (extraResults == null || extraResults.size() == 0)
                {
                    ToastUtils.showToast(getApplicationContext(), R.string.load_no_more_data);
                } else
                {
                    // Appended to the shared list, so replacePlaylist includes every page loaded
                    // so far.
                    searchResults.addAll(extraResults);
                    // The download check scans the whole list again, including earlier pages
                    // already marked.
                    for (MusicInfo downloadedMusic : downloadedMusic)
                    {
                        for (MusicSearchDetail searchResult : searchResults)
                        {
                            if (TextUtils.equals(downloadedMusic.getLyric(), searchResult.getSongId()))
                            {
                                searchResult.setIsDownload("1");
                            }
                        }
                    }
                    // Only the new page is handed to the adapter, matching the append to
                    // searchResults.
                    songAdapter.a(extraResults);
                    // 通知列表数据更新
                    songAdapter.notifyDataSetChanged();
                }
                mRecyclerView.a();
            }
        } else
        {
            mRecyclerView.a();
            // Steps page back so the failed page number is requested again on the next load-more.
            page--;
            ToastUtils.showToast(getApplicationContext(), msg);
        }
    }

    @Override
    @OnClick({R.id.iv_back, R.id.iv_close, R.id.fl_play_panel})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_close:
                // Clearing the text runs the watcher's empty branch, which hides this icon, closes
                // suggestions and shows history.
                mEditText.setText("");
                break;
            // Opens the full player with the upward slide animation.
            case R.id.fl_play_panel:
                // 跳转至播放器
                ActivityNavigator.getInstance().startActivity(this, PlayActivity.class);
                // 开启界面进入和退出时的动画效果
                overridePendingTransition(R.anim.activity_up_in, R.anim.activity_up_out);
                break;
        }
    }

    @Override
    public void onMoreClick(final MusicSearchDetail detail, View view)
    {
        View contentView = LayoutInflater.from(this).inflate(R.layout.music_pop,
                null);
        TextView tvCollect = contentView.findViewById(R.id.tv_single_collect);
        TextView tvDownload = contentView.findViewById(R.id.tv_single_download);
        tvCollect.setVisibility(View.VISIBLE);
        tvDownload.setVisibility(View.VISIBLE);
        // 弹出收藏菜单popup
        ActionPopup.ActionPopupBuilder builder = ActionPopup.ActionPopupBuilder.create(this, contentView);
        builder.setCancelable(true);
        // Kept in the field so the collect, cancel and download listeners can close it before
        // acting.
        menuDialog = builder.build();
        menuDialog.show(view, 2, 0);

        View.OnClickListener listener;
        // A flag of "1", which collectMusic sets after a successful collect, turns the option into
        // cancel-collect with the filled icon.
        if (TextUtils.equals("1", detail.getFlag()))
        {
            Drawable drawable = ContextCompat.getDrawable(SearchMusicResultActivity.this, R.drawable.music_collection_s_ico);
            // setCompoundDrawables needs explicit bounds; the drawable's minimum size is used.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCollect.setCompoundDrawables(null, drawable, null, null);
            tvCollect.setText(getString(R.string.music_cancel_collect));
            listener = new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (menuDialog != null)
                    {
                        menuDialog.dismiss();
                    }
                    cancelCollect(detail);
                }
            };
        } else
        {
            Drawable drawable = ContextCompat.getDrawable(SearchMusicResultActivity.this, R.drawable.music_collection_n_ico);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置边界
            tvCollect.setCompoundDrawables(null, drawable, null, null);
            tvCollect.setText(getString(R.string.music_collect));
            listener = new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (menuDialog != null)
                    {
                        menuDialog.dismiss();
                    }
                    collectMusic(detail);
                }
            };
        }
        tvCollect.setOnClickListener(listener);
        tvDownload.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // isDownload is "1" only for results matched against downloadedMusic, which only
                // shows a toast.
                if (TextUtils.equals("1", detail.getIsDownload()))
                {
                    ToastUtils.showToast(getApplicationContext(), R.string.music_downloaded);
                } else
                {
                    if (menuDialog != null)
                    {
                        menuDialog.dismiss();
                    }
                    requestDownload(detail);
                }
            }
        });
    }

    private void requestDownload(MusicSearchDetail detail)
    {
        // Uses its own callback, so the answer bypasses onMusicDetailResult and doesn't start
        // playback.
        RequestMusicDetail requestMusicDetail = new RequestMusicDetail();
        requestMusicDetail.setSongId(detail.getSongId());

        MusicDetailHelper musicDetailHelper = new MusicDetailHelper();
        musicDetailHelper.fetchMusicDetail(requestMusicDetail, new MusicDetailHelper.MusicDetailCallback()
        {
            @Override
            public void onMusicDetailResult(ResponseInfo<MusicDetail> restInfo, boolean status, String msg)
            {
                if (status)
                {
                    if (restInfo != null)
                    {
                        MusicDetail musicDetail = restInfo.getBody();
                        // Each MusicDetail field is copied into a MusicInfo slot; the song id goes
                        // into the lyric slot, the field onLocalResult and onSearchResult compare
                        // to mark downloads.
                        MusicInfo musicInfo = new MusicInfo();
                        musicInfo.setArtist(musicDetail.getAlbumId());
                        musicInfo.setName(musicDetail.getAlbumName());
                        musicInfo.setAlbum(musicDetail.getAlbumLogo());
                        musicInfo.setCoverUrl(musicDetail.getArtistId());
                        musicInfo.setMediaUrl(musicDetail.getArtistName());
                        musicInfo.setFileSize(musicDetail.getArtistLogo());
                        musicInfo.setLyric(musicDetail.getSongId());
                        musicInfo.setStatus(musicDetail.getSongName());
                        musicInfo.setGenre(musicDetail.getLogo());
                        musicInfo.setYear(musicDetail.getLyricText());
                        musicInfo.setBitrate(musicDetail.getListenFile());
                        musicInfo.setFormat(musicDetail.getPlaySeconds());
                        // Track number is fixed to "0" for every download started here.
                        musicInfo.setTrackNumber("0");
                        downloadMusic(musicInfo);
                    }
                } else
                {
                    ToastUtils.showToast(getApplicationContext(), R.string.music_download_fail);
                }
            }
        });
    }

    /**
     * 下载音乐
     */
    private void downloadMusic(MusicInfo musicInfo)
    {
        // onPrepare shows the loading dialog and onResult dismisses it and confirms the download
        // started.
        new LocalDownloadTask(this, musicInfo)
        {
            @Override
            public void onResult(Void result)
            {
                LoadingDialogHelper.dismissLoading();
                ToastUtils.showToast(getApplicationContext(), R.string.music_now_download);
            }

            @Override
            public void onPrepare()
            {
                LoadingDialogHelper.showLoading(SearchMusicResultActivity.this);
                mBottomEditView.setVisibility(View.GONE);
                // The sticky "play_pause" comes back through onPlayEvent to
                // onPlayServiceConnected, refreshing the play panel.
                EventBus.getDefault().postSticky(new MessageEvent("play_pause"));
            }
        }.start();
    }

    /**
     * 收藏音乐
     */
    private void collectMusic(final MusicSearchDetail detail)
    {
        // Builds a one-song collect request from the search result's own fields.
        RequestCollectMusic requestCollectMusic = new RequestCollectMusic();
        List<CollectMusic> musics = new ArrayList<>();
        CollectMusic model = new CollectMusic();
        model.setPlaySeconds(detail.getPlaySeconds());
        model.setSongName(detail.getSongName());
        model.setSongId(detail.getSongId());
        model.setArtistName(detail.getArtistName());
        model.setAlbumName(detail.getAlbumName());
        model.setAlbumLogo(detail.getAlbumLogo());
        model.setAlbumId(detail.getAlbumId());
        model.setArtistLogo(detail.getArtistLogo());
        model.setSongLogo(detail.getLogo());
        model.setPlayPath(detail.getListenFile());
        musics.add(model);
        requestCollectMusic.setCollectMusics(musics);

        CollectMusicHelper collectMusicHelper = new CollectMusicHelper();
        collectMusicHelper.collectMusic(requestCollectMusic, new CollectMusicHelper.CollectMusicCallback()
        {
            @Override
            public void onCollectResult(ResponseInfo restInfo, boolean status, String msg)
            {
                if (status)
                {
                    // A successful call without a response object is reported as a collect
                    // failure.
                    if (restInfo != null)
                    {
                        mBottomEditView.setVisibility(View.GONE);
                        mTvCollect.setVisibility(View.GONE);
                        mTvDownload.setVisibility(View.GONE);
                        EventBus.getDefault().postSticky(new MessageEvent("play_pause"));
                        // The flag is set on the tapped item and on every result with the same
                        // song id, so duplicates across pages stay consistent.
                        detail.setFlag("1");
                        for (MusicSearchDetail searchResult : searchResults)
                        {
                            if (TextUtils.equals(detail.getSongId(), searchResult.getSongId()))
                            {
                                searchResult.setFlag("1");
                            }
                        }
                        songAdapter.notifyDataSetChanged();
                        ToastUtils.showToast(getApplicationContext(), R.string.music_collect_success);
                        // This activity also receives "collect_music": onPlayEvent removes the
                        // sticky event, resets page to 1 and reruns initData, which searches the
                        // first page again.
                        EventBus.getDefault().postSticky(new MessageEvent("collect_music"));
                        // If the player's current song is this one, its format field, which
                        // replacePlaylist fills from the collect flag, is updated and saved.
                        DownloadRecord record = MusicPlayer.getInstance().getCurrentRecord();
                        // The song id must parse as a long here or parseLong throws
                        // NumberFormatException.
                        if (record != null && Long.parseLong(detail.getSongId()) == record.getDownloadId())
                        {
                            record.setFormat("1");
                            MusicDbManager.getInstance().getMusicDao().insertOrReplaceInTx(record);
                        }
                    } else
                    {
                        ToastUtils.showToast(getApplicationContext(), R.string.music_collect_fail);
                    }
                } else
                {
                    ToastUtils.showToast(getApplicationContext(), msg);
                }
            }
        });
    }

    /**
     * 取消收藏
     */
    private void cancelCollect(final MusicSearchDetail detail)
    {
        RequestCancelCollectMusic requestCancelCollectMusic = new RequestCancelCollectMusic();
        // Sends the single song id as the id string.
        requestCancelCollectMusic.setSongIds(detail.getSongId());

        CancelCollectMusicHelper cancelCollectMusicHelper = new CancelCollectMusicHelper();
        cancelCollectMusicHelper.cancelCollectMusic(requestCancelCollectMusic, new CancelCollectMusicHelper.CancelCollectCallback()
        {
            @Override
            public void onResult(ResponseInfo restInfo, boolean status, String msg)
            {
                if (status)
                {
                    if (restInfo != null)
                    {
                        mBottomEditView.setVisibility(View.GONE);
                        mTvCollect.setVisibility(View.GONE);
                        mTvDownload.setVisibility(View.GONE);
                        EventBus.getDefault().postSticky(new MessageEvent("play_pause"));
                        // Mirrors collectMusic with flag "0": tapped item, all duplicates, list
                        // refresh, "collect_music" rerun and the current record's format.
                        detail.setFlag("0");
                        for (MusicSearchDetail searchResult : searchResults)
                        {
                            if (TextUtils.equals(detail.getSongId(), searchResult.getSongId()))
                            {
                                searchResult.setFlag("0");
                            }
                        }
                        songAdapter.notifyDataSetChanged();
                        ToastUtils.showToast(getApplicationContext(), R.string.music_cancel_collect_success);
                        EventBus.getDefault().postSticky(new MessageEvent("collect_music"));
                        DownloadRecord record = MusicPlayer.getInstance().getCurrentRecord();
                        if (record != null && Long.parseLong(detail.getSongId()) == record.getDownloadId())
                        {
                            record.setFormat("0");
                            MusicDbManager.getInstance().getMusicDao().insertOrReplaceInTx(record);
                        }
                    } else
                    {
                        ToastUtils.showToast(getApplicationContext(), R.string.music_cancel_collect_fail);
                    }
                } else
                {
                    ToastUtils.showToast(getApplicationContext(), msg);
                }
            }
        });
    }

    /**
     * 加载热搜关键词
     */
    private void loadHotWords(String key)
    {
        RequestGetMusicHotWord getMusicHotWord = new RequestGetMusicHotWord();
        // The current text is sent as-is; an empty box never gets here because the watcher only
        // calls this for non-empty text.
        getMusicHotWord.setKeyWord(key);

        MusicHotWordHelper helper = new MusicHotWordHelper();
        helper.fetchMusicHotWords(getMusicHotWord, new MusicHotWordHelper.MusicHotWordCallback()
        {
            @Override
            public void onResult(ResponseInfo<List<Map<String, String>>> restInfo, boolean status, String msg)
            {
                if (status)
                {
                    if (restInfo != null)
                    {
                        // Replaced on every response; item positions in the new popup index this
                        // list.
                        hotWords = restInfo.getBody();
                        // 搜索热搜词关键字popup
                        dismissListPopup();
                        // Each response closes the old suggestion popup and opens a new one, so
                        // only the newest set is visible.
                        listPopup = showListPopup(mSearchView);
                        // Turning focus off after showing keeps typing in the EditText, which is
                        // then given focus again.
                        listPopup.setFocusable(false);
                        listPopup.update();
                        SearchMusicResultActivity.this.mEditText.setFocusable(true);
                        SearchMusicResultActivity.this.mEditText.setFocusableInTouchMode(true);
                        SearchMusicResultActivity.this.mEditText.requestFocus();
                        // No suggestions: the list is hidden and the popup's empty view shown
                        // instead.
                        if (hotWords == null || hotWords.size() == 0)
                        {
                            popupListView.setVisibility(View.GONE);
                            popupEmptyView.setVisibility(View.VISIBLE);
                        } else
                        {
                            hotWordAdapter.a();
                            hotWordAdapter.a(hotWords);
                            hotWordAdapter.notifyDataSetChanged();
                        }
                    }
                } else
                {
                    // On failure the popup may never have been built, so each view is checked for
                    // null before showing the message.
                    if (popupListView != null)
                    {
                        popupListView.setVisibility(View.GONE);
                    }
                    if (popupEmptyView != null)
                    {
                        popupEmptyView.setVisibility(View.VISIBLE);
                        popupEmptyView.setText(msg);
                    }
                }
            }
        });
    }

    /**
     * 歌曲详情回调
     */
    @Override
    public void onMusicDetailResult(ResponseInfo<MusicDetail> restInfo, boolean status, String msg)
    {
        if (status)
        {
            if (restInfo != null)
            {
                // Stored in a field because the lyric answer arrives in a separate callback that
                // completes this object.
                currentDetail = restInfo.getBody();
                if (currentDetail != null)
                {
                    RequestMusicLyric requestMusicLyric = new RequestMusicLyric();
                    requestMusicLyric.setSongId(currentDetail.getSongId());

                    MusicLyricHelper musicLyricHelper = new MusicLyricHelper();
                    // The activity is the lyric callback, so the answer lands in onResult below.
                    musicLyricHelper.fetchMusicLyric(requestMusicLyric, SearchMusicResultActivity.this);
                }
            }
        } else
        {
            ToastUtils.showToast(getApplicationContext(), msg);
        }
    }

    @Override
    public void onResult(ResponseInfo<MusicLyric> restInfo, boolean status, String msg)
    {
        if (status)
        {
            if (restInfo != null)
            {
                MusicLyric musicLyric = restInfo.getBody();
                if (musicLyric != null)
                {
                    String lyricText = musicLyric.getLyric();
                    if (!TextUtils.isEmpty(lyricText))
                    {
                        // The lyric is attached only when non-empty; playback starts with or
                        // without it.
                        currentDetail.setLyricText(lyricText);
                    }
                    // 新的歌曲设置为当前播放歌曲
                    replacePlaylist(currentDetail);
                }
            }
        } else
        {
            ToastUtils.showToast(getApplicationContext(), msg);
        }
    }

    /**
     * 替换播放列表
     */
    private void replacePlaylist(MusicDetail detail)
    {
        new MusicDetailDownloadTask(this, detail)
        {
            @Override
            public void onResult(DownloadRecord result)
            {
                // Closes the loading dialog shown by onPrepare.
                LoadingDialogHelper.dismissLoading();
                // 点击某首歌就添加整个搜索歌曲列表到当前播放列表
                List<DownloadRecord> playList = MusicPlayer.getInstance().getPlayList();
                // Stored records and the player's own playlist list are cleared before rebuilding,
                // so the new list holds only search results.
                MusicDbManager.getInstance().getMusicDao().deleteAll();
                playList.clear();
                DownloadRecord downloadRecord;
                // Every loaded result, from all pages, goes into the playlist, not just the
                // selected song.
                for (MusicSearchDetail searchResult : searchResults)
                {
                    downloadRecord = new DownloadRecord();
                    // The song id becomes the record id and must parse as a long or parseLong
                    // throws.
                    downloadRecord.setDownloadId(Long.parseLong(searchResult.getSongId()));
                    downloadRecord.setArtist(searchResult.getArtistName());
                    downloadRecord.setTitle(searchResult.getSongName());
                    if (!TextUtils.isEmpty(searchResult.getAlbumId()))
                    {
                        // The album id is stored in the file-size field, parsed only when present.
                        downloadRecord.setFileSize(Long.parseLong(searchResult.getAlbumId()));
                    }
                    if (!TextUtils.isEmpty(searchResult.getAlbumName()))
                    {
                        downloadRecord.setAlbum(searchResult.getAlbumName());
                    }
                    // The format field carries the collect flag; collectMusic and cancelCollect
                    // later update it for the current record.
                    downloadRecord.setFormat(searchResult.getFlag());
                    downloadRecord.setLyric("0");
                    // Play length goes into the music id as a number, e.g. "215" → 215, or 0 when
                    // empty.
                    downloadRecord.setMusicId(!TextUtils.isEmpty(searchResult.getPlaySeconds()) ? Long.parseLong(searchResult.getPlaySeconds()) : 0L);
                    // A missing listen file gets a fixed placeholder text rather than an empty
                    // URL.
                    downloadRecord.setUrl(!TextUtils.isEmpty(searchResult.getListenFile()) ? searchResult.getListenFile() : "无效的播放地址");
                    downloadRecord.setStatus(1);
                    playList.add(downloadRecord);
                }
                MusicDbManager.getInstance().getMusicDao().insertInTx(playList);
                // Plays the record produced by the download task for the selected detail.
                MusicPlayer.getInstance().play(result);
                // 关闭菜单
                if (menuDialog != null)
                {
                    menuDialog.dismiss();
                }
                songAdapter.notifyDataSetChanged();
                // The sticky "play_pause" makes onPlayEvent rebuild the play panel now that the
                // playlist is non-empty.
                EventBus.getDefault().postSticky(new MessageEvent("play_pause"));
            }

            @Override
            public void onPrepare()
            {
                LoadingDialogHelper.showLoading(SearchMusicResultActivity.this);
            }
        }.start();
    }

    @Override
    protected void onDestroy()
    {
        // The panel is removed from the player before the activity is torn down.
        MusicPlayer.getInstance().removePlayerCallback(playPanel);
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Replacing the intent makes later getIntent calls, including an initData rerun, read the
        // new extras.
        setIntent(intent);
        handleNotificationIntent();
    }

    @Override
    public void onPlayServiceConnected()
    {
        // A null or empty playlist hides the panel and drops any registered panel callback.
        if (MusicPlayer.getInstance().getPlayList() == null || MusicPlayer.getInstance().getPlayList().size() == 0)
        {
            mFlPlayPanel.setVisibility(View.GONE);
            if (playPanel != null)
            {
                MusicPlayer.getInstance().removePlayerCallback(playPanel);
            }
        } else
        {
            mFlPlayPanel.setVisibility(View.VISIBLE);
            // Every call while the playlist is non-empty replaces the registered panel by a new one.
            MusicPlayer.getInstance().removePlayerCallback(playPanel);
            // A fresh panel is bound to the container and registered on each call.
            playPanel = new LyricPanel(mFlPlayPanel);

            MusicPlayer.getInstance().addPlayerCallback(playPanel);
        }

        handleNotificationIntent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPlayEvent(MessageEvent messageEvent)
    {
        // Posted sticky by this screen after playback, downloads and collects, and redelivered on
        // registration.
        if (TextUtils.equals(messageEvent.getMessage(), "play_pause"))
        {
            onPlayServiceConnected();
        } else if (TextUtils.equals(messageEvent.getMessage(), "hide_panel"))
        {
            mFlPlayPanel.setVisibility(View.GONE);
        } else if (TextUtils.equals(messageEvent.getMessage(), "download_complete") || TextUtils.equals(messageEvent.getMessage(), "collect_music"))
        {
            // Handled once: a page that registers later loads its list anyway.
            EventBus.getDefault().removeStickyEvent(messageEvent);
            // The adapter may not exist yet if the sticky event arrives before initViews.
            if (songAdapter != null)
            {
                songAdapter.a();
            }
            // Paging restarts at 1 and initData reloads history and downloads, then repeats the
            // last search from the intent extras.
            page = 1;
            initData(null);
        } else if (TextUtils.equals(messageEvent.getMessage(), "is_play"))
        {
            if (songAdapter != null)
            {
                // Enables playing state on the list again and redraws every row.
                songAdapter.setPlayingEnabled(true);
                songAdapter.notifyDataSetChanged();
            }
        }
    }
}
