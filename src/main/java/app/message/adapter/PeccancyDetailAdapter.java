/*
 * Fills one row of a violation list with a sequence number, the trimmed time, the fine, the
 * violation type, the penalty points and the address. Missing text fields are shown empty. The
 * numeric fine and points always produce text, and a zero value is shown explicitly rather than
 * left blank.
 */
package app.message.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.welravia.common.model.PeccancyDetail;
import com.welravia.sem4.phone.R;

import java.util.List;

public class PeccancyDetailAdapter extends com.jcodecraeer.xrecyclerview.j.a_2<PeccancyDetail> {

    public PeccancyDetailAdapter(Context context, int layoutId, List<PeccancyDetail> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void a(com.jcodecraeer.xrecyclerview.k.c holder, PeccancyDetail bean, int position) {
        String peccancyTime = bean.getTime();
        int peccancyMoney = bean.getFine();
        String peccancyContent = bean.getViolationType();
        int peccancyPoints = bean.getPoint();
        String peccancyAddress = bean.getAddress();
        // The number comes from the list position plus one, so the row at position 0 shows 1.
        holder.a(R.id.tv_peccancy_num, String.valueOf(position + 1));
        if (!TextUtils.isEmpty(peccancyTime)) {
            // Drops the last three characters, so a 19-character time keeps its first 16.
            holder.a(R.id.tv_peccancy_time, peccancyTime.substring(0, peccancyTime.length() - 3));
        } else {
            holder.a(R.id.tv_peccancy_time, "");
        }
        String peccancyMoneyStr;
        // Both branches produce the same pattern: a fine of 200 reads 罚款金额：200元 and a zero fine
        // reads 罚款金额：0元.
        if (peccancyMoney != 0) {
            peccancyMoneyStr = "罚款金额：" + String.valueOf(peccancyMoney) + "元";
            holder.a(R.id.tv_peccancy_money, peccancyMoneyStr);
        } else {
            holder.a(R.id.tv_peccancy_money, "罚款金额：" + "0" + "元");
        }
        if (!TextUtils.isEmpty(peccancyContent)) {
            holder.a(R.id.tv_peccancy_content, peccancyContent);
        } else {
            holder.a(R.id.tv_peccancy_content, "");
        }
        String peccancyPointsStr;
        // Points follow the same rule: 3 becomes 3分 and zero becomes 0分.
        if (peccancyPoints != 0) {
            peccancyPointsStr = String.valueOf(peccancyPoints) + "分";
            holder.a(R.id.tv_peccancy_point, peccancyPointsStr);
        } else {
            holder.a(R.id.tv_peccancy_point, "0分");
        }
        if (!TextUtils.isEmpty(peccancyAddress)) {
            holder.a(R.id.tv_peccancy_address, peccancyAddress);
        } else {
            holder.a(R.id.tv_peccancy_address, "");
        }
    }
}
