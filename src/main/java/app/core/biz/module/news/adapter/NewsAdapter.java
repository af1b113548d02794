package app.core.biz.module.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.welravia.common.model.NewsDetail;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.util.ImageLoader2;
import com.jcodecraeer.xrecyclerview.k.c;

import java.util.List;

/**
 * News or activity rows: thumbnail, title and date. A tap on a row hands its item to the
 * listener set with setOnItemClickListener.
 */
public class NewsAdapter extends com.jcodecraeer.xrecyclerview.j.a_2<NewsDetail> {

    public NewsAdapter(Context context, int layoutId, List<NewsDetail> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void a(c holder, final NewsDetail bean, int position) {
        holder.a(R.id.tv_news_title, TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle());
        holder.a(R.id.tv_news_time, TextUtils.isEmpty(bean.getCreatTime()) ? "" : bean.getCreatTime());
        ImageView thumb = holder.a(R.id.iv_news_thumb);
        if (!TextUtils.isEmpty(bean.getThumb())) {
            ImageLoader2.loadUrlImage(g, bean.getThumb(), 0, thumb);
        } else {
            thumb.setImageDrawable(null);
        }
        holder.a().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (e_2 != null) {
                    e_2.a(bean);
                }
            }
        });
    }

    /**
     * Adds the items after the rows already shown.
     */
    public void addData(List<NewsDetail> items) {
        a(items);
    }

    /**
     * Removes every row.
     */
    public void clearData() {
        a();
    }
}
