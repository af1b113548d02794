/*
 * Lets the user build a driving route from a start point, a destination and up to three stops,
 * then passes all of those points in a Bundle to NavigationSearchLine. Tapping any of these text
 * fields opens NavigationSearchList for a result, and onActivityResult uses the request code to
 * send the result back to the right field and its LatLonPoint. Below the form, the newest twenty
 * rows of the local navhistory table, read through xUtils, appear in a sliding list. Each row can
 * be deleted, sent to the user's first vehicle, or picked as the destination. Favourite places are
 * fetched from the server once in initData and are only passed on to the picker screen, and the
 * stop rows are kept filled from the top down, so deleting one moves the later ones up.
 */
package com.welravia.sem4.phone.navigation.page;

import app.nav.model.NavHistory;
import app.nav.model.NavItem;
import app.core.base.api.nav.task.FetchPoiTask;
import app.core.base.api.nav.task.RouteApi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.navigation.RequestFetchUserPoi;
import com.welravia.common.https.navigation.RequestSendToCar;
import com.welravia.common.model.UserInfo;
import com.welravia.common.model.UserPoi;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.navigation.utils.DatabaseConfig;
import com.welravia.sem4.phone.navigation.utils.ListViewCompat;
import com.welravia.sem4.phone.navigation.utils.SlideLayout;
import com.welravia.sem4.phone.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @ClassName: NavigationSearch
 * @Description: 导航搜索
 */
public class NavigationSearch extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, SlideLayout.OnSlideListener {

    @ViewInject(value = R.id.iv_back)                       //后退
    private ImageView backButton;
    @ViewInject(value = R.id.iv_search)                     //搜索
    private ImageView searchButton;
    @ViewInject(value = R.id.iv_add)                        //添加经过点
    private ImageView addButton;
    @ViewInject(value = R.id.iv_change)                     //交换
    private ImageView changeButton;
    @ViewInject(value = R.id.tx_me)                         //起点
    private TextView meText;
    @ViewInject(value = R.id.tx_over)                       //目的地
    private TextView overText;
    @ViewInject(value = R.id.rl_tu0)                        //经过点一
    private RelativeLayout tu0Layout;
    @ViewInject(value = R.id.tx_tu0)                        //经过点一TextView
    private TextView tu0Text;
    @ViewInject(value = R.id.iv_del0)                       //经过点一del
    private ImageView delTu0Button;
    @ViewInject(value = R.id.rl_tu1)                        //经过点二
    private RelativeLayout tu1Layout;
    @ViewInject(value = R.id.tx_tu1)                        //经过点二TextView
    private TextView tu1Text;
    @ViewInject(value = R.id.iv_del1)                       //经过点二del
    private ImageView delTu1Button;
    @ViewInject(value = R.id.rl_tu2)                        //经过点三
    private RelativeLayout tu2Layout;
    @ViewInject(value = R.id.tx_tu2)                        //经过点三TextView
    private TextView tu2Text;
    @ViewInject(value = R.id.iv_del2)                       //经过点三del
    private ImageView delTu2Button;
    @ViewInject(value = R.id.list)                          //历史记录
    private ListViewCompat resultList;
    @ViewInject(value = R.id.view_nav_history)              //无导航历史view
    private View historyView;

    /**
     * searchItems and historyRecords are rebuilt together by loadHistory, so index i in one
     * describes the same database row as index i in the other. The adapter counts searchItems, but
     * its click handlers read historyRecords at the same position.
     */
    private List<NavItem> searchItems = new ArrayList<NavItem>();
    private ArrayList<NavHistory> historyRecords = new ArrayList<NavHistory>();     //本地近20条导航记录
    private ArrayList<NavHistory> collectionRecords = new ArrayList<NavHistory>();  //收藏地点记录
    private UserInfo userInfo;

    private double currentLat;      //当前经纬度
    private double currentLon;
    /**
     * Passed on to the picker; when initData finds it missing, it uses the "name" extra to prefill
     * the destination instead.
     */
    private String cityCode;

    private DbManager dbManager;
    /**
     * The row currently slid open, tracked by onSlideChanged; it stays null until some row reports
     * itself open.
     */
    private SlideLayout openSlideLayout;
    private String tu0Place;        //经过点1名称
    private String tu1Place;        //经过点2名称
    private String tu2Place;        //经过点3名称
    /**
     * addWayPoint and removeWayPoint keep this between 0 and 3. swapPoints reads it to decide
     * which stop texts to exchange, and the add button is hidden only while it equals 3.
     */
    private int wayPointCount = 0;  //全局变量控制经过点的个数

    /**
     * Any of these points still null is put into the route Bundle as null; initData sets the start
     * from the passed-in coordinates.
     */
    private LatLonPoint mePoint = null;     //起点经纬度
    private LatLonPoint overPoint = null;   //终点经纬度
    private LatLonPoint tu0Point = null;    //经过点一经纬度
    private LatLonPoint tu1Point = null;    //经过点二经纬度
    private LatLonPoint tu2Point = null;    //经过点三经纬度

    @Override
    public int getLayoutId() {
        return R.layout.navigation_search;
    }

    /**
     * Setup runs in this order: view injection, database handle, favourites request, intent
     * extras, history list, footer, then click listeners.
     */
    @Override
    public void initData(Bundle state) {
        // Injection must run first, since every @ViewInject field below stays null until it does.
        x.view().inject(this);
        // 获得DB实例
        dbManager = x.getDb(DatabaseConfig.getDaoConfig());

        // collectionRecords is filled only inside this request's callback, and only when the
        // request succeeds, the head code is "200" and the body is non-empty.
        loadCollections();

        Intent intent = getIntent();
        // A missing extra defaults to 0, so without them the start point becomes latitude 0,
        // longitude 0.
        currentLat = intent.getDoubleExtra("lat", 0);
        currentLon = intent.getDoubleExtra("lon", 0);
        cityCode = intent.getStringExtra("city_code");
        userInfo = (UserInfo) intent.getSerializableExtra("user_info");

        //未传入城市编码时，使用传入的地点作为终点
        if (cityCode == null && intent.getExtras() != null) {
            Tip tip = intent.getExtras().getParcelable("name");
            if (tip != null) {
                overText.setText(tip.getName());
                overPoint = tip.getPoint();
            }
        }
        // The start defaults to the current position even though meText still shows no text, so a
        // search can run with only a destination chosen.
        mePoint = new LatLonPoint(currentLat, currentLon);

        // Fills the list and attaches a new SearchAdapter, or shows the empty-history view when
        // the table has no rows.
        loadHistory();
        resultList.setOnItemClickListener(this);

        // 添加ListView的footer
        View view = LayoutInflater.from(this).inflate(R.layout.footbutton, null);
        // The footer deletes every row of the navhistory table, not only the twenty shown, then
        // reloads so the empty-history view appears.
        view.findViewById(R.id.ll_foot).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (searchItems != null) {
                        dbManager.delete(NavHistory.class);
                        loadHistory();
                        ToastUtils.showToast(getApplicationContext(), R.string.nav_all_search_history_delete);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }

            }
        });
        resultList.addFooterView(view);
        resultList.setFooterDividersEnabled(false);

        // All form controls share this activity's onClick, which picks its action from the view
        // id.
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        meText.setOnClickListener(this);
        overText.setOnClickListener(this);
        tu0Text.setOnClickListener(this);
        tu1Text.setOnClickListener(this);
        tu2Text.setOnClickListener(this);
        delTu0Button.setOnClickListener(this);
        delTu1Button.setOnClickListener(this);
        delTu2Button.setOnClickListener(this);
    }

    @Override
    protected void initViews(Bundle state) {

    }

    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    public void initHeader(Bundle state, HeaderLayout headerLayout) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results returned with result code 2 are used; any other code, including a cancelled
        // picker, leaves the form unchanged.
        if (resultCode == 2) {
            Tip tip = null;
            if (data.getExtras() != null)
                tip = data.getExtras().getParcelable("name");
            if (tip != null) {
                // Request codes are set in onClick: 901 start, 902 destination, 903 to 905 the
                // first to third stop.
                switch (requestCode) {
                    case 901:
                        meText.setText(tip.getName());
                        mePoint = tip.getPoint();
                        break;
                    // Picking a destination also starts the route search at once, but only when
                    // the start has text and every visible stop has text. Otherwise the return
                    // statements leave the form for the user to finish, and they also skip the
                    // loadHistory call below.
                    case 902:
                        overText.setText(tip.getName());
                        overPoint = tip.getPoint();

                        if (TextUtils.isEmpty(meText.getText().toString().trim()) || TextUtils.isEmpty(overText.getText().toString().trim())) {
                            return;
                        } else if (tu0Layout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tu0Text.getText().toString().trim())) {
                            return;
                        } else if (tu1Layout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tu1Text.getText().toString().trim())) {
                            return;
                        } else if (tu2Layout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tu2Text.getText().toString().trim())) {
                            return;
                        }

                        // Built with the same keys as the search button and the history row click;
                        // all three places must keep identical keys.
                        Bundle bundle = new Bundle();
                        bundle.putString("address", overText.getText().toString().trim());
                        bundle.putParcelable("pointme", mePoint);
                        bundle.putParcelable("pointover", overPoint);
                        bundle.putParcelable("pointtu0", tu0Point);
                        bundle.putParcelable("pointtu1", tu1Point);
                        bundle.putParcelable("pointtu2", tu2Point);
                        bundle.putSerializable("user_info", userInfo);
                        ActivityNavigator.getInstance().startActivity(NavigationSearch.this, NavigationSearchLine.class, bundle);
                        break;
                    case 903:
                        tu0Place = tip.getName();
                        tu0Text.setText(tu0Place);
                        tu0Point = tip.getPoint();
                        break;
                    case 904:
                        tu1Place = tip.getName();
                        tu1Text.setText(tu1Place);
                        tu1Point = tip.getPoint();
                        break;
                    case 905:
                        tu2Place = tip.getName();
                        tu2Text.setText(tu2Place);
                        tu2Point = tip.getPoint();
                        break;
                    default:
                        break;
                }
                // Rebuilds the history list with a fresh adapter after any accepted pick; case 902
                // gets here only after it has launched the route screen.
                loadHistory();
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            // The destination text is required, and a stop row that is visible but empty also
            // blocks the search. The start text is not checked, because mePoint already holds the
            // current position.
            case R.id.iv_search://搜索
                if (TextUtils.isEmpty(overText.getText().toString().trim()))
                    ToastUtils.showToast(getApplicationContext(), R.string.nav_final_place_empty);
                else if (tu0Layout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tu0Text.getText().toString().trim())) {
                    ToastUtils.showToast(getApplicationContext(), R.string.nav_tu_place_empty);
                    break;
                } else if (tu1Layout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tu1Text.getText().toString().trim())) {
                    ToastUtils.showToast(getApplicationContext(), R.string.nav_tu_place_empty);
                    break;
                } else if (tu2Layout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tu2Text.getText().toString().trim())) {
                    ToastUtils.showToast(getApplicationContext(), R.string.nav_tu_place_empty);
                    break;
                } else {
                    // Stops that were never picked go in as null points.
                    Bundle bundle = new Bundle();
                    bundle.putString("address", overText.getText().toString().trim());
                    bundle.putParcelable("pointme", mePoint);
                    bundle.putParcelable("pointover", overPoint);
                    bundle.putParcelable("pointtu0", tu0Point);
                    bundle.putParcelable("pointtu1", tu1Point);
                    bundle.putParcelable("pointtu2", tu2Point);
                    bundle.putSerializable("user_info", userInfo);
                    ActivityNavigator.getInstance().startActivity(NavigationSearch.this, NavigationSearchLine.class, bundle);
                }
                break;
            case R.id.iv_add://添加经过点
                addWayPoint();
                break;
            case R.id.iv_change://交换
                swapPoints();
                break;
            //输入起点、终点、经过点
            case R.id.tx_me:
            case R.id.tx_over:
            case R.id.tx_tu0:
            case R.id.tx_tu1:
            case R.id.tx_tu2:
                Intent intent = new Intent(this, NavigationSearchList.class);
                intent.putExtra("state", 0);
                intent.putExtra("lat", currentLat);
                intent.putExtra("lon", currentLon);
                intent.putExtra("city_code", cityCode);
                intent.putExtra("collectionlist", collectionRecords);
                intent.putExtra("user_info", userInfo);
                int code = 0;
                if (v.getId() == R.id.tx_me) {
                    intent.putExtra("hint_text", getString(R.string.navigation_tip1));
                    code = 901;
                } else if (v.getId() == R.id.tx_over) {
                    intent.putExtra("hint_text", getString(R.string.navigation_tip3));
                    code = 902;
                } else if (v.getId() == R.id.tx_tu0) {
                    intent.putExtra("hint_text", getString(R.string.navigation_tip2));
                    code = 903;
                } else if (v.getId() == R.id.tx_tu1) {
                    intent.putExtra("hint_text", getString(R.string.navigation_tip2));
                    code = 904;
                } else if (v.getId() == R.id.tx_tu2) {
                    intent.putExtra("hint_text", getString(R.string.navigation_tip2));
                    code = 905;
                } else return;
                startActivityForResult(intent, code);
                break;
            // Deleting the first stop moves the later ones up. Example: with stops A, B, C all
            // visible, afterwards tu0 shows B, tu1 shows C, tu2 is hidden and cleared, and
            // wayPointCount drops from 3 to 2.
            case R.id.iv_del0://删除经过点
                tu0Text.setText("");
                tu0Layout.setVisibility(View.GONE);
                removeWayPoint();
                // The branch depends on which later rows are visible, which works because
                // addWayPoint opens rows top down. With only tu0 visible, the row stays hidden and
                // its point is cleared.
                if (tu1Layout.getVisibility() == View.GONE) {
                    tu0Layout.setVisibility(View.GONE);
                    tu0Point = null;
                } else if (tu2Layout.getVisibility() == View.GONE) {
                    tu0Layout.setVisibility(View.VISIBLE);
                    tu1Layout.setVisibility(View.GONE);
                    tu0Text.setText(tu1Text.getText().toString().trim());
                    tu0Point = tu1Point;
                    tu1Text.setText("");
                    tu1Point = null;
                } else {
                    tu0Layout.setVisibility(View.VISIBLE);
                    tu1Layout.setVisibility(View.VISIBLE);
                    tu2Layout.setVisibility(View.GONE);
                    tu0Text.setText(tu1Text.getText().toString().trim());
                    tu1Text.setText(tu2Text.getText().toString().trim());
                    tu0Point = tu1Point;
                    tu1Point = tu2Point;
                    tu2Text.setText("");
                    tu2Point = null;
                }
                break;
            // Deleting the second stop either hides it, when no third stop is shown, or moves the
            // third stop's text and point into it and hides the third row.
            case R.id.iv_del1:
                tu1Text.setText("");
                removeWayPoint();
                if (tu2Layout.getVisibility() == View.GONE) {
                    tu1Layout.setVisibility(View.GONE);
                    tu1Point = null;
                } else {
                    tu1Layout.setVisibility(View.VISIBLE);
                    tu2Layout.setVisibility(View.GONE);
                    tu1Text.setText(tu2Text.getText().toString().trim());
                    tu1Point = tu2Point;
                    tu2Point = null;
                    tu2Text.setText("");
                }
                break;
            // The last row has nothing after it, so it is only cleared and hidden.
            case R.id.iv_del2:
                tu2Text.setText("");
                tu2Layout.setVisibility(View.GONE);
                tu2Point = null;
                removeWayPoint();
                break;
            default:
                break;
        }
    }

    /**
     * 添加经过点
     */
    private void addWayPoint() {
        // The guard stops repeated taps from pushing the count past 3.
        if (wayPointCount >= 0 && wayPointCount < 3)
            wayPointCount++;

        if (wayPointCount == 3)
            addButton.setVisibility(View.INVISIBLE);
        else
            addButton.setVisibility(View.VISIBLE);

        // Opens the first hidden row in the order tu0, tu1, tu2. Example: with tu0 already shown,
        // the count goes from 1 to 2 and tu1 becomes visible; if all three rows are visible, no
        // row changes.
        if (tu0Layout.getVisibility() == View.GONE)
            tu0Layout.setVisibility(View.VISIBLE);
        else if (tu1Layout.getVisibility() == View.GONE)
            tu1Layout.setVisibility(View.VISIBLE);
        else if (tu2Layout.getVisibility() == View.GONE)
            tu2Layout.setVisibility(View.VISIBLE);
    }

    /**
     * 交换起点终点经纬度
     */
    private void swapPoints() {
        // Exchanges the start and destination texts and points. An emptied field gets its hint
        // back so it still shows what it is for.
        String me = meText.getText().toString().trim();
        String over = overText.getText().toString().trim();

        overText.setText(me);
        meText.setText(over);

        if (TextUtils.isEmpty(me))
            meText.setHint(getString(R.string.nav_start_place));

        if (TextUtils.isEmpty(over))
            overText.setHint(getString(R.string.nav_final_place));

        LatLonPoint meLatLng = mePoint;
        LatLonPoint overLatLng = overPoint;
        mePoint = overLatLng;
        overPoint = meLatLng;

        // Stops are reversed only when there are two or three. With two, tu0 and tu1 trade places;
        // with three, tu0 and tu2 trade and tu1 stays in the middle; with one stop, no stop
        // changes.
        if (wayPointCount == 2) {
            String tu0 = tu0Text.getText().toString().trim();
            String tu1 = tu1Text.getText().toString().trim();

            tu1Text.setText(tu0);
            tu0Text.setText(tu1);

            if (TextUtils.isEmpty(tu0))
                tu0Text.setHint(getString(R.string.nav_by_way_place));

            if (TextUtils.isEmpty(tu1))
                tu1Text.setHint(getString(R.string.nav_by_way_place));

            LatLonPoint tu0Latlng = tu0Point;
            LatLonPoint tu1Latlng = tu1Point;
            tu0Point = tu1Latlng;
            tu1Point = tu0Latlng;
        } else if (wayPointCount == 3) {
            String tu0 = tu0Text.getText().toString().trim();
            String tu2 = tu2Text.getText().toString().trim();

            tu2Text.setText(tu0);
            tu0Text.setText(tu2);

            if (TextUtils.isEmpty(tu0))
                tu0Text.setHint(getString(R.string.nav_by_way_place));

            if (TextUtils.isEmpty(tu2))
                tu2Text.setHint(getString(R.string.nav_by_way_place));

            LatLonPoint tu0Latlng = tu0Point;
            LatLonPoint tu2Latlng = tu2Point;
            tu0Point = tu2Latlng;
            tu2Point = tu0Latlng;
        }
    }

    /**
     * 删除经过点
     */
    private void removeWayPoint() {
        // Counterpart of addWayPoint; the count never drops below 0. After the decrement the count
        // is at most 2, so the add button is shown again every time.
        if (wayPointCount <= 3 && wayPointCount >= 1)
            wayPointCount--;

        if (wayPointCount == 3)
            addButton.setVisibility(View.INVISIBLE);
        else
            addButton.setVisibility(View.VISIBLE);
    }

    /**
     * Row actions are handled by the listeners set in SearchAdapter.getView, so this list item
     * callback does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Wraps each history row in a SlideLayout; a position indexes both searchItems and
     * historyRecords.
     */
    private class SearchAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        SearchAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return searchItems.size();
        }

        @Override
        public Object getItem(int position) {
            return searchItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            // A recycled row is a SlideLayout built in the branch below, so its tag holds the
            // ItemHolder made for it. A new row wraps the inflated search1_item content and
            // registers this activity as its slide listener.
            SlideLayout slideLayout = (SlideLayout) view;
            ItemHolder holder = null;
            if (slideLayout == null) {
                View itemView = inflater.inflate(R.layout.search1_item, null);
                slideLayout = new SlideLayout(NavigationSearch.this);
                slideLayout.setContentView(itemView);
                holder = new ItemHolder(slideLayout);
                slideLayout.setOnSlideListener(NavigationSearch.this);
                slideLayout.setTag(holder);
            } else {
                holder = (ItemHolder) slideLayout.getTag();
            }
            NavItem item = searchItems.get(position);
            // The item keeps a reference to the row currently showing it, and close() resets a
            // recycled row that may have been left slid open.
            item.point = slideLayout;
            item.point.close();
            holder.titleView.setText(item.name);
            holder.msgView.setText(item.address);
            // Listeners are set again on every bind because they capture this position; otherwise
            // a recycled row would act on the record it showed before.
            holder.holderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 调用删除方法
                    try {
                        // Deletes the row by its database id, then reloads, which rebuilds both
                        // lists and attaches a new adapter.
                        dbManager.deleteById(NavHistory.class, historyRecords.get(position).getId());
                        loadHistory();
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sending needs at least one vehicle on the user; with none, the tap does
                    // nothing. getLon is passed first, matching sendToCar's longitude-first
                    // parameter order.
                    if (userInfo.getVehicleList() != null && userInfo.getVehicleList().size() > 0)
                        sendToCar(historyRecords.get(position).getLon(), historyRecords.get(position).getLat(), historyRecords.get(position).getName());
                }
            });
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every branch makes the tapped record the destination. Only the last branch
                    // also opens the route screen; it is reached when the start has text and every
                    // visible stop has text.
                    if (TextUtils.isEmpty(meText.getText().toString().trim())) {
                        overText.setText(historyRecords.get(position).getName());
                        overPoint = new LatLonPoint((historyRecords.get(position).getLat()), (historyRecords.get(position).getLon()));
                    } else if (tu0Layout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tu0Text.getText().toString().trim())) {
                        overText.setText(historyRecords.get(position).getName());
                        overPoint = new LatLonPoint((historyRecords.get(position).getLat()), (historyRecords.get(position).getLon()));
                    } else if (tu1Layout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tu1Text.getText().toString().trim())) {
                        overText.setText(historyRecords.get(position).getName());
                        overPoint = new LatLonPoint((historyRecords.get(position).getLat()), (historyRecords.get(position).getLon()));
                    } else if (tu2Layout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tu2Text.getText().toString().trim())) {
                        overText.setText(historyRecords.get(position).getName());
                        overPoint = new LatLonPoint((historyRecords.get(position).getLat()), (historyRecords.get(position).getLon()));
                    } else {
                        overText.setText(historyRecords.get(position).getName());
                        overPoint = new LatLonPoint((historyRecords.get(position).getLat()), (historyRecords.get(position).getLon()));

                        Bundle bundle = new Bundle();
                        bundle.putString("address", overText.getText().toString().trim());
                        bundle.putParcelable("pointme", mePoint);
                        bundle.putParcelable("pointover", overPoint);
                        bundle.putParcelable("pointtu0", tu0Point);
                        bundle.putParcelable("pointtu1", tu1Point);
                        bundle.putParcelable("pointtu2", tu2Point);
                        bundle.putSerializable("user_info", userInfo);
                        ActivityNavigator.getInstance().startActivity(NavigationSearch.this, NavigationSearchLine.class, bundle);
                    }
                }
            });
            return slideLayout;
        }
    }

    /**
     * Caches a row's child views so getView does not look them up on every bind.
     */
    private static class ItemHolder {
        public Button sendButton;                   //发送到车
        public TextView titleView;                  //地点名称
        public TextView msgView;                    //详细地址
        public ViewGroup holderLayout;              //删除
        public LinearLayout contentLayout;          //点击选择目的地

        ItemHolder(View view) {
            sendButton = (Button) view.findViewById(R.id.send);
            titleView = (TextView) view.findViewById(R.id.title);
            msgView = (TextView) view.findViewById(R.id.msg);
            holderLayout = (ViewGroup) view.findViewById(R.id.holder);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_layout);
        }
    }

    /**
     * Keeps at most one row slid open: a slide change on a different row closes the remembered
     * one, and a row reporting state 2 becomes the new remembered row.
     */
    @Override
    public void onSlideChanged(View v, int state) {
        // 收起其他已展开的条目，并记录当前展开的条目
        if (openSlideLayout != null && openSlideLayout != v) {
            openSlideLayout.close();
        }
        if (state == 2) {
            openSlideLayout = (SlideLayout) v;
        }
    }

    /**
     * 查询收藏地点
     */
    private void loadCollections() {
        // Asks only for the first page of favourites, twenty per page; later pages are not
        // requested here.
        RequestFetchUserPoi userPoi = new RequestFetchUserPoi();
        userPoi.setPageIndex(1);
        userPoi.setPageSize(20);
        new FetchPoiTask().execute(userPoi, new FetchPoiTask.FetchPoiCallback() {
            @Override
            public void onResult(ResponseInfo<List<UserPoi>> response, boolean success, String errorMsg) {
                if (success) {
                    // The head code is compared as the string "200"; other codes are ignored
                    // silently, while a failed request shows errorMsg.
                    if (TextUtils.equals(response.getHead().getCode(), "200")) {
                        List<UserPoi> poiRecords = response.getBody();
                        // An empty body leaves the previous favourites in place instead of
                        // clearing them.
                        if (!poiRecords.isEmpty()) {
                            collectionRecords.clear();
                            for (UserPoi record : poiRecords) {
                                NavHistory navHistory = new NavHistory();
                                navHistory.setId(record.getId());
                                navHistory.setName(record.getPoiName());
                                navHistory.setDistrict(record.getAreaName());
                                // Coordinates arrive as strings and are parsed to doubles;
                                // Double.parseDouble throws NumberFormatException for a
                                // non-numeric value.
                                navHistory.setLat(Double.parseDouble(record.getLatitude()));
                                navHistory.setLon(Double.parseDouble(record.getLongitude()));
                                collectionRecords.add(navHistory);
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(getApplicationContext(), errorMsg);
                }
            }
        });
    }

    private void loadHistory() {
        try {
            // Ordering by _id descending with limit 20 gives the newest twenty rows; older rows
            // stay in the table but are not shown.
            List<DbModel> dbModels = dbManager.findDbModelAll(new SqlInfo("select * from navhistory order by _id desc limit 20"));
            // With rows returned, the list is shown and both lists are cleared and rebuilt; with
            // none, the empty-history view replaces the list.
            if (dbModels != null && dbModels.size() > 0) {
                resultList.setVisibility(View.VISIBLE);
                historyView.setVisibility(View.GONE);
                historyRecords.clear();
                searchItems.clear();
                for (DbModel dbModel : dbModels) {
                    NavHistory navHistory = new NavHistory();
                    navHistory.setId(dbModel.getInt("_id"));
                    navHistory.setName(dbModel.getString("name"));
                    navHistory.setDistrict(dbModel.getString("district"));
                    navHistory.setLat(dbModel.getDouble("lat"));
                    navHistory.setLon(dbModel.getDouble("lon"));
                    historyRecords.add(navHistory);
                }
                // searchItems is built in the same order, so row i shows the name and district of
                // historyRecords entry i.
                for (int i = 0; i < historyRecords.size(); i++) {
                    NavItem outerItem = new NavItem();
                    outerItem.name = historyRecords.get(i).getName();
                    outerItem.address = historyRecords.get(i).getDistrict();
                    searchItems.add(outerItem);
                }
                // A new adapter is attached on every load instead of notifying the existing one.
                SearchAdapter adapter = new SearchAdapter();
                resultList.setAdapter(adapter);
            } else {
                resultList.setVisibility(View.GONE);
                historyView.setVisibility(View.VISIBLE);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送到车
     *
     * @param pLong 经度
     * @param pLat  纬度
     * @param pName 地点名称
     */
    private void sendToCar(final double pLong, final double pLat, final String pName) {
        // The target is the first vehicle in the user's list; the send button's listener checks
        // that the list is non-empty before calling.
        final RequestSendToCar requestSendToCar = new RequestSendToCar();
        requestSendToCar.setTid(userInfo.getVehicleList().get(0).getTid());
        // Coordinates are sent as decimal strings made with String.valueOf, together with the
        // given place name.
        requestSendToCar.setRowLat(String.valueOf(pLat));
        requestSendToCar.setRowLon(String.valueOf(pLong));
        requestSendToCar.setPoiName(pName);
        requestSendToCar.setLonlatType("2");
        new RouteApi().requestRoute(requestSendToCar, new RouteApi.RouteCallback() {
            @Override
            public void onResult(ResponseInfo response, boolean success, String errorMsg) {
                // On success the server's head message is shown; on failure the callback's
                // errorMsg is shown.
                if (success) {
                    ToastUtils.showToast(getApplicationContext(), response.getHead().getMessage());
                } else {
                    ToastUtils.showToast(getApplicationContext(), errorMsg);
                }
            }

        });
    }
}
