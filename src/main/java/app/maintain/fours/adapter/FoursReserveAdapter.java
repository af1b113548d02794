/*
 * Fills one list row of a store reservation with the station name, the booked time and the status
 * text, each set to an empty string when missing. The status view's colour then follows the
 * status: text equal to the maintenance_cancel string resource is drawn in the white_30 colour,
 * and any other status in plain white.
 */
package app.maintain.fours.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.welravia.common.model.FoursReserveInfo;
import com.welravia.sem4.phone.R;

import java.util.List;

public class FoursReserveAdapter extends com.jcodecraeer.xrecyclerview.j.a_2<FoursReserveInfo> {

    public FoursReserveAdapter(Context context, int layoutId, List<FoursReserveInfo> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void a(com.jcodecraeer.xrecyclerview.k.c holder, FoursReserveInfo bean, int position) {
        String foursMerchantName = bean.getReserveFoursName();
        String foursAppoinDate = bean.getReserveDate();
        String foursMerchantStatus = bean.getReserveStatus();
        if (!TextUtils.isEmpty(foursMerchantName)) {
            holder.a(R.id.tv_maintenance_station, foursMerchantName);
        } else {
            holder.a(R.id.tv_maintenance_station, "");
        }
        if (!TextUtils.isEmpty(foursAppoinDate)) {
            // Drops the last three characters of the stored time, so a 19-character value is shown
            // as its first 16.
            holder.a(R.id.tv_maintenance_time, foursAppoinDate.substring(0, foursAppoinDate.length() - 3));
        } else {
            holder.a(R.id.tv_maintenance_time, "");
        }
        if (!TextUtils.isEmpty(foursMerchantStatus)) {
            holder.a(R.id.tv_maintenance_status, foursMerchantStatus);
        } else {
            holder.a(R.id.tv_maintenance_status, "");
        }
        TextView foursStatusView = (TextView) holder.a(R.id.tv_maintenance_status);
        // cancelled reservations are shown dimmed
        if (TextUtils.equals(g.getString(R.string.maintenance_cancel), foursMerchantStatus)) {
            foursStatusView.setTextColor(ContextCompat.getColor(g, R.color.white_30));
        } else {
            foursStatusView.setTextColor(ContextCompat.getColor(g, R.color.white));
        }
    }
}
