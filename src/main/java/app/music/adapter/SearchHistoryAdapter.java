package app.music.adapter;

import android.content.Context;
import android.view.View;

import com.welravia.sem4.phone.R;
import com.jcodecraeer.xrecyclerview.k.c;

import java.util.List;

public class SearchHistoryAdapter extends com.jcodecraeer.xrecyclerview.j.a_2<String> {

    private DeleteListener listener;
    public SearchHistoryAdapter(Context context, int layoutResId, List<String> mData) {
        super(context, layoutResId, mData);
    }

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected void a(c holder, final String keyword, final int position) {
        holder.a(R.id.tv_search_history_keyword, keyword);
        holder.a(R.id.iv_history_del, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal uses the position this row was bound at, so the rows are bound again
                // after it. keyword was captured at bind time, so the listener still receives the
                // removed text afterwards.
                h_2.remove(position);
                notifyDataSetChanged();
                listener.onDelete(keyword);
            }
        });
    }

    public interface DeleteListener {
        void onDelete(String text);
    }
}
