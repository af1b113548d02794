/*
 * Shows the "hotWord" entry of each map in tv_hot_word, writing an empty string when the key is
 * missing or empty so a recycled row keeps no earlier text.
 */
package app.music.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.welravia.sem4.phone.R;
import com.jcodecraeer.xrecyclerview.k.c;

import java.util.List;
import java.util.Map;

public class HotWordAdapter extends com.jcodecraeer.xrecyclerview.j.a_2<Map<String, String>> {
    public HotWordAdapter(Context context, int layoutResId, List<Map<String, String>> mData) {
        super(context, layoutResId, mData);
    }

    @Override
    protected void a(c holder, Map<String, String> detail, int position) {
        String hotWord = detail.get("hotWord");
        holder.a(R.id.tv_hot_word, TextUtils.isEmpty(hotWord) ? "" : hotWord);
    }
}
