/*
 * Shows the detail of one message. initData reads the message id from the launching intent and
 * asks MessageDetailHandler for the detail, passing this activity as the callback. onDetailResult
 * parses the message content as JSON, picks which header view shows the title, and makes one of
 * three sections visible: plain text with a time, an embedded web page, or a peccancy summary with
 * a list. loadWebContent and showPeccancyDetail fill the last two from the parsed extend data. The
 * view fields are assigned by MessageDetailActivity_ViewBinding, and the WebView is destroyed in
 * onDestroy.
 */
package com.welravia.sem4.phone.message.page;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.message.RequestMessageDetail;
import com.welravia.common.model.MessageDetail;
import com.welravia.common.model.PeccancyDetail;
import com.welravia.common.util.JsonUtil;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.message.bean.ExtendData;
import com.welravia.sem4.phone.view.MarqueeTextView;
import app.message.adapter.PeccancyDetailAdapter;
import app.message.request.MessageDetailHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener, MessageDetailHandler.DetailCallback  {


    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @BindView(R.id.tv_tile)
    TextView mTvTitle;

    @BindView(R.id.tv_marquee_title)
    MarqueeTextView mMarqueeTextView;


    /**
     * Container for the plain text layout. It is one of three sections that onDetailResult toggles
     * so that only one is visible at a time.
     */
    @BindView(R.id.view_msg_content)
    View mMsgContentView;
    @BindView(R.id.tv_msg_detail_time)
    TextView mTvMsgTime;
    @BindView(R.id.tv_msg_detail_content)
    TextView mTvMsgContent;


    /**
     * Container for the peccancy summary and list section.
     */
    @BindView(R.id.view_peccancy)
    View mPeccancyView;

    @BindView(R.id.tv_peccancy_total_count)
    TextView mTvTotalCount;

    @BindView(R.id.tv_peccancy_total_point)
    TextView mTvTotalPoint;

    @BindView(R.id.tv_peccancy_total_money)
    TextView mTvTotalMoney;

    @BindView(R.id.rv_peccancy_list)
    RecyclerView mRecyclerView;

    /**
     * Container for the embedded web page section.
     */
    @BindView(R.id.view_msg_web)
    View mMsgWebView;

    @BindView(R.id.wv_msg)
    WebView mWebView;

    /**
     * Shown while a page loads and fed the WebView's progress from 0 to 100.
     */
    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    public void initHeader(Bundle savedInstanceState, HeaderLayout header) {
        // Cleared so no placeholder title shows before the detail arrives. If the detail has no
        // body or content, it stays empty.
        mTvTitle.setText("");

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing or empty msg_id closes the screen without sending any request.
        String msgId = getIntent().getStringExtra("msg_id");
        if (TextUtils.isEmpty(msgId)) {
            finish();
            return;
        }
        RequestMessageDetail req = new RequestMessageDetail();
        req.setId(msgId);
        MessageDetailHandler handler = new MessageDetailHandler();
        // The handler reports back through onDetailResult on this activity.
        handler.loadDetail(req, this);
    }

    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    public void onDetailResult(ResponseInfo<MessageDetail> result, boolean isSuccess, String err) {
        // A failed call only shows the error text in a toast. A successful call with a null result
        // does nothing at all.
        if (isSuccess) {
            if (result != null) {
                MessageDetail data = result.getBody();
                // With nothing to parse, the return leaves the header blank and every section at
                // its layout default.
                if (data == null || TextUtils.isEmpty(data.getMsgContent())) {
                    return;
                }
                try {
                    // Only this constructor can throw JSONException here. optString returns an
                    // empty string for absent keys, so missing fields never throw; they fall
                    // through to the plain text branches.
                    JSONObject obj = new JSONObject(data.getMsgContent());
                    String dataTitle = obj.optString("title");
                    String dataContent = obj.optString("content");
                    String pushTime = obj.optString("push_time");

                    String type = obj.optString("type");
                    String extendType = obj.optString("extend_type");
                    String extendData = obj.optString("extend_data");

                    //extend_type
                    //0 无数据

                    //type
                    //2 url消息
                    //7 违章消息

                    if (!TextUtils.isEmpty(dataTitle)) {
                        // Titles longer than 12 characters go to the scrolling marquee view, so a
                        // 13-character title scrolls while a 12-character one uses the plain view.
                        // Each branch hides the other view so that only one title shows.
                        if (dataTitle.length()>12){
                            mTvTitle.setVisibility(View.GONE);
                            mMarqueeTextView.setVisibility(View.VISIBLE);
                            mMarqueeTextView.setText(dataTitle);
                            mMarqueeTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        }else {
                            mTvTitle.setVisibility(View.VISIBLE);
                            mMarqueeTextView.setVisibility(View.GONE);
                            mTvTitle.setText(dataTitle);
                            mTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        }

                    } else {
                        // An empty title falls back to the fixed default title text.
                        mTvTitle.setVisibility(View.VISIBLE);
                        mMarqueeTextView.setVisibility(View.GONE);
                        mTvTitle.setText("消息详情");
                        mTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }

                    // When extend_type is "0", the plain text section is used whatever the type
                    // is.
                    if (TextUtils.equals("0", extendType)) {
                        mMsgContentView.setVisibility(View.VISIBLE);
                        mMsgWebView.setVisibility(View.GONE);
                        mPeccancyView.setVisibility(View.GONE);

                        mTvMsgTime.setText(pushTime);
                        // The content is prefixed with two full-width spaces as a first-line
                        // indent.
                        mTvMsgContent.setText("　　"+dataContent);

                    } else {
                        // Any extend_type other than "0" still falls back to plain text when
                        // extend_data is empty, for example when the key is absent.
                        if (TextUtils.isEmpty(extendData)) {
                            mMsgContentView.setVisibility(View.VISIBLE);
                            mMsgWebView.setVisibility(View.GONE);
                            mPeccancyView.setVisibility(View.GONE);

                            mTvMsgTime.setText(pushTime);
                            mTvMsgContent.setText("　　"+dataContent);
                        } else {
                            // Parsed once and shared by the web and peccancy branches. The plain
                            // text branch ignores it.
                            ExtendData extendDataObj = JsonUtil.fromJson3(extendData, ExtendData.class);
                            // Any type other than 2 or 7 that has extend data also shows plain
                            // text with the push time and content.
                            if (TextUtils.equals(type, "2")) {
                                mMsgWebView.setVisibility(View.VISIBLE);
                                mMsgContentView.setVisibility(View.GONE);
                                mPeccancyView.setVisibility(View.GONE);
                                loadWebContent(extendDataObj);

                            } else if (TextUtils.equals(type, "7")) {
                                mPeccancyView.setVisibility(View.VISIBLE);
                                mMsgWebView.setVisibility(View.GONE);
                                mMsgContentView.setVisibility(View.GONE);
                                showPeccancyDetail(extendDataObj);

                            } else {
                                mMsgContentView.setVisibility(View.VISIBLE);
                                mMsgWebView.setVisibility(View.GONE);
                                mPeccancyView.setVisibility(View.GONE);

                                mTvMsgTime.setText(pushTime);
                                mTvMsgContent.setText("　　"+dataContent);
                            }

                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // The only throwing call runs before any view changes, so the sections keep
                    // their layout visibility. Only the title is reset to the default and a toast
                    // reports the parse failure.
                    mTvTitle.setText("消息详情");
                    ToastUtils.showToast(getApplicationContext(), "消息解析失败");
                }
            }
        } else {
            ToastUtils.showToast(getApplicationContext(), err);
        }
    }

    @Override
    @OnClick(R.id.iv_back)
    public void onClick(View v) {
        // Only the back image is handled; clicks from any other id are ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Loads the url from the extend data and configures the WebView. It turns on JavaScript and
     * zoom, turns off file access, fits pages to the screen, chooses a zoom density from the
     * screen dpi, and installs clients that drive the progress bar and keep link clicks inside
     * this view.
     */
    private void loadWebContent(ExtendData extendData) {
        String url = extendData.getUrl();
        mWebView.loadUrl(url);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        // Disallows file access, and disallows file URLs from reading other file or cross-origin
        // content.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(true);//设置缩放
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小   自适应屏幕

        mWebView.setHorizontalScrollBarEnabled(false);//取消水平显示滚动条
        mWebView.setBackgroundColor(Color.WHITE);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // ZoomDensity:
        // 指定显示web的时候页面在屏幕上显示的紧密程度，
        // 一般有 FAR ，MEDIUM，CLOSE，缺省时是MEDIUM
        int mDensity = metrics.densityDpi;
        WebSettings.ZoomDensity zoomDensity = null;
        // Maps screen dpi to a zoom density. 240, DENSITY_XHIGH (320) and DENSITY_TV (213) give
        // FAR, 120 gives CLOSE, and 160 and every other value give MEDIUM; a 480 dpi screen, for
        // example, gets MEDIUM.
        if (mDensity == 240) {
            zoomDensity = WebSettings.ZoomDensity.FAR;
        } else if (mDensity == 160) {
            zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        } else if (mDensity == 120) {
            zoomDensity = WebSettings.ZoomDensity.CLOSE;
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            zoomDensity = WebSettings.ZoomDensity.FAR;
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            zoomDensity = WebSettings.ZoomDensity.FAR;
        } else {
            zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        }
        webSettings.setDefaultZoom(zoomDensity);
        // This replaces the SINGLE_COLUMN algorithm set above, so NARROW_COLUMNS is the one in
        // effect.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);


        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {//加载完成
                // Hides the progress bar once a page finishes loading.
                mProgressBar.setVisibility(View.GONE);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {//加载开始
                // Shows the progress bar again for each new page, including links opened inside
                // the view.
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // A load error shows a toast and stops the current load.
                ToastUtils.showToast(getApplicationContext(),"网页加载失败");

                mWebView.stopLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                // An empty url is only reported and nothing loads. In both cases the method
                // returns true, so the link is never handed to another app.
                if (TextUtils.isEmpty(url)){
                    ToastUtils.showToast(getApplicationContext(),"网页地址为空，加载失败");
                }else {
                    mWebView.loadUrl(url);
                }
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Mirrors the load percentage, from 0 to 100, onto the progress bar.
                mProgressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

        });
    }


    /**
     * Fills the peccancy totals and list from the extend data and replaces the plain title view's
     * text with the formatted car-number title. Any exception, for example a null extendData, is
     * printed and swallowed, and the section keeps whatever was set before the failure.
     */
    private void showPeccancyDetail(ExtendData extendData){
        try {
            String title = extendData.getCarNum();
            int totalCount = extendData.getCount();
            int totalScores = extendData.getSumPoint();
            int totalAmapunt = extendData.getSumFine();

            List<PeccancyDetail> peccancyList = extendData.getList();

            mTvTitle.setText(getString(R.string.peccancy_title,title));
            mTvTotalCount.setText(String.valueOf(totalCount));
            mTvTotalPoint.setText(String.valueOf(totalScores));
            mTvTotalMoney.setText(String.valueOf(totalAmapunt));

            // Uses a vertical, non-reversed list whose rows use item_peccancy_list. A new adapter
            // is built on each call.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            PeccancyDetailAdapter adapter = new PeccancyDetailAdapter(this, R.layout.item_peccancy_list,peccancyList);
            mRecyclerView.setAdapter(adapter);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy releases the WebView. The field is nulled afterwards, and the null check skips
        // destroy when it is already null.
        if(mWebView != null) {
            mWebView.destroy();
        }
        mWebView = null;
    }
}
