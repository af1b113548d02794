/*
 * Destination picker screen: as the search box changes it asks the map SDK for input tips, keeps
 * only tips with coordinates in a list shared with TipAdapter, and on a tap records the choice in
 * a local history table before returning it (state 0) or opening NavigationSearch (states 1 and
 * 3). In state 3 a hold-to-talk panel records audio: onTouch, onLongClick and a ticker thread
 * share recording, longPressed, volume and inputMode, and a long enough release base64-encodes the
 * recorded file and posts it, signed, to a speech-recognition service. A recognized "回家" or "去公司"
 * jumps straight to NavigationSearchLine with the saved point, while other text is put in the box,
 * which starts a new tip query. fetchPois loads the user's server-side favourites into the home,
 * company and collectedPois fields, and each row's flag icon adds or deletes a favourite through
 * server tasks.
 */
package com.welravia.sem4.phone.navigation.page;

import app.nav.adapter.BaseListAdapter;
import app.nav.model.NavHistory;
import app.core.base.api.nav.model.speech.SpeechResponse;
import app.core.base.api.nav.task.AddPoiTask;
import app.core.base.api.nav.task.DeletePoiTask;
import app.core.base.api.nav.task.FetchPoiTask;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.navigation.RequestAddUserPoi;
import com.welravia.common.https.navigation.RequestDelUserPoi;
import com.welravia.common.https.navigation.RequestFetchUserPoi;
import com.welravia.common.model.AddUserPoi;
import com.welravia.common.model.UserInfo;
import com.welravia.common.model.UserPoi;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.navigation.utils.DatabaseConfig;
import com.welravia.common.util.JsonUtil;
import com.welravia.sem4.phone.navigation.utils.NavigationLifecycle;
import com.welravia.sem4.phone.navigation.utils.VoiceRecorder;
import com.welravia.sem4.phone.util.ImageLoader2;
import com.welravia.sem4.phone.util.PhoneUtil;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.ex.DbException;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 输入提示
 */
public class NavigationSearchList extends BaseActivity implements TextWatcher,
		Inputtips.InputtipsListener ,
		View.OnClickListener, VoiceRecorder.VoiceRecorderListener,
		View.OnLongClickListener, View.OnTouchListener ,PoiSearch.OnPoiSearchListener{
	/**
	 * searchInput is also the query source: once the watcher is attached in initData, every text
	 * change, including programmatic setText calls, goes through onTextChanged and starts a new
	 * input-tip query.
	 */
	@ViewInject(R.id.tv_title)
	private EditText searchInput;
	@ViewInject(R.id.inputlist)
	private ListView tipListView;
	@ViewInject(R.id.iv_back)
	private ImageView backIcon;
	@ViewInject(R.id.iv_del)
	private ImageView clearIcon;
	@ViewInject(R.id.iv_scan)
	// 扫码图标
	private ImageView scanIcon;
	@ViewInject(R.id.ll_record)
	// 全部界面
	private LinearLayout recordLayout;
	@ViewInject(R.id.ll_start)
	// 录音权限及未录音时显示的界面
	private LinearLayout startLayout;
	@ViewInject(R.id.iv_recording)
	// 录音时显示的界面
	private ImageView recordingIcon;
	@ViewInject(R.id.ll_tooshort)
	// 时间太短步显示界面
	private LinearLayout tooShortLayout;
	@ViewInject(R.id.ll_cancel)
	// 取消录音时显示的界面
	private LinearLayout cancelLayout;
	@ViewInject(R.id.tv_distinguish)
	// 识别中的界面
	private TextView distinguishText;
	@ViewInject(R.id.btn_left)
	// 提示界面左侧按钮
	private Button leftButton;
	@ViewInject(R.id.btn_right)
	// 提示界面右侧按钮（一般都是不可点的）
	private Button rightButton;
	@ViewInject(R.id.tv_tip)
	// 提示界面内容
	private TextView tipText;
	@ViewInject(R.id.iv_record)
	// 录音提示图标，显示到按下开始录音image为“长按说话”状态
	private ImageView recordIcon;
	@ViewInject(R.id.rl_record)
	// 长按部分区域（长按开始录音，松开结束录音）
	private RelativeLayout recordArea;
	@ViewInject(R.id.iv_close)
	private ImageView closeIcon;
	@ViewInject(R.id.ll_record1)
	private LinearLayout record1Layout;

	/**
	 * Created by whichever of onGetInputtips or the type-0 fetch callback runs first; both wrap
	 * the same tips list, so later changes to tips only need notifyDataSetChanged.
	 */
	private TipAdapter tipAdapter;
	// 数据库查询
	private DbManager db;

	private String cityCode;
	private double lat;
	private double lon;

	// 历史记录
	private List<HashMap<String, String>> historyList = new ArrayList<>();
	/**
	 * Backing list of the adapter, holding only tips that have coordinates; it is cleared and
	 * refilled in place, never reassigned, because the adapter keeps this reference.
	 */
	private List<Tip> tips = new ArrayList<>();
	// 查询到的历史记录
	private ArrayList<NavHistory> collectedPois = new ArrayList<>();

	/**
	 * Entry mode from the intent's "state" extra; 0, 1 and 3 get their own setup in initData, and
	 * any other value makes a tip tap do nothing.
	 */
	private int pageState = 0;

	// 录音相关
	private int inputMode = 1;
	/**
	 * Set on touch-down and again when the recorder reports its start; volatile because recordLoop
	 * polls it on a background thread and stops once it turns false.
	 */
	private volatile boolean recording = false;
	private String recordDir = "";
	private VoiceRecorder recorder;
	/**
	 * True only after onLongClick has started the recorder; a release without it is treated as a
	 * plain tap, with nothing recorded or cancelled.
	 */
	private boolean longPressed;
	/**
	 * Not an audio level: recordLoop adds 0.1 every 100 ms while recording, so it measures elapsed
	 * recording time, and ACTION_UP rejects values under 0.6.
	 */
	private volatile float volume;
	// 当前位置经纬度
	private double myLat;
	private double myLon;
	/**
	 * Built once from the mylat/mylon extras (0 when absent) and used as the route start when a
	 * voice command jumps to saved home or company.
	 */
	private LatLonPoint myPoint = null;

	// 回家去公司位置经纬度
	private double homeLat;
	private double homeLon;

	private double companyLat;
	private double companyLon;
	/**
	 * Stay null until fetchPois finds a type-1 or type-2 favourite; a null point makes the
	 * matching voice command report no result.
	 */
	private LatLonPoint homePoint = null;
	private LatLonPoint companyPoint = null;
	// 回家去公司地址名称
	private String homeAddress = "";
	private String companyAddress = "";
	/**
	 * Background ticker started by message 272; it re-checks recording after each sleep so a
	 * release during the 100 ms pause adds no extra tick. Each tick posts message 273, which the
	 * handler's switch does not match.
	 */
	private Runnable recordLoop = new Runnable() {
		@Override
		public void run() {
			while (recording) {
				try {
					Thread.sleep(100);
					if (!recording) {
						break;
					}
					volume += 0.1;
					uiHandler.sendEmptyMessage(273);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Forwarded to NavigationSearch and NavigationSearchLine in their intents.
	 */
	private UserInfo userInfo;

	/**
	 * Requested together, with request code 1, when any one of them is not granted;
	 * onRequestPermissionsResult attaches the recording listeners only if every entry is granted.
	 */
	static final String[] RECORD_PERMISSIONS = { Manifest.permission.RECORD_AUDIO,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

	@Override
	protected void initViews(Bundle savedInstanceState) {
	}

	@Override
	public void initHeader(Bundle savedInstanceState, HeaderLayout nbLayout) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public int getLayoutId() {
		return R.layout.navigation_search_list;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Must run first: it fills every @ViewInject field used below.
		x.view().inject(this);
		db = x.getDb(DatabaseConfig.getDaoConfig());
		pageState = getIntent().getIntExtra("state", 0);//states来判定是从哪里进入此页面 0是从搜索窗口进入此页 1是从输入回家或者去公司的不完整地址名称进入此页，3是从录音按钮进入此页
		userInfo = (UserInfo) getIntent().getSerializableExtra("user_info");//初始化 用户信息
		// 根据hint修改hint部分的文字
		String hintText = getIntent().getStringExtra("hint_text");//获取调用intent内的hint信息，并修改页面搜索框内的文字
		if (!TextUtils.isEmpty(hintText)) {
			searchInput.setHint(hintText);
		}

		myLat = getIntent().getDoubleExtra("mylat", 0);//调用intent拿到mylat用户当前位置经纬度
		myLon = getIntent().getDoubleExtra("mylon", 0);
		myPoint = new LatLonPoint(myLat, myLon);//初始化LatLonPoint Object

		// 输入框得到焦点，弹出输入法，
		if (pageState == 0) {
			// State 0: keyboard up, with favourites, city code and target coordinates from the
			// caller; cityCode is assigned only here, so the other states query input tips with it
			// unset.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			PhoneUtil.showKeyboard(searchInput);
			// Replaces the empty default list; the type-0 fetch below then appends server
			// favourites to whatever the caller passed.
			collectedPois = (ArrayList) getIntent().getSerializableExtra(
					"collectionlist");//拿取调用intent的彩旗点
			cityCode = getIntent().getStringExtra("city_code");//获取当前城市代码
			lat = getIntent().getDoubleExtra("lat", 0);//获取要去的地点 经纬度（最初城市中心位置初始化）
			lon = getIntent().getDoubleExtra("lon", 0);
		} else if (pageState == 1) {
			// State 1: keyboard up and the box prefilled with the caller's partial address.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			PhoneUtil.showKeyboard(searchInput);
			searchInput.setText(getIntent().getStringExtra("address"));//调用intent拿到不完整的回家或者去公司地址信息，并显示到搜索框内
			lat = getIntent().getDoubleExtra("lat", 0);
			lon = getIntent().getDoubleExtra("lon", 0);
			//下面语句发送 获取输入提示的query请求，获取结果见onGetInputtips(final List<Tip> list, final int rCode)
			InputtipsQuery inputQuery = new InputtipsQuery(getIntent()
					.getStringExtra("address"), cityCode);
			// The text watcher is attached further down, so the prefilled text starts no query on
			// its own; this request supplies the first suggestions for it.
			Inputtips inputTips = new Inputtips(NavigationSearchList.this,
					inputQuery);
			inputTips.setInputtipsListener(this);
			inputTips.requestInputtipsAsyn();
		} else if (pageState == 3) {
			// 语音处理
			// 隐藏输入法(键盘)
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			// State 3: voice entry; the text box is disabled and only the hold-to-talk area drives
			// input.
			PhoneUtil.hideKeyboard(searchInput);
			lat = getIntent().getDoubleExtra("lat", 0);
			lon = getIntent().getDoubleExtra("lon", 0);
			// The type argument is not placed on the request; it only picks which entries of the
			// same first page of 20 the callback keeps.
			fetchPois("1", 1, 20);//拿取搜藏地址中的家与公司的poi点，以便后续建立poi 请求类
			fetchPois("2", 1, 20);
			recordLayout.setVisibility(View.VISIBLE);//显示录音 界面
			record1Layout.setVisibility(View.VISIBLE);
			searchInput.setEnabled(false);//搜索框不可用
			ImageLoader2.loadResImageSized(this, R.drawable.talking, recordingIcon , -1);//显示录音图标，长按说话
			recordDir = Environment.getExternalStorageDirectory()//初始化录音管理器
					+ "/recorder_audios";
			// The recorder reports back through onRecordStart; ACTION_UP later reads
			// navigation_record.amr from this directory.
			recorder = new VoiceRecorder(recordDir);
			recorder.setListener(this);

			// Below API 23 permissions are granted at install, so the listeners are attached at
			// once; otherwise they wait for onRequestPermissionsResult.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
					&& (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
				ActivityCompat.requestPermissions(this, RECORD_PERMISSIONS, 1);
			} else {
				recordArea.setOnLongClickListener(this);//设置长按事件监听者，该监听者为当前类，需要重写合适的事件方法
				recordArea.setOnTouchListener(this);
			}
		}
		// Runs in every state so rows can show a flag for favourites; type-0 results land in
		// collectedPois.
		fetchPois("0", 1, 20);//获取收藏界面其他的poi信息（home与company后面一步分开处理）

		// Attached after the state-specific setup, so the state-1 prefill does not trigger a
		// query; from here on every change, including text set by voice results, scan results or
		// the clear button, requests new tips.
		searchInput.addTextChangedListener(this);//文本改变监听器

		backIcon.setOnClickListener(this);
		clearIcon.setOnClickListener(this);
		scanIcon.setOnClickListener(this);
		closeIcon.setOnClickListener(this);


		// Tap order: update local history first, then hand the tip on; a database failure is only
		// logged and does not stop navigation.
		tipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// 将用户选过的poi地址保存到数据库中
						try {
							List<NavHistory> navHistories = db.findAll(NavHistory.class);
							if (navHistories != null) {
								// Trims at most one row per tap: with 21 rows stored the first is
								// deleted, and after the new save the count is back to 21, so a
								// full table stays just above 20.
								if (navHistories.size() > 20) {
									NavHistory navHistory = db
											.findFirst(NavHistory.class);
									db.delete(navHistory);
								}
								// Rows with the tapped tip's name are deleted so the place is
								// saved again as one fresh row instead of being duplicated.
								if (navHistories.size() > 0) {
									for (NavHistory an : navHistories) {
										if (TextUtils.equals(an.getName(),
												tips.get(position).getName())) {
											db.delete(an);
										}
									}
								}
							}
							// History rows need coordinates; in this flow every tip has a point
							// because onGetInputtips drops the rest.
							if (tips.get(position).getPoint() != null) {
								NavHistory navHistory = new NavHistory(tips
										.get(position).getName(), tips
										.get(position).getDistrict(), tips
										.get(position).getPoint().getLatitude(),
										tips.get(position).getPoint()
												.getLongitude());
								db.saveOrUpdate(navHistory);
							}
						} catch (DbException e) {
							e.printStackTrace();
						}

						// State 0 returns the tip to the caller with result code 2 under key
						// "name"; states 1 and 3 open NavigationSearch instead; both paths then
						// finish this page.
						if (pageState == 0) {
							Intent data = new Intent();
							Bundle bundle = new Bundle();
							bundle.putParcelable("name", tips.get(position));
							data.putExtras(bundle);
							setResult(2, data);
						} else if (pageState == 1 || pageState == 3) {
							Intent intent = new Intent(NavigationSearchList.this,
									NavigationSearch.class);
							Bundle bundle = new Bundle();
							bundle.putParcelable("name", tips.get(position));
							// The search page starts its route at "lat"/"lon": the phone's own position.
							intent.putExtra("lat", myLat);
							intent.putExtra("lon", myLon);
							intent.putExtra("user_info", userInfo);
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							// Any other state leaves the page open and does nothing further.
							return;
						}
						finish();

					}
				});
	}

	/**
	 * Each show* method sets the visibility of every prompt view in the panel, so whichever ran
	 * last fully defines what is shown; a new prompt view has to be handled in all of them.
	 */
	public void showRecognizing() {
		ImageLoader2.loadResImageSized(this, R.drawable.loading, recordIcon, -1);
		startLayout.setVisibility(View.GONE);
		recordingIcon.setVisibility(View.GONE);
		tooShortLayout.setVisibility(View.GONE);
		cancelLayout.setVisibility(View.GONE);
		distinguishText.setVisibility(View.VISIBLE);
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		tipText.setVisibility(View.GONE);
	}

	/**
	 * Called from the release paths in onTouch; it does exactly what showSpeakPrompt does.
	 */
	public void restoreSpeakPrompt() {
		showSpeakPrompt();
	}

	public void showSpeakPrompt() {
		startLayout.setVisibility(View.VISIBLE);
		recordingIcon.setVisibility(View.GONE);
		tooShortLayout.setVisibility(View.GONE);
		cancelLayout.setVisibility(View.GONE);
		distinguishText.setVisibility(View.GONE);
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		tipText.setVisibility(View.VISIBLE);
		tipText.setText("长按说话");
		ImageLoader2.loadResImage(this, R.mipmap.nav_voice_ico, recordIcon);
	}

	/**
	 * Shown while the held finger is inside the record area; setInputMode calls it only when
	 * recording is true.
	 */
	public void showSlideToCancel() {
		startLayout.setVisibility(View.GONE);
		recordingIcon.setVisibility(View.VISIBLE);
		tooShortLayout.setVisibility(View.GONE);
		cancelLayout.setVisibility(View.GONE);
		distinguishText.setVisibility(View.GONE);
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		tipText.setVisibility(View.VISIBLE);
		tipText.setText("手指上滑，可取消输入");
	}

	/**
	 * Shown when a held finger leaves the record area; releasing in this mode cancels the
	 * recording.
	 */
	public void showCancelHint() {
		startLayout.setVisibility(View.GONE);
		recordingIcon.setVisibility(View.GONE);
		tooShortLayout.setVisibility(View.GONE);
		cancelLayout.setVisibility(View.VISIBLE);
		distinguishText.setVisibility(View.GONE);
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		tipText.setVisibility(View.GONE);
	}

	/**
	 * Shown for a release that came too early; the caller restores the speak prompt 1300 ms later
	 * through message 274.
	 */
	public void showTooShort() {
		startLayout.setVisibility(View.GONE);
		recordingIcon.setVisibility(View.GONE);
		tooShortLayout.setVisibility(View.VISIBLE);
		cancelLayout.setVisibility(View.GONE);
		distinguishText.setVisibility(View.GONE);
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		tipText.setVisibility(View.GONE);
	}

	/**
	 * Puts the message on the left button and also reads it aloud through speak; callers schedule
	 * message 274 to return to the speak prompt.
	 */
	public void showError(String msg) {
		startLayout.setVisibility(View.GONE);
		recordingIcon.setVisibility(View.GONE);
		tooShortLayout.setVisibility(View.GONE);
		cancelLayout.setVisibility(View.GONE);
		distinguishText.setVisibility(View.GONE);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText(msg);
		rightButton.setVisibility(View.GONE);
		tipText.setVisibility(View.GONE);
		speak(msg);
	}

	/**
	 * Shows only the right button, whose text the caller then sets to the recognized phrase.
	 */
	public void showResult() {
		startLayout.setVisibility(View.GONE);
		recordingIcon.setVisibility(View.GONE);
		tooShortLayout.setVisibility(View.GONE);
		cancelLayout.setVisibility(View.GONE);
		distinguishText.setVisibility(View.GONE);
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.VISIBLE);
		tipText.setVisibility(View.GONE);
	}

	/**
	 * Created during activity construction on the main thread, so it uses the main looper and
	 * posts from recordLoop or the recorder reach views on the UI thread. 272 marks recording and
	 * starts the ticker, 274 restores the speak prompt, other codes fall through.
	 */
	private Handler uiHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 272:
				recording = true;
				new Thread(recordLoop).start();
				break;
			case 274:
				showSpeakPrompt();
				break;
			}
			return false;
		}
	});

	/**
	 * Signs the request fields: keys sorted by TreeMap, each value URL-encoded as UTF-8, pairs
	 * joined with &, app_key appended, then MD5 in upper-case hex. Example: {b=2, a=x y} becomes
	 * a=x+y&b=2&app_key=... before hashing. A null value makes URLEncoder throw.
	 */
	private static String sign(HashMap<String, String> params) throws UnsupportedEncodingException {
		// 参数排序
		Map<String, String> sortedParams = new TreeMap<>(params);
		Set<String> keys = sortedParams.keySet();
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			String value = sortedParams.get(key);
			sb.append("&").append(key).append("=").append(URLEncoder.encode(value, "UTF-8"));
		}
		// Drops the leading & of the first pair; an empty map would throw here, but
		// recognizeSpeech always passes six entries.
		sb.deleteCharAt(0); // 去掉第一个&
		sb.append("&app_key=").append("YOUR_APP_KEY"); // 加上应用密钥
		String str = sb.toString();
		return MD5.md5(str).toUpperCase();
	}

	/**
	 * Base64 encode file.
	 *
	 * @param filePath the file path
	 * @return the Base64 encoded file content
	 */
	public static String encodeFileBase64(String filePath) {
		// Reads the whole file in one read sized by available() and encodes it without line
		// breaks, giving a single token for a form body. Returns null for an empty path or when
		// opening or reading fails.
		if (TextUtils.isEmpty(filePath))
			return null;

		String base64file = null;
		InputStream is = null;
		try {
			is = new FileInputStream(filePath);
			int count = is.available();
			byte[] bytes = new byte[count];
			is.read(bytes);
			base64file = Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return base64file;
	}

	/**
	 * Draws each character uniformly from 62 letters and digits; randomNonce(10) gives a
	 * 10-character nonce_str, and length 0 yields an empty string.
	 */
	public static String randomNonce(int length) {
		String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			int number = random.nextInt(base.length());
			sb.append(base.charAt(number));
		}
		return sb.toString();
	}

	/**
	 * The same six values are put in a map for sign and again as body parameters, so any change
	 * must be made in both or the signature will not match. The timestamp is whole seconds:
	 * 1234567 ms becomes "1234".
	 */
	private void recognizeSpeech(String speech) {
		long time = System.currentTimeMillis() / 1000;
		String timeStamp = time + "";
		String randomStr = randomNonce(10);
		HashMap<String, String> parameters = new HashMap<>();
		parameters.put("app_id", "YOUR_APP_ID");
		parameters.put("speech", speech);
		parameters.put("time_stamp", timeStamp);
		parameters.put("nonce_str", randomStr);
		parameters.put("format", "3");
		parameters.put("rate", "8000");
		String sign = "";
		try {
			sign = sign(parameters);
		} catch (Exception e) {
			// A null speech value, from a file that could not be read, makes sign throw and lands
			// here, so the listen-again prompt shows without any network call.
			e.printStackTrace();
			showError(getString(R.string.nav_listen));
			uiHandler.sendEmptyMessageDelayed(274, 2000);
			return;
		}
		// The base address can be overridden with the system property sem.ai.url; the recognition
		// path is appended to it.
		RequestParams requestParams = new RequestParams(System.getProperty("sem.ai.url", "https://api.ai.qq.com/") + "fcgi-bin/aai/aai_asr");
		requestParams.addBodyParameter("app_id", "YOUR_APP_ID");
		requestParams.addBodyParameter("speech", speech);
		requestParams.addBodyParameter("time_stamp", timeStamp);
		requestParams.addBodyParameter("nonce_str", randomStr);
		requestParams.addBodyParameter("format", "3");
		requestParams.addBodyParameter("rate", "8000");
		requestParams.addBodyParameter("sign", sign);
		x.http().post(requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				SpeechResponse response = JsonUtil.fromJson3(s, SpeechResponse.class);
				// A missing body, a code other than "0" or no result all count as failure; the
				// prompt returns to "长按说话" 2000 ms later through message 274.
				if (response == null || !response.code.equals("0") || response.result == null) {
					String msg = getString(R.string.nav_listen);
					showError(msg);
					uiHandler.sendEmptyMessageDelayed(274, 2000);
					return;
				}
				Bundle bundle;
				Intent intent;
				// Only the exact phrase, case ignored, triggers the shortcut; the home and company
				// points come from the type-1 and type-2 fetches made in state 3.
				if (response.result.text.equalsIgnoreCase("回家")) {
					if (homePoint != null) {
						searchInput.setText(homeAddress);
						intent = new Intent(NavigationSearchList.this, NavigationSearchLine.class);
						bundle = new Bundle();
						bundle.putString("address", homeAddress);
						bundle.putParcelable("pointme", myPoint);
						bundle.putParcelable("pointover", homePoint);
						bundle.putSerializable("user_info", userInfo);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					} else {
						String msg = getString(R.string.nav_listen_no_result);
						showError(msg);
						uiHandler.sendEmptyMessageDelayed(274, 2000);
					}
				} else if (response.result.text.equalsIgnoreCase("去公司")) {
					if (companyPoint != null) {
						searchInput.setText(companyAddress);
						intent = new Intent(NavigationSearchList.this, NavigationSearchLine.class);
						bundle = new Bundle();
						bundle.putString("address", companyAddress);
						bundle.putParcelable("pointme", myPoint);
						bundle.putParcelable("pointover", companyPoint);
						bundle.putSerializable("user_info", userInfo);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					} else {
						String msg = getString(R.string.nav_listen_no_result);
						showError(msg);
						uiHandler.sendEmptyMessageDelayed(274, 2000);
					}
				} else {
					// An empty transcript is handled like a failed request.
					if (TextUtils.isEmpty(response.result.text)) {
						String msg = getString(R.string.nav_listen);
						showError(msg);
						uiHandler.sendEmptyMessageDelayed(274, 2000);
						return;
					}
					// Filling the box fires the text watcher, which requests tips for the phrase;
					// the user then picks a row, and the prompt resets 2000 ms later.
					searchInput.setText(response.result.text);
					showResult();
					rightButton.setText(response.result.text);
					uiHandler.sendEmptyMessageDelayed(274, 2000);
				}
			}

			// Shows the error prompt first; for HTTP failures the server's result text is also
			// toasted.
			@Override
			public void onError(Throwable throwable, boolean b) {
				String msg = getString(R.string.nav_listen);
				showError(msg);
				uiHandler.sendEmptyMessageDelayed(274, 2000);
				if (throwable instanceof HttpException) {
					HttpException exception = (HttpException) throwable;
					String result = exception.getResult();
					ToastUtils.showToast(getApplicationContext(), result);
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			// Runs after every outcome, so the record icon stops showing the loading image set by
			// showRecognizing.
			@Override
			public void onFinished() {
				ImageLoader2.loadResImage(NavigationSearchList.this, R.mipmap.nav_voice_ico, recordIcon);
			}
		});
	}

	/**
	 * Creates a new cloud synthesizer on each call and speaks the text; only a completion error is
	 * surfaced, as a toast, and audio is also written to the tts_audio_path file.
	 */
	private void speak(String text) {
		// 1.创建SpeechSynthesizer对象, 第二个参数:本地合成时传InitListener
		SpeechSynthesizer mTts = SpeechSynthesizer.createSynthesizer(this,
				null);
		// 2.合成参数设置
		mTts.setParameter("params", null);
		mTts.setParameter("engine_type", "cloud");// 设置云端
		// 设置发音人
		mTts.setParameter("voice_name", "xiaoyan");// 设置发音人
		mTts.setParameter("speed", "50");// 设置语速
		mTts.setParameter("pitch", "50");// 设置音调
		mTts.setParameter("volume", "80");// 设置音量，范围0~100
		mTts.setParameter("stream_type", "3");// 设置播放器音频流类型
		mTts.setParameter("request_audio_focus", "true");
		mTts.setParameter("volume", "80");

		// 设置音频保存路径
		mTts.setParameter("tts_audio_path", "./sdcard/iflytek.pcm");

		// 3.开始合成
		mTts.startSpeaking(text, new SynthesizerListener() {

			@Override
			public void onSpeakResumed() {
			}

			@Override
			public void onSpeakProgress(int arg0, int arg1, int arg2) {
			}

			@Override
			public void onSpeakPaused() {
			}

			@Override
			public void onSpeakBegin() {
			}

			@Override
			public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
			}

			@Override
			public void onCompleted(SpeechError error) {
				if (error != null) {
					ToastUtils.showToast(getApplicationContext(), error.getErrorDescription());
				}
			}

			@Override
			public void onBufferProgress(int arg0, int arg1, int arg2,
					String arg3) {
			}
		});
	}

	/**
	 * Acts only when the mode changes: 1 is idle and changes no views, 2 shows slide-to-cancel if
	 * recording, 3 shows the cancel hint. Repeated ACTION_MOVE events in the same mode return
	 * early, so views are not reset on every move.
	 */
	private void setInputMode(int mode) {
		if (inputMode != mode) {
			inputMode = mode;
			switch (inputMode) {
			case 1:
				break;
			case 2:
				if (recording) {
					showSlideToCancel();
				}
				break;
			case 3:
				showCancelHint();
				break;
			}
		}
	}

	/**
	 * Horizontal bounds are exact, but 50 px of slack is allowed above and below. Example: with a
	 * height of 200, y = -40 or 240 is still inside, while y = -51 or 251 is out and switches to
	 * cancel mode.
	 */
	private boolean isOutOfRange(int x, int y) {
		return x < 0 || x > recordArea.getWidth() || y < -50
				|| y > recordArea.getHeight() + 50;
	}

	/**
	 * Clears every per-press flag; setting recording false also ends the recordLoop thread at its
	 * next check. setInputMode(1) changes no views, so callers choose the prompt themselves.
	 */
	private void resetRecordState() {
		recording = false;
		longPressed = false;
		setInputMode(1);
		volume = 0;
	}

	/**
	 * Result code 3 carries an address that replaces the box text, which in turn fires a tip
	 * query; the request code is not checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 3) {
			searchInput.setText(data.getStringExtra("address"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// Clearing the text also fires onTextChanged with an empty query.
		case R.id.iv_del:
			searchInput.setText("");
			historyList.clear();
			tips.clear();
			if (tipAdapter != null) {
				tipAdapter.notifyDataSetChanged();
			}
			break;
		// Leaves voice mode: the panel is hidden and the box enabled before the camera page opens;
		// state 1 is passed on as 2, other states unchanged, and the answer returns through
		// onActivityResult.
		case R.id.iv_scan:
			recordLayout.setVisibility(View.GONE);// record全界面部分
			searchInput.setEnabled(true);
			Intent intent = new Intent(this, NavigationCamera.class);
			if (pageState == 1) {
				intent.putExtra("state", 2);
			} else {
				intent.putExtra("state", pageState);
			}
			startActivityForResult(intent, 601);
			break;
		case R.id.iv_close:
			finish();
			break;
		}
	}


	/**
	 * 页面显示、暂停、销毁时调用NavigationLifecycle中对应的方法
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		NavigationLifecycle.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		NavigationLifecycle.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		NavigationLifecycle.onResume();
	}

	/**
	 * Only code 1000 is handled; other codes leave the current rows as they are. The shared tips
	 * list is refilled in place with just the tips carrying a point, so 10 tips of which 3 have
	 * none show 7 rows.
	 */
	@Override
	public void onGetInputtips(List<Tip> list, int rCode) {
		if (rCode == 1000) {// 正确返回
			historyList.clear();
			tips.clear();
			// An empty answer clears the rows and toasts the no-result message.
			if (list.isEmpty()) {
				if (tipAdapter != null) {
					tipAdapter.notifyDataSetChanged();
				}
				ToastUtils.showToast(getApplicationContext(), R.string.nav_listen_no_result);
				return;
			}
			for (Tip tip : list) {
				if (tip.getPoint() != null) {
					tips.add(tip);
				}
			}
			if (tipAdapter == null) {
				tipAdapter = new TipAdapter(NavigationSearchList.this, tips);
				tipListView.setAdapter(tipAdapter);
			} else {
				tipAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Fires only after the system long-press delay while the finger is still down, so short taps
	 * never start the recorder.
	 */
	@Override
	public boolean onLongClick(View v) {
		longPressed = true;
		recorder.startRecording();
		return false;
	}

	/**
	 * Drives the hold-to-talk gesture with onLongClick: down arms recording in mode 2, move
	 * switches between 2 and 3 by isOutOfRange, up chooses too short, recognize or cancel.
	 * Returning false lets the view's own long-press detection still run.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			recording = true;
			setInputMode(2);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!recording) {
				return false;
			}
			if (isOutOfRange(x, y)) {
				setInputMode(3);
				break;
			}
			setInputMode(2);
			break;
		case MotionEvent.ACTION_UP:
			// A release before the long press fired means nothing was recorded.
			if (!longPressed) {
				resetRecordState();
				showSpeakPrompt();
				return false;
			}
			// volume counts recordLoop ticks, so a release about 600 ms or less after the recorder
			// started is rejected: five ticks give 0.5 and fail, while about six reach the
			// threshold.
			if (!recording || volume < 0.6F) {
				showTooShort();
				recorder.cancelRecording();
				uiHandler.sendEmptyMessageDelayed(274, 1300);
				resetRecordState();
				return false;
			}
			// Released inside the area: stop the recorder, then encode navigation_record.amr from
			// recordDir and send it for recognition.
			if (inputMode == 2) {
				showRecognizing();
				recorder.stopRecording();
				recognizeSpeech(encodeFileBase64(recordDir
						+ "/navigation_record.amr"));
			} else if (inputMode == 2) {
				restoreSpeakPrompt();
			} else if (inputMode == 3) {
				// Released outside the area: back to the speak prompt and discard the recording.
				restoreSpeakPrompt();
				recorder.cancelRecording();
			}
			// Every long-press release ends here, so the next press starts from a clean state.
			resetRecordState();
			break;
		}
		return false;
	}

	@Override
	protected int getContainerId() {
		return 0;
	}

	/**
	 * Posts 272 so the recording flag and ticker start from the handler rather than from the
	 * recorder callback.
	 */
	@Override
	public void onRecordStart() {
		uiHandler.sendEmptyMessage(272);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Each change starts a new asynchronous query with the trimmed text and the current city code;
	 * answers are not matched to their queries, so onGetInputtips shows whichever arrives.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String newText = s.toString().trim();
		InputtipsQuery inputQuery = new InputtipsQuery(newText, cityCode);
		Inputtips inputTips = new Inputtips(NavigationSearchList.this, inputQuery);
		inputTips.setInputtipsListener(this);
		inputTips.requestInputtipsAsyn();
	}

	/**
	 * POI搜索回调（未使用）
	 */
	@Override
	public void onPoiItemSearched(PoiItem arg0, int arg1) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
	}

	/**
	 * The request code is not checked. Listeners are attached only when no permission was denied;
	 * an empty result, as on a cancelled dialog, attaches nothing, so the record area stays inert.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (grantResults.length > 0) {
			List<String> res = new ArrayList<>();
			for (int i = 0; i < grantResults.length; i++) {
				if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					res.add(permissions[i]);
				}
			}
			if(res.isEmpty()) {
				recordArea.setOnLongClickListener(this);//设置长按事件监听者，该监听者为当前类，需要重写合适的事件方法
				recordArea.setOnTouchListener(this);
			}
		}
	}

	/**
	 * 输入提示适配器
	 */
     public class TipAdapter extends BaseListAdapter<Tip, ListView> {
		/**
		 * Wraps the activity's tips list by reference; rows read the activity's collectedPois to
		 * decide the flag.
		 */
		private TipAdapter(Context context, List<Tip> lists) {
			super(context, lists);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Tip model = items.get(position);
			ViewHolder holder;
			View view;
			// A new row inflates search2_item and keeps its views in a ViewHolder tag; a recycled
			// row reuses that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				view = View.inflate(context, R.layout.search2_item, null);
				ImageView iv_location = (ImageView) view
						.findViewById(R.id.iv_location);//地点图标
				holder.icon = (ImageView) view.findViewById(R.id.iv_collection);//彩旗图标
				holder.title = (TextView) view.findViewById(R.id.poi_field_id);//地点名称
				holder.subtitle = (TextView) view.findViewById(R.id.poi_value_id);//所在区域
				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			}
			holder.title.setText(model.getName());
			holder.subtitle.setText(model.getDistrict());
			// Flags are matched by name only, so any tip sharing a favourite's name shows as
			// collected. A recycled row starts unflagged.
			holder.icon.setSelected(false);
			if (collectedPois != null && collectedPois.size() > 0) {
				for (int i = 0; i < collectedPois.size(); i++) {
					if (TextUtils.equals(model.getName(),
							collectedPois.get(i).getName())) {//model 一一对应 来源（输入提示）
						holder.icon.setSelected(true);
						break;
					}
				}
			}

			// The click listener is replaced on every bind so it acts on this row's current tip;
			// it toggles by the icon's own selected state, not by collectedPois.
			final ViewHolder clickHolder = holder;
			holder.icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (clickHolder.icon.isSelected()) {//若是选中状态，即现在状态为去掉彩旗模式，点击後就取消收藏
						deletePoi(model.getPoiID(), clickHolder.icon);
					} else {
						addPoi(model, clickHolder.icon);
					}
				}
			});

			return view;
		}

		class ViewHolder {
			TextView title, subtitle;
			ImageView icon;
		}
	}

	/**
	 * 添加poi
	 */
	private void addPoi(final Tip tip, final ImageView icon) {
		// Needs network, a point and a POI id; otherwise a failure toast is shown and nothing is
		// sent.
		if (!NetworkUtil.isNetworkAvailable(NavigationSearchList.this)) {
			ToastUtils.showToast(NavigationSearchList.this, R.string.network_unavailable);
			return;
		}
		String poiType = "0";// 用户添加poi的类型，0表示普通地址，1表示家，2表示公司
		String poiName = tip.getName();// poi名称
		String cityName = tip.getDistrict();// 城市名称
		RequestAddUserPoi requestAddUserPoi = new RequestAddUserPoi();//建立添加poi请求类，设置参数
        requestAddUserPoi.setPoiType(poiType);
		requestAddUserPoi.setPoiName(poiName);
		requestAddUserPoi.setAreaName(cityName);
		if (tip.getPoint() != null) {
			double longitude = tip.getPoint().getLongitude();
			double latitude = tip.getPoint().getLatitude();
			// A zero coordinate is left unset on the request rather than sent as 0.0.
			if (longitude != 0.0) {
				requestAddUserPoi.setLongitude(String.valueOf(longitude));
			}
			if (latitude != 0.0) {
				requestAddUserPoi.setLatitude(String.valueOf(latitude));
			}
			if (tip.getPoiID() != null) {
				requestAddUserPoi.setMapId(tip.getPoiID());
				new AddPoiTask().execute(requestAddUserPoi,
						new AddPoiTask.AddPoiCallback() {
							@Override
							public void onResult(ResponseInfo<AddUserPoi> responseInfo,
									boolean success, String errorMessage) {
								// Result 0 flags the row, 1 and 2 unflag it, each with the
								// server's head message toasted; any other result or missing body
								// leaves the icon unchanged. collectedPois is not updated, so the
								// flag lives only in the view until the next bind recomputes it.
								if (success) {
									if (responseInfo == null) {
										return;
									}
									AddUserPoi body = responseInfo.getBody();
									if (body == null) {
										return;
									}
									String result = body.getResult();
									if (TextUtils.equals("0", result)) {
										ToastUtils.showToast(getApplicationContext(), responseInfo.getHead()
												.getMessage());
										icon.setSelected(true);
									} else if (TextUtils.equals("1", result)
											|| TextUtils.equals("2", result)) {
										ToastUtils.showToast(getApplicationContext(), responseInfo.getHead()
												.getMessage());
										icon.setSelected(false);
									}
								} else {
									ToastUtils.showToast(getApplicationContext(), errorMessage);
									icon.setSelected(false);
								}
							}
						});
			} else {
				ToastUtils.showToast(getApplicationContext(), R.string.music_collect_fail);
			}
		} else {
			ToastUtils.showToast(getApplicationContext(), R.string.music_collect_fail);
		}
	}

	/**
	 * 拉取poi
	 */
	private void fetchPois(final String poiType, int page, int pageSize) {
		// Requests one page of the user's favourites. Type 1 and 2 entries set the home and
		// company fields, a later match overwriting an earlier one; type 0 entries are appended to
		// collectedPois and the list is refreshed so flags update.
		RequestFetchUserPoi requestFetchUserPoi = new RequestFetchUserPoi();
		requestFetchUserPoi.setPageIndex(page);
		requestFetchUserPoi.setPageSize(pageSize);
		new FetchPoiTask().execute(requestFetchUserPoi,
				new FetchPoiTask.FetchPoiCallback() {
					@Override
					public void onResult(
							ResponseInfo<List<UserPoi>> responseInfo,
							boolean success, String errorMessage) {
						if (success) {
							// Only head code "200" is read as data; other codes are dropped
							// without a message, while transport failures are toasted below.
							if (TextUtils.equals(responseInfo.getHead()
									.getCode(), "200")) {
								List<UserPoi> result = responseInfo.getBody();
								if (result.isEmpty()) {
									return;
								}
								for (UserPoi userPoi : result) {
									if (TextUtils.equals("1",
											userPoi.getPoiType())
											&& TextUtils.equals("1", poiType)) {
										homeAddress = userPoi.getPoiName();
										homeLat = Double.parseDouble(userPoi
												.getLatitude());
										homeLon = Double.parseDouble(userPoi
												.getLongitude());
										homePoint = new LatLonPoint(homeLat,
												homeLon);
									} else if (TextUtils.equals("2",
											userPoi.getPoiType())
											&& TextUtils.equals("2", poiType)) {
										companyAddress = userPoi.getPoiName();
										companyLat = Double.parseDouble(userPoi
												.getLatitude());
										companyLon = Double.parseDouble(userPoi
												.getLongitude());
										companyPoint = new LatLonPoint(
												companyLat, companyLon);
									} else if (TextUtils.equals("0",
											userPoi.getPoiType())
											&& TextUtils.equals("0", poiType)) {
										NavHistory navHistory = new NavHistory();
										navHistory.setId(userPoi.getId());
										navHistory.setName(userPoi.getPoiName());
										navHistory.setDistrict(userPoi
												.getAreaName());
										navHistory.setLat(Double
												.parseDouble(userPoi
														.getLatitude()));
										navHistory.setLon(Double
												.parseDouble(userPoi
														.getLongitude()));
										collectedPois.add(navHistory);
										// Creates the adapter over the current tips if no query
										// has answered yet, so later tip results only need notify.
										if (tipAdapter == null) {
											tipAdapter = new TipAdapter(
													NavigationSearchList.this,
													tips);
											tipListView.setAdapter(tipAdapter);
										} else {
											tipAdapter.notifyDataSetChanged();
										}
									}
								}
							}
						} else {
							ToastUtils.showToast(getApplicationContext(), errorMessage);
						}
					}
				});
	}

	/**
	 * 删除poi
	 */
	private void deletePoi(String poiID, final ImageView icon) {
		// Deletes by the tip's POI id as a type-0 favourite. Success with head code 200 clears the
		// flag; any other outcome keeps it set, and collectedPois is left as it is.
		if (!NetworkUtil.isNetworkAvailable(NavigationSearchList.this)) {
			ToastUtils.showToast(NavigationSearchList.this, R.string.network_unavailable);
			return;
		}
		RequestDelUserPoi requestDelUserPoi = new RequestDelUserPoi();
		requestDelUserPoi.setMapId(poiID);
		requestDelUserPoi.setPoiType("0");
		new DeletePoiTask().execute(requestDelUserPoi,
				new DeletePoiTask.DeletePoiCallback() {
					@Override
					public void onResult(
							ResponseInfo responseInfo,
							boolean success, String errorMessage) {
						if (success && TextUtils.equals(responseInfo.getHead()
								.getCode(), "200")) {
							icon.setSelected(false);
							ToastUtils.showToast(getApplicationContext(), responseInfo.getHead()
									.getMessage());
						} else {
							ToastUtils.showToast(getApplicationContext(), R.string.music_cancel_collect_fail);
							icon.setSelected(true);
						}
					}
				});

	}

}
