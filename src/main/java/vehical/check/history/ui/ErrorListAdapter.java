/*
 * Binds each VehicalCheckHistory entry of one check to a row that shows its name followed by "异常";
 * an entry named "time" gets no text set.
 */
package vehical.check.history.ui;

import android.content.Context;
import android.text.TextUtils;

import com.welravia.common.model.VehicalCheckHistory;
import com.welravia.sem4.phone.R;
import com.jcodecraeer.xrecyclerview.j.a_2;
import com.jcodecraeer.xrecyclerview.k.c;

import java.util.List;

public class ErrorListAdapter extends a_2<VehicalCheckHistory> {

    public ErrorListAdapter(Context context, int mItemLayoutId, List<VehicalCheckHistory> data) {
        super(context, mItemLayoutId, data);
    }

    @Override
    protected void a(c holder, VehicalCheckHistory vehicalCheckHistory, int position) {
        String error = vehicalCheckHistory.getName();
        // TextUtils.equals also handles a null name: null is not equal to "time", so the row shows
        // "null异常".
        if (!TextUtils.equals("time", error)) {
            holder.a(R.id.tv_error, error + "异常");
        }
    }
}
