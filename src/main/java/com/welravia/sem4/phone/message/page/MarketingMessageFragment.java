/*
 * Shows a paged, pull-to-refresh list of messages filtered by the "tid" and "msg_type" arguments,
 * with an edit mode for bulk deletion. The list loads in pages of 10: loadFirstPage replies arrive
 * in onListResult and replace the list, and loadNextPage replies arrive in onChildListResult and
 * append to it. The messages list and the adapter are kept in step, and selection reads the
 * per-message check flags. The host activity's right-hand header text is switched to match the
 * edit state on resume, on visibility changes and after deletion. initViews must run before any
 * click or load reply, because those paths use adapter without a null check.
 */
package com.welravia.sem4.phone.message.page;

import app.message.adapter.MessageAdapter;
import app.message.request.DeleteMessageHandler;
import app.message.request.MessageListHandler;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class MarketingMessageFragment extends BaseFragment
        implements MessageListHandler.ListCallback, MessageListHandler.ChildListCallback, View.OnClickListener {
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
     * Set in onAttach; used only to change the header's right-hand text.
     */
    private MessageActivity messageActivity;

    /**
     * One-based page index: first-page loads reset it to 1, and next-page loads raise it before
     * the request and lower it again when nothing comes back.
     */
    private int page = 1;

    /**
     * One request object is reused for every load; the filter fields are copied from the arguments
     * each time.
     */
    private RequestMessageList messageListRequest = new RequestMessageList();
    private MessageListHandler messageRequest;

    /**
     * Chooses whether a tap on tv_no_choose checks or unchecks every message.
     */
    private boolean allChecked = false;

    private MessageAdapter adapter;

    /**
     * The same list that is handed to the adapter; delete and selection work on its isCheck flags.
     */
    private List<MessageDetail> messages;

    /**
     * The two argument keys set here are read back by both load methods.
     */
    public static MarketingMessageFragment newInstance(String type, String msgType) {
        Bundle args = new Bundle();
        args.putString("tid", type);
        args.putString("msg_type", msgType);

        MarketingMessageFragment fragment = new MarketingMessageFragment();
        fragment.setArguments(args);

        return fragment;
    }

    // 刪除选中项
    private void deleteSelectedMessages() {
        // With no network nothing is sent and the selection stays as it is.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_unavailable);
            return;
        }
        RequestDeleteMessage deleteMessage = new RequestDeleteMessage();
        List<String> list = new ArrayList<>();
        List<MessageDetail> chose = getSelectedMessages();
        for (MessageDetail message : chose) {
            list.add(message.getId());
        }

        // Joins the ids with commas, e.g. ids "a", "b", "c" give "a,b,c"; onClick never calls this
        // with an empty selection.
        String[] idStr = new String[list.size()];
        list.toArray(idStr);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < idStr.length; i++) {
            stringBuffer.append(idStr[i]);
            if (i != idStr.length - 1)
                stringBuffer.append(",");
        }
        deleteMessage.setIds(stringBuffer.toString());

        DeleteMessageHandler messageDetailRequest = new DeleteMessageHandler();
        messageDetailRequest.deleteMessage(deleteMessage, new DeleteMessageHandler.DeleteCallback() {
            @Override
            public void onResult(ResponseInfo shallBeNull, boolean succeeded, String message) {
                // Removal counts as done only when the call succeeds and a response object comes
                // back; otherwise a failure toast or the server's message is shown.
                if (succeeded) {
                    if (null != shallBeNull) {
                        // Every local message whose id was sent is removed; the inner break ends
                        // the search at the first matching id.
                        for (int i = 0; i < messages.size(); i++) {
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).equals(messages.get(i).getId())) {
                                    messages.remove(i);
                                    // step back so the item that moved into this slot is checked too
                                    i--;
                                    break;
                                }
                            }
                        }

                        // The adapter is rebuilt from the pruned list and edit mode is left, so
                        // the check boxes and the edit bar disappear together.
                        if (null != adapter) {
                            adapter.setEditMode(false);
                            adapter.clearData();
                            adapter.addData(messages);
                            adapter.notifyDataSetChanged();
                        }
                        mEditView.setVisibility(View.GONE);
                        messageActivity.setRightText(getString(R.string.msg_choose));
                        ToastUtils.showToast(getActivity(), R.string.msg_center_delete_success);

                    } else {
                        ToastUtils.showToast(getActivity(), R.string.msg_center_delete_fail);
                    }
                } else {
                    ToastUtils.showToast(getActivity(), message);
                }
            }
        });
    }

    /**
     * Returns checked messages only while the adapter is in edit mode; outside it, or before any
     * list arrives, the result is empty.
     */
    private List<MessageDetail> getSelectedMessages() {
        List<MessageDetail> chose = new ArrayList<>();
        if (adapter.editMode && null != messages) {
            for (MessageDetail msg : messages)
                if (msg.getIsCheck())
                    chose.add(msg);
        }
        return chose;
    }

    // 取消选中项
    private void deselectAll() {
        // Flags are cleared only in edit mode, but the label is reset in every case.
        if (adapter.editMode && null != messages) {
            for (MessageDetail msg : messages)
                msg.setIsCheck(false);
            adapter.notifyDataSetChanged();
        }
        mTvNoChoose.setText(getString(R.string.music_all_check));
    }

    // 重新加载第一页
    private void loadFirstPage() {
        // With no network the loading dialog and the refresh indicator are both stopped, so
        // neither spinner is left running.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_unavailable);
            LoadingDialogHelper.dismissLoading();
            mRecyclerView.refreshComplete();
            return;
        }

        if (null != getArguments()) {
            messageListRequest.setTid(getArguments().getString("tid"));
            messageListRequest.setMsgType(getArguments().getString("msg_type"));
        }
        messageListRequest.setPageIndex(page);
        messageListRequest.setPageSize(10);
        // The reply is delivered to onListResult.
        messageRequest = new MessageListHandler("0");
        messageRequest.loadList(messageListRequest, this);
    }

    // 加载下一页
    private void loadNextPage() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_unavailable);
            mRecyclerView.loadMoreComplete();
            return;
        }

        if (null != getArguments()) {
            messageListRequest.setTid(getArguments().getString("tid"));
            messageListRequest.setMsgType(getArguments().getString("msg_type"));
        }
        // Pre-increment: from page 1 this requests page 2, and onChildListResult undoes it if that
        // page is empty or fails.
        messageListRequest.setPageIndex(++page);
        messageListRequest.setPageSize(10);

        messageRequest = new MessageListHandler("1");
        // The reply is delivered to onChildListResult.
        messageRequest.loadChildList(messageListRequest, this);
    }

    // 全选
    private void selectAll() {
        if (adapter.editMode && null != messages) {
            for (MessageDetail msg : messages)
                msg.setIsCheck(true);
            adapter.notifyDataSetChanged();
        }
        // Switches the label so the next tap offers "uncheck all".
        mTvNoChoose.setText(getString(R.string.music_all_no_check));
    }

    /**
     * View.VISIBLE enters edit mode and any other value leaves it; either way page 1 is reloaded,
     * and that reply replaces the list.
     */
    public void setEditMode(int visibility) {
        page = 1;
        loadFirstPage();
        mEditView.setVisibility(visibility);

        boolean mode = (visibility == View.VISIBLE);
        if (null != adapter) {
            adapter.setEditMode(mode);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initViews(View root) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直布局，这也是默认的
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreProgressStyle(-1);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.item_divider);
        dividerItemDecoration.setDrawable(drawable);

        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // Starts empty; onListResult fills it.
        adapter = new MessageAdapter(getActivity(), R.layout.item_message_list, new ArrayList<MessageDetail>());
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from page 1.
                page = 1;
                loadFirstPage();
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_msg_center;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MessageActivity, or this cast throws.
        messageActivity = (MessageActivity) getActivity();
    }

    @OnClick({R.id.tv_del, R.id.tv_no_choose})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_del:
                // With nothing checked a hint is shown instead of the confirmation dialog.
                if (getSelectedMessages().isEmpty()) {
                    ToastUtils.showToast(getActivity(), R.string.msg_center_chose_empty);
                } else {
                    final PasswordDialog dialog = new PasswordDialog(getActivity(), R.style.NormalDialogStyle);
                    // The dialog text includes the number of checked messages.
                    dialog.setMessage(getString(R.string.msg_delete_tip, String.valueOf(getSelectedMessages().size())));
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCallback(new PasswordDialog.Callback() {
                        @Override
                        public void onButtonClick(PasswordDialog.ButtonType type, String u, String p) {
                            switch (type) {
                                // No break, so POSITIVE falls through to NEGATIVE: the delete
                                // request is sent and the dialog is dismissed in the same click.
                                case POSITIVE: {
                                    deleteSelectedMessages();
                                }
                                case NEGATIVE: {
                                    dialog.dismiss();
                                }
                            }
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.tv_no_choose:
                // The flag flips on each tap, so taps alternate between selecting and clearing all
                // messages.
                if (!allChecked) {
                    allChecked = true;
                    selectAll();
                } else {
                    allChecked = false;
                    deselectAll();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only for a logged-in user; the loading dialog shown here is dismissed by
        // onListResult or by the no-network path.
        if (SpUtils.getBoolean("is_login", false)) {
            messageActivity.setRightText(getString(R.string.msg_choose));
            LoadingDialogHelper.showLoading(getContext());
            page = 1;
            loadFirstPage();
        }
    }

    @Override
    public void onListResult(ResponseInfo<List<MessageDetail>> result, boolean success, String errorReason) {
        LoadingDialogHelper.dismissLoading();
        if (success) {
            if (null != result) {
                messages = result.getBody();
                // An empty or missing body clears the adapter and shows the empty view; a
                // successful call with no response object leaves the list unchanged.
                if (null == messages || messages.size() == 0) {
                    adapter.clearData();
                    adapter.notifyDataSetChanged();
                    mEmptyView.setVisibility(View.VISIBLE);
                    mRecyclerView.setEmptyView(mEmptyView);
                } else {
                    adapter.clearData();
                    adapter.addData(messages);
                    adapter.notifyDataSetChanged();
                }
            }

        } else {
            ToastUtils.showToast(getActivity(), errorReason);
        }
        // Runs on success and on failure, so the refresh header always stops.
        mRecyclerView.refreshComplete();
    }

    @Override
    public void onChildListResult(ResponseInfo<List<MessageDetail>> result, boolean success, String errorReason) {
        if (success) {
            if (null != result) {
                List<MessageDetail> body = result.getBody();
                if (null == body || body.size() == 0) {
                    // Returns page to the last page that loaded, e.g. 3 back to 2, so the next
                    // load-more asks for page 3 again.
                    page--;
                    ToastUtils.showToast(getActivity(), R.string.load_no_more_data);
                } else {
                    // messages can still be null here if no first page has arrived.
                    if (null == messages)
                        messages = new ArrayList<>();
                    messages.addAll(body);
                    adapter.addData(body);
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            page--;
            ToastUtils.showToast(getActivity(), errorReason);
        }
        // Ends the load-more footer whatever the outcome.
        mRecyclerView.loadMoreComplete();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // mEditView is null until the views are bound, so the header is only changed after that.
        if (isVisibleToUser) {
            if (mEditView != null) {
                if (mEditView.getVisibility() == View.VISIBLE) {
                    messageActivity.setRightText(getString(R.string.msg_complete));
                } else {
                    messageActivity.setRightText(getString(R.string.msg_choose));
                }
            }
        } else {
            // Leaving the page drops edit mode and hides the edit bar, so the page always comes
            // back in normal mode.
            if (mEditView != null) {
                mEditView.setVisibility(View.GONE);
                messageActivity.setRightText(getString(R.string.msg_choose));
                if (null != adapter) {
                    adapter.setEditMode(false);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
