/*
 * Shows the user's saved places: a home address, a company address and a swipeable list of plain
 * favorites, all loaded from the server by fetchUserPoi. Choosing a new home or company address
 * opens a search screen for a result. onActivityResult stores the chosen coordinates and
 * addUserPoi uploads them. After a successful add or delete, the local lists are cleared and
 * fetched again, so the screen follows server state. Tapping a place with known coordinates opens
 * a route screen starting from the position in the launching intent. favoritePois and messageItems
 * are kept in the same order, so one position indexes both.
 */
package com.welravia.sem4.phone.navigation.page;

import app.nav.model.NavHistory;
import app.nav.model.NavItem;
import app.core.base.api.nav.task.AddPoiTask;
import app.core.base.api.nav.task.DeletePoiTask;
import app.core.base.api.nav.task.FetchPoiTask;
import app.core.base.api.nav.task.RouteApi;

import android.content.Context;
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
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.navigation.RequestAddUserPoi;
import com.welravia.common.https.navigation.RequestDelUserPoi;
import com.welravia.common.https.navigation.RequestFetchUserPoi;
import com.welravia.common.https.navigation.RequestSendToCar;
import com.welravia.common.model.AddUserPoi;
import com.welravia.common.model.UserInfo;
import com.welravia.common.model.UserPoi;
import com.welravia.common.model.vehicleLists;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.navigation.utils.ListViewCompat;
import com.welravia.sem4.phone.navigation.utils.SlideLayout;
import com.welravia.sem4.phone.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NavigationCollection extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        SlideLayout.OnSlideListener {
    /**
     * Replaced with a new instance on every fetch that returns a non-empty list. It stays null
     * until the first such fetch, which is why the refresh paths null-check it.
     */
    private SlideAdapter adapter;
    @ViewInject(R.id.iv_back)
    private ImageView backView;
    @ViewInject(R.id.rl_home)
    private View homeLayout;
    @ViewInject(R.id.rl_gs)
    private View companyLayout;
    @ViewInject(R.id.tx_home_address)
    private TextView homeAddressText;
    @ViewInject(R.id.tx_gs_address)
    private TextView companyAddressText;
    @ViewInject(R.id.iv_home_modify)
    private ImageView homeModifyView;
    @ViewInject(R.id.iv_gs_modify)
    private ImageView companyModifyView;
    @ViewInject(R.id.list)
    private ListViewCompat listView;
    @ViewInject(R.id.tv_no_collect)
    private TextView noCollectText;
    /**
     * Home and company coordinates. A value of 0.0 means "not set": onClick tests homeLat and
     * companyLat against 0.0 to choose between the route screen and the search screen. A real
     * latitude of exactly 0.0 is therefore also treated as unset.
     */
    private double homeLat;
    private double homeLon;
    private double companyLat;
    private double companyLon;
    /**
     * Taken from the launching intent and passed on to every search screen this activity opens.
     */
    private String cityCode;
    private UserInfo userInfo;
    /**
     * The list row whose slide menu is currently open, so that onSlideChanged can close it when
     * another row starts sliding.
     */
    private SlideLayout openedSlideView;
    /**
     * The route origin passed to NavigationSearchLine as "pointme". initView builds it from intent
     * extras that default to 0.0.
     */
    private LatLonPoint myPoint = null;
    private LatLonPoint homePoint = null;
    private LatLonPoint companyPoint = null;
    /**
     * Display rows for the adapter, built from favoritePois in the same order. Any change to one
     * list must keep the positions of both aligned.
     */
    private List<NavItem> messageItems = new ArrayList<>();
    private ArrayList<NavHistory> favoritePois = new ArrayList<>();

    /**
     * Sends a destination to the first vehicle in userInfo's vehicle list. The caller must check
     * that the list is non-empty, as the adapter's send button does, because get(0) throws on an
     * empty list.
     */
    private void sendToCar(double lon, double lat, String name) {
        RequestSendToCar car = new RequestSendToCar();
        car.setTid(((vehicleLists) userInfo.getVehicleList().get(0)).getTid());
        car.setRowLon(String.valueOf(lon));
        car.setRowLat(String.valueOf(lat));
        car.setPoiName(name);
        car.setLonlatType("2");
        // On success the toast shows the message from the response head; on failure it shows the
        // message passed to the callback.
        new RouteApi().requestRoute(car, new RouteApi.RouteCallback() {
            @Override
            public void onResult(ResponseInfo info, boolean success, String message) {
                if (success) {
                    ToastUtils.showToast(NavigationCollection.this.getApplicationContext(), info.getHead().getMessage());
                } else {
                    ToastUtils.showToast(NavigationCollection.this.getApplicationContext(), message);
                }
            }
        });
    }

    /**
     * Loads one page of saved places and sorts them by type. Home and company entries fill their
     * text views and coordinate fields. Plain favorites are appended to favoritePois and
     * messageItems without clearing them, so a caller that refreshes must clear both lists first.
     * With no network it only shows a toast and leaves the current state unchanged.
     */
    private void fetchUserPoi(int pageNo, int pageSize) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_unavailable);
            return;
        }
        RequestFetchUserPoi poi = new RequestFetchUserPoi();
        poi.setPageIndex(pageNo);
        poi.setPageSize(pageSize);
        new FetchPoiTask().execute(poi, new FetchPoiTask.FetchPoiCallback() {
            @Override
            public void onResult(ResponseInfo<List<UserPoi>> info, boolean success, String message) {
                if (success) {
                    if (info != null) {
                        List<UserPoi> list = info.getBody();
                        // A null or empty body hides the list and shows the empty-state text. If
                        // info itself is null, nothing on screen changes. The list becomes visible
                        // for any non-empty body, even one that holds only home and company
                        // entries.
                        if (list != null && list.size() != 0) {
                            listView.setVisibility(View.VISIBLE);
                            noCollectText.setVisibility(View.GONE);
                            for (UserPoi poi : list) {
                                // type "1" is home, "2" is company, "0" is a plain favorite
                                if (TextUtils.equals("1", poi.getPoiType())) {
                                    homeAddressText.setText(poi.getPoiName());
                                    // Double.parseDouble throws on a null or non-numeric string,
                                    // so each entry must carry valid coordinate text.
                                    homeLat = Double.parseDouble(poi.getLatitude());
                                    homeLon = Double.parseDouble(poi.getLongitude());
                                    homePoint = new LatLonPoint(homeLat, homeLon);
                                    continue;
                                }
                                if (TextUtils.equals("2", poi.getPoiType())) {
                                    companyAddressText.setText(poi.getPoiName());
                                    companyLat = Double.parseDouble(poi.getLatitude());
                                    companyLon = Double.parseDouble(poi.getLongitude());
                                    companyPoint = new LatLonPoint(companyLat, companyLon);
                                    continue;
                                }
                                // Entries whose type is none of "0", "1" or "2" are skipped.
                                if (TextUtils.equals("0", poi.getPoiType())) {
                                    NavHistory favorite = new NavHistory();
                                    favorite.setDistrict(poi.getAreaName());
                                    favorite.setName(poi.getPoiName());
                                    favorite.setId(poi.getId());
                                    favorite.setLat(Double.parseDouble(poi.getLatitude()));
                                    favorite.setLon(Double.parseDouble(poi.getLongitude()));
                                    favoritePois.add(favorite);
                                }
                            }
                            // This loop walks all of favoritePois, not only the entries just
                            // added. Row i of the adapter is therefore favorite i, which the row
                            // click handlers rely on.
                            for (int i = 0; i < favoritePois.size(); i++) {
                                String name = favoritePois.get(i).getName();
                                String address = favoritePois.get(i).getDistrict();
                                NavItem item = new NavItem();
                                // An empty name or district leaves that NavItem field at its
                                // default, so the row shows nothing for it.
                                if (!TextUtils.isEmpty(name)) {
                                    item.name = favoritePois.get(i).getName();
                                }
                                if (!TextUtils.isEmpty(address)) {
                                    item.address = favoritePois.get(i).getDistrict();
                                }
                                messageItems.add(item);
                            }
                            adapter = new SlideAdapter();
                            listView.setAdapter(adapter);
                        } else {
                            listView.setVisibility(View.GONE);
                            noCollectText.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ToastUtils.showToast(NavigationCollection.this.getApplicationContext(), message);
                }
            }
        });
    }

    /**
     * Uploads a home ("1") or company ("2") address. For these two types the coordinates come from
     * the fields, not the arguments, so homeLat/homeLon or companyLat/companyLon must be set
     * first, as onActivityResult does. For any other type, only the type and map id are sent.
     */
    private void addUserPoi(final String type, String poiId, String address, final String name) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_unavailable);
            return;
        }
        RequestAddUserPoi poi = new RequestAddUserPoi();
        poi.setPoiType(type);
        if (TextUtils.equals("1", type)) {
            poi.setPoiType("1");
            poi.setPoiName(name);
            poi.setLatitude(String.valueOf(homeLat));
            poi.setLongitude(String.valueOf(homeLon));
            poi.setAreaName(address);
        } else if (TextUtils.equals("2", type)) {
            poi.setPoiType("2");
            poi.setPoiName(name);
            poi.setLatitude(String.valueOf(companyLat));
            poi.setLongitude(String.valueOf(companyLon));
            poi.setAreaName(address);
        }
        poi.setMapId(poiId);
        new AddPoiTask().execute(poi, new AddPoiTask.AddPoiCallback() {
            @Override
            public void onResult(ResponseInfo<AddUserPoi> info, boolean success, String message) {
                if (success) {
                    // Success needs three things: the callback reports success, the head code is
                    // "200", and the body result is "0". A result of "1" or "2" shows the
                    // type-specific failure text followed by the server message. Any other code or
                    // result gives no feedback.
                    if (TextUtils.equals(info.getHead().getCode(), "200")) {
                        AddUserPoi result = info.getBody();
                        if (result != null) {
                            String state = result.getResult();
                            if (TextUtils.equals("0", state)) {
                                if (TextUtils.equals("1", type)) {
                                    ToastUtils.showToast(NavigationCollection.this.getApplicationContext(),
                                            R.string.nav_set_home_address_success);
                                    homeAddressText.setText(name);
                                } else if (TextUtils.equals("2", type)) {
                                    ToastUtils.showToast(NavigationCollection.this.getApplicationContext(),
                                            R.string.nav_set_company_address_success);
                                    companyAddressText.setText(name);
                                }
                                // Both lists are cleared, and the adapter told about it, before
                                // fetchUserPoi runs. Because fetchUserPoi appends, skipping this
                                // would show every favorite twice.
                                favoritePois.clear();
                                messageItems.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                fetchUserPoi(1, 20);
                            } else if (TextUtils.equals("1", state) || TextUtils.equals("2", state)) {
                                Context applicationContext = NavigationCollection.this.getApplicationContext();
                                String failText;
                                if (TextUtils.equals("1", type)) {
                                    failText = getString(R.string.nav_set_home_address_fail);
                                } else if (TextUtils.equals("2", type)) {
                                    failText = getString(R.string.nav_set_company_address_fail);
                                } else {
                                    // An unknown type leaves failText unset, so the method returns
                                    // without a toast.
                                    return;
                                }
                                ToastUtils.showToast(applicationContext, failText + info.getHead().getMessage());
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(NavigationCollection.this.getApplicationContext(), message);
                }
            }
        });
    }

    /**
     * Removes a plain favorite (type "0") by its map id, then clears and re-fetches exactly as
     * addUserPoi does. Unlike the other requests, it makes no network check before sending. Any
     * failure, including a non-"200" head code, shows one fixed failure toast.
     */
    private void deleteUserPoi(String id) {
        RequestDelUserPoi poi = new RequestDelUserPoi();
        poi.setMapId(id);
        poi.setPoiType("0");
        new DeletePoiTask().execute(poi, new DeletePoiTask.DeletePoiCallback() {
            @Override
            public void onResult(ResponseInfo info, boolean success, String message) {
                if (success && TextUtils.equals(info.getHead().getCode(), "200")) {
                    favoritePois.clear();
                    messageItems.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    fetchUserPoi(1, 20);
                } else {
                    ToastUtils.showToast(NavigationCollection.this.getApplicationContext(), R.string.music_cancel_collect_fail);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle bundle) {}

    @Override
    public void initHeader(Bundle bundle, HeaderLayout layout) {}

    /**
     * Only one row is open at a time. Whenever a different row reports a change, the previously
     * recorded row is closed. A status of 2 records the sender as the open row.
     */
    @Override
    public void onSlideChanged(View view, int status) {
        SlideLayout opened = this.openedSlideView;
        // close the previously opened item when another one starts sliding
        if (opened != null && opened != view) {
            opened.close();
        }
        if (status == 2) {
            this.openedSlideView = (SlideLayout) view;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.navigation_collection;
    }

    @Override
    public void initView(Bundle bundle) {
        // View injection must run before any annotated field is used: the listeners below and
        // fetchUserPoi's callbacks all touch those fields.
        x.view().inject(this);
        Intent intent = getIntent();
        double lat = intent.getDoubleExtra("lat", 0.0);
        double lon = intent.getDoubleExtra("lon", 0.0);
        cityCode = intent.getStringExtra("city_code");
        userInfo = (UserInfo) intent.getSerializableExtra("user_info");
        myPoint = new LatLonPoint(lat, lon);
        // Requests only the first page of 20 entries. No later page is requested on this screen.
        fetchUserPoi(1, 20);
        backView.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
        homeModifyView.setOnClickListener(this);
        companyModifyView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected int getHeaderType() {
        return 0;
    }

    /**
     * Receives the place chosen on the search screen. Only resultCode 2 with extras is handled,
     * and the chosen Tip is read from the "name" extra. The coordinates are stored before
     * addUserPoi runs, because addUserPoi reads them from the fields.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // request code 701 picks the home address, 702 the company address
        if (resultCode == 2 && intent.getExtras() != null) {
            Tip tip = (Tip) intent.getExtras().getParcelable("name");
            String poiID;
            String district;
            String name;
            String type;
            // Any request code other than 701 or 702, or a missing Tip, returns without changing
            // state.
            if (requestCode != 701) {
                if (requestCode != 702 || tip == null) {
                    return;
                }
                companyLat = tip.getPoint().getLatitude();
                companyLon = tip.getPoint().getLongitude();
                companyPoint = tip.getPoint();
                poiID = tip.getPoiID();
                district = tip.getDistrict();
                name = tip.getName();
                type = "2";
            } else {
                if (tip == null) {
                    return;
                }
                homeLat = tip.getPoint().getLatitude();
                homeLon = tip.getPoint().getLongitude();
                homePoint = tip.getPoint();
                poiID = tip.getPoiID();
                district = tip.getDistrict();
                name = tip.getName();
                type = "1";
            }
            addUserPoi(type, poiID, district, name);
        }
    }

    /**
     * The modify icons always open the search screen. Tapping a row opens the route screen if its
     * latitude is non-zero, and otherwise falls back to the search screen. For example, with
     * companyLat at 0.0, tapping rl_gs starts NavigationSearchList with request code 702.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle;
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                return;
            // Company cases break out of the switch and share the tail below, which adds the
            // extras and uses request code 702. Home cases start request 701 inline and return.
            case R.id.iv_gs_modify:
                intent = new Intent(this, NavigationSearchList.class);
                break;
            case R.id.iv_home_modify:
                intent = new Intent(this, NavigationSearchList.class);
                intent.putExtra("city_code", cityCode);
                // The current favorites list goes to the search screen as a serializable extra.
                intent.putExtra("collectionlist", favoritePois);
                startActivityForResult(intent, 701);
                return;
            case R.id.rl_gs:
                if (companyLat != 0.0) {
                    bundle = new Bundle();
                    bundle.putString("address", companyAddressText.getText().toString().trim());
                    bundle.putParcelable("pointme", myPoint);
                    bundle.putParcelable("pointover", companyPoint);
                    bundle.putSerializable("user_info", userInfo);
                    ActivityNavigator.getInstance().startActivity(this, NavigationSearchLine.class, bundle);
                    return;
                }
                intent = new Intent(this, NavigationSearchList.class);
                break;
            case R.id.rl_home:
                if (homeLat != 0.0) {
                    bundle = new Bundle();
                    bundle.putString("address", homeAddressText.getText().toString().trim());
                    bundle.putParcelable("pointme", myPoint);
                    bundle.putParcelable("pointover", homePoint);
                    bundle.putSerializable("user_info", userInfo);
                    ActivityNavigator.getInstance().startActivity(this, NavigationSearchLine.class, bundle);
                    return;
                }
                intent = new Intent(this, NavigationSearchList.class);
                intent.putExtra("city_code", cityCode);
                intent.putExtra("collectionlist", favoritePois);
                startActivityForResult(intent, 701);
                return;
            default:
                return;
        }
        intent.putExtra("city_code", cityCode);
        intent.putExtra("collectionlist", favoritePois);
        startActivityForResult(intent, 702);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}

    /**
     * Caches the row's subviews so recycled rows skip repeated lookups. The lookups run on the
     * SlideLayout, which holds the inflated item through setContentView, so the search reaches
     * into that content.
     */
    private static class ViewHolder {
        public Button sendButton;
        public TextView title;
        public TextView msg;
        public ViewGroup deleteHolder;
        public LinearLayout contentLayout;

        ViewHolder(View view) {
            sendButton = (Button) view.findViewById(R.id.send);
            title = (TextView) view.findViewById(R.id.title);
            msg = (TextView) view.findViewById(R.id.msg);
            deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_layout);
        }
    }

    /**
     * Binds messageItems to slideable rows. Each row's delete, send and content clicks read
     * favoritePois at the same position, which works only because both lists share one order.
     */
    private class SlideAdapter extends BaseAdapter {
        private LayoutInflater inflater = NavigationCollection.this.getLayoutInflater();

        SlideAdapter() {}

        @Override
        public int getCount() {
            return messageItems.size();
        }

        @Override
        public Object getItem(int position) {
            return messageItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled convertView is always a SlideLayout created below, so the cast and the
            // tag lookup hold for rows this adapter made.
            SlideLayout slideView = (SlideLayout) convertView;
            ViewHolder holder;
            if (slideView == null) {
                View itemView = inflater.inflate(R.layout.search1_item, null);
                slideView = new SlideLayout(NavigationCollection.this);
                slideView.setContentView(itemView);
                holder = new ViewHolder(slideView);
                slideView.setOnSlideListener(NavigationCollection.this);
                slideView.setTag(holder);
            } else {
                holder = (ViewHolder) slideView.getTag();
            }
            NavItem item = messageItems.get(position);
            // Each bind closes the row, so a recycled view does not appear with its slide menu
            // still open from an earlier position.
            item.point = slideView;
            item.point.close();
            holder.title.setText(item.name);
            holder.msg.setText(item.address);
            // Listeners are replaced on every bind so that each captures the position the row
            // currently shows.
            holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteUserPoi(String.valueOf(favoritePois.get(position).getId()));
                }
            });
            holder.sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Guards sendToCar, which needs at least one vehicle. A null vehicle list or
                    // an empty one does nothing.
                    if (userInfo.getVehicleList() != null && userInfo.getVehicleList().size() > 0) {
                        sendToCar(favoritePois.get(position).getLon(),
                                favoritePois.get(position).getLat(),
                                favoritePois.get(position).getName());
                    }
                }
            });
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds the route destination from the favorite's stored coordinates. The
                    // route screen gets the same extras that the home and company rows pass in
                    // onClick.
                    LatLonPoint point = new LatLonPoint(favoritePois.get(position).getLat(),
                            favoritePois.get(position).getLon());
                    Bundle bundle = new Bundle();
                    bundle.putString("address", favoritePois.get(position).getName());
                    bundle.putParcelable("pointme", myPoint);
                    bundle.putParcelable("pointover", point);
                    bundle.putSerializable("user_info", userInfo);
                    ActivityNavigator.getInstance().startActivity(NavigationCollection.this, NavigationSearchLine.class, bundle);
                }
            });
            return slideView;
        }
    }
}
