/*
 * Shows a paged message list inside a MessageActivity host and lets the user remove checked rows.
 * Every path shares the fields messages, pageIndex and listRequest. loadFirstPage and loadNextPage
 * fill listRequest and pass it to a new MessageListHandler, with this fragment as the callback.
 * onListResult replaces messages, onChildListResult appends to it, and the adapter is redrawn from
 * that list after each change. Check state is stored on the MessageDetail objects through
 * setIsCheck, so select-all, getSelectedMessages and the delete flow all read the same list, while
 * the host's right-hand text follows whether the edit bar is shown.
 */
package com.welravia.sem4.phone.message.page;

import app.message.adapter.MessageAdapter;
import app.message.request.DeleteMessageHandler;
import app.message.request.MessageListHandler;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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

/**
 * One page of messages for the tid and msg_type given to newInstance, fetched 10 per page.
 * Pull-to-refresh requests the first page again, and load-more appends the next page. Edit mode
 * lets the user check rows and delete them with one request.
 */
public class ConsumeMessageFragment extends BaseFragment implements MessageListHandler.ListCallback,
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

    /**
     * Created in initViews with an empty list. The load and delete callbacks call it without a
     * null check, so they rely on initViews having run first.
     */
    private MessageAdapter adapter;
    /**
     * Set in onAttach by casting the host, so a host that is not a MessageActivity fails there
     * with ClassCastException.
     */
    private MessageActivity activity;
    private MessageListHandler messageRequest;
    /**
     * Starts empty rather than null, so select-all and getSelectedMessages can iterate it before
     * the first page arrives.
     */
    private List<MessageDetail> messages = new ArrayList<>();
    /**
     * The 1-based page number for the next request. Refresh paths reset it to 1, and load-more
     * pre-increments it.
     */
    private int pageIndex = 1;
    /**
     * One request object is reused for first-page and next-page loads. Each load rewrites tid,
     * msg_type, page index and page size before sending.
     */
    private RequestMessageList listRequest = new RequestMessageList();

    /**
     * Both load methods read the arguments back under the "tid" and "msg_type" keys, so those keys
     * must match the ones written here.
     */
    public static ConsumeMessageFragment newInstance(String tid, String msgType) {
        Bundle args = new Bundle();
        args.putString("tid", tid);
        args.putString("msg_type", msgType);
        ConsumeMessageFragment fragment = new ConsumeMessageFragment();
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

        // The adapter gets its own empty list, and rows reach it only through later addData calls.
        adapter = new MessageAdapter(getActivity(), R.layout.item_message_list, new ArrayList<MessageDetail>());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // loadFirstPage sends whatever pageIndex holds, so it must be reset first. After
                // pages 1 to 3 have loaded, a pull without this reset would send page 3 as the
                // first page.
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
        // Loads only for a logged-in user. The loading dialog shown here is closed in
        // onListResult, or at once in loadFirstPage when there is no network.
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
        // The mEditView checks cover calls that arrive before the views are bound. Leaving the
        // page drops edit mode and resets the host text. Returning picks msg_complete or
        // msg_choose from the edit bar's visibility.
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
                // allChecked flips on each tap, so taps alternate between select-all and
                // deselect-all. The label changes even when edit mode is off and no row is
                // touched.
                if (!allChecked) {
                    allChecked = true;
                    selectAll();
                } else {
                    allChecked = false;
                    deselectAll();
                }
                break;
            case R.id.tv_del:
                // The selection is empty outside edit mode, because getSelectedMessages only
                // collects rows while the adapter is editing.
                if (getSelectedMessages().isEmpty()) {
                    ToastUtils.showToast(getActivity(), R.string.msg_center_chose_empty);
                    return;
                }
                PasswordDialog dialog = new PasswordDialog(getActivity(), R.style.NormalDialogStyle);
                // The count is taken when the prompt opens. For example, three checked rows give
                // "3" as the format argument of msg_delete_tip.
                String msg = getString(R.string.msg_delete_tip, String.valueOf(getSelectedMessages().size()));
                dialog.setMessage(msg);
                // Back press and outside touches cannot close the dialog, so the user leaves it
                // through its buttons.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCallback(new PasswordDialog.Callback() {
                    @Override
                    public void onButtonClick(PasswordDialog.ButtonType type, String password, String phone) {
                        // POSITIVE starts the delete and then dismisses, and NEGATIVE only
                        // dismisses. Any other button type returns and leaves the dialog open.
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
     * Sends one delete request covering every checked message, and on success removes those rows
     * locally instead of reloading. When offline it shows a toast and returns, leaving edit mode
     * and the checks as they are.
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
        // Joins the ids with commas and no trailing separator. Ids "7", "9" and "12" become
        // "7,9,12", and a single id "7" stays "7".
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
                // Success with a head removes the rows and leaves edit mode. Success with a null
                // head shows the delete-failed toast and changes nothing. Failure shows the
                // handler's error text.
                if (success) {
                    if (head != null) {
                        // Removing at i shifts the next element into slot i, so i-- makes the loop
                        // examine it again. With messages [a, b, c] and ids [a, b], a is removed,
                        // b moves to index 0 and is removed next, and [c] is left.
                        for (int i = 0; i < messages.size(); i++) {
                            for (int m = 0; m < ids.size(); m++) {
                                if(ids.get(m).equals(messages.get(i).getId())){
                                    messages.remove(i);
                                    i--;
                                    break;
                                }
                            }
                        }
                        // The adapter is rebuilt from the trimmed list in one pass. Edit mode is
                        // switched off in the same pass, so the redraw is in normal mode.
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
     * Holds the state of the select-all toggle. Only onClick changes it.
     */
    private boolean allChecked = false;

    //全选
    private void selectAll() {
        // Checks are written onto the shared MessageDetail objects only while the adapter is in
        // edit mode, and a full redraw then shows them.
        if (adapter.editMode) {
            for (MessageDetail md : messages) {
                md.setIsCheck(true);
            }
            adapter.notifyDataSetChanged();
        }
        mTvNoChoose.setText(getString(R.string.music_all_no_check));
    }

    //取消全选
    private void deselectAll() {
        if (adapter.editMode) {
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
        // With no network, nothing is sent and pageIndex is untouched. The loading dialog is
        // closed here because no list result will arrive to close it.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_unavailable);
            LoadingDialogHelper.dismissLoading();
            mRecyclerView.b();  //重置下拉刷新状态
            return;
        }
        // The arguments are copied in on every load, so each request carries the tid and msg_type
        // from newInstance. Without arguments, the values already in listRequest stay.
        if (getArguments() != null) {
            listRequest.setTid(getArguments().getString("tid"));
            listRequest.setMsgType(getArguments().getString("msg_type"));
        }
        listRequest.setPageIndex(pageIndex);
        listRequest.setPageSize(10);

        // A fresh handler is created for each first-page load, with this fragment passed as its
        // callback.
        messageRequest = new MessageListHandler("0");
        messageRequest.loadList(listRequest, this);
    }

    /*
    * 加载下一页数据
    */
    private void loadNextPage() {
        // An offline load-more returns before pageIndex is incremented, so no page number is
        // skipped.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_unavailable);
            mRecyclerView.a();  //重置上拉加载状态
            return;
        }
        if (getArguments() != null) {
            listRequest.setTid(getArguments().getString("tid"));
            listRequest.setMsgType(getArguments().getString("msg_type"));
        }
        // Pre-increment: after page 1 this sends 2. If that request fails, onChildListResult steps
        // back to 1, and the next pull-up asks for page 2 again.
        listRequest.setPageIndex(++pageIndex);
        listRequest.setPageSize(10);

        messageRequest = new MessageListHandler("1");
        messageRequest.loadChildList(listRequest, this);
    }

    @Override
    public void onListResult(ResponseInfo<List<MessageDetail>> motds, boolean success, String errorMsg) {
        // Closed on every result, success or not, matching the showLoading call in onResume.
        LoadingDialogHelper.dismissLoading();
        if (success) {
            if (motds != null) {
                // messages is replaced by the response body, or an empty list when the body is
                // null. It is the list that select-all, delete and append all work on afterwards.
                messages = motds.getBody();
                if (messages == null) {
                    messages = new ArrayList<>();
                }
                // An empty result clears the rows and shows the empty view, so rows from an
                // earlier load do not stay on screen. If success holds but motds is null, the list
                // and the rows are left as they were.
                if (messages != null && messages.size() != 0) {
                    adapter.clearData();
                    adapter.addData(messages);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.clearData();
                    adapter.notifyDataSetChanged();
                    mEmptyView.setVisibility(View.VISIBLE);
                    mRecyclerView.setEmptyView(mEmptyView);
                }
            }
        } else {
            // On failure, messages and the rows keep their earlier contents.
            ToastUtils.showToast(getActivity(), errorMsg);
        }
        mRecyclerView.b();  //重置下拉刷新状态
    }

    @Override
    public void onChildListResult(ResponseInfo<List<MessageDetail>> motds, boolean success, String errorMsg) {
        // Appends only when the head code is the string "200" and the body is non-empty. messages
        // and the adapter receive the same page, so the two stay in the same order.
        if (success) {
            if (TextUtils.equals(motds.getHead().getCode(), "200")) {
                List<MessageDetail> list = motds.getBody();
                if(list == null || list.size() == 0){
                    ToastUtils.showToast(getActivity(), R.string.load_no_more_data);
                }else{
                    messages.addAll(list);
                    adapter.addData(list);
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // Undoes the pre-increment from loadNextPage, so a retry asks for the same page.
            pageIndex--;
            ToastUtils.showToast(getActivity(), errorMsg);
        }
        mRecyclerView.a();  //重置上拉加载状态
    }

    // 切换编辑状态 : VISIBLE时开启编辑模式, 否则关闭
    public void setEditState(int visible) {
        // Every toggle, on or off, restarts from page 1 and reloads, and messages is replaced when
        // that result arrives. The edit bar and the adapter mode change right away.
        this.pageIndex = 1;
        loadFirstPage();
        mEditView.setVisibility(visible);
        if(visible == View.VISIBLE){
            // If this runs before initViews, the edit bar still changes but no adapter mode is
            // set.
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

    /**
     * Returns the checked messages in list order, or an empty list outside edit mode. Each call
     * builds a new list.
     */
    private List<MessageDetail> getSelectedMessages() {
        List<MessageDetail> sm = new ArrayList<>();
        if (adapter.editMode) {
            for (MessageDetail md : messages) {
                if (md.getIsCheck()) {
                    sm.add(md);
                }
            }
        }
        return sm;
    }
}
