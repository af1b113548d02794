package app.client.business.feature.online.adapter;

import android.content.Context;

import com.welravia.common.model.MyOnlineMsg;
import com.welravia.sem4.phone.R;

import java.util.List;

/**
 * Shows each message the user left for the service: its text and when it was sent.
 */
public class OnlineMessageAdapter extends com.jcodecraeer.xrecyclerview.j.a_2<MyOnlineMsg> {

    public OnlineMessageAdapter(Context context, int layoutId, List<MyOnlineMsg> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void a(com.jcodecraeer.xrecyclerview.k.c holder, MyOnlineMsg msg, int position) {
        holder.a(R.id.tv_online_msg_content, msg.getMessage());
        holder.a(R.id.tv_online_msg_time, msg.getReqTime());
    }
}
