/*
 * Base fragment that runs the PageCallbacks setup once per created view and defers initView until
 * the fragment is visible to the user, as a page in a pager may not be. onCreateView clears both
 * flags and inflates the layout, onActivityCreated calls initPage, and setUserVisibleHint
 * completes a deferred load. ActivityBase calls interceptBack on back presses.
 */
package com.welravia.common.base;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welravia.common.R;
import com.welravia.common.util.LogWriter;
import com.welravia.common.view.HeaderLayout;

public abstract class FragmentBase extends Fragment implements PageCallbacks {
    private View rootView;
    protected boolean isLoaded;
    protected boolean isInit;

    /**
     * Valid only after onCreateView has set rootView.
     */
    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public boolean interceptBack() {
        return false;
    }

    /**
     * isInit keeps this from running twice for the same view. Unlike ActivityBase, initView comes
     * last and runs only when the fragment is visible; otherwise the bundle is kept in savedArgs
     * for later.
     */
    protected void initPage(Bundle savedInstanceState) {
        if (isInit)
            return;
        isInit = true;
        initData(savedInstanceState);
        initHeader(savedInstanceState, (HeaderLayout) findView(R.id.commonHeader));
        initEvents(savedInstanceState);
        afterInit(savedInstanceState);
        savedArgs = savedInstanceState;
        if (getUserVisibleHint()) {
            isLoaded = true;
            initView(savedInstanceState);
        }
    }

    public void initEvents(Bundle savedInstanceState) {

    }

    public void afterInit(Bundle savedInstanceState) {

    }

    @SuppressLint("Override")
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogWriter.info(FragmentBase.class.getName(), "onActivityCreated isInit:" + isInit + "isLoad:" + isLoaded);
        initPage(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogWriter.info(FragmentBase.class.getName(), "onCreate isInit:" + isInit + "isLoad:" + isLoaded);
    }

    private Bundle savedArgs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reset so that a recreated view goes through initPage and initView again.
        isInit =false;
        isLoaded = false;
        LogWriter.info(FragmentBase.class.getName(), "onCreateView isInit:" + isInit + "isLoad:" + isLoaded);
        rootView = inflater.inflate(getLayoutId(), null);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogWriter.info(FragmentBase.class.getName(), "setUserVisibleHint" + isVisibleToUser + " isInit:" + isInit + "isLoad:" + isLoaded);
        // Loads at most once per view. For a page first created hidden, initPage skips initView;
        // setting the hint to true then runs initView(savedArgs) and sets isLoaded, so later
        // toggles do nothing. A hint that arrives before initPage is ignored here, because
        // initPage checks the hint itself.
        if (getUserVisibleHint() && isInit && !isLoaded) {
            isLoaded = true;
            initView(savedArgs);
        }
    }
}
