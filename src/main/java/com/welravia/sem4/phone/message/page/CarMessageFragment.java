/*
 * A paged, pull-to-refresh list of messages for one tid and message type, with a selectable edit
 * mode for bulk deletion. Loading goes through loadFirstPage or loadNextPage into
 * MessageListHandler, which calls back onListResult (replace the list) or onChildListResult
 * (append to it). The messages field mirrors what the adapter shows, and each MessageDetail's
 * check flag is the selection that deletion and the select-all toggle both read. The host must be
 * a MessageActivity, whose right-hand title text is kept in step with edit mode, and views must be
 * bound before any of the list or edit methods run.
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

public class CarMessageFragment extends BaseFragment implements MessageListHandler.ListCallback, MessageListHandler.ChildListCallback, View.OnClickListener {
	/**
	 * Page index of the next request; reset to 1 by refresh, advanced before a next-page request
	 * and stepped back if that request fails.
	 */
	private int page = 1;
	/**
	 * Reused across requests, so tid, type, page index and page size are rewritten before each
	 * send.
	 */
	private RequestMessageList listRequest = new RequestMessageList();
	/**
	 * Select-all toggle state, flipped by the tv_no_choose button and not reset when edit mode
	 * ends.
	 */
	private boolean allSelected = false;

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
	private MessageListHandler messageRequest;
	private MessageActivity messageActivity;
	/**
	 * Same items the adapter shows; replaced by a first-page result, appended to by later pages,
	 * and pruned after a successful delete.
	 */
	private List<MessageDetail> messages;

	/**
	 * Packs tid and msg_type into the arguments that both load methods later copy into
	 * listRequest.
	 */
	public static CarMessageFragment newInstance(String tid, String msgType) {
		Bundle args = new Bundle();
		args.putString("tid", tid);
		args.putString("msg_type", msgType);
		CarMessageFragment fragment = new CarMessageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 删除选中的消息
	 */
	private void tryLoadData() {
		// Sends the ids of all checked messages for deletion, then on success drops them from the
		// list and leaves edit mode.
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			ToastUtils.showToast(getActivity(), R.string.network_unavailable);
			return;
		}
		RequestDeleteMessage request = new RequestDeleteMessage();
		final List<String> selectedIds = new ArrayList<>();
		for (MessageDetail msg : getSelectedMessages()) {
			selectedIds.add(msg.getId());
		}
		// Joins ids with commas and no trailing separator, e.g. ids 3 and 7 become "3,7".
		String[] stockArr1 = new String[selectedIds.size()];
		selectedIds.toArray(stockArr1);
		StringBuffer sb1 = new StringBuffer();
		for (int i = 0; i < stockArr1.length; i++) {
			sb1.append(stockArr1[i]);
			if ((i + 1) != stockArr1.length) {
				sb1.append(",");
			}
		}
		request.setIds(sb1.toString());
		new DeleteMessageHandler().deleteMessage(request, new DeleteMessageHandler.DeleteCallback() {
			@Override
			public void onResult(ResponseInfo responseInfo, boolean succeed, String msg) {
				if (succeed) {
					if (responseInfo != null) {
						// i-- after remove re-tests the same index, which now holds the next item;
						// e.g. messages [a,b,c] with b selected: at i=1 b is removed, i drops to
						// 0, then the loop goes to 1 and checks c.
						for (int i = 0; i < messages.size(); i++) {
							for (int j = 0; j < selectedIds.size(); j++) {
								if (selectedIds.get(j).equals(messages.get(i).getId())) {
									messages.remove(i);
									i--;
									break;
								}
							}
						}
						// Rebuilds the adapter from the pruned list instead of removing single
						// rows, and ends edit mode in both the adapter and the title text.
						if (adapter != null) {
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
					ToastUtils.showToast(getActivity(), msg);
				}
			}
		});
	}

	/**
	 * Returns an empty list unless the adapter is in edit mode; adapter must already exist, so
	 * this is only usable after initViews.
	 */
	private List<MessageDetail> getSelectedMessages() {
		List<MessageDetail> list = new ArrayList<>();
		if (adapter.editMode && messages != null) {
			for (MessageDetail msg : messages) {
				if (msg.getIsCheck()) {
					list.add(msg);
				}
			}
		}
		return list;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_msg_center;
	}

	@Override
	public void loadData() {

	}

	/**
	 * The label is reset even outside edit mode, where no flags change.
	 */
	private void uncheckAll() {
		if (adapter.editMode && messages != null) {
			for (MessageDetail msg : messages) {
				msg.setIsCheck(false);
			}
			adapter.notifyDataSetChanged();
		}
		mTvNoChoose.setText(getString(R.string.music_all_check));
	}

	/**
	 * Fetches page 1 of 10 items; without network it also stops the loading dialog and the refresh
	 * spinner, since no callback will arrive to do so.
	 */
	private void loadFirstPage() {
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			ToastUtils.showToast(getActivity(), R.string.network_unavailable);
			LoadingDialogHelper.dismissLoading();
			mRecyclerView.refreshComplete();
			return;
		}
		if (getArguments() != null) {
			listRequest.setTid(getArguments().getString("tid"));
			listRequest.setMsgType(getArguments().getString("msg_type"));
		}
		listRequest.setPageIndex(page);
		listRequest.setPageSize(10);
		messageRequest = new MessageListHandler("0");
		messageRequest.loadList(listRequest, this);
	}

	/**
	 * page is incremented before sending, so a failed request must undo it in onChildListResult.
	 */
	private void loadNextPage() {
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			ToastUtils.showToast(getActivity(), R.string.network_unavailable);
			mRecyclerView.loadMoreComplete();
			return;
		}
		if (getArguments() != null) {
			listRequest.setTid(getArguments().getString("tid"));
			listRequest.setMsgType(getArguments().getString("msg_type"));
		}
		page++;
		listRequest.setPageIndex(page);
		listRequest.setPageSize(10);
		messageRequest = new MessageListHandler("1");
		messageRequest.loadChildList(listRequest, this);
	}

	private void checkAll() {
		if (adapter.editMode && messages != null) {
			for (MessageDetail msg : messages) {
				msg.setIsCheck(true);
			}
			adapter.notifyDataSetChanged();
		}
		mTvNoChoose.setText(getString(R.string.music_all_no_check));
	}

	/**
	 * isEditing is a View visibility constant applied straight to the edit bar; any value other
	 * than VISIBLE turns edit mode off. The first page is reloaded each time, which also drops any
	 * check flags held by the old list.
	 */
	public void setEditMode(int isEditing) {
		page = 1;
		loadFirstPage();
		mEditView.setVisibility(isEditing);
		if (isEditing == View.VISIBLE) {
			if (adapter == null) return;
			adapter.setEditMode(true);
			adapter.notifyDataSetChanged();
		} else {
			if (adapter == null) return;
			adapter.setEditMode(false);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initViews(View rootView) {
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		mRecyclerView.setPullRefreshEnabled(true);
		mRecyclerView.setLoadingMoreProgressStyle(-1);
		DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
		divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.item_divider));
		mRecyclerView.addItemDecoration(divider);
		// Starts with an empty list; data only arrives through the load callbacks.
		adapter = new MessageAdapter(getActivity(), R.layout.item_message_list, new ArrayList<MessageDetail>());
		adapter.setEditMode(false);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onLoadMore() {
				loadNextPage();
			}

			@Override
			public void onRefresh() {
				page = 1;
				loadFirstPage();
			}
		});
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the host activity is not a MessageActivity.
		messageActivity = (MessageActivity) getActivity();
	}

	@OnClick({R.id.tv_del, R.id.tv_no_choose})
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_no_choose:
				// The label text set by checkAll or uncheckAll shows the opposite action to the
				// one just taken.
				if (!allSelected) {
					allSelected = true;
					checkAll();
				} else {
					allSelected = false;
					uncheckAll();
				}
				break;
			case R.id.tv_del:
				// The dialog's text includes the current selection count, and deletion starts only
				// when the positive button is pressed.
				if (getSelectedMessages().isEmpty()) {
					ToastUtils.showToast(getActivity(), R.string.msg_center_chose_empty);
				} else {
					final PasswordDialog dialog = new PasswordDialog(getActivity(), R.style.NormalDialogStyle);
					dialog.setMessage(getString(R.string.msg_delete_tip, String.valueOf(getSelectedMessages().size())));
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCallback(new PasswordDialog.Callback() {
						@Override
						public void onButtonClick(PasswordDialog.ButtonType type, String password1, String password2) {
							switch (type) {
								case POSITIVE:
									// 确定时先删除，再继续关闭对话框
									tryLoadData();
								case NEGATIVE:
									dialog.dismiss();
									break;
							}
						}
					});
					dialog.show();
				}
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only for a logged-in user. The loading dialog shown here is dismissed in
		// onListResult, or in loadFirstPage when the network is unavailable.
		if (SpUtils.getBoolean("is_login", false)) {
			messageActivity.setRightText(getString(R.string.msg_choose));
			LoadingDialogHelper.showLoading(getContext());
			page = 1;
			loadFirstPage();
		}
	}

	@Override
	public void onListResult(ResponseInfo<List<MessageDetail>> info, boolean succeed, String msg) {
		// Dismisses the loading dialog started in onResume whether or not the request succeeded.
		// When it succeeds with a null info, the current list is kept.
		LoadingDialogHelper.dismissLoading();
		if (succeed) {
			if (info != null) {
				messages = info.getBody();
				if (messages != null && messages.size() != 0) {
					adapter.clearData();
					adapter.addData(messages);
					adapter.notifyDataSetChanged();
				} else {
					adapter.clearData();
					adapter.notifyDataSetChanged();
					// An empty first page clears the rows and shows the empty-state view.
					mEmptyView.setVisibility(View.VISIBLE);
					mRecyclerView.setEmptyView(mEmptyView);
				}
			}
		} else {
			ToastUtils.showToast(getActivity(), msg);
		}
		mRecyclerView.refreshComplete();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// On becoming visible, the activity's right text matches the edit bar; on becoming hidden,
		// edit mode is ended. mEditView is null before views are bound, so both branches are
		// skipped then.
		if (isVisibleToUser) {
			if (mEditView != null) {
				if (mEditView.getVisibility() == View.VISIBLE) {
					messageActivity.setRightText(getString(R.string.msg_complete));
				} else {
					messageActivity.setRightText(getString(R.string.msg_choose));
				}
			}
		} else {
			if (mEditView != null) {
				mEditView.setVisibility(View.GONE);
				messageActivity.setRightText(getString(R.string.msg_choose));
				if (adapter != null) {
					adapter.setEditMode(false);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onChildListResult(ResponseInfo<List<MessageDetail>> info, boolean succeed, String msg) {
		if (succeed) {
			if (info != null) {
				List<MessageDetail> messages = info.getBody();
				if (messages != null && messages.size() != 0) {
					// Guards against a next page arriving before any first page has set the list.
					if (this.messages == null) {
						this.messages = new ArrayList<>();
					}
					this.messages.addAll(messages);
					adapter.addData(messages);
					adapter.notifyDataSetChanged();
				} else {
					ToastUtils.showToast(getActivity(), R.string.load_no_more_data);
				}
			}
		} else {
			// Undoes the increment from loadNextPage so the next load-more asks for the same page
			// again.
			page--;
			ToastUtils.showToast(getActivity(), msg);
		}
		mRecyclerView.loadMoreComplete();
	}
}
