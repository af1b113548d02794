/*
 * Lists messages for the tid and msg_type it was created with, ten per page, with pull-to-refresh,
 * load-more and an edit mode that deletes checked rows in one request. loadFirstPage and
 * loadNextPage reuse listRequest and pass this fragment as the callback to a new
 * MessageListHandler. onListResult replaces messages, onChildListResult appends to it, and the
 * adapter is redrawn from that list each time. messages stays null until a page arrives, so the
 * selection and append paths test for null. Check state lives on each MessageDetail, and the host
 * MessageActivity's right-hand text follows the edit bar.
 */
package com.welravia.sem4.phone.message.page;

import app.message.adapter.MessageAdapter;
import app.message.request.DeleteMessageHandler;
import app.message.request.MessageListHandler;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.message.RequestDeleteMessage;
import com.welravia.common.https.message.RequestMessageList;
import com.welravia.common.model.MessageDetail;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.SpUtils;
import com.welravia.common.util.ToastUtils;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseFragment;
import com.welravia.sem4.phone.util.LoadingDialogHelper;
import android.support.v7.widget.DividerItemDecoration;
import com.welravia.sem4.phone.view.PasswordDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CustomMessageFragment extends BaseFragment implements MessageListHandler.ListCallback,
        MessageListHandler.ChildListCallback, View.OnClickListener {

    @BindView(R.id.rv_msg_list)
    XRecyclerView mRecyclerView;
    @BindView(R.id.empty)
    View mEmptyView;
    @BindView(R.id.ll_edit)
    View mEditView;
    @BindView(R.id.tv_no_choose)
    TextView mTvNoChoose;
    @BindView(R.id.tv_del)
    TextView mTvDelete;

    private MessageAdapter adapter;
    /**
     * Cast from the host in onAttach, so this fragment can only attach to a MessageActivity.
     */
    private MessageActivity activity;
    private MessageListHandler messageRequest;
    /**
     * Null before the first successful page, and again after a first-page result whose body is
     * null.
     */
    private List<MessageDetail> messages;
    /**
     * The 1-based page sent next. Refresh resets it, load-more pre-increments it, and a failed
     * load-more steps it back.
     */
    private int pageIndex = 1;
    /**
     * Shared by both load methods. Each one rewrites every field it sets before sending.
     */
    private RequestMessageList listRequest = new RequestMessageList();

    public static CustomMessageFragment newInstance(String tid, String msgType) {
        Bundle args = new Bundle();
        args.putString("tid", tid);
        args.putString("msg_type", msgType);
        CustomMessageFragment fragment = new CustomMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MessageActivity) getActivity();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_msg_center;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initViews(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreProgressStyle(-1);//样式设置
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.item_divider));
        mRecyclerView.addItemDecoration(divider);

        // Rows reach the adapter only through addData, never through this initial empty list.
        adapter = new MessageAdapter(getActivity(), R.layout.item_message_list, new ArrayList<MessageDetail>());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Reset first, because loadFirstPage sends the current pageIndex unchanged.
                pageIndex = 1;
                loadFirstPage();
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when not logged in. The loading dialog is closed by onListResult, or by the
        // offline branch of loadFirstPage.
        if (SpUtils.getBoolean("is_login", false)) {
            activity.setRightText(getString(R.string.msg_choose));
            LoadingDialogHelper.showLoading(getContext());
            pageIndex = 1;
            loadFirstPage();
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // The mEditView checks cover calls made before binding. Becoming visible restores the host
        // text from the edit bar's state. Becoming hidden closes edit mode.
        if (visible) {
            if (mEditView != null) {
                activity.setRightText(mEditView.getVisibility() == View.VISIBLE ? getString(R.string.msg_complete)
                        : getString(R.string.msg_choose));
            }
        } else {
            if (mEditView != null) {
                mEditView.setVisibility(View.GONE);
                activity.setRightText(getString(R.string.msg_choose));
                if (adapter != null) {
                    adapter.setEditMode(false);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    @OnClick({R.id.tv_no_choose, R.id.tv_del})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no_choose:
                // Each tap flips allChecked, and the label text changes even when no row can be
                // checked.
                if (!allChecked) {
                    allChecked = true;
                    selectAll();
                } else {
                    allChecked = false;
                    deselectAll();
                }
                break;
            case R.id.tv_del:
                // getSelectedMessages is empty when messages is null or edit mode is off, so the
                // dialog opens only with at least one checked row.
                if (getSelectedMessages().isEmpty()) {
                    ToastUtils.showToast(getActivity(), R.string.msg_center_chose_empty);
                    return;
                }
                PasswordDialog dialog = new PasswordDialog(getActivity(), R.style.NormalDialogStyle);
                String msg = getString(R.string.msg_delete_tip, String.valueOf(getSelectedMessages().size()));
                dialog.setMessage(msg);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCallback(new PasswordDialog.Callback() {
                    @Override
                    public void onButtonClick(PasswordDialog.ButtonType type, String password, String phone) {
                        // POSITIVE deletes and then dismisses, and NEGATIVE just dismisses. Any
                        // other type returns with the dialog still showing, which cannot be closed
                        // by back press or an outside touch.
                        if (type == PasswordDialog.ButtonType.POSITIVE) {
                            tryLoadData();
                        } else if (type != PasswordDialog.ButtonType.NEGATIVE) {
                            return;
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
        }
    }
    /**
     * Deletes every checked message in one request and trims them from the local list on success.
     * When offline it shows a toast and returns, with checks and edit mode kept.
     */
    private void tryLoadData() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_unavailable);
            return;
        }
        RequestDeleteMessage messageDelete = new RequestDeleteMessage();
        List<String> ids = new ArrayList<>();
        for(MessageDetail md : getSelectedMessages()){
            ids.add(md.getId());
        }
        String[] arr = new String[ids.size()];
        ids.toArray(arr);
        // Comma-joined with no trailing comma. For example, ids "3" and "8" become "3,8".
        StringBuffer smi = new StringBuffer();
        for(int j = 0; j < arr.length; j++){
            smi.append(arr[j]);
            if(j + 1 != arr.length){
                smi.append(",");
            }
        }
        messageDelete.setIds(smi.toString());
        new DeleteMessageHandler().deleteMessage(messageDelete, new DeleteMessageHandler.DeleteCallback() {
            @Override
            public void onResult(ResponseInfo head, boolean success, String errorMsg) {
                // Success with a head trims the list and leaves edit mode, success without a head
                // shows delete-failed, and failure shows the handler's message.
                if (success) {
                    if (head != null) {
                        // messages is non-null here, because the delete only starts after checked
                        // rows were found in it. After a removal, i-- re-examines the element that
                        // slid into slot i. With [a, b, c, d] and ids [b, d], b goes, c is
                        // rechecked at index 1 and stays, and d goes, leaving [a, c].
                        for (int i = 0; i < messages.size(); i++) {
                            for (int m = 0; m < ids.size(); m++) {
                                if(ids.get(m).equals(messages.get(i).getId())){
                                    messages.remove(i);
                                    i--;
                                    break;
                                }
                            }
                        }
                        // The rows are rebuilt from the trimmed list, with edit mode turned off in
                        // the same redraw.
                        if (adapter != null) {
                            adapter.setEditMode(false);
                            adapter.clearData();
                            adapter.addData(messages);
                            adapter.notifyDataSetChanged();
                        }
                        mEditView.setVisibility(View.GONE);
                        activity.setRightText(getString(R.string.msg_choose));
                        ToastUtils.showToast(getActivity(), R.string.msg_center_delete_success);
                    } else {
                        ToastUtils.showToast(getActivity(), R.string.msg_center_delete_fail);
                    }
                } else {
                    ToastUtils.showToast(getActivity(), errorMsg);
                }
            }
        });
    }

    /**
     * Changed only by onClick, where it chooses between selecting and clearing all rows.
     */
    private boolean allChecked = false;

    //全选
    private void selectAll() {
        // Marks rows only while editing and once a list exists.
        if (adapter.editMode && messages != null) {
            for (MessageDetail md : messages) {
                md.setIsCheck(true);
            }
            adapter.notifyDataSetChanged();
        }
        mTvNoChoose.setText(getString(R.string.music_all_no_check));
    }

    //取消全选
    private void deselectAll() {
        if (adapter.editMode && messages != null) {
            for (MessageDetail md : messages) {
                md.setIsCheck(false);
            }
            adapter.notifyDataSetChanged();
        }
        mTvNoChoose.setText(getString(R.string.music_all_check));
    }

    /*
    * 加载第一页数据
    */
    private void loadFirstPage() {
        // Offline, no request goes out and no result callback follows, so the loading dialog is
        // closed here.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_unavailable);
            LoadingDialogHelper.dismissLoading();
            mRecyclerView.b();  //重置下拉刷新状态
            return;
        }
        // Copies the creation arguments into the request on each load. Without arguments, the
        // earlier request values remain.
        if (getArguments() != null) {
            listRequest.setTid(getArguments().getString("tid"));
            listRequest.setMsgType(getArguments().getString("msg_type"));
        }
        listRequest.setPageIndex(pageIndex);
        listRequest.setPageSize(10);

        // A fresh handler is created for each first-page load, with this fragment as its callback.
        messageRequest = new MessageListHandler("0");
        messageRequest.loadList(listRequest, this);
    }

    /*
    * 加载下一页数据
    */
    private void loadNextPage() {
        // Returns before the increment, so an offline attempt does not advance the page.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_unavailable);
            mRecyclerView.a();  //重置上拉加载状态
            return;
        }
        if (getArguments() != null) {
            listRequest.setTid(getArguments().getString("tid"));
            listRequest.setMsgType(getArguments().getString("msg_type"));
        }
        // After page 1 this sends 2. A failure in onChildListResult steps back to 1, so a retry
        // asks for 2 again.
        listRequest.setPageIndex(++pageIndex);
        listRequest.setPageSize(10);

        messageRequest = new MessageListHandler("1");
        messageRequest.loadChildList(listRequest, this);
    }

    @Override
    public void onListResult(ResponseInfo<List<MessageDetail>> motds, boolean success, String errorMsg) {
        LoadingDialogHelper.dismissLoading();
        if (success) {
            if (motds != null) {
                // A null body leaves messages null, and the empty branch below then runs.
                messages = motds.getBody();
                if (messages != null && messages.size() != 0) {
                    adapter.clearData();
                    adapter.addData(messages);
                    adapter.notifyDataSetChanged();
                } else {
                    // Clears the old rows and shows the empty view, so a refresh that returns
                    // nothing does not leave stale rows.
                    adapter.clearData();
                    adapter.notifyDataSetChanged();
                    mEmptyView.setVisibility(View.VISIBLE);
                    mRecyclerView.setEmptyView(mEmptyView);
                }
            }
        } else {
            ToastUtils.showToast(getActivity(), errorMsg);
        }
        mRecyclerView.b();  //重置下拉刷新状态
    }

    @Override
    public void onChildListResult(ResponseInfo<List<MessageDetail>> motds, boolean success, String errorMsg) {
        if (success) {
            // Any non-null response with a non-empty body is appended. An empty or missing body
            // only shows the no-more-data toast.
            if (motds != null) {
                List<MessageDetail> list = motds.getBody();
                if(list == null || list.size() == 0){
                    ToastUtils.showToast(getActivity(), R.string.load_no_more_data);
                }else{
                    // Creates the list when load-more arrives while messages is still null, for
                    // example after a first page whose body was null.
                    if (messages == null) {
                        messages = new ArrayList<>();
                    }
                    // The same page goes into messages and the adapter, keeping their order
                    // aligned for selection and delete.
                    messages.addAll(list);
                    adapter.addData(list);
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // Undoes the pre-increment from loadNextPage, so the same page is retried.
            pageIndex--;
            ToastUtils.showToast(getActivity(), errorMsg);
        }
        mRecyclerView.a();  //重置上拉加载状态
    }

    // 切换编辑状态 : VISIBLE时开启编辑模式, 否则关闭
    public void setEditState(int visible) {
        // Each toggle reloads from page 1, and the result later replaces messages. The edit bar
        // and the adapter mode switch immediately.
        this.pageIndex = 1;
        loadFirstPage();
        mEditView.setVisibility(visible);
        if(visible == View.VISIBLE){
            // Before initViews there is no adapter, so only the edit bar changes.
            if(adapter == null){
                return;
            }
            adapter.setEditMode(true);
        }else{
            if(adapter == null){
                return;
            }
            adapter.setEditMode(false);
        }
        adapter.notifyDataSetChanged();
    }

    private List<MessageDetail> getSelectedMessages() {
        List<MessageDetail> sm = new ArrayList<>();
        // Collects checked rows in list order, or returns an empty list when not editing or when
        // messages is null. A new list is built on each call.
        if (adapter.editMode && messages != null) {
            for (MessageDetail md : messages) {
                if (md.getIsCheck()) {
                    sm.add(md);
                }
            }
        }
        return sm;
    }
}
