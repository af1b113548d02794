/*
 * Shows one maintenance reservation and lets the user view or submit a rating for it. initData
 * reads tid, reserve_id and reserve_fours_id from the intent, keeps them in fields and loads the
 * reservation detail. That callback fills the text views, stores any existing score and text, and
 * decides whether the evaluate view or the evaluate button is visible. The button opens a dialog
 * whose stars and text are sent by submitEvaluation; the evaluate view opens a read-only dialog
 * built from the stored values. The score and evaluateContent fields are shared by the load
 * callback, both dialogs and the submit callback.
 */
package com.welravia.sem4.phone.maintain.page;

import app.maintain.fours.request.FoursReserveDetailRequester;
import app.maintain.fours.request.ReserveEvaluationRequester;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.maintain.RequestFoursReserveDetail;
import com.welravia.common.https.maintain.RequestReserveEvaluation;
import com.welravia.common.model.FoursReserveDetail;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.util.ScreenUtils;
import com.welravia.sem4.phone.view.CustomRatingBar;

/**
 * 维保详情
 */

public class MaintenanceDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The bound fields are package-visible so that a binding class can assign them. onClick is
     * tied by its OnClick annotation to the back icon, the evaluate view and the evaluate button.
     */
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_tile)
    TextView mTvTitle;
    @BindView(R.id.tv_my_orders)
    TextView mTvRight;
    @BindView(R.id.tv_maintenance_name)
    TextView mTvName;
    @BindView(R.id.tv_maintenance_mobile)
    TextView mTvMobile;
    @BindView(R.id.tv_maintenance_mileage)
    TextView mTvMileage;
    @BindView(R.id.tv_maintenance_time)
    TextView mTvTime;
    @BindView(R.id.tv_maintenance_station)
    TextView mTvStation;
    @BindView(R.id.tv_maintenance_price)
    TextView mTvPrice;

    @BindView(R.id.view_my_evaluate)
    View mViewMyEvaluate;

    @BindView(R.id.btn_evaluate)
    Button mBtnEvaluate;

    /**
     * Identifiers taken from the launching intent. loadReserveDetail receives them as arguments,
     * but submitEvaluation reads these fields, so they must be set before an evaluation is sent.
     */
    private String tid;
    private String reserveId;
    private String reserveFoursId;
    /**
     * The rating as a string of whole stars, empty when there is none. It is written by the load
     * callback, the rating listener and a successful submit, and parsed as an integer by the
     * read-only dialog.
     */
    private String score = "";
    /**
     * The evaluation text, empty when there is none. It is only ever overwritten with non-empty
     * values, so an earlier text survives a later submit without text.
     */
    private String evaluateContent = "";

    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    protected void initHeader(Bundle savedInstanceState, HeaderLayout mHeaderLayout) {
        mTvTitle.setText(getString(R.string.maintenance_detail));
        mTvRight.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_maintenance_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is loaded and the identifier fields stay null.
        if (bundle != null) {
            tid = bundle.getString("tid");
            reserveId = bundle.getString("reserve_id");
            reserveFoursId = bundle.getString("reserve_fours_id");
            loadReserveDetail(tid, reserveId, reserveFoursId);
        }
    }

    /**
     * 获取维保预约详情
     *
     * @param tid        tid
     * @param reserveId  预约id
     * @param fouresId   维保厂编码
     */
    private void loadReserveDetail(String tid, String reserveId, String fouresId) {
        // Without network only a toast is shown and the views keep their layout text.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_unavailable);
            return;
        }
        RequestFoursReserveDetail requestFoursReserveDetail = new RequestFoursReserveDetail();
        requestFoursReserveDetail.setTid(tid);
        requestFoursReserveDetail.setReserveId(reserveId);
        requestFoursReserveDetail.setReserveBusinessId(fouresId);
        new FoursReserveDetailRequester().submit(requestFoursReserveDetail, new FoursReserveDetailRequester.ReserveDetailCallback() {
            @Override
            public void onResult(ResponseInfo<FoursReserveDetail> responseInfo, boolean flag, String msg) {
                // Views are filled only when the call succeeds and the head code is the string
                // "200". Other codes are ignored silently, while a failed call toasts msg.
                if (flag) {
                    if (TextUtils.equals(responseInfo.getHead().getCode(), "200")) {
                        FoursReserveDetail detail = responseInfo.getBody();
                        String name = detail.getUserName();
                        // Each non-empty value replaces the view's text; empty values leave what
                        // the layout already shows.
                        if (!TextUtils.isEmpty(name)) {
                            mTvName.setText(name);
                        }
                        String phone = detail.getTelephone();
                        if (!TextUtils.isEmpty(phone)) {
                            mTvMobile.setText(phone);
                        }
                        String mileage = detail.getMileage();
                        if (!TextUtils.isEmpty(mileage)) {
                            mTvMileage.setText(mileage);
                        }
                        String time = detail.getReserveDate();
                        if (!TextUtils.isEmpty(time)) {
                            // The last three characters of the reservation date are dropped before
                            // display, so a 19-character value is shown as 16 characters.
                            mTvTime.setText(time.substring(0, time.length() - 3));
                        }
                        String station = detail.getReserveBusinessName();
                        if (!TextUtils.isEmpty(station)) {
                            mTvStation.setText(station);
                        }
                        String price = detail.getMoney();
                        if (!TextUtils.isEmpty(price)) {
                            mTvPrice.setText(price);
                        }
                        // Stored for the read-only dialog; empty values leave the current score
                        // and text unchanged.
                        if (!TextUtils.isEmpty(detail.getEvaluationLevel())) {
                            score = detail.getEvaluationLevel();
                        }
                        if (!TextUtils.isEmpty(detail.getEvaluationDetail())) {
                            evaluateContent = detail.getEvaluationDetail();
                        }
                        String serviceStatus = detail.getReserveStatus();
                        String isEvaluation = detail.getIsEvaluation();
                        // Visibility follows three cases, checked against the maintenance_into
                        // string. If the status is not maintenance_into and isEvaluation is "0",
                        // both views are hidden. If the status matches and isEvaluation is "0",
                        // only the button shows. If isEvaluation is "1", only the evaluate view
                        // shows, whatever the status. Any other isEvaluation value leaves both
                        // views as they were.
                        if (!TextUtils.equals(getString(R.string.maintenance_into), serviceStatus) && TextUtils.equals("0", isEvaluation)) {
                            // 未入厂,不可评价,不展示评价tag
                            mViewMyEvaluate.setVisibility(View.INVISIBLE);
                            mBtnEvaluate.setVisibility(View.INVISIBLE);
                        }
                        if (TextUtils.equals(getString(R.string.maintenance_into), serviceStatus) && TextUtils.equals("0", isEvaluation)) {
                            // 已入厂,未评价
                            mViewMyEvaluate.setVisibility(View.INVISIBLE);
                            mBtnEvaluate.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.equals("1", isEvaluation)) {
                            // 已评价

                            mViewMyEvaluate.setVisibility(View.VISIBLE);
                            mBtnEvaluate.setVisibility(View.INVISIBLE);
                        }
                    }

                } else {
                    ToastUtils.showToast(getApplicationContext(), msg);

                }
            }
        });

    }

    /**
     * 评价接口
     *
     * @param score          评分
     * @param evaluateContent 评价内容
     */
    private void submitEvaluation(final String score, final String evaluateContent) {
        // Without network only a toast is shown, and the fields and views stay as they were.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_unavailable);
            return;
        }
        RequestReserveEvaluation request = new RequestReserveEvaluation();
        request.setTid(tid);
        request.setReserveId(reserveId);
        request.setReserveBusinessId(reserveFoursId);
        // The score is sent as given. The detail text is set only when it is non-empty.
        request.setEvaluationLevel(score);
        if (!TextUtils.isEmpty(evaluateContent)) {
            request.setEvaluationDetail(evaluateContent);
        }
        new ReserveEvaluationRequester().submit(request, new ReserveEvaluationRequester.ReserveEvaluationCallback() {
            @Override
            public void onResult(ResponseInfo responseInfo, boolean state, String message) {
                // Only a successful call with head code "200" stores the values, swaps the button
                // for the evaluate view, toasts success and returns. A failed call with a message
                // toasts that message. Every other path, including success with another code or
                // failure without a message, falls through to the generic failure toast at the
                // end.
                if (state) {
                    if (TextUtils.equals(responseInfo.getHead().getCode(), "200")) {
                        // The activity fields are named explicitly because the final parameters
                        // shadow them; the text is kept only when non-empty, matching the request.
                        MaintenanceDetailActivity.this.score = score;
                        if (!TextUtils.isEmpty(evaluateContent)) {
                            MaintenanceDetailActivity.this.evaluateContent = evaluateContent;
                        }
                        mViewMyEvaluate.setVisibility(View.VISIBLE);
                        mBtnEvaluate.setVisibility(View.INVISIBLE);
                        ToastUtils.showToast(getApplicationContext(), R.string.maintenance_evaluate_success);
                        return;
                    }

                } else {
                    if (!TextUtils.isEmpty(message)) {
                        // 服务端返回错误信息提示
                        ToastUtils.showToast(getApplicationContext(), message);
                        return;
                    }
                }
                ToastUtils.showToast(getApplicationContext(), R.string.maintenance_evaluate_fail);
            }
        });


    }

    /**
     * 查看评价弹窗
     */
    private void showEvaluateDialog() {
        final Dialog dialog = new Dialog(this, R.style.NormalDialogStyle);
        View viewContent = LayoutInflater.from(this).inflate(R.layout.dialog_evaluate, null);
        ImageView ivClose = (ImageView) viewContent.findViewById(R.id.iv_close);
        CustomRatingBar ratingBar = viewContent.findViewById(R.id.rating_bar);
        LinearLayout viewContentText = viewContent.findViewById(R.id.view_content);
        TextView textView = viewContent.findViewById(R.id.tv_evaluate_content);
        // The stars are display-only and come from the stored score, or 0 when none is stored. For
        // example, a stored "4" is parsed to 4 and shows four stars.
        ratingBar.setClickable(false);
        if (!TextUtils.isEmpty(score)) {
            ratingBar.setRating(Integer.valueOf(score), false);
        } else {
            ratingBar.setRating(0, false);
        }
        if (!TextUtils.isEmpty(evaluateContent)) {
            textView.setText(evaluateContent);
        } else {
            // With no text, the whole content block is hidden and only the stars remain.
            viewContentText.setVisibility(View.GONE);
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The window is widened to the full screen width reported by ScreenUtils and centred, with
        // a height that wraps its content.
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ScreenUtils.getInstance(this).getScreenWidth();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setAttributes(lp);
        }
        dialog.setContentView(viewContent);
        // Neither the back key nor an outside touch closes the dialog, so the close icon is the
        // only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * 未评价弹窗
     */
    private void showUnevaluateDialog() {
        // Builds the input dialog: stars that write the score field, a text box, a commit action
        // and a close icon.
        final Dialog dialog = new Dialog(this, R.style.NormalDialogStyle);
        View viewContent = LayoutInflater.from(this).inflate(R.layout.dialog_unevaluate, null);
        ImageView ivClose = (ImageView) viewContent.findViewById(R.id.iv_close);
        CustomRatingBar ratingBar = viewContent.findViewById(R.id.rating_bar);
        final EditText editText = viewContent.findViewById(R.id.et_evaluate);
        TextView tvCommit = viewContent.findViewById(R.id.tv_commit);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // 设置滑动触发的监听器
        ratingBar.setOnRatingListener(new CustomRatingBar.OnRatingListener() {
            @Override
            public void onRatingChanged(Object sender, int mCount) {
                // Each change writes the star count straight into the shared score field, so 3
                // becomes "3". Commit reads the field at click time.
                score = mCount + "";
            }
        });
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 提交评分
                submitEvaluation(score, editText.getText().toString());
                // The dialog closes right after submitEvaluation is called, so the outcome shows
                // only through that method's toasts and view changes.
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ScreenUtils.getInstance(this).getScreenWidth();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.x = 0;
            // Offsets the window vertically by minus a tenth of the screen height, rounded. On a
            // 1920-pixel-high screen this gives y = -192.
            lp.y = -Math.round(ScreenUtils.getInstance(this).getScreenHeight() * 0.1f);
            dialogWindow.setAttributes(lp);
            // Clearing these flags lets the EditText take focus and receive the soft keyboard
            // inside the dialog. ADJUST_RESIZE resizes the window around the keyboard, and
            // STATE_HIDDEN keeps the keyboard hidden when the dialog opens.
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        dialog.setContentView(viewContent);
        // Back and outside touches are ignored, so the dialog closes only through the close icon
        // or commit.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }


    @OnClick({R.id.iv_back, R.id.view_my_evaluate, R.id.btn_evaluate})
    @Override
    public void onClick(View v) {
        // Only the three ids listed in the OnClick annotation reach this switch; anything else
        // falls to the empty default.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.view_my_evaluate:
                // 显示评价详情
                showEvaluateDialog();
                break;
            case R.id.btn_evaluate:
                // 显示输入框弹窗,展示空星星
                showUnevaluateDialog();
                break;
            default:
                break;
        }
    }


}
