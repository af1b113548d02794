/*
 * Shows the latest driving score for the user's first vehicle and lets the user share a screenshot
 * of it. initData reads UserInfo from the intent, requests today's drive data through
 * DalreRenManager when a vehicle exists, and starts fade-in animations on the score views. The
 * result arrives in onDriveDataCount, which fills those views. The share button opens a
 * ShareDialog whose item label picks a ShareSDK platform. getShareBitmap combines a cropped
 * screenshot from captureScreen with a seal image, and the QQ targets receive it as a file written
 * by saveBitmap.
 */
package com.welravia.sem4.phone.driving.page;

import app.dalreren.DalreRenManager;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.dalreren.RequestGetDriveDataCount;
import com.welravia.common.model.DriveDataCount;
import com.welravia.common.model.UserInfo;
import com.welravia.common.util.DateUtil;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.util.BitmapUtils;
import com.welravia.sem4.phone.view.CircleLoadingView;
import com.welravia.sem4.phone.view.ShareDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DalreRenActivity extends BaseActivity implements View.OnClickListener, DalreRenManager.DriveDataCallback, PlatformActionListener
{

    @BindView(R.id.tv_car_num)
    TextView mTvCarNum;
    @BindView(R.id.circleLoadingView)
    CircleLoadingView mCircleLoadingView;
    @BindView(R.id.tv_drive_score1)
    TextView mTvDriveScore1;
    @BindView(R.id.tv_drive_score2)
    TextView mTvDriveScore2;
    @BindView(R.id.tv_drive_score3)
    TextView mTvDriveScore3;
    @BindView(R.id.tv_drive_score4)
    TextView mTvDriveScore4;
    @BindView(R.id.tv_drive_score5)
    TextView mTvDriveScore5;
    @BindView(R.id.tv_drive_avg_score)
    TextView mTvDriveAvgScore;
    @BindView(R.id.tv_beat)
    TextView mTvBeat;
    @BindView(R.id.tv_drive_advice)
    TextView mTvDriveAdvice;
    @BindView(R.id.tv_drive_advice_result)
    TextView mTvDriveAdviceResult;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_share)
    ImageView mIvShare;

    /**
     * Set from the "user_info" extra. It stays null when the extra is missing, and then no drive
     * data is requested.
     */
    private UserInfo userInfo;

    /**
     * 驾驶评分数据接口类
     */
    private DalreRenManager presenter = new DalreRenManager();

    @Override
    protected void initViews(Bundle savedInstanceState)
    {

    }

    @Override
    public void initHeader(Bundle savedInstanceState, HeaderLayout mHeaderLayout)
    {

    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_driving_score_home;
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        Bundle extras = this.getIntent().getExtras();
        if (null != extras)
        {
            userInfo = (UserInfo) extras.getSerializable("user_info");
        }

        // loadDriveData reads vehicle index 0, so it is called only when the list has at least one
        // entry.
        if (userInfo != null && userInfo.getVehicleList() != null && userInfo.getVehicleList().size() > 0)
        {
            //查询 Tid 车辆信息
            loadDriveData();
        }

        // The fades start whether or not data was requested and run in parallel. The five score
        // values take 2.5 s, the average 3 s, and the beat ratio and advice texts 5 s, so they
        // finish one group after another.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mTvDriveScore1, "alpha", 0f, 1f);
        objectAnimator.setDuration(2500);
        objectAnimator.start();

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mTvDriveScore2, "alpha", 0f, 1f);
        animator2.setDuration(2500);
        animator2.start();

        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(mTvDriveScore3, "alpha", 0f, 1f);
        objectAnimator3.setDuration(2500);
        objectAnimator3.start();

        ObjectAnimator animator4 = ObjectAnimator.ofFloat(mTvDriveScore4, "alpha", 0f, 1f);
        animator4.setDuration(2500);
        animator4.start();

        ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(mTvDriveScore5, "alpha", 0f, 1f);
        objectAnimator5.setDuration(2500);
        objectAnimator5.start();

        ObjectAnimator animator6 = ObjectAnimator.ofFloat(mTvDriveAvgScore, "alpha", 0f, 1f);
        animator6.setDuration(3000);
        animator6.start();

        ObjectAnimator animator7 = ObjectAnimator.ofFloat(mTvBeat, "alpha", 0f, 1f);
        animator7.setDuration(5000);
        animator7.start();

        ObjectAnimator animator8 = ObjectAnimator.ofFloat(mTvDriveAdvice, "alpha", 0f, 1f);
        animator8.setDuration(5000);
        animator8.start();

        ObjectAnimator animator9 = ObjectAnimator.ofFloat(mTvDriveAdviceResult, "alpha", 0f, 1f);
        animator9.setDuration(5000);
        animator9.start();
    }

    @Override
    protected int getContainerId()
    {
        return 0;
    }

    @OnClick({
            R.id.iv_back, R.id.iv_share
    })
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
                // Sets the transition pair used when this activity closes on back.
                overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_to_left);
                finish();
                break;
            case R.id.iv_share:
                final ShareDialog shareDialog = new ShareDialog(this, R.style.share_dialog);
                shareDialog.setCancelable(true);
                shareDialog.setCanceledOnTouchOutside(true);
                shareDialog.show();
                shareDialog.setItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // Each dialog item is a Map, and its "itemText" label selects the
                        // platform. If the matching client is not installed, a toast is shown and
                        // the dialog stays open.
                        Map map = (Map) parent.getItemAtPosition(position);
                        Platform plat;
                        Platform.ShareParams shareParams;
                        // Both WeChat targets get the composed bitmap directly as image data.
                        if (map.get("itemText").equals("微信"))
                        {
                            plat = ShareSDK.getPlatform(Wechat.NAME);
                            if (!plat.isClientValid())
                            {
                                ToastUtils.showToast(DalreRenActivity.this, R.string.wechat_not_installed);
                                return;
                            }
                            shareParams = new Platform.ShareParams();
                            ShareSDK.getPlatform(Wechat.NAME);
                            shareParams.setShareType(2);
                            shareParams.setImageData(getShareBitmap());
                        }
                        else if (map.get("itemText").equals("朋友圈"))
                        {
                            plat = ShareSDK.getPlatform(WechatMoments.NAME);
                            if (!plat.isClientValid())
                            {
                                ToastUtils.showToast(DalreRenActivity.this, R.string.wechat_not_installed);
                                return;
                            }
                            shareParams = new Platform.ShareParams();
                            shareParams.setShareType(2);
                            shareParams.setImageData(getShareBitmap());
                        }
                        else if (map.get("itemText").equals("QQ"))
                        {
                            plat = ShareSDK.getPlatform(QQ.NAME);
                            if (!plat.isClientValid())
                            {
                                ToastUtils.showToast(DalreRenActivity.this, R.string.qq_not_installed);
                                return;
                            }
                            // The QQ and QZone branches pass an image file path instead of image
                            // data, so the composed bitmap is first written out by saveBitmap.
                            shareParams = new Platform.ShareParams();
                            shareParams.setShareType(2);
                            String path = saveBitmap(getShareBitmap());
                            shareParams.setImagePath(path);
                        }
                        else if (map.get("itemText").equals("QQ空间"))
                        {
                            plat = ShareSDK.getPlatform(QZone.NAME);
                            if (!plat.isClientValid())
                            {
                                ToastUtils.showToast(DalreRenActivity.this, R.string.qq_not_installed);
                                return;
                            }
                            shareParams = new Platform.ShareParams();
                            shareParams.setShareType(2);
                            String path = saveBitmap(getShareBitmap());
                            shareParams.setImagePath(path);
                        }
                        else
                        {
                            // A label that matches no platform only closes the dialog.
                            shareDialog.dismiss();
                            return;
                        }
                        // The share outcome is reported to this activity's onCancel, onComplete
                        // and onError. The dialog is dismissed right after share is started.
                        plat.setPlatformActionListener(DalreRenActivity.this);
                        plat.share(shareParams);
                        shareDialog.dismiss();
                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * Renders the whole window through the decor view's drawing cache, then crops off the status
     * bar height plus a fixed 160 px. For example, with a 72 px status bar on a 1080 by 1920
     * display, the crop starts at y = 232 and is 1080 by 1688. Because the crop is a new bitmap,
     * destroying the cache afterwards leaves the result intact.
     */
    private Bitmap captureScreen(Activity activity)
    {
        View view = activity.getWindow().getDecorView();
        //允许当前窗口保存缓存信息
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        //获取窗口缓存的位图
        Bitmap bitmap = view.getDrawingCache();

        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        int offsetTopHeight = 160;
        //去掉标题栏高度
        Bitmap b = Bitmap.createBitmap(bitmap, 0, statusBarHeight + offsetTopHeight, activity.getWindowManager()
                .getDefaultDisplay().getWidth(), activity.getWindowManager().getDefaultDisplay().getHeight()
                - statusBarHeight - offsetTopHeight);
        view.destroyDrawingCache();
        return b;
    }

    /**
     * The seal drawable is placed at offset (0, 0) on the screenshot by BitmapUtils.overlayBitmap.
     */
    private Bitmap getShareBitmap()
    {
        Bitmap sealBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.drive_seal);
        Bitmap screenShot = captureScreen(this);
        int dstX = 0;
        int dstY = 0;
        return BitmapUtils.overlayBitmap(this, screenShot, sealBitmap, dstX, dstY);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a "semi" folder under external storage. It then
     * broadcasts a media-scan request so the new file is picked up by the media scanner. The name
     * is the current time to the second, so two saves within the same second write to the same
     * file. Returns null if opening or writing the file throws.
     */
    public String saveBitmap(Bitmap bitmap)
    {
        String path = null;
        FileOutputStream fileOutputStream = null;
        String filePathSdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(filePathSdCard, "semi");
        if (!file.exists())
        {
            file.mkdirs();
        }
        long dataTake = System.currentTimeMillis();

        /**设置文件格式*/
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.CHINA);
        String imageName = sdf.format(new Date(dataTake)) + ".jpg";

        File newfile = new File(file, imageName);
        try
        {
            fileOutputStream = new FileOutputStream(newfile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(
                    new File(newfile.getPath()))));
            path = newfile.getPath();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Closes the stream on both the success and the failure path. A failure while closing
            // is only printed.
            if (fileOutputStream != null)
            {
                try
                {
                    fileOutputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }

    /**
     * 根据tiId 查询驾驶数据
     */
    private void loadDriveData()
    {
        // With no network, nothing is requested and the score views keep their layout contents.
        if (!NetworkUtil.isNetworkAvailable(this))
        {
            ToastUtils.showToast(this, R.string.network_unavailable);
            return;
        }

        RequestGetDriveDataCount request = new RequestGetDriveDataCount();
        // Asks for the first vehicle's data counted for today, with the date formatted as
        // yyyy-MM-dd.
        request.setTid(userInfo.getVehicleList().get(0).getTid());
        Date date = new Date();
        String today = DateUtil.formatDate(date, "yyyy-MM-dd");
        request.setCountDate(today);
        /**获取车辆最新驾驶评分数据接口*/
        presenter.requestDriveData(request, this);
    }

    @Override
    public void onDriveDataCount(ResponseInfo<DriveDataCount> responseObject, boolean success, String message)
    {
        if (success)
        {
            if (responseObject == null)
            {
                return;
            }
            DriveDataCount driveDataCount = responseObject.getBody();
            if (driveDataCount == null)
            {
                return;
            }
            mTvCarNum.setText(driveDataCount.getPlateNum());
            mCircleLoadingView.setProgress(100);
            mTvDriveScore1.setText(String.valueOf((int) driveDataCount.getSraspd()));
            mTvDriveScore2.setText(String.valueOf((int) driveDataCount.getSrec()));
            mTvDriveScore3.setText(String.valueOf((int) driveDataCount.getSrvp()));
            mTvDriveScore4.setText(String.valueOf((int) driveDataCount.getSrhd()));
            mTvDriveScore5.setText(String.valueOf((int) driveDataCount.getSrospd()));

            mTvDriveAvgScore.setText(String.valueOf((int) driveDataCount.getScore()));

            // The highlight runs from index 4, just after the four-character prefix, up to length
            // minus 3, just before the three-character suffix. So it covers the ratio and the
            // percent sign. If the ratio prints as 85, the text has 11 characters and the span is
            // [4, 8), which is "85%".
            SpannableString sp = new SpannableString("击败全国" + String.valueOf(driveDataCount.getBeatRatio()) + "%的车主");
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.currencyRed)), 4,
                    sp.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvBeat.setText(sp);
            mTvDriveAdviceResult.setText(driveDataCount.getDriveAdvise());
        }
        else
        {
            // On failure, the message passed in from the callback is shown to the user as a toast.
            ToastUtils.showToast(getApplicationContext(), message);
        }
    }

    /**
     * Nothing is done on cancel, completion or error of a share.
     */
    @Override
    public void onCancel(Platform platform, int i)
    {

    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap)
    {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable)
    {

    }
}
