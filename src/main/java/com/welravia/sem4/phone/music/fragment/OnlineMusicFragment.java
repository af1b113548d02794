/*
 * Shows music categories in a three-column grid and opens a song list screen for the category the
 * user taps. initViews sets up the list and an empty adapter. loadData checks the network, shows a
 * loading dialog and requests the categories with this fragment as the callback. onResult closes
 * the dialog and then either fills the adapter or shows the empty view, so categoryAdapter must
 * have been created by initViews before a result arrives.
 */
package com.welravia.sem4.phone.music.fragment;

import app.music.adapter.MusicCategoryAdapter;
import app.music.callback.MusicCategoryHelper;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.music.RequestMusicCategory;
import com.welravia.common.model.MusicCategory;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.ToastUtils;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseFragment;
import com.welravia.sem4.phone.music.page.OnlineMusicListActivity;
import com.welravia.sem4.phone.util.ActivityNavigator;
import com.welravia.sem4.phone.util.LoadingDialogHelper;
import com.welravia.sem4.phone.view.SpaceItemDecoration;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.j.b;

import java.util.ArrayList;
import java.util.List;

public class OnlineMusicFragment extends BaseFragment implements MusicCategoryHelper.MusicCategoryCallback {

    @BindView(R.id.rv_category)
    XRecyclerView mRecyclerView;
    @BindView(R.id.empty)
    TextView mEmptyView;

    private MusicCategoryAdapter categoryAdapter;

    /**
     * With no network only a toast appears, and no request is sent and no loading dialog is
     * opened, so onResult is not called.
     */
    private void tryLoadData() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_unavailable);
            return;
        }
        // The dialog opened here is closed at the start of onResult on both the success and the
        // failure path.
        LoadingDialogHelper.showLoading(getContext());
        new MusicCategoryHelper().fetchMusicCategory(new RequestMusicCategory(), this);
    }

    /**
     * The arguments are set to an empty Bundle, so getArguments on this fragment returns a
     * non-null value.
     */
    public static OnlineMusicFragment newInstance() {
        Bundle args = new Bundle();
        OnlineMusicFragment fragment = new OnlineMusicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    public void loadData() {
        tryLoadData();
    }

    @Override
    public void initViews(View rootView) {
        // Pull-to-refresh and load-more are both turned off, so only loadData fills the list.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        // View.setPadding takes pixels, so the 30 here is a raw pixel count on the left and right
        // edges.
        mRecyclerView.setPadding(30,0,30,0);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(30));
        // The adapter starts with an empty list, and onResult adds the categories to it.
        categoryAdapter = new MusicCategoryAdapter(getActivity(), R.layout.item_music_category, new ArrayList<>());
        // Tapping a category passes its id and name under the keys catalog_id and catalog_name,
        // and the list screen has to read the same keys.
        categoryAdapter.a(new b.d<MusicCategory>() {
            @Override
            public void a(MusicCategory data) {
                Bundle bundle = new Bundle();
                bundle.putInt("catalog_id", data.getCatalogId());
                bundle.putString("catalog_name", data.getCatalogName());
                ActivityNavigator.getInstance().startActivity(getActivity(), OnlineMusicListActivity.class, bundle);
            }
        });
        mRecyclerView.setAdapter(categoryAdapter);
    }

    @Override
    public void onResult(ResponseInfo<List<MusicCategory>> resp, boolean success, String errMsg) {
        LoadingDialogHelper.dismissLoading();
        if (success) {
            // A successful reply with a null response changes nothing on screen except that the
            // loading dialog closes.
            if (resp != null) {
                List<MusicCategory> dataList = resp.getBody();
                if (dataList != null && dataList.size() != 0) {
                    categoryAdapter.a();
                    categoryAdapter.a(dataList);
                    categoryAdapter.notifyDataSetChanged();
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.setText(getString(R.string.music_category_empty));
                    mRecyclerView.setEmptyView(mEmptyView);
                }
            }
        } else {
            // On failure the empty view keeps its current text, and errMsg is shown as a toast.
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setEmptyView(mEmptyView);
            ToastUtils.showToast(getActivity(), errMsg);
        }
    }
}
