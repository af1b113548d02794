/*
 * Binds MusicCategory items into a category list with an image, a name and a click that forwards
 * the item.
 */
package app.music.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.welravia.common.model.MusicCategory;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.util.ImageLoader2;
import com.jcodecraeer.xrecyclerview.k.c;

import java.util.List;

/**
 * 音乐分类列表item
 */

public class MusicCategoryAdapter extends com.jcodecraeer.xrecyclerview.j.a_2<MusicCategory> {

    public MusicCategoryAdapter(Context context, int layoutResId, List<MusicCategory> mData) {
        super(context, layoutResId, mData);
    }

    @Override
    protected void a(final c holder, MusicCategory detail, final int position) {
        String img = detail.getCatalogImg();
        String text = detail.getCatalogName();
        final ImageView imageView = (ImageView) holder.a().findViewById(R.id.iv_category_img);
        // An empty image URL skips the loader call entirely; this loader call passes 0 as its
        // third argument, where the song rows pass R.drawable.default_cover.
        if (!TextUtils.isEmpty(img)) {
            ImageLoader2.loadUrlImage(g, img, 0, imageView);
        }
        if (!TextUtils.isEmpty(text)) {
            holder.a(R.id.tv_category_text, text);
        } else {
            holder.a(R.id.tv_category_text, "");
        }
        // Clicks use the layout position minus one, so layout position 1 hands element 0 of b() to
        // e_2.a.
        holder.a(R.id.view_item_category, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 列表位置减一，跳过列表头
                e_2.a(b().get(holder.getLayoutPosition() - 1));
            }
        });
    }
}
