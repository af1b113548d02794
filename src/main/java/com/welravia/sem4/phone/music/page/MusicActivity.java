/*
 * Hosts a three-page music screen with a search box and a play panel. initViews puts three
 * fragments into a ViewPager that opens on the middle page, and each page change goes through
 * selectTab, which recolours the tab labels and hides or shows fragments with showFragment. Typing
 * switches between two popups anchored under mSearchView: the stored search history when the text
 * is empty, and network hot-word suggestions when it is not. Choosing an entry or pressing the
 * search key opens SearchMusicResultActivity with the key under "search_key". Sticky MessageEvents
 * and the play-service connection decide whether the play panel shows and which fragment data
 * reloads.
 */
package com.welravia.sem4.phone.music.page;

import app.core.base.module.main.adapter.MusicPagerAdapter;
import app.music.adapter.HotWordAdapter;
import app.music.adapter.SearchHistoryAdapter;
import app.music.callback.MusicHotWordHelper;
import app.music.storage.SearchHistoryStore;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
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
import com.welravia.common.https.music.RequestGetMusicHotWord;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.SpUtils;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.music.fragment.CollectedMusicFragment;
import com.welravia.sem4.phone.music.fragment.LocalMusicFragment;
import com.welravia.sem4.phone.music.fragment.OnlineMusicFragment;
import com.welravia.sem4.phone.music.lrcview.LyricPanel;
import com.welravia.sem4.phone.music.receiver.MessageEvent;
import com.welravia.sem4.phone.music.service.MusicPlayer;
import com.welravia.sem4.phone.util.ActivityNavigator;
import com.welravia.sem4.phone.util.PhoneUtil;
import com.welravia.sem4.phone.util.ScreenUtils;
import android.support.v7.widget.DividerItemDecoration;
import com.jcodecraeer.xrecyclerview.j.b.c;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音乐Activity
 */
public class MusicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initViews and handed to the pager adapter; selectTab makes a new instance only
     * when a field is null, and onPlayEvent calls collectedFragment and localFragment directly.
     */
    private CollectedMusicFragment collectedFragment;
    private OnlineMusicFragment onlineFragment;
    private LocalMusicFragment localFragment;

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_collect)
    TextView mTvCloud;
    @BindView(R.id.tv_song)
    TextView mTvSong;
    @BindView(R.id.tv_download)
    TextView mTvDownload;
    @BindView(R.id.search_layout)
    View mSearchView;
    @BindView(R.id.dr_search)
    EditText mEditText;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.vp_music)
    ViewPager mViewPager;
    @BindView(R.id.fl_play_panel)
    FrameLayout mFlPlayPanel;
    /**
     * Held while a popup is showing so the dismiss helpers can close it; they reset it to null,
     * which the touch listener treats as not open.
     */
    private PopupWindow searchHistoryPopup;
    private PopupWindow searchListPopup;
    private RecyclerView searchListView;
    private HotWordAdapter searchListAdapter;
    private SearchHistoryAdapter searchHistoryAdapter;
    /**
     * Loaded from SearchHistoryStore in initData and reloaded in onResume when the "is_login"
     * preference is true; each new SearchHistoryAdapter is built on this same list reference.
     */
    private List<String> searchHistory;
    /**
     * Body of the last successful hot-word response; the hot-word callback indexes it by list
     * position, and each map holds its word under "hotWord".
     */
    private List<Map<String, String>> hotWords;
    private TextView emptyView;
    /**
     * Trimmed search text, rewritten on every edit and overwritten when a history or hot-word
     * entry is picked; it starts empty, so the search action shows the placeholder toast before
     * any input.
     */
    private String searchKey = "";

    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Player callback for the play panel; onPlayServiceConnected removes the old one before it
     * registers a new one.
     */
    private LyricPanel playPanelController;

    /**
     * 显示搜索历史弹层
     *
     * @param anchor 锚点view
     */
    private PopupWindow showSearchHistoryPopup(View anchor) {
        // Inflated with a null parent, so the PopupWindow constructor supplies the size instead of
        // layout params.
        View rootView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.view_search_history_popup, null);

        // Width matches the anchor and height is 30% of the screen height, e.g. 1920 * 0.3 =
        // 576.0, which rounds to 576.
        PopupWindow popupWindow = new PopupWindow(rootView, anchor.getWidth(), Math.round(ScreenUtils.getInstance(this).getScreenHeight() * 0.3f));
        RecyclerView rvSearchHistory = rootView.findViewById(R.id.rv_search_history);
        TextView clearHistory = rootView.findViewById(R.id.tv_history_clear);
        rvSearchHistory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.item_divider));
        rvSearchHistory.addItemDecoration(dividerItemDecoration);
        searchHistoryAdapter = new SearchHistoryAdapter(this, R.layout.item_search_history_list, searchHistory);
        searchHistoryAdapter.setListener(new SearchHistoryAdapter.DeleteListener() {
            @Override
            public void onDelete(String searchKey) {
                // The key is removed from the store first; the popup then closes only when
                // searchHistory, the list the adapter was built on, reads empty.
                SearchHistoryStore.removeSearchHistory(searchKey);
                if (searchHistory.size() == 0) {
                    dismissSearchHistoryPopup();
                }
            }
        });
        rvSearchHistory.setAdapter(searchHistoryAdapter);
        // This 0.8 alpha stays until the popup is dismissed and alpha is set back to 1.0.
        setBackgroundAlpha(0.8f);
        // Restores alpha on every kind of dismissal, including outside touches that do not go
        // through dismissSearchHistoryPopup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        // A background drawable is set so that the outside-touch setting below can dismiss the
        // popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Not focusable, so the search EditText keeps input and the keyboard while the history
        // list is shown.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(anchor);
        // The a(...) override closes the popup, takes the item object as the new searchKey and
        // opens the result screen without adding it to history again; b(...) returns false.
        searchHistoryAdapter.a(new c() {
            @Override
            public void a(View view, RecyclerView.ViewHolder viewHolder, Object o, int pos) {
                dismissSearchHistoryPopup();
                searchKey = (String) o;
                Bundle bundle = new Bundle();
                bundle.putString("search_key", searchKey);
                ActivityNavigator.getInstance().startActivity(MusicActivity.this, SearchMusicResultActivity.class, bundle);
            }

            @Override
            public boolean b(View view, RecyclerView.ViewHolder viewHolder, Object o, int pos) {
                return false;
            }
        });
        clearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store is cleared first; then the adapter's a() runs and the list refreshes
                // before the popup closes.
                SearchHistoryStore.clearSearchHistory();
                ToastUtils.showToast(getApplicationContext(), R.string.music_search_history_clear_success);
                if (null != searchHistoryAdapter) {
                    searchHistoryAdapter.a();
                    searchHistoryAdapter.notifyDataSetChanged();
                    dismissSearchHistoryPopup();
                }
            }
        });
        // A click on the popup root outside the list closes the popup.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSearchHistoryPopup();
            }
        });
        return popupWindow;
    }

    /**
     * 显示热门搜索弹层
     *
     * @param anchor 锚点view
     * @return PopupWindow
     */
    private PopupWindow showSearchListPopup(View anchor) {
        // Same sizing and dividers as the history popup, but the adapter starts with an empty list
        // that requestHotWords fills after the popup is shown.
        View rootView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.view_search_list_popup, null);

        PopupWindow popupWindow = new PopupWindow(rootView, anchor.getWidth(), Math.round(ScreenUtils.getInstance(this).getScreenHeight() * 0.3f));
        searchListView = rootView.findViewById(R.id.rv_search_list);
        // Kept in fields so that requestHotWords can switch between the list and the empty view
        // after this method returns.
        emptyView = rootView.findViewById(R.id.empty_view);
        searchListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.item_divider));
        searchListView.addItemDecoration(dividerItemDecoration);
        searchListAdapter = new HotWordAdapter(this, R.layout.item_search_list, new ArrayList<Map<String, String>>());
        searchListView.setAdapter(searchListAdapter);
        setBackgroundAlpha(0.8f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Focusable at creation, but requestHotWords sets this back to false right after showing
        // so that typing can continue.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(anchor);
        searchListAdapter.a(new c() {
            @Override
            public void a(View view, RecyclerView.ViewHolder viewHolder, Object o, int pos) {
                // The word is read from hotWords by pos, not from the item object, and is added to
                // history before the result screen opens.
                searchKey = hotWords.get(pos).get("hotWord");
                SearchHistoryStore.addSearchHistory(searchKey);
                dismissSearchListPopup();
                Bundle bundle = new Bundle();
                bundle.putString("search_key", searchKey);
                ActivityNavigator.getInstance().startActivity(MusicActivity.this, SearchMusicResultActivity.class, bundle);
            }

            @Override
            public boolean b(View view, RecyclerView.ViewHolder viewHolder, Object o, int pos) {
                return false;
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSearchListPopup();
            }
        });
        return popupWindow;
    }

    /**
     * 请求热门搜索
     *
     * @param keyWord 关键字
     */
    private void requestHotWords(String keyWord) {
        // With no network only a toast shows; any open popup stays as it is.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_unavailable);
            return;
        }
        RequestGetMusicHotWord requestGetMusicHotWord = new RequestGetMusicHotWord();
        requestGetMusicHotWord.setKeyWord(keyWord);
        MusicHotWordHelper musicHotWordHelper = new MusicHotWordHelper();
        musicHotWordHelper.fetchMusicHotWords(requestGetMusicHotWord, new MusicHotWordHelper.MusicHotWordCallback() {
            @Override
            public void onResult(ResponseInfo<List<Map<String, String>>> response, boolean result, String msg) {
                // A true result with a null response leaves the UI unchanged.
                if (result) {
                    if (null != response) {
                        hotWords = response.getBody();
                        // The old popup closes first so only one suggestion popup exists; the new
                        // one is made non-focusable and focus goes back to the EditText.
                        dismissSearchListPopup();
                        searchListPopup = showSearchListPopup(mSearchView);
                        searchListPopup.setFocusable(false);
                        searchListPopup.update();
                        mEditText.setFocusable(true);
                        mEditText.setFocusableInTouchMode(true);
                        mEditText.requestFocus();
                        // A null or empty body shows the empty view with its layout text;
                        // otherwise the adapter's a() and a(hotWords) run before the refresh.
                        if (null == hotWords || hotWords.size() == 0) {
                            searchListView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            searchListView.setVisibility(View.VISIBLE);
                            searchListAdapter.a();
                            searchListAdapter.a(hotWords);
                            searchListAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // On failure the message goes into the empty view of the last popup built;
                    // both fields are null if no popup was ever shown, hence the checks.
                    if (null != searchListView) {
                        searchListView.setVisibility(View.GONE);
                    }
                    if (null != emptyView) {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(msg);
                    }
                }
            }
        });
    }


    @Override
    public void onPlayServiceConnected() {
        // The panel shows only for a non-null, non-empty play list; an empty list hides it and
        // unregisters any existing controller.
        if (MusicPlayer.getInstance().getPlayList() == null
                || MusicPlayer.getInstance().getPlayList().size() == 0) {
            mFlPlayPanel.setVisibility(View.GONE);
            if (playPanelController != null) {
                MusicPlayer.getInstance().removePlayerCallback(playPanelController);
            }
        } else {
            mFlPlayPanel.setVisibility(View.VISIBLE);
            // The old controller is removed before a new LyricPanel is bound to the same frame and
            // added, so repeated calls, including those from "play_pause", do not stack callbacks.
            MusicPlayer.getInstance().removePlayerCallback(playPanelController);
            playPanelController = new LyricPanel(mFlPlayPanel);
            MusicPlayer.getInstance().addPlayerCallback(playPanelController);
        }
        // Runs on each service connection as well as from onNewIntent.
        handleNotificationIntent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music;
    }

    @Override
    protected int getContainerId() {
        return R.id.fragment_container;
    }

    @Override
    protected void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {
        // Pairs with unregister in onDestroy; because onPlayEvent is sticky, the most recent
        // MessageEvent posted as sticky is delivered as soon as this registers.
        EventBus.getDefault().register(this);
    }

    /**
     * The index follows the pager order from initViews: 0 collected, 1 online, 2 local. The chosen
     * label turns white and the other two white_30.
     */
    private void selectTab(int i) {
        switch (i) {
            case 0:
                mTvCloud.setTextColor(getResources().getColor(R.color.white));
                mTvSong.setTextColor(getResources().getColor(R.color.white_30));
                mTvDownload.setTextColor(getResources().getColor(R.color.white_30));
                // A new fragment goes through showFragment; an existing one that is already
                // visible returns early, so selecting the same tab again runs no transaction.
                if (collectedFragment == null) {
                    collectedFragment = CollectedMusicFragment.newInstance();
                    if (!collectedFragment.isAdded())
                        showFragment(collectedFragment);
                } else {
                    if (!collectedFragment.isHidden()) {
                        return;
                    }
                }
                showFragment(collectedFragment);
                break;
            case 1:
                mTvSong.setTextColor(getResources().getColor(R.color.white));
                mTvCloud.setTextColor(getResources().getColor(R.color.white_30));
                mTvDownload.setTextColor(getResources().getColor(R.color.white_30));
                if (onlineFragment == null) {
                    onlineFragment = OnlineMusicFragment.newInstance();
                    if (!onlineFragment.isAdded())
                        showFragment(onlineFragment);
                } else {
                    if (!onlineFragment.isHidden()) {
                        return;
                    }
                }
                showFragment(onlineFragment);
                break;
            case 2:
                mTvDownload.setTextColor(getResources().getColor(R.color.white));
                mTvCloud.setTextColor(getResources().getColor(R.color.white_30));
                mTvSong.setTextColor(getResources().getColor(R.color.white_30));
                if (localFragment == null) {
                    localFragment = LocalMusicFragment.newInstance();
                    if (!localFragment.isAdded())
                        showFragment(localFragment);
                } else {
                    if (!localFragment.isHidden()) {
                        return;
                    }
                }
                showFragment(localFragment);
                break;
        }
    }

    /**
     * Hides every non-null fragment field, then shows f in the same transaction, so when f is one
     * of the three it is the only one left shown; commitAllowingStateLoss lets this run after
     * state is saved.
     */
    public void showFragment(Fragment f) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (collectedFragment != null) {
            transaction.hide(collectedFragment);
        }
        if (onlineFragment != null) {
            transaction.hide(onlineFragment);
        }
        if (localFragment != null) {
            transaction.hide(localFragment);
        }
        transaction.show(f);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 初始化view
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // These instances replace any earlier ones and fill fragments in pager order; the pager
        // then opens on index 1, the online page.
        collectedFragment = CollectedMusicFragment.newInstance();
        onlineFragment = OnlineMusicFragment.newInstance();
        localFragment = LocalMusicFragment.newInstance();
        fragments.add(collectedFragment);
        fragments.add(onlineFragment);
        fragments.add(localFragment);

        mViewPager.setAdapter(new MusicPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.setCurrentItem(1);
        mViewPager.addOnPageChangeListener(new MusicPageChangeListener());
        // With three pages, a limit of 3 keeps every page attached while swiping.
        mViewPager.setOffscreenPageLimit(3);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initData(Bundle savedInstanceState) {
        // Loaded before the listeners are attached, since both empty-text paths below read this
        // list.
        searchHistory = SearchHistoryStore.getSearchHistory();//获取搜索历史
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so text of only spaces counts as empty and shows history instead of
                // sending a request.
                searchKey = mEditText.getText().toString().trim();
                // The cursor stays where the user left it, so the index stays in range.
                mEditText.setSelection(Math.max(0, mEditText.getSelectionEnd()));
                // Each edit that leaves text sends its own hot-word request and closes the history
                // popup first.
                if (searchKey.length() > 0) {
                    mIvClose.setVisibility(View.VISIBLE);
                    dismissSearchHistoryPopup();
                    requestHotWords(searchKey);
                } else {
                    mIvClose.setVisibility(View.GONE);
                    dismissSearchListPopup();
                    if (null != searchHistory && searchHistory.size() > 0) {
                        searchHistoryPopup = showSearchHistoryPopup(mSearchView);
                    }
                }
            }
        });
        // Only the search IME action is consumed; other actions return false for default handling.
        // An empty key shows the placeholder toast instead of navigating, and the keyboard hides
        // either way.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(searchKey)) {
                        SearchHistoryStore.addSearchHistory(searchKey);
                        Bundle bundle = new Bundle();
                        bundle.putString("search_key", searchKey);
                        ActivityNavigator.getInstance().startActivity(MusicActivity.this, SearchMusicResultActivity.class, bundle);
                    } else {
                        ToastUtils.showToast(getApplicationContext(), R.string.music_search_placeholder);
                    }
                    PhoneUtil.hideKeyboard(mEditText);
                    return true;
                }
                return false;
            }
        });
        mEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Focus is forced on each touch; history opens only when the raw, untrimmed text
                // is empty and the popup is not already showing. Returning false lets the EditText
                // handle the touch as usual.
                mEditText.setFocusable(true);
                mEditText.setFocusableInTouchMode(true);
                mEditText.requestFocus();
                if (mEditText.getText().toString().length() == 0) {
                    if (null != searchHistory && searchHistory.size() > 0) {
                        if (null == searchHistoryPopup || !searchHistoryPopup.isShowing()) {
                            searchHistoryPopup = showSearchHistoryPopup(mSearchView);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Hooked up by MusicActivity_ViewBinding, which wraps each listed view in a debouncing click
     * listener.
     */
    @OnClick({R.id.iv_back, R.id.tv_collect, R.id.tv_song, R.id.tv_download, R.id.iv_close, R.id.fl_play_panel})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_to_left);
                finish();
                break;
            case R.id.tv_collect:
                // Tabs only move the pager; the page-change listener then runs selectTab.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_song:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.tv_download:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.iv_close:
                // Clearing the text triggers afterTextChanged, which hides the close icon and
                // reopens history when there is any.
                mEditText.setText("");
                break;
            case R.id.fl_play_panel:
                ActivityNavigator.getInstance().startActivity(this, PlayActivity.class);
                overridePendingTransition(R.anim.activity_up_in, R.anim.activity_up_out);
                break;
            default:
                break;
        }
    }

    /**
     * 关闭搜索历史
     */
    private void dismissSearchHistoryPopup() {
        // Does nothing unless the popup is showing; the field is nulled and alpha reset here and
        // also in the popup's own dismiss listener.
        if (null != searchHistoryPopup && searchHistoryPopup.isShowing()) {
            searchHistoryPopup.dismiss();
            searchHistoryPopup = null;
            setBackgroundAlpha(1.0f);
        }
    }

    /**
     * 关闭热门搜索
     */
    private void dismissSearchListPopup() {
        if (null != searchListPopup && searchListPopup.isShowing()) {
            searchListPopup.dismiss();
            searchListPopup = null;
            setBackgroundAlpha(1.0f);
        }
    }


    @Override
    protected void onDestroy() {
        // The player callback is removed first; EventBus unregisters only after super.onDestroy.
        MusicPlayer.getInstance().removePlayerCallback(playPanelController);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent return the new intent before handleNotificationIntent runs.
        setIntent(intent);
        handleNotificationIntent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPlayEvent(MessageEvent messageEvent) {
        // "is_play" calls setAdapterEditable(true) and setCheckable(true), "collect_music" and
        // "download_complete" reload both fragments, "play_pause" re-runs the play-panel check,
        // and "hide_panel" hides the panel; other messages match no case.
        switch (messageEvent.getMessage()) {
            case "is_play":
                collectedFragment.setAdapterEditable(true);
                localFragment.setCheckable(true);
                break;
            case "collect_music":
                collectedFragment.loadData();
                localFragment.loadData();
                break;
            case "download_complete":
                collectedFragment.reloadData(false);
                localFragment.loadData(false);
                break;
            case "play_pause":
                onPlayServiceConnected();
                break;
            case "hide_panel":
                mFlPlayPanel.setVisibility(View.GONE);
        }
    }

    /**
     * 注册viewpager滑动事件
     */
    private class MusicPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Called for swipes and for setCurrentItem from the tab labels when the page actually
         * changes.
         */
        @Override
        public void onPageSelected(int i) {
            selectTab(i);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // History reloads on resume only when "is_login" is true; otherwise the list from initData
        // is kept.
        if (SpUtils.getBoolean("is_login", false)) {
            searchHistory = SearchHistoryStore.getSearchHistory();//获取搜索历史
        }
    }
}
