/*
 * Turns a key operation detail into row text: the operation time, the log text, and a fail or
 * succeeded label taken from the operation result. Each field falls back to a fixed placeholder
 * when it is empty.
 */
package sem.bluekey.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.welravia.common.model.BlueKeyDetail;
import com.welravia.sem4.phone.R;
import com.jcodecraeer.xrecyclerview.j.a_2;
import com.jcodecraeer.xrecyclerview.k.c;

import java.util.List;

public class KeyDetailAdapter extends a_2<BlueKeyDetail> {

    private Context context;

    public KeyDetailAdapter(Context context, int layoutId, List<BlueKeyDetail> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void a(c holder, BlueKeyDetail detail, int position) {
        String time = detail.getOperationDatetime();
        // A non-empty time loses its last two characters, so "abcdef" becomes "abcd". A null or
        // empty time shows the placeholder instead.
        holder.a(R.id.tv_date, !TextUtils.isEmpty(time) ? time.substring(0, time.length() - 2) : "暂无操作时间");
        String content = detail.getOperationLog();
        holder.a(R.id.tv_describe, TextUtils.isEmpty(content) ? "暂无操作记录" : content);
        int result = detail.getOperationResult();
        // Result 0 maps to the fail text and 1 to the succeeded text. Any other value passes
        // nothing for tv_state, so this call leaves it as it was.
        switch (result) {
            case 0:
                holder.a(R.id.tv_state, context.getResources().getString(R.string.bluekey_text_fail));
                break;
            case 1:
                holder.a(R.id.tv_state, context.getResources().getString(R.string.bluekey_text_succed));
                break;
        }
    }
}
