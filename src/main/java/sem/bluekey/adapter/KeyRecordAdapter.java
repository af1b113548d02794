/*
 * Turns an authorization record into row text: time, user and validity, each with a placeholder
 * when empty, plus a status label. It gives the holder a boolean for the recovery view that
 * depends on status, and attaches a click handler that reports the row position to the listener.
 */
package sem.bluekey.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.welravia.common.model.BlueKeyRecord;
import com.welravia.sem4.phone.R;
import com.jcodecraeer.xrecyclerview.j.a_2;
import com.jcodecraeer.xrecyclerview.k.c;

import java.util.List;

public class KeyRecordAdapter extends a_2<BlueKeyRecord> {

    private Context context;
    /**
     * Must be set before the recovery view is clicked; the handler calls it without a null check.
     */
    private OnRecoveryClickListener listener;

    public KeyRecordAdapter(Context context, int layoutId, List<BlueKeyRecord> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    public void setListener(OnRecoveryClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void a(c holder, BlueKeyRecord record, final int position) {
        String time = record.getAccreditDatetime();
        holder.a(R.id.tv_date, TextUtils.isEmpty(time) ? "暂无授权时间" : time);
        String user = record.getUserAccount();
        holder.a(R.id.tv_user, TextUtils.isEmpty(user) ? "暂无授权用户" : user);
        String validity = record.getIndate();
        holder.a(R.id.tv_valid, TextUtils.isEmpty(validity) ? "暂无有效日期" : validity);
        int status = record.getStatus();
        // Statuses 1 and 5 pass true for tv_recovery and statuses 2, 3 and 4 pass false. Any other
        // status sets neither the label nor the boolean, so a recycled row keeps its previous
        // values.
        switch (status) {
            case 1:
                holder.a(R.id.tv_state, context.getResources().getString(R.string.bluekey_text_record_use));
                holder.a(R.id.tv_recovery, true);
                break;
            case 2:
                holder.a(R.id.tv_state, context.getResources().getString(R.string.bluekey_text_recovery));
                holder.a(R.id.tv_recovery, false);
                break;
            case 3:
                holder.a(R.id.tv_state, context.getResources().getString(R.string.bluekey_text_record_invalid));
                holder.a(R.id.tv_recovery, false);
                break;
            case 4:
                holder.a(R.id.tv_state, context.getResources().getString(R.string.bluekey_text_authorize_fail));
                holder.a(R.id.tv_recovery, false);
                break;
            case 5:
                holder.a(R.id.tv_state, context.getResources().getString(R.string.bluekey_text_authorize));
                holder.a(R.id.tv_recovery, true);
                break;
        }
        // Attached for every status, including those that pass false above. It reports only the
        // position, so the listener must look the record up itself.
        holder.a(R.id.tv_recovery, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRecovery(position);
            }
        });

    }

    public interface OnRecoveryClickListener {
        void onRecovery(int position);
    }
}
