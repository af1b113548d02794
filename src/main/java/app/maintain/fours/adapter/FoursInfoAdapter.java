/*
 * Fills one list row for a service-store entry: the store name and address go to their views, with
 * an empty string when either is missing, and the phone icon is shown only when a number is known.
 * Tapping the icon passes the number to dialPhone, which opens the system dialer with the number
 * filled in rather than placing the call.
 */
package app.maintain.fours.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.welravia.common.model.FoursInfo;
import com.welravia.sem4.phone.R;

import java.util.List;

public class FoursInfoAdapter extends com.jcodecraeer.xrecyclerview.j.a_2<FoursInfo> {

    public FoursInfoAdapter(Context context, int layoutId, List<FoursInfo> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void a(com.jcodecraeer.xrecyclerview.k.c holder, FoursInfo bean, int position) {
        String foursMerchantName = bean.getStoreName();
        String foursMerchantAddr = bean.getAddress();
        // Declared final so the click listener below can capture it. The listener is attached
        // whether or not a number is present.
        final String foursMerchantTel = bean.getTelephone();
        if (!TextUtils.isEmpty(foursMerchantName)) {
            holder.a(R.id.tv_fours_name, foursMerchantName);
        } else {
            holder.a(R.id.tv_fours_name, "");
        }
        if (!TextUtils.isEmpty(foursMerchantAddr)) {
            holder.a(R.id.tv_fours_address, foursMerchantAddr);
        } else {
            holder.a(R.id.tv_fours_address, "");
        }
        // the phone icon is only shown when a number is known
        holder.a(R.id.iv_tel, !TextUtils.isEmpty(foursMerchantTel));
        holder.a(R.id.iv_tel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialPhone(foursMerchantTel);
            }
        });
    }

    private void dialPhone(String foursMerchantTel) {
        // The tel: scheme puts the number into the dialer that ACTION_DIAL opens, leaving the user
        // to start the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + foursMerchantTel));
        g.startActivity(intent);
    }
}
