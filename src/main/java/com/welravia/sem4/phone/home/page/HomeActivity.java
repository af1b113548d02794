/*
 * Shows the user's car on the home screen. It reads the user from the launching intent, asks the
 * server for user base info and car status, and fills the fuel, consumption, range, mileage,
 * address, report time and door/window tips from the CarInfo reply. When the reply carries a
 * picture URL, a worker thread downloads a zip of frames into external storage, extracts it and
 * posts message 101 to the main-thread handler, which plays the frames as an animation; the
 * animation's end posts 102 to show the tips. userType, vehicleId and userInfo are shared by most
 * click paths, and userType "1" sends the feature entries to a bind prompt. A drawer menu,
 * pull-to-refresh, a sticky user-info event, onResume and onNewIntent all trigger the car fetch
 * again.
 */
package com.welravia.sem4.phone.home.page;

import app.network.log.BlueKeyRequester;
import app.vehicle.control.VehicleControlManager;
import app.phone.feature.module.menu.adapter.MenuAdapter;
import app.phone.feature.module.menu.model.MenuItem;
import app.user.request.UserBaseInfoRequester;
import app.core.biz.api.personal.event.UserBaseInfoEvent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.personal.baseinfo.RequestFetchUserBaseInfo;
import com.welravia.common.model.BlueKeyGetCar;
import com.welravia.common.model.CarInfo;
import com.welravia.common.model.UserBaseInfo;
import com.welravia.common.model.UserInfo;
import com.welravia.common.model.vehicleLists;
import com.welravia.common.util.JsonUtil;
import com.welravia.common.util.LogWriter;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.SecurityUtils;
import com.welravia.common.util.SpUtils;
import com.welravia.common.util.ThrottledClickListener;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.common.view.animation.FrameAnimationBuilder;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.bluetooth.page.BluetoothKeyActivity;
import com.welravia.sem4.phone.carcheck.page.CarCheckActivity;
import com.welravia.sem4.phone.control.page.ControlHomeActivity;
import com.welravia.sem4.phone.driving.page.DalreRenActivity;
import com.welravia.sem4.phone.flow.page.FlowMallActivity;
import com.welravia.sem4.phone.maintain.page.MyMaintenanceActivity;
import com.welravia.sem4.phone.message.page.MessageActivity;
import com.welravia.sem4.phone.music.page.MusicActivity;
import com.welravia.sem4.phone.navigation.page.NavigationActivity;
import com.welravia.sem4.phone.news.page.NewsActivity;
import com.welravia.sem4.phone.personal.page.CarInfoActivity;
import com.welravia.sem4.phone.personal.page.CompletePersonalInfoActivity;
import com.welravia.sem4.phone.personal.page.PersonalInfoActivity;
import com.welravia.sem4.phone.setting.page.SettingActivity;
import com.welravia.sem4.phone.util.ActivityNavigator;
import com.welravia.sem4.phone.util.FileUtils;
import com.welravia.sem4.phone.util.ImageLoader2;
import com.welravia.sem4.phone.util.LoadingDialogHelper;
import com.welravia.sem4.phone.view.PasswordDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity implements PasswordDialog.Callback, View.OnClickListener,
    VehicleControlManager.CarInfoCallback, BlueKeyRequester.GetCarCallback, UserBaseInfoRequester.UserBaseInfoCallback {

  private DrawerLayout drawerLayout;
  /**
   * Shared dialog used by onCarList; its button presses arrive in onButtonClick, which reads
   * dialogType to decide what follows.
   */
  protected PasswordDialog dialog;
  private ImageView avatar;
  private TextView nickName;
  private ImageView carPlaceHold;
  private ImageView carImage;
  private ImageView tipRightHou;
  private ImageView tipRightQian;
  private ImageView tipLock;
  private ImageView tipSkylight;
  private ImageView tipLeftHou;
  private ImageView tipLeftQian;
  private TextView residualOil;
  private TextView oilPercent;
  private TextView oilText;
  private TextView consume;
  private TextView renewal;
  private TextView mileage;
  private TextView currentAddress;
  private TextView updateDate;
  private SmartRefreshLayout refreshLayout;
  /**
   * Replies to requestCarInfo come back through onCarInfo.
   */
  private VehicleControlManager carInfoPresenter = new VehicleControlManager();
  /**
   * Replies to fetchCarList come back through onCarList.
   */
  private BlueKeyRequester bluetoothKeyPresenter = new BlueKeyRequester();
  /**
   * Cleared and then replaced by the parsed body array on each successful onCarList reply.
   */
  private List<BlueKeyGetCar> blueKeyCars = new ArrayList<>();

  /**
   * Body of the last successful car reply; updateTips reads its window and door fields, and does
   * nothing while it is null.
   */
  private CarInfo carInfo;
  /**
   * Taken from the "user_info" intent extra; onUserBaseInfoEvent overwrites its user type and
   * vehicle list.
   */
  private UserInfo userInfo;
  /**
   * tid of the first vehicle from the intent, or of the latest user-info event; sent with the car
   * request and passed as "tid" to the menu pages.
   */
  private String vehicleId = "";
  /**
   * Compared with "0" in fetchCarInfo and with "1" at every bind check; the empty start value
   * fails both, so the car card shows its empty state while features still open.
   */
  private String userType = "";
  /**
   * Passed to the maintenance page as "car_total_miles".
   */
  private String totalMiles = "";
  /**
   * Set in onCarInfo before the download thread starts; getFileName takes its last path segment as
   * the zip name.
   */
  private String carPicUrl;

  /**
   * Selects what the shared dialog's confirm button does: "1" opens CompletePersonalInfoActivity,
   * "0" only dismisses.
   */
  private String dialogType = "0";
  /**
   * carType and carDetail come from the last car reply and go to the control page as "car_type"
   * and "Apa".
   */
  private String carType = "";
  private String carDetail = "";

  /**
   * Built once from the extracted frames and bound to the carImage of that moment; later
   * showCarImage calls only restart it.
   */
  private FrameAnimationBuilder.FrameAnimation picAnimation;
  /**
   * Limits the delete-and-redownload in showCarImage to one attempt for each activity instance.
   */
  private boolean picRefetched;
  /**
   * Base folder under external storage, set in onCarInfo; downloadCarPic adds a subfolder named
   * after the zip.
   */
  private String picDir;
  /**
   * Requested together in initViews with request code 1.
   */
  private static String[] permissions =
      {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
          "android.permission.READ_PHONE_STATE",
          "android.permission.ACCESS_COARSE_LOCATION"
      };

  /**
   * Created on the main thread while the activity is constructed, so it runs on the main looper;
   * worker threads and the animation listener post here so that view changes happen on the UI
   * thread.
   */
  private Handler handler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      // 101 means frames are extracted, 102 means the animation has finished, 103 comes from
      // pull-to-refresh after a 500 ms delay.
      switch (msg.what) {
        case 101:
          LoadingDialogHelper.dismissLoading();
          showCarImage();
          break;
        case 102:
          updateTips();
          break;
        case 103:
          fetchCarInfo();
          // The refresh indicator is closed as soon as the request is sent, not when the reply
          // arrives.
          refreshLayout.finishRefresh();
          break;
      }
      // Returning false hands the message on to Handler.handleMessage, which this plain Handler
      // leaves empty.
      return false;
    }
  });

  /**
   * Synchronized on the activity, so the thread started by onCarInfo and the refetch thread from
   * showCarImage never download or extract together. Example: picDir ".../phone/HomeCar/" and a
   * URL ending in "car.zip" give the folder ".../phone/HomeCar/car/", which holds "car.zip" and
   * its extracted frames; that folder is stored as "decZipToFile" for showCarImage.
   */
  private synchronized void downloadCarPic(String picDir) {

    HttpURLConnection conn = null;
    String fileName = getFileName();
    ensureDir(picDir);
    // A name without a dot keeps the base folder as the target.
    if (fileName.contains(".")) {
      picDir = picDir + fileName.substring(0, fileName.indexOf(".")) + File.separator;
    }
    ensureDir(picDir);
    // Stored before any network access, so showCarImage reads this folder even when the zip was
    // already on disk.
    SpUtils.putString("decZipToFile", picDir);
    File myFile = new File(picDir + fileName);
    try {
      // A zip already on disk is extracted without a network request; unzipCarPic skips entries
      // whose files already exist.
      if (myFile.exists()) {
        unzipCarPic(picDir + fileName, picDir);
      } else {
        URL url = new URL(carPicUrl);
        conn = (HttpURLConnection) url.openConnection();
        // Gives up after 15 s without a connection or 10 s without data; either case throws and
        // lands in the catch below.
        conn.setConnectTimeout(15 * 1000);
        conn.setReadTimeout(10 * 1000);
        conn.connect();
        LogWriter.error("download car", "responseCode:::" + conn.getResponseCode() + "");
        // Any status other than 200 writes nothing; only the finally block runs, closing the
        // loading dialog.
        if (conn.getResponseCode() == 200) {
          InputStream inStream = conn.getInputStream();
          // getContentLength returns -1 when the server sends no length, which the check below
          // accepts.
          int picSizeTotal = conn.getContentLength();
          // Checked again after connecting, in case another call stored the file meanwhile.
          if (myFile.exists()) {
            unzipCarPic(picDir + fileName, picDir);
            return;
          }
          // try-with-resources closes both streams even when a read fails; the outer catch then
          // deletes the partial file.
          try (InputStream in = inStream; FileOutputStream outStream = new FileOutputStream(myFile)) {
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
              outStream.write(buffer, 0, len);
            }
            outStream.flush();
          }
          conn.disconnect();
          LogWriter.error("download car", "车辆图片下载完成");
          // Only a file whose length matches Content-Length, when the server sends one, is
          // extracted. Otherwise it is deleted, so the next call downloads it again instead of
          // reusing a short file.
          if (picSizeTotal < 0 || picSizeTotal == myFile.length()) {
            unzipCarPic(picDir + fileName, picDir);
          } else {
            myFile.delete();
          }
        }
      }
    } catch (Exception e) {
      // Any failure, such as a bad URL, a timeout or a write error, removes the local zip so the
      // next call downloads it from scratch.
      e.printStackTrace();
      if (myFile.exists()) {
        myFile.delete();
      }
    } finally {
      // Runs on every path, so the loading dialog shown by fetchCarInfo is closed even when
      // nothing was downloaded.
      LoadingDialogHelper.dismissLoading();
      if (conn != null) {
        conn.disconnect();
      }
    }
  }

  /**
   * Extracts each entry into newPath under its relative name, then posts message 101 so that
   * showCarImage runs on the main thread. The message is also sent when the archive cannot be
   * opened. It is not sent when an entry name contains "../" or "..\", because that branch returns
   * from inside the loop.
   */
  private void unzipCarPic(String zipPath, String newPath) {
    ZipInputStream inZip = null;
    try {
      FileInputStream fins = new FileInputStream(zipPath);
      inZip = new ZipInputStream(new BufferedInputStream(fins));
      ZipEntry zipEntry;
      String szName;
      while ((zipEntry = inZip.getNextEntry()) != null) {
        // a failing entry is skipped, the rest of the archive is still extracted
        try {
          // Existing files are kept, so extracting a partly extracted archive again writes only
          // the frames that are missing.
          if (fileExists(newPath + zipEntry.getName())) {
            LogWriter.error("download car", zipEntry.getName() + "存在");
          } else {
            LogWriter.error("download car", zipEntry.getName() + "不存在");
            // One 4 KB buffer sets both the read chunk and the size of the buffered output stream.
            byte[] buffer = new byte[1024 * 4];
            szName = zipEntry.getName();
            // One such name stops the whole extraction with a toast; the outer finally still
            // closes the zip stream.
            if (szName.contains("../") || szName.contains("..\\")) {
              ToastUtils.showToast(this, "car Pic zip error " + szName);
              return;
            }
            File file = new File(newPath + szName);
            // Entries in subfolders get their parent folders created before the file is opened.
            File dir = new File(file.getParent());
            if (!dir.exists()) {
              dir.mkdirs();
            }
            FileOutputStream fout = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fout, buffer.length);
            try {
              int readLen = 0;
              // inZip.read returns -1 at the end of the current entry, not of the archive, so each
              // entry is copied separately.
              while ((readLen = inZip.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, readLen);
              }
              bos.flush();
            } finally {
              // Closing the buffered stream also closes fout, even when a write fails.
              bos.close();
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      inZip.close();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (inZip != null) {
        try {
          inZip.close();
        } catch (Exception ignored) {
        }
      }
    }
    Message message = handler.obtainMessage();
    message.what = 101;
    handler.sendMessage(message);
  }

  /**
   * Any exception while checking counts as a missing file.
   */
  private boolean fileExists(String fileString) {
    try {
      java.io.File f = new java.io.File(fileString);
      if (!f.exists()) {
        return false;
      }
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  /**
   * mkdirs also creates missing parent folders.
   */
  private static void ensureDir(String dir) {
    File file = new File(dir);
    if (!file.exists()) {
      file.mkdirs();
    }
  }

  /**
   * Only userType "0" with at least one vehicle sends the request, with a loading dialog that
   * onCarInfo or downloadCarPic closes. userType "0" without vehicles does nothing, and any other
   * userType, the empty one included, shows the empty state. When offline, only a toast appears.
   */
  private void fetchCarInfo() {
    if (!NetworkUtil.isNetworkAvailable(this)) {
      ToastUtils.showToast(this, R.string.network_unavailable);
      return;
    }
    if (TextUtils.equals("0", userType)) {
      if (userInfo.getVehicleList() != null && userInfo.getVehicleList().size() > 0) {
        LoadingDialogHelper.showLoading(this);
        carInfoPresenter.requestCarInfo(vehicleId, this);
      }
    } else {
      showEmptyState();
    }
  }

  /**
   * The reply arrives in onUserBaseInfoResult, which only adjusts push settings.
   */
  private void requestUserInfo() {
    if (!NetworkUtil.isNetworkAvailable(this)) {
      ToastUtils.showToast(this, R.string.network_unavailable);
      return;
    }
    RequestFetchUserBaseInfo request = new RequestFetchUserBaseInfo();
    UserBaseInfoRequester presenter = new UserBaseInfoRequester();
    presenter.fetch(request, this);
  }

  /**
   * Hides all six door and window tips; updateTips shows them again after the animation ends.
   */
  private void hideTips() {
    tipRightHou.setVisibility(View.GONE);
    tipRightQian.setVisibility(View.GONE);
    tipLock.setVisibility(View.GONE);
    tipSkylight.setVisibility(View.GONE);
    tipLeftHou.setVisibility(View.GONE);
    tipLeftQian.setVisibility(View.GONE);
  }

  /**
   * Builds the drawer and its menu. The drawer is locked closed, so it opens only through the
   * iv_left button and closes through back.
   */
  private void initMenu() {
    drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
    avatar = findViewById(R.id.iv_avatar);
    nickName = findViewById(R.id.tv_nickname);
    ActionBarDrawerToggle toggle =
        new ActionBarDrawerToggle(this, drawerLayout, R.string.page_open, R.string.page_close);
    drawerLayout.addDrawerListener(toggle);
    // Locked closed means swipe gestures cannot open the drawer, while openDrawer still can.
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    toggle.syncState();
    RecyclerView rvMenu = (RecyclerView) findViewById(R.id.rv_menu_list);
    // Two columns, so the five items fill three rows.
    rvMenu.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
    List<MenuItem> dataList = new ArrayList<>();
    // The order of these five items fixes the positions in the click switch below: 0 flow mall, 1
    // news, 2 messages, 3 maintenance, 4 music.
    dataList.add(new MenuItem(getString(R.string.page_flow_mall), R.drawable.personal_flow_ico));
    dataList.add(new MenuItem(getString(R.string.page_southeast_news), R.drawable.personal_news_ico));
    dataList.add(new MenuItem(getString(R.string.page_msg_center), R.drawable.personal_infor_ico));
    dataList.add(new MenuItem(getString(R.string.page_maintenance), R.drawable.personal_maintenance_ico));
    dataList.add(new MenuItem(getString(R.string.page_music), R.drawable.personal_music_ico));
    com.jcodecraeer.xrecyclerview.j.b<MenuItem> menuAdapter = new MenuAdapter(this, R.layout.item_left_menu, dataList);
    rvMenu.setAdapter(menuAdapter);
    menuAdapter.a(new com.jcodecraeer.xrecyclerview.j.b.c() {
      @Override
      public void a(View view, RecyclerView.ViewHolder vh, Object item, int position) {
        // The page opens after a 500 ms delay. Positions 0, 2 and 3 show the bind prompt for
        // userType "1"; news and music open for every user.
        drawerLayout.postDelayed(() -> {
          Bundle bundle;
          switch (position) {
            case 0:
              if (TextUtils.equals(userType, "1")) {
                showBindDialog();
              } else {
                bundle = new Bundle();
                bundle.putString("tid", vehicleId);
                ActivityNavigator.getInstance().startActivityWithSlide(HomeActivity.this, FlowMallActivity.class, bundle);
              }
              break;
            case 1:
              ActivityNavigator.getInstance().startActivity(HomeActivity.this, NewsActivity.class);
              overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_right);
              break;
            case 2:
              if (TextUtils.equals(userType, "1")) {
                showBindDialog();
              } else {
                bundle = new Bundle();
                bundle.putString("tid", vehicleId);
                ActivityNavigator.getInstance().startActivityWithSlide(HomeActivity.this, MessageActivity.class, bundle);
              }
              break;
            case 3:
              if (TextUtils.equals(userType, "1")) {
                showBindDialog();
              } else {
                bundle = new Bundle();
                bundle.putString("tid", vehicleId);
                bundle.putString("car_total_miles", totalMiles);
                // The maintenance page gets the mileage of the last car reply, or "" before any
                // reply.
                ActivityNavigator.getInstance().startActivityWithSlide(HomeActivity.this, MyMaintenanceActivity.class, bundle);
              }
              break;
            case 4:
              ActivityNavigator.getInstance().startActivityWithSlide(HomeActivity.this, MusicActivity.class);
              break;
          }

        }, 500);
      }

      @Override
      public boolean b(View view, RecyclerView.ViewHolder vh,
                       Object item, int position) {
        return false;
      }
    });

    // Clicks pass through ThrottledClickListener, and the page opens 300 ms later.
    final View.OnClickListener clickListener = new ThrottledClickListener() {

      @Override
      protected void onThrottledClick(View v) {
        drawerLayout.postDelayed(() -> {
          switch (v.getId()) {
            case R.id.iv_setting:
              ActivityNavigator.getInstance().startActivityWithSlide(HomeActivity.this, SettingActivity.class);
              break;
            case R.id.iv_avatar:
            case R.id.iv_edit_avatar:
            case R.id.tv_nickname:
              // A non-empty account opens PersonalInfoActivity; an empty one opens
              // CompletePersonalInfoActivity.
              if (!TextUtils.isEmpty(userInfo.getAccount())) {
                ActivityNavigator.getInstance().startActivityWithSlide(HomeActivity.this, PersonalInfoActivity.class);
              } else {
                ActivityNavigator.getInstance().startActivityWithSlide(HomeActivity.this, CompletePersonalInfoActivity.class);
              }
              break;
          }
        }, 300);
      }
    };
    findViewById(R.id.iv_setting).setOnClickListener(clickListener);
    avatar.setOnClickListener(clickListener);
    findViewById(R.id.iv_edit_avatar).setOnClickListener(clickListener);
    nickName.setOnClickListener(clickListener);
  }

  /**
   * Runs on the main thread after message 101. The first call builds the animation with
   * FrameAnimationBuilder from the files in the stored folder. Later calls only restart that
   * animation, even if onCarInfo has since switched carImage to the other car view.
   */
  private void showCarImage() {
    carImage.setVisibility(View.VISIBLE);
    if (picAnimation == null) {
      FileUtils fileUtils = new FileUtils();
      String picPath = SpUtils.getString("decZipToFile", "");
      if (!TextUtils.isEmpty(picPath)) {
        List<String> list = fileUtils.getFilePaths(picPath);
        // Thirty frames or fewer, including an empty folder, count as an incomplete extraction.
        // The first time, the folder is removed and the zip is fetched again off the main thread.
        // The zip sits inside that folder, so it is downloaded anew rather than re-extracted.
        if (list != null && list.size() <= 30 && !picRefetched) {
          picRefetched = true;
          // not enough frames extracted: fetch the archive again
          fileUtils.deleteDir(picPath);
          LoadingDialogHelper.dismissLoading();
          // The download runs on a new thread because network calls on the main thread throw
          // NetworkOnMainThreadException.
          new Thread(() -> downloadCarPic(picDir)).start();
        } else {
          List<Bitmap> picList = new ArrayList<>();
          // A null or empty list at this point builds no animation, so carImage stays visible but
          // blank.
          if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
              // BitmapFactory.decodeFile returns null for a file it cannot decode, and that null
              // is added to the frame list as well.
              Bitmap bmp = BitmapFactory.decodeFile(list.get(i));
              picList.add(bmp);
            }
            picAnimation = FrameAnimationBuilder.create(picList, 40).into(carImage);
            picAnimation.start();
            // The end of the animation posts 102, so the tips appear only after the frames have
            // played.
            picAnimation.setAnimationListener(() -> {
              Message message = handler.obtainMessage();
              message.what = 102;
              handler.sendMessage(message);
            });
          }
        }

      }
    } else {
      picAnimation.start();
    }
  }

  private void showBindDialog() {
    // Each call builds a new dialog of its own, with its own callback in place of
    // onButtonClick.
    PasswordDialog bindDialog = new PasswordDialog(this, R.style.NormalDialogStyle);
    bindDialog.setMessage(getString(R.string.music_guest_tip));
    bindDialog.setConfirmText(getString(R.string.music_bind));
    bindDialog.setCancelable(false);
    bindDialog.setCanceledOnTouchOutside(false);
    // On confirm, an empty account opens CompletePersonalInfoActivity and any other account opens
    // CarInfoActivity; both buttons close the dialog.
    bindDialog.setCallback((button, passWord, newPassWord) -> {
      if (button == PasswordDialog.ButtonType.POSITIVE) {
        if (TextUtils.isEmpty(userInfo.getAccount())) {
          ActivityNavigator.getInstance().startActivity(HomeActivity.this, CompletePersonalInfoActivity.class);
        } else {
          ActivityNavigator.getInstance().startActivity(HomeActivity.this, CarInfoActivity.class);
        }
        bindDialog.dismiss();
      } else if (button == PasswordDialog.ButtonType.NEGATIVE) {
        bindDialog.dismiss();
      }
    });
    bindDialog.show();
  }

  /**
   * A window tip shows for any value other than empty or "0". The lock tip is the reverse, hidden
   * for empty or "1". Example: front-left "30" shows tipLeftQian, and lock "0" shows tipLock.
   */
  private void updateTips() {
    if (carInfo != null) {
      String qian_r = carInfo.getCarWindow().getFrontRightPosition();
      String skylight = carInfo.getCarWindow().getSunroofPosition();
      String lock = carInfo.getCarDoor().getAllDL();
      String qian_l = carInfo.getCarWindow().getFrontLeftPosition();
      String hou_l = carInfo.getCarWindow().getRearLeftPosition();
      // The rear-right window drives tipRightHou.
      String rearWin = carInfo.getCarWindow().getRearRightPosition();
      if (TextUtils.isEmpty(qian_r) || TextUtils.equals(qian_r, "0")) {
        tipRightQian.setVisibility(View.GONE);
      } else {
        tipRightQian.setVisibility(View.VISIBLE);
      }
      if (TextUtils.isEmpty(skylight) || TextUtils.equals(skylight, "0")) {
        tipSkylight.setVisibility(View.GONE);
      } else {
        tipSkylight.setVisibility(View.VISIBLE);
      }
      if (TextUtils.isEmpty(lock) || TextUtils.equals(lock, "1")) {
        tipLock.setVisibility(View.GONE);
      } else {
        tipLock.setVisibility(View.VISIBLE);
      }
      if (TextUtils.isEmpty(qian_l) || TextUtils.equals(qian_l, "0")) {
        tipLeftQian.setVisibility(View.GONE);
      } else {
        tipLeftQian.setVisibility(View.VISIBLE);
      }
      if (TextUtils.isEmpty(hou_l) || TextUtils.equals(hou_l, "0")) {
        tipLeftHou.setVisibility(View.GONE);
      } else {
        tipLeftHou.setVisibility(View.VISIBLE);
      }
      if (TextUtils.isEmpty(rearWin) || TextUtils.equals(rearWin, "0")) {
        tipRightHou.setVisibility(View.GONE);
      } else {
        tipRightHou.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Resets the card to its no-data look: placeholder image, hidden car image and tips, "--"
   * readings and white fuel colours.
   */
  private void showEmptyState() {
    currentAddress.setText(getString(R.string.no_position_info));
    updateDate.setText(getString(R.string.no_car_data));
    carPlaceHold.setVisibility(View.VISIBLE);
    carImage.setVisibility(View.INVISIBLE);
    carPlaceHold.setBackgroundResource(R.drawable.index_placeholdimage);
    hideTips();
    residualOil.setText("--");
    consume.setText("--");
    renewal.setText("--");
    mileage.setText("--");
    residualOil.setTextColor(ContextCompat.getColor(this, R.color.white));
    oilPercent.setTextColor(ContextCompat.getColor(this, R.color.white_30));
    oilText.setTextColor(ContextCompat.getColor(this, R.color.white_30));
  }

  private String getFileName() {
    String str = carPicUrl;
    int a = str.indexOf("/");
    while (a != -1) {
      a = str.indexOf("/");
      str = str.substring(a + 1, str.length());
    }
    LogWriter.error("download car", str);
    return str;
  }

  @Override
  public void initHeader(Bundle savedInstanceState, HeaderLayout titleBar) {

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_home;
  }

  /**
   * Finds every view before initMenu and before registering with EventBus, because a sticky
   * UserBaseInfoEvent can be delivered during register and writes to nickName and avatar.
   */
  @Override
  public void initViews(Bundle savedInstanceState) {
    requestRuntimePermissions(permissions, 1);
    // The only way to open the drawer, since initMenu locks it against swipes.
    findViewById(R.id.iv_left).setOnClickListener(view -> drawerLayout.openDrawer(Gravity.START));
    findViewById(R.id.iv_right).setOnClickListener(view -> {
      if (TextUtils.equals(userType, "1")) {
        showBindDialog();
      } else {
        Bundle bundle = new Bundle();
        // The navigation page receives the whole userInfo, which may be null if the intent had no
        // extra.
        bundle.putSerializable("user_info", userInfo);
        ActivityNavigator.getInstance().startActivity(HomeActivity.this, NavigationActivity.class, bundle);
      }
    });
    carImage = (ImageView) findViewById(R.id.iv_car);
    carPlaceHold = (ImageView) findViewById(R.id.iv_car_placehold);
    tipRightHou = (ImageView) findViewById(R.id.iv_tips_right_hou);
    tipRightQian = (ImageView) findViewById(R.id.iv_tips_right_qian);
    tipLock = (ImageView) findViewById(R.id.iv_tips_lock);
    tipSkylight = (ImageView) findViewById(R.id.iv_tips_skylight);
    tipLeftHou = (ImageView) findViewById(R.id.iv_tips_left_hou);
    tipLeftQian = (ImageView) findViewById(R.id.iv_tips_left_qian);
    residualOil = (TextView) findViewById(R.id.tv_regidual_oil);
    oilPercent = (TextView) findViewById(R.id.tv_oil_percent);
    oilText = (TextView) findViewById(R.id.tv_oil_text);
    consume = (TextView) findViewById(R.id.tv_consume);
    renewal = (TextView) findViewById(R.id.tv_renewal);
    mileage = (TextView) findViewById(R.id.tv_mileage);
    currentAddress = (TextView) findViewById(R.id.current_address);
    updateDate = (TextView) findViewById(R.id.update_date);
    findViewById(R.id.tv_control).setOnClickListener(this);
    findViewById(R.id.tv_bluetooth_key).setOnClickListener(this);
    findViewById(R.id.rl_drive_score).setOnClickListener(this);
    findViewById(R.id.rl_home_check).setOnClickListener(this);
    initMenu();
    refreshLayout = (SmartRefreshLayout) findViewById(R.id.sm_refresh);
    refreshLayout.setEnableLoadmore(false);
    // Sends message 103 after 500 ms; the handler then fetches the car and closes the refresh
    // indicator.
    refreshLayout.setOnRefreshListener((layout) -> {
      Message message = handler.obtainMessage();
      message.what = 103;
      handler.sendMessageDelayed(message, 500);
    });
    EventBus.getDefault().register(this);
    // Without extras, userInfo stays null and userType and vehicleId keep their empty defaults.
    if (getIntent().getExtras() != null) {
      userInfo = (UserInfo) getIntent().getExtras().getSerializable("user_info");
    }
    if (userInfo != null) {
      userType = userInfo.getUserType();
      List<vehicleLists> vehicleList = userInfo.getVehicleList();
      if (vehicleList != null && vehicleList.size() > 0) {
        // Only the first vehicle's tid is used, even when the list has several vehicles.
        vehicleId = vehicleList.get(0).getTid();
      } else {
        vehicleId = "";
      }
      if (!TextUtils.isEmpty(userInfo.getAccount())) {
        nickName.setText(userInfo.getAccount());
      } else {
        nickName.setText("");
      }
      if (!TextUtils.isEmpty(userInfo.getAvatarPic())) {
        ImageLoader2.loadCircleUrl(this, userInfo.getAvatarPic(), R.drawable.setting_default_head, avatar);
      } else {
        avatar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.setting_default_head));
      }
    }
    // This shared dialog's callback is this activity's onButtonClick, unlike the dialogs that
    // showBindDialog builds.
    dialog = new PasswordDialog(this, R.style.NormalDialogStyle);
    dialog.setCallback(this);
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    // The car itself is not fetched here; that waits for onResume, onPlayServiceConnected, the
    // sticky event or a refresh.
    requestUserInfo();
  }

  @Override
  protected int getContainerId() {
    return 0;
  }

  @Override
  public void onCarInfo(ResponseInfo<CarInfo> result, boolean success, final String errorMsg) {
    SecurityUtils.enforceSafeDevice();
    LoadingDialogHelper.dismissLoading();
    if (success) {
      if (result != null) {
        carInfo = result.getBody();
        if (carInfo != null) {
          carPlaceHold.setVisibility(View.INVISIBLE);
          // Car type "2" draws into iv_car_x9 and any other type into iv_car; the unused view is
          // hidden and carImage is pointed at the chosen one.
          if ("2".equals(carInfo.getCarType())) {
            findViewById(R.id.iv_car).setVisibility(View.INVISIBLE);
            carImage = (ImageView) findViewById(R.id.iv_car_x9);
          } else {
            findViewById(R.id.iv_car_x9).setVisibility(View.INVISIBLE);
            carImage = (ImageView) findViewById(R.id.iv_car);
          }
          carImage.setVisibility(View.VISIBLE);
          // Tips stay hidden until the frame animation ends and posts 102.
          hideTips();
          carPicUrl = carInfo.getPicUrl();
          picDir = Environment.getExternalStorageDirectory() + "/phone/HomeCar" + File.separator;
          // Download and extraction run off the main thread; showCarImage follows through message
          // 101 once the frames are on disk.
          new Thread(() -> {
            if (!TextUtils.isEmpty(carPicUrl)) {
              downloadCarPic(picDir);
            }
          }).start();

          String oil = carInfo.getInnage();
          String consumes = carInfo.getAvgoilwear();
          String renews = carInfo.getEndurance();
          totalMiles = carInfo.getTotalmiles();
          String address = carInfo.getAddress();
          // The car reply's userType replaces the intent value; a missing one becomes "", which
          // makes later fetchCarInfo calls show the empty state.
          userType = carInfo.getUserType() != null ? carInfo.getUserType() : "";
          carType = carInfo.getCarType() != null ? carInfo.getCarType() : "";
          carDetail = carInfo.getApa() != null ? carInfo.getApa() : "";
          if (TextUtils.isEmpty(oil)) {
            residualOil.setText("--");
            residualOil.setTextColor(ContextCompat.getColor(this, R.color.white));
          } else {
            // oil is parsed as an integer. Example: "8" turns the text red and shows "8", "55"
            // shows "55" in white, and "120" shows "--" in white, leaving the percent and label
            // colours unchanged.
            if (Integer.valueOf(oil) <= 9) {
              residualOil.setTextColor(ContextCompat.getColor(this, R.color.currencyRed));
              oilPercent.setTextColor(ContextCompat.getColor(this, R.color.currencyRed_50));
              oilText.setTextColor(ContextCompat.getColor(this, R.color.currencyRed_50));
            } else if (Integer.valueOf(oil) > 100) {
              residualOil.setText("--");
              residualOil.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else {
              residualOil.setTextColor(ContextCompat.getColor(this, R.color.white));
              oilPercent.setTextColor(ContextCompat.getColor(this, R.color.white_30));
              oilText.setTextColor(ContextCompat.getColor(this, R.color.white_30));
            }
            // Only values up to 100 are written; larger ones keep the "--" set above.
            if (Integer.valueOf(oil) <= 100) {
              residualOil.setText(oil);
            }
          }
          if (TextUtils.isEmpty(consumes)) {
            consume.setText("--");
          } else {
            consume.setText(consumes);
          }
          if (TextUtils.isEmpty(renews)) {
            renewal.setText("--");
          } else {
            renewal.setText(renews);
          }
          if (TextUtils.isEmpty(totalMiles)) {
            mileage.setText("--");
          } else {
            mileage.setText(totalMiles);
          }
          if (TextUtils.isEmpty(address)) {
            currentAddress.setText(getString(R.string.no_position_info));
          } else {
            currentAddress.setText(address);
          }
          if (TextUtils.isEmpty(carInfo.getReportTime())) {
            updateDate.setText(getString(R.string.no_car_data));
          } else {
            // The report time is inserted into the control_report_time format string.
            updateDate.setText(String.format(getResources().getString(R.string.control_report_time), carInfo.getReportTime()));
          }
        }
      }
    } else {
      // The error text comes from the requester and replaces the card with the empty state.
      ToastUtils.showToast(getApplicationContext(), errorMsg);
      showEmptyState();
    }
  }

  @Override
  public void onPlayServiceConnected() {
    // One more entry point that reloads the car card.
    fetchCarInfo();
  }

  @Override
  public void onUserBaseInfoResult(ResponseInfo<UserBaseInfo> result,
      boolean success, String errorCode) {
    if (success) {
      // Only head code "200" is acted on; failures and other codes leave push settings as they
      // were.
      if (TextUtils.equals(result.getHead().getCode(), "200")) {
        UserBaseInfo userBaseInfo = result.getBody();
        if (userBaseInfo != null) {
          String pushStatus = userBaseInfo.getPushStatus();
          String alias = SpUtils.getString("userid", "");
          // An empty or "0" pushStatus stops push. Any other value sets the alias from the stored
          // "userid" and resumes push if it was stopped.
          if (!TextUtils.isEmpty(pushStatus)) {
            if (!TextUtils.equals("0", pushStatus)) {
              LogWriter.debug("download car", "openPush:" + alias);
              // The second argument is the sequence number that JPush passes back with the alias
              // result.
              JPushInterface.setAlias(getApplicationContext(), 0, alias);
              if (JPushInterface.isPushStopped(getApplicationContext())) {
                JPushInterface.resumePush(getApplicationContext());
              }
            } else {
              LogWriter.debug("download car", "stopPush:" + alias);
              JPushInterface.stopPush(getApplicationContext());
            }
          } else {
            LogWriter.debug("download car", "stopPush:" + alias);
            JPushInterface.stopPush(getApplicationContext());
          }
        }
      }
    }

  }

  @Override
  public void onBackPressed() {
    // Back first closes the drawer while its panel is visible, and only leaves the activity when
    // the panel is not visible.
    if (findViewById(R.id.left_drawer_layout).getVisibility() == View.VISIBLE) {
      drawerLayout.closeDrawer(findViewById(R.id.left_drawer_layout));
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // The new intent is stored so that getIntent returns it; userInfo is not read from it again,
    // and only the car is fetched.
    setIntent(intent);
    fetchCarInfo();
  }

  @Override
  public void onClick(View view) {
    SecurityUtils.enforceSafeDevice();
    Bundle bundle = new Bundle();
    switch (view.getId()) {
      case R.id.tv_control:
        if (TextUtils.equals(userType, "1")) {
          showBindDialog();
        } else {
          // The control page gets type and Apa from the last car reply, or "" if none has arrived
          // yet.
          bundle.putString("car_type", carType);
          bundle.putString("Apa", carDetail);
          ActivityNavigator.getInstance().startActivityWithSlide(HomeActivity.this, ControlHomeActivity.class, bundle);
        }
        break;
      case R.id.tv_bluetooth_key:
        // The bluetooth key first checks the network, then shows a loading dialog that onCarList
        // closes.
        if (!NetworkUtil.isNetworkAvailable(this)) {
          ToastUtils.showToast(this, R.string.network_unavailable);
          return;
        }
        LoadingDialogHelper.showLoading(this);
        bluetoothKeyPresenter.fetchCarList(this);
        break;
      case R.id.rl_drive_score:
        if (TextUtils.equals(userType, "1")) {
          showBindDialog();
        } else {
          bundle.putSerializable("user_info", userInfo);
          ActivityNavigator.getInstance().startActivityWithSlide(HomeActivity.this, DalreRenActivity.class, bundle);
        }
        break;
      case R.id.rl_home_check:
        if (TextUtils.equals(userType, "1")) {
          showBindDialog();
        } else {
          bundle.putSerializable("user_info", userInfo);
          ActivityNavigator.getInstance().startActivityWithSlide(HomeActivity.this, CarCheckActivity.class, bundle);
        }
        break;
    }
  }

  @Override
  public void onCarList(ResponseInfo<BlueKeyGetCar> result, boolean success, final String errorMsg) {
    LoadingDialogHelper.dismissLoading();
    if (success) {
      if (result != null) {
        try {
          if (blueKeyCars != null) {
            // The old list is emptied before the reference is replaced by the newly parsed list.
            blueKeyCars.clear();
          }
          blueKeyCars = JsonUtil.fromJsonArray(result.getBodyArrayJson(), BlueKeyGetCar.class);
          if (blueKeyCars == null || blueKeyCars.size() == 0) {
            if (dialog != null) {
              // userType "0" sets dialogType "0", so confirm only closes the dialog; any other
              // userType sets "1", so confirm leads to CompletePersonalInfoActivity.
              if (TextUtils.equals(userType, "0")) {
                dialogType = "0";
                dialog.setMessage(getString(R.string.bluekey_message_sending));
                dialog.setConfirmVisibility(View.VISIBLE);
                dialog.setCancelVisibility(View.GONE);
              } else {
                dialogType = "1";
                dialog.setConfirmVisibility(View.VISIBLE);
                dialog.setCancelVisibility(View.GONE);
                dialog.setMessage(getString(R.string.music_guest_tip));
                dialog.setConfirmText(getString(R.string.music_bind));
              }
              dialog.show();
            }
          } else if (blueKeyCars.get(0).getAccountType() == 0 && TextUtils.isEmpty(blueKeyCars.get(0).getPlateNum())) {
            if (dialog != null) {
              dialogType = "1";
              dialog.setMessage(getString(R.string.bluekey_tips));
              dialog.setConfirmText(getString(R.string.bluekey_consummate));
              dialog.show();
            }
          } else {
            ActivityNavigator.getInstance().startActivityWithSlide(HomeActivity.this, BluetoothKeyActivity.class);
          }
        } catch (Exception e) {
          // A parse error is only printed; no dialog or page opens.
          e.printStackTrace();
        }
      }
    } else {
      ToastUtils.showToast(getApplicationContext(), errorMsg);
    }
  }

  @Override
  public void onLowMemory() {
    // Clears the in-memory image cache used for the avatar before passing the call on.
    ImageLoader2.clearMemoryCache(getApplicationContext());
    super.onLowMemory();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Fetches the car each time the screen resumes while the stored "is_login" flag is true.
    if (SpUtils.getBoolean("is_login", false)) {
      fetchCarInfo();
    }
  }

  @Override
  public void onButtonClick(PasswordDialog.ButtonType button, String password, String oldPassword) {
    if (button == PasswordDialog.ButtonType.POSITIVE) {
      if (dialog != null) {
        dialog.dismiss();
      }
      if (TextUtils.equals("1", dialogType)) {
        ActivityNavigator.getInstance().startActivityWithSlide(HomeActivity.this, CompletePersonalInfoActivity.class);
      }
    } else if (button == PasswordDialog.ButtonType.NEGATIVE) {
      if (dialog != null) {
        dialog.dismiss();
      }
    }
  }

  /**
   * Sticky and on the main thread, so an event posted before register is still delivered during
   * register in initViews.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onUserBaseInfoEvent(UserBaseInfoEvent e) {
    if (e != null && !e.isEmpty()) {
      String nickname = e.getNickname();
      if (!TextUtils.isEmpty(nickname)) {
        nickName.setText(nickname);
      } else {
        nickName.setText("");
      }
      String avatarUrl = e.getAvatarUrl();

      if (!TextUtils.isEmpty(avatarUrl)) {
        ImageLoader2.loadCircleUrl(this, avatarUrl, R.drawable.setting_default_head, avatar);
      } else {
        avatar.setImageResource(R.drawable.setting_default_head);
      }

      // userType changes only when the event carries a non-empty value, and is copied into
      // userInfo too.
      if (!TextUtils.isEmpty(e.getUserType())) {
        userType = e.getUserType();
        userInfo.setUserType(userType);
      }
      // A non-empty tid replaces userInfo's whole vehicle list with one entry holding that tid and
      // becomes vehicleId, so fetchCarInfo then finds a vehicle to request.
      List<vehicleLists> vehicleLists = new ArrayList<>();
      vehicleLists vehicleList = new vehicleLists();
      if (!TextUtils.isEmpty(e.getTid())) {
        vehicleList.setTid(e.getTid());
        vehicleLists.add(vehicleList);
        userInfo.setVehicleList(vehicleLists);
      }
      if (!TextUtils.isEmpty(e.getTid())) {
        vehicleId = e.getTid();
      }
      // Runs for every non-empty event, whether or not the tid or userType changed.
      fetchCarInfo();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregisters from EventBus and drops pending 101, 102 and 103 messages, so queued messages do
    // not reach this activity's views after destruction.
    EventBus.getDefault().unregister(this);
    handler.removeMessages(101);
    handler.removeMessages(102);
    handler.removeMessages(103);
  }
}
