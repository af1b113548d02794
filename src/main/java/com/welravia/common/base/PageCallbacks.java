/*
 * Hooks that every ActivityBase and FragmentBase page supplies: its layout resource and the setup
 * steps for data, views and header.
 */
package com.welravia.common.base;

import android.os.Bundle;

import com.welravia.common.view.HeaderLayout;

 public interface PageCallbacks {
    int getLayoutId();

    void initData(Bundle savedInstanceState);

    void initView(Bundle savedInstanceState);

    void initHeader(Bundle savedInstanceState, HeaderLayout header);
}
