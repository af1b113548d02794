/*
 * Stand-in for the phone: Robolectric hosts the app as a phone would. It starts the manifest's
 * Application and launcher activity against the server stand-in, keeps the activity stack that
 * the app builds (starts, finishes, results, services), lets time pass, taps and types for the
 * user, and prints each screen that shows.
 */
package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welravia.common.https.HttpConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stub.server.StubServer;

/**
 * One app session. Every action settles (runs the main looper and waits for the app's background
 * work until nothing new happens for a moment), then prints the screen when it changed: the
 * foreground activity, each shown view that has an id or a text (indented by depth), list rows,
 * new toasts and the views of a showing dialog. Id names are those of the app's R, or android's.
 * <p>
 * The system property host.server.url points the app at another server than the stand-in (e.g. a
 * closed port, to see the failure path).
 */
public class AppHost {
    private static java.util.function.Consumer<StubServer> pendingServerChange;
    private static final long SETTLE_MAX_MS = 15000;
    private static final long QUIET_MS = 100;
    /** Code that a thread runs while it works for the app (AsyncTask: until its result is posted). */
    private static final String[] APP_PACKAGES = {"com.welravia.", "app.", "sem.", "bluetooth.", "vehical.", "android.os.AsyncTask"};

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final StubServer server;
    private final PrintStream out = System.out;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private ActivityController<? extends Activity> resumed;
    private final Map<Activity, Activity> callers = new IdentityHashMap<>();
    private final Map<Activity, Integer> requestCodes = new IdentityHashMap<>();
    private final Set<ShadowActivity.PermissionsRequest> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final List<String> toasts = new ArrayList<>();
    private final List<String> newToasts = new ArrayList<>();
    private int toastCount = ShadowToast.shownToastCount();
    private int serviceStarts;
    private String shown = "";
    private java.io.File album;
    private final List<Intent> outside = new ArrayList<>();
    private final Set<android.view.SurfaceView> surfaces = Collections.newSetFromMap(new IdentityHashMap<>());
    private final PhoneDownloads downloads = new PhoneDownloads(app, out);
    private final WeChatApp weChat;
    private int pushCount;
    private String[] lastPush;
    private final Set<android.app.Notification> notified = Collections.newSetFromMap(new IdentityHashMap<>());

    private AppHost(StubServer server) {
        this.server = server;
        weChat = new WeChatApp(app, server);
    }

    /** Starts the app from the manifest's launcher activity, as a tap on its icon would. */
    public static AppHost start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("The manifest declares no MAIN/LAUNCHER activity");
        }
        return start(main.setClassName(app.getPackageName(), found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Starts the app from its launcher activity once the server, just put back to its seed, has
     * been changed as the test needs (e.g. an operation that fails).
     */
    public static AppHost start(java.util.function.Consumer<StubServer> serverBefore) {
        pendingServerChange = serverBefore;
        return start();
    }

    /** Starts the app at the activity of an explicit intent. */
    public static AppHost start(Intent intent) {
        AppHost host = prepare();
        if (pendingServerChange != null) {
            pendingServerChange.accept(host.server);
            pendingServerChange = null;
        }
        host.launch(intent, -1, null);
        host.settleAndShow();
        return host;
    }

    /**
     * Puts the server back to its seed, points the app at it and grants every permission that the
     * manifest asks.
     */
    private static AppHost prepare() {
        StubServer server = StubServer.get();
        server.reset();
        String url = System.getProperty("host.server.url", server.baseUrl());
        System.setProperty("sem.server.url", url);
        if (!url.equals(HttpConfig.url)) {
            throw new IllegalStateException("HttpConfig was loaded before the host set sem.server.url: " + HttpConfig.url);
        }
        AppHost host = new AppHost(server);
        newEventBus();
        stub.bluecar.BlueCar.install(host.app, server);
        PhoneCamera.install();
        PhoneKeyStore.install();
        // A fingerprint sensor with one finger enrolled.
        android.hardware.fingerprint.FingerprintManager fingerprints = host.app.getSystemService(android.hardware.fingerprint.FingerprintManager.class);
        org.robolectric.shadows.ShadowFingerprintManager sensor = org.robolectric.shadow.api.Shadow.extract(fingerprints);
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        host.weChat.install();
        // The phone stands in the middle of Beijing, where the seed accounts' cars are.
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9087);
        here.setLongitude(116.3975);
        here.setTime(System.currentTimeMillis());
        shadowOf(host.app.getSystemService(android.location.LocationManager.class)).simulateLocation(here);
        Intent capture = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        if (host.app.getPackageManager().resolveActivity(capture, 0) == null) {
            ResolveInfo camera = new ResolveInfo();
            camera.activityInfo = new android.content.pm.ActivityInfo();
            camera.activityInfo.packageName = "com.android.camera";
            camera.activityInfo.name = "com.android.camera.Camera";
            shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(capture, camera);
        }
        try {
            PackageInfo info = host.app.getPackageManager().getPackageInfo(host.app.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                host.shadowApp.grantPermissions(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        PhoneMicrophone.hear(null);
        PhoneCamera2.install(host.app, host.albumPicture());
        return host;
    }

    /**
     * A new process has a new event bus: the pages and sticky events of an earlier session (an
     * earlier test in this JVM) receive and hand out nothing any more.
     */
    private static void newEventBus() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- actions

    public void tap(String idName) {
        enabled(require(idName)).performClick();
        settleAndShow();
    }

    /** Puts a finger down on the view and keeps it there (a button that acts while held). */
    public void press(String idName) {
        touch(enabled(require(idName)), android.view.MotionEvent.ACTION_DOWN);
    }

    /** Lays the enrolled finger on the phone's fingerprint sensor. */
    public void touchFingerprint() {
        org.robolectric.shadows.ShadowFingerprintManager sensor = org.robolectric.shadow.api.Shadow.extract(
                app.getSystemService(android.hardware.fingerprint.FingerprintManager.class));
        sensor.authenticationSucceeds();
        settleAndShow();
    }

    /** Lifts the finger from the view. */
    public void release(String idName) {
        touch(require(idName), android.view.MotionEvent.ACTION_UP);
    }

    private void touch(View view, int action) {
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        settleAndShow();
    }

    public void type(String idName, String text) {
        View view = enabled(require(idName));
        if (!(view instanceof EditText)) {
            throw new IllegalStateException(idName + " is no text field");
        }
        view.requestFocus();
        ((EditText) view).setText(text);
        settleAndShow();
    }

    /** Presses the keyboard's action key (search, done...) in a text field, as its imeOptions name it. */
    public void enter(String idName) {
        View view = enabled(require(idName));
        if (!(view instanceof EditText)) {
            throw new IllegalStateException(idName + " is no text field");
        }
        int action = ((EditText) view).getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
        ((EditText) view).onEditorAction(action == 0 ? android.view.inputmethod.EditorInfo.IME_ACTION_DONE : action);
        settleAndShow();
    }

    /**
     * Picks data row N of a list: a ListView/GridView item, a Spinner entry or a RecyclerView row
     * (in an XRecyclerView, adapter position N + 1, after its header row).
     */
    public void pick(String listIdName, int row) {
        View list = require(listIdName);
        if (list instanceof AbsSpinner) {
            ((AbsSpinner) list).setSelection(row);
        } else if (list instanceof AdapterView) {
            AdapterView<?> items = (AdapterView<?>) list;
            items.performItemClick(items.getChildAt(row - items.getFirstVisiblePosition()), row, items.getAdapter().getItemId(row));
        } else if (list instanceof RecyclerView) {
            rowView(listIdName, row).performClick();
        } else {
            throw new IllegalStateException(listIdName + " is no list");
        }
        settleAndShow();
    }

    /** Taps the view with this id in data row N of a list (rows counted as pick counts them). */
    public void tapInRow(String idName, String listIdName, int row) {
        View view = find(rowView(listIdName, row), id(idName));
        if (view == null) {
            throw new IllegalStateException("Row " + row + " of " + listIdName + " has no " + idName);
        }
        enabled(view).performClick();
        settleAndShow();
    }

    /** The view of data row N of a ListView/GridView or a RecyclerView, scrolled to when needed. */
    private View rowView(String listIdName, int row) {
        View list = require(listIdName);
        if (list instanceof AdapterView) {
            View child = ((AdapterView<?>) list).getChildAt(row - ((AdapterView<?>) list).getFirstVisiblePosition());
            if (child == null) {
                throw new IllegalStateException(listIdName + " shows no row " + row);
            }
            return child;
        }
        if (!(list instanceof RecyclerView)) {
            throw new IllegalStateException(listIdName + " is no list");
        }
        RecyclerView rows = (RecyclerView) list;
        int position = row + (list instanceof XRecyclerView ? 1 : 0);
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            rows.scrollToPosition(position);
            layout(rows);
            holder = rows.findViewHolderForAdapterPosition(position);
        }
        if (holder == null) {
            throw new IllegalStateException(listIdName + " has no row " + row);
        }
        return holder.itemView;
    }

    /** The back key: closes a popup or a dialog, else goes to the activity. */
    public void back() {
        PopupWindow popup = topPopup();
        Dialog dialog = topDialog();
        if (popup != null) {
            popup.dismiss();
        } else if (dialog != null) {
            dialog.onBackPressed();
        } else if (activity() != null) {
            activity().onBackPressed();
        }
        settleAndShow();
    }

    /** Lets n seconds pass on the main looper's clock, in steps, settling in between. */
    public void waitSeconds(int n) {
        for (int i = 0; i < n * 2; i++) {
            PhoneCamera.frame(roots(), albumPicture());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            frame();
            settle();
        }
        show();
    }

    /**
     * Presses a view with a finger and holds it for n seconds (a long press and more), then lifts
     * the finger. The seconds pass on the app's clock and on the wall clock alike, for code that
     * times the press on a thread of its own.
     */
    public void hold(String idName, int seconds) {
        View view = enabled(require(idName));
        long down = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        android.view.MotionEvent press = android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(press);
        press.recycle();
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        long up = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent lift = android.view.MotionEvent.obtain(down, up, android.view.MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(lift);
        lift.recycle();
        settleAndShow();
    }

    /** What the phone's microphone hears from now on: a sound file (AMR), or null for silence. */
    public void microphone(java.io.File sound) {
        if (sound != null && !sound.isFile()) {
            throw new IllegalStateException("No sound file " + sound);
        }
        PhoneMicrophone.hear(sound);
    }

    /**
     * What the push service does when the server pushes a notification to the logged-in user: the
     * JPush SDK delivers it to the app under the user's id as alias (not while push is stopped or
     * under another alias). Returns whether it was delivered; a delivered one can be opened.
     */
    public boolean push(String title, String text, String extra) {
        String msgId = String.valueOf(++pushCount);
        boolean delivered = cn.jpush.android.api.JPushInterface.deliverNotification(app, loggedInUser(), msgId, title, text, extra);
        if (delivered) {
            lastPush = new String[] {msgId, title, text, extra};
        }
        settleAndShow();
        return delivered;
    }

    /** Taps the last push notification that was delivered, as the user does in the status bar. */
    public void openPush() {
        if (lastPush == null) {
            throw new IllegalStateException("No push notification to open");
        }
        cn.jpush.android.api.JPushInterface.openNotification(app, lastPush[0], lastPush[1], lastPush[2], lastPush[3]);
        settleAndShow();
    }

    /** The server ends the logged-in user's session as expired: its token then answers 601. */
    public void expireSession() {
        server.accounts().expire(loggedInUser());
        out.println("[server] the session of " + loggedInUser() + " expired");
    }

    /** The logged-in user's account logs in on another device: the app's token then answers 602. */
    public void logInElsewhere() {
        server.accounts().login(server.accounts().byId(loggedInUser()));
        out.println("[server] " + loggedInUser() + " logged in on another device");
    }

    /** The user id that the app keeps for its logged-in user. */
    private String loggedInUser() {
        String userId = app.getSharedPreferences("common", Context.MODE_PRIVATE).getString("userid", "");
        if (userId.isEmpty()) {
            throw new IllegalStateException("No user is logged in");
        }
        return userId;
    }

    /**
     * Taps the shown view with this text (a button without id), or its nearest clickable parent;
     * else the link (ClickableSpan) in a shown text whose words are this text.
     */
    public void tapText(String text) {
        for (View root : roots()) {
            View view = root.isShown() ? findText(root, text) : null;
            while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (view != null) {
                enabled(view).performClick();
                settleAndShow();
                return;
            }
        }
        for (View root : roots()) {
            if (root.isShown() && tapLink(root, text)) {
                settleAndShow();
                return;
            }
        }
        throw new IllegalStateException("No \"" + text + "\" on screen");
    }

    private static boolean tapLink(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof android.text.Spanned) {
            android.text.Spanned words = (android.text.Spanned) ((TextView) view).getText();
            for (android.text.style.ClickableSpan link : words.getSpans(0, words.length(), android.text.style.ClickableSpan.class)) {
                String linked = words.subSequence(words.getSpanStart(link), words.getSpanEnd(link)).toString();
                if (linked.replaceAll("^[\\p{Punct}\\s]+|[\\p{Punct}\\s]+$", "").equals(text)) {
                    link.onClick(view);
                    return true;
                }
            }
        }
        for (View child : shownChildren(view)) {
            if (tapLink(child, text)) {
                return true;
            }
        }
        return false;
    }

    /** Pulls a list down: XRecyclerView.refresh() or SmartRefreshLayout.autoRefresh(). */
    public void pullRefresh(String idName) {
        View view = require(idName);
        if (view instanceof XRecyclerView) {
            ((XRecyclerView) view).refresh();
        } else if (view instanceof SmartRefreshLayout) {
            ((SmartRefreshLayout) view).autoRefresh();
        } else {
            throw new IllegalStateException(idName + " does not refresh");
        }
        settleAndShow();
    }

    /** Scrolls a list to its end: XRecyclerView.loadMore() or SmartRefreshLayout.autoLoadmore(). */
    public void loadMore(String idName) {
        View view = require(idName);
        if (view instanceof XRecyclerView) {
            ((XRecyclerView) view).loadMore();
        } else if (view instanceof SmartRefreshLayout) {
            ((SmartRefreshLayout) view).autoLoadmore();
        } else {
            throw new IllegalStateException(idName + " does not load more");
        }
        settleAndShow();
    }

    // ---- accessors

    /**
     * Closes the app, as swiping it away from the recent apps does, and taps its icon again: the
     * launcher activity starts anew; the server and the app's stored settings keep their state.
     */
    public void restart() {
        while (activity() != null) {
            activity().finish();
            settle();
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        main.setClassName(app.getPackageName(), app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name);
        launch(main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1, null);
        settleAndShow();
    }

    /** The foreground activity, or null when the app has none left. */
    /**
     * Goes from the splash to the home page through the login page's account tab, as a user
     * would: skip, account and password, log in, and the SMS code when the server asks for one.
     */
    public AppHost logIn(String account, String password) {
        tap("tv_skip");
        type("dr_user", account);
        type("dr_user_password", password);
        tap("tv_login");
        if (view("input_pwd") != null) {
            type("input_pwd", server().accounts().smsCode(server().accounts().byAccount(account).tel));
            tap("btn_confrim");
        }
        // A slow machine may pause between the replies: go on settling until a page follows login.
        for (int i = 0; i < 20 && activity() != null && activity().getClass().getSimpleName().equals("LoginActivity"); i++) {
            settle();
        }
        return this;
    }

    public Activity activity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The shown view with this id, in the top dialog first, then the activity; null if none. */
    public View view(String idName) {
        int id = id(idName);
        for (View root : roots()) {
            View view = root.isShown() ? find(root, id) : null;
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** The text of the shown view with this id. */
    public String text(String idName) {
        View view = require(idName);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** The texts of the toasts shown since the start or since the last call. */
    public List<String> toasts() {
        List<String> all = new ArrayList<>(toasts);
        toasts.clear();
        return all;
    }

    /** What is on screen now, as the host prints it. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity activity = activity();
        sb.append("== ").append(activity == null ? "(no activity)" : activity.getClass().getName()).append('\n');
        ViewGroup content = activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0; content != null && i < content.getChildCount(); i++) {
            render(content.getChildAt(i), 1, sb);
        }
        for (View root : roots()) {
            if (activity == null || root != activity.getWindow().getDecorView()) {
                sb.append("-- dialog\n");
                render(root, 1, sb);
            }
        }
        return sb.toString();
    }

    public StubServer server() {
        return server;
    }

    // ---- settling and the activity stack

    /** Runs the main looper and follows the app until nothing new happens for a moment (bounded). */
    public void settle() {
        long end = System.currentTimeMillis() + SETTLE_MAX_MS;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            boolean changed = false;
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                changed = true;
            }
            changed |= follow();
            if (changed || appBusy()) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= QUIET_MS) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Does for each view what a drawn frame does for scrolling (computeScroll), so that views
     * which move while the screen is drawn (a drawer sliding open, a scroller settling) move on
     * as time passes.
     */
    private void frame() {
        for (View root : roots()) {
            computeScroll(root);
        }
    }

    private static void computeScroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                computeScroll(group.getChildAt(i));
            }
        }
    }

    private void settleAndShow() {
        settle();
        show();
    }

    /** Prints the screen when it changed, new toasts and the new notifications that have a title. */
    private void show() {
        String now = screen();
        if (!now.equals(shown)) {
            out.print(now);
            shown = now;
        }
        for (String toast : newToasts) {
            out.println("toast: " + toast.replace("\n", "\\n"));
        }
        for (android.app.Notification notification : shadowOf(app.getSystemService(android.app.NotificationManager.class)).getAllNotifications()) {
            CharSequence title = notification.extras.getCharSequence(android.app.Notification.EXTRA_TITLE);
            if (notified.add(notification) && title != null) {
                out.println("notification: " + title + " | " + notification.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
            }
        }
        newToasts.clear();
        out.flush();
    }

    /** Handles what the app asked for since the last look: toasts, services, activities, finishes. */
    private boolean follow() {
        boolean changed = false;
        while (toastCount < ShadowToast.shownToastCount()) {
            toastCount++;
            toasts.add(ShadowToast.getTextOfLatestToast());
            newToasts.add(ShadowToast.getTextOfLatestToast());
        }
        for (Intent intent; (intent = shadowApp.getNextStartedService()) != null; changed = true) {
            startService(intent);
        }
        for (Intent intent; (intent = shadowApp.getNextStoppedService()) != null; changed = true) {
            ComponentName component = serviceComponent(intent);
            if (component != null && services.containsKey(component.getClassName())) {
                services.remove(component.getClassName()).destroy();
            }
        }
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                services.remove(name).destroy();
                changed = true;
            }
        }
        changed |= downloads.follow();
        for (ShadowActivity.IntentForResult started; (started = shadowApp.getNextStartedActivityForResult()) != null; changed = true) {
            launch(started.intent, started.requestCode, activity());
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                finish(i);
                changed = true;
            }
        }
        resumeTop();
        Activity top = activity();
        ShadowActivity.PermissionsRequest asked = top == null ? null : shadowOf(top).getLastRequestedPermission();
        if (asked != null && answered.add(asked)) {
            int[] results = new int[asked.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = top.checkSelfPermission(asked.requestedPermissions[i]);
            }
            top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
            changed = true;
        }
        if (top != null && resumed != null && resumed.get() == top) {
            changed |= createSurfaces(top.getWindow().getDecorView());
        }
        return changed;
    }

    /** What the phone's display does for a SurfaceView that shows: it creates its surface. */
    private boolean createSurfaces(View view) {
        boolean created = false;
        if (view instanceof android.view.SurfaceView && view.isShown() && surfaces.add((android.view.SurfaceView) view)) {
            org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = surfaceHolder((android.view.SurfaceView) view);
            for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
            }
            created = true;
        }
        for (View child : shownChildren(view)) {
            created |= createSurfaces(child);
        }
        return created;
    }

    /** The surfaces of a closing page go with it. */
    private void destroySurfaces(Activity activity) {
        for (android.view.SurfaceView view : new ArrayList<>(surfaces)) {
            if (view.getRootView() == activity.getWindow().getDecorView()) {
                surfaces.remove(view);
                org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = surfaceHolder(view);
                for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                    callback.surfaceDestroyed(holder);
                }
            }
        }
    }

    private static org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder surfaceHolder(android.view.SurfaceView view) {
        return ((org.robolectric.shadows.ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(view)).getFakeSurfaceHolder();
    }

    /** Builds and resumes the started activity over the top one, which pauses and stops. */
    private void launch(Intent intent, int requestCode, Activity caller) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            component = info == null ? null : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            phoneApp(intent, requestCode, caller);
            return;
        }
        try {
            app.getPackageManager().getActivityInfo(component, 0);
        } catch (PackageManager.NameNotFoundException e) {
            out.println("! ActivityNotFoundException: " + component.getClassName() + " is not declared in the manifest");
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName(), true, app.getClassLoader()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            while (!stack.isEmpty()) {
                ActivityController<? extends Activity> cleared = stack.remove(stack.size() - 1);
                cleared.get().finish();
                if (cleared == resumed) {
                    cleared.pause().stop();
                    resumed = null;
                }
                cleared.destroy();
            }
        }
        ActivityController<? extends Activity> below = resumed;
        if (below != null) {
            below.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        shadowOf(controller.get()).setIsTaskRoot(stack.isEmpty());
        stack.add(controller);
        resumed = controller;
        if (requestCode >= 0 && caller != null) {
            callers.put(controller.get(), caller);
            requestCodes.put(controller.get(), requestCode);
        }
        controller.setup();
        if (below != null) {
            below.stop();
        }
    }

    /**
     * Destroys a finished activity and returns its result to its caller. When it was in front, it
     * pauses first, and the one below resumes before it stops.
     */
    private void finish(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        Activity activity = controller.get();
        boolean wasResumed = controller == resumed;
        destroySurfaces(activity);
        if (wasResumed) {
            controller.pause();
            resumed = null;
        }
        Activity caller = callers.remove(activity);
        Integer code = requestCodes.remove(activity);
        if (caller != null && !caller.isDestroyed()) {
            shadowOf(caller).callOnActivityResult(code, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        }
        if (wasResumed) {
            resumeTop();
            controller.stop();
        }
        controller.destroy();
        if (!stack.isEmpty()) {
            shadowOf(stack.get(0).get()).setIsTaskRoot(true);
        }
    }

    /** Brings the top activity back when nothing is in front (and it is not finishing). */
    private void resumeTop() {
        if (resumed == null && !stack.isEmpty() && !stack.get(stack.size() - 1).get().isFinishing()) {
            resumed = stack.get(stack.size() - 1);
            resumed.restart().resume();
        }
    }

    /**
     * The phone's own apps, for intents that no page of the app takes: the camera writes a
     * picture where it is asked to, the album hands back its picture (album), and any other
     * intent (dialling, a web page...) is noted in outsideIntents() and printed; WeChat (WeChatApp)
     * answers those meant for it.
     */
    private void phoneApp(Intent intent, int requestCode, Activity caller) {
        String action = intent.getAction();
        if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
            android.net.Uri target = intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            java.io.File file = target == null ? null : mediaFile(target);
            try (java.io.OutputStream stream = file != null ? new java.io.FileOutputStream(file)
                    : app.getContentResolver().openOutputStream(target)) {
                stream.write(java.nio.file.Files.readAllBytes(albumPicture().toPath()));
            } catch (Exception e) {
                throw new IllegalStateException("The camera could not save its picture to " + target, e);
            }
            out.println("(camera: picture taken)");
            reply(caller, requestCode, Activity.RESULT_OK, new Intent());
        } else if (Intent.ACTION_GET_CONTENT.equals(action) || Intent.ACTION_PICK.equals(action)) {
            out.println("(album: " + albumPicture().getName() + " picked)");
            reply(caller, requestCode, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(albumPicture())));
        } else {
            outside.add(intent);
            out.println("(outside the app: " + action + " " + (intent.getData() == null ? "" : intent.getData()) + ")");
            weChat.handle(intent);
        }
    }

    /** The file that a content Uri of the media store stands for, as the app inserted it; null if none. */
    private java.io.File mediaFile(android.net.Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new java.io.File(uri.getPath());
        }
        for (org.robolectric.shadows.ShadowContentResolver.InsertStatement insert
                : shadowOf(app.getContentResolver()).getInsertStatements()) {
            if (insert.getContentValues() != null && insert.getContentValues().containsKey(android.provider.MediaStore.Images.Media.DATA)) {
                return new java.io.File(insert.getContentValues().getAsString(android.provider.MediaStore.Images.Media.DATA));
            }
        }
        return null;
    }

    private void reply(Activity caller, int requestCode, int resultCode, Intent data) {
        if (caller != null && requestCode >= 0) {
            shadowOf(caller).callOnActivityResult(requestCode, resultCode, data);
        }
    }

    /** The picture that the album hands out and the camera takes; a plain one unless album() set it. */
    private java.io.File albumPicture() {
        if (album == null) {
            album = new java.io.File(app.getCacheDir(), "album_photo.png");
            android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xFF4A7FB5);
            try (java.io.OutputStream stream = new java.io.FileOutputStream(album)) {
                picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, stream);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return album;
    }

    /** Sets the picture that the phone's album hands out (and its camera takes) from now on. */
    public void album(java.io.File picture) {
        album = picture;
        PhoneCamera2.sees(picture);
    }

    /** The phone's WeChat app, whose pay service answers unpaid unless told otherwise. */
    public WeChatApp weChat() {
        return weChat;
    }

    /** The intents that went to apps outside this one (dialler, browser...), oldest first. */
    public List<Intent> outsideIntents() {
        return outside;
    }

    /** Creates the service the first time, then passes it each start. */
    private void startService(Intent intent) {
        ComponentName component = serviceComponent(intent);
        if (component == null) {
            return;
        }
        ServiceController<? extends Service> controller = services.get(component.getClassName());
        if (controller == null) {
            try {
                Class<? extends Service> type = Class.forName(component.getClassName(), true, app.getClassLoader()).asSubclass(Service.class);
                controller = Robolectric.buildService(type, intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(component.getClassName(), controller);
        }
        controller.withIntent(intent).startCommand(0, ++serviceStarts);
    }

    /** The app's service that the intent names or that declares its action; null when none does. */
    private ComponentName serviceComponent(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        return info == null ? null : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    /** Whether a thread other than this one is running app code (a request, a worker). */
    private static boolean appBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            if (entry.getKey() == Thread.currentThread() || entry.getKey().getState() == Thread.State.WAITING) {
                continue;
            }
            for (StackTraceElement frame : entry.getValue()) {
                for (String pkg : APP_PACKAGES) {
                    if (frame.getClassName().startsWith(pkg)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // ---- views

    /** Where views are looked up, topmost first: a showing popup, showing dialogs, the activity. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = topPopup();
        if (popup != null) {
            roots.add(popup.getContentView());
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (ownDialog(dialogs.get(i)) && !roots.contains(dialogs.get(i).getWindow().getDecorView())) {
                roots.add(dialogs.get(i).getWindow().getDecorView());
            }
        }
        if (activity() != null) {
            roots.add(activity().getWindow().getDecorView());
        }
        return roots;
    }

    /** The latest popup while it shows over the foreground activity (not over one behind it). */
    private PopupWindow topPopup() {
        PopupWindow popup = shadowApp.getLatestPopupWindow();
        if (popup == null || !popup.isShowing() || popup.getContentView() == null) {
            return null;
        }
        Context context = popup.getContentView().getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return !(context instanceof Activity) || context == activity() ? popup : null;
    }

    private Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (ownDialog(dialogs.get(i))) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** A showing dialog of the foreground activity (or of no activity). */
    private boolean ownDialog(Dialog dialog) {
        if (!dialog.isShowing()) {
            return false;
        }
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return !(context instanceof Activity) || context == activity();
    }

    private View require(String idName) {
        View view = view(idName);
        if (view == null) {
            throw new IllegalStateException("No view " + idName + " on screen");
        }
        return view;
    }

    /** The view itself; a disabled view takes no touch. */
    private static View enabled(View view) {
        if (!view.isEnabled()) {
            throw new IllegalStateException(view.getClass().getSimpleName() + " is disabled");
        }
        return view;
    }

    private int id(String name) {
        Resources res = app.getResources();
        int id = res.getIdentifier(name, "id", app.getPackageName());
        if (id == 0) {
            id = res.getIdentifier(name, "id", "android");
        }
        if (id == 0) {
            throw new IllegalArgumentException("No id named " + name);
        }
        return id;
    }

    private String idName(int id) {
        try {
            Resources res = app.getResources();
            String name = res.getResourceEntryName(id);
            return "android".equals(res.getResourcePackageName(id)) ? "android:" + name : name;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private static View find(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        for (View child : shownChildren(view)) {
            View found = find(child, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return view;
        }
        for (View child : shownChildren(view)) {
            View found = findText(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The visible children of a view, less the pages of a ViewPager that are scrolled off to the side. */
    private static List<View> shownChildren(View view) {
        List<View> children = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                boolean offPage = group instanceof ViewPager && group.getWidth() > 0
                        && (child.getRight() <= group.getScrollX() || child.getLeft() >= group.getScrollX() + group.getWidth());
                if (child.getVisibility() == View.VISIBLE && !offPage) {
                    children.add(child);
                }
            }
        }
        return children;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** One line per shown view with an id or a text; rows of lists as their texts. */
    private void render(View view, int depth, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getId() == View.NO_ID ? null : idName(view.getId());
        boolean texted = view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (name != null && name.startsWith("android:") && !texted) {
            // the frame's own containers (dialog panels) say nothing
            name = null;
        }
        int inner = depth;
        if (name != null || texted) {
            sb.append(indent(depth)).append(name != null ? name : "-").append(' ').append(describe(view)).append('\n');
            inner++;
        }
        if (view instanceof AdapterView || view instanceof RecyclerView) {
            rows((ViewGroup) view, inner, sb);
        } else {
            for (View child : shownChildren(view)) {
                render(child, inner, sb);
            }
        }
    }

    private void rows(ViewGroup list, int depth, StringBuilder sb) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            int row;
            if (list instanceof RecyclerView) {
                row = ((RecyclerView) list).getChildAdapterPosition(child);
                if (list instanceof XRecyclerView) {
                    if (row <= 0 || row >= ((RecyclerView) list).getAdapter().getItemCount() - 1) {
                        continue;
                    }
                    row--;
                }
            } else {
                row = ((AdapterView<?>) list).getFirstVisiblePosition() + i;
            }
            StringBuilder texts = new StringBuilder();
            texts(child, texts);
            sb.append(indent(depth)).append("row ").append(row).append(':').append(texts).append('\n');
        }
    }

    private static void texts(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(sb.length() == 0 ? " " : " | ").append(((TextView) view).getText().toString().replace("\n", "\\n"));
        }
        for (View child : shownChildren(view)) {
            texts(child, sb);
        }
    }

    private static String describe(View view) {
        StringBuilder sb = new StringBuilder(view.getClass().getSimpleName());
        if (view instanceof CompoundButton) {
            sb.append(((CompoundButton) view).isChecked() ? " [x]" : " [ ]");
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0 || !(view instanceof EditText)) {
                sb.append(" \"").append(text.getText().toString().replace("\n", "\\n")).append('"');
            } else if (text.getHint() != null) {
                sb.append(" (hint: ").append(text.getHint()).append(')');
            }
        }
        if (view instanceof ImageView) {
            sb.append(((ImageView) view).getDrawable() != null ? " (image)" : " (no image)");
        }
        if (view instanceof android.webkit.WebView) {
            sb.append(" (page: ").append(shadowOf((android.webkit.WebView) view).getLastLoadedUrl()).append(')');
        }
        if (!view.isEnabled()) {
            sb.append(" (disabled)");
        }
        return sb.toString();
    }

    private static String indent(int depth) {
        return "  ".repeat(depth);
    }
}
