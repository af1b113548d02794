/*
 * Binds MusicSearchDetail search results into rows with cover, name, description, collected,
 * downloaded and now-playing markers, plus listeners for the row and the more button. There is no
 * check box here. playingEnabled is read while binding, so changing it shows only once rows are
 * bound again.
 */
package app.music.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.welravia.common.model.MusicSearchDetail;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.music.service.MusicPlayer;
import com.welravia.sem4.phone.util.ImageLoader2;
import com.welravia.sem4.phone.util.MusicUtils;
import com.jcodecraeer.xrecyclerview.k.c;

import java.util.List;

/**
 * 音乐搜索结果列表item
 */

public class SearchSongAdapter extends com.jcodecraeer.xrecyclerview.j.a_2<MusicSearchDetail> {

    private boolean playingEnabled;
    private MoreClickListener moreListener;

    public SearchSongAdapter(Context context, int layoutResId, List<MusicSearchDetail> mData) {
        super(context, layoutResId, mData);
    }

    public void setMoreListener(MoreClickListener listener) {
        this.moreListener = listener;
    }

    @Override
    protected void a(final c holder, final MusicSearchDetail detail, final int position) {
        String img = detail.getAlbumLogo();
        String logo = detail.getLogo();
        final ImageView imageView = (ImageView) holder.a().findViewById(R.id.iv_album_img);
        // The album logo is preferred; an empty one falls back to getLogo, with default_cover
        // passed either way.
        if (!TextUtils.isEmpty(img)) {
            ImageLoader2.loadUrlImage(g, img, R.drawable.default_cover, imageView);
        } else {
            ImageLoader2.loadUrlImage(g, logo, R.drawable.default_cover, imageView);
        }
        String songName = detail.getSongName();
        String authorName = detail.getArtistName();
        String albumName = detail.getAlbumName();
        if (!TextUtils.isEmpty(songName)) {
            holder.a(R.id.tv_song_name, songName);
        } else {
            holder.a(R.id.tv_song_name, "");
        }
        String songDesc = MusicUtils.getSongDesc(authorName, albumName, songName);
        holder.a(R.id.tv_song_desc, songDesc);

        String isCollect = detail.getFlag();
        String isDownload = detail.getIsDownload();
        // Markers show only for the exact value "1": getFlag for collected and getIsDownload for
        // downloaded; null or any other value hides them.
        if (TextUtils.equals("1", isCollect)) {
            holder.a(R.id.iv_collected, true);
        } else {
            holder.a(R.id.iv_collected, false);
        }

        if (!TextUtils.isEmpty(isDownload) && TextUtils.equals("1", isDownload)) {
            holder.a(R.id.iv_downloaded, true);
        } else {
            holder.a(R.id.iv_downloaded, false);
        }

        final ImageView playing_view = (ImageView) holder.a().findViewById(R.id.iv_playing);
        // The marker is left untouched while no record is current; otherwise it shows when
        // playingEnabled is on and getSongId equals the download id as text, e.g. "15" with 15.
        if (MusicPlayer.getInstance().getCurrentRecord() != null) {
            playing_view.setVisibility(playingEnabled
                    && TextUtils.equals(detail.getSongId(),
                    String.valueOf(MusicPlayer.getInstance().getCurrentRecord().getDownloadId())) ? View.VISIBLE : View.INVISIBLE);
        }

        // A row at layout position 4 hands element 3 of b() to e_2.a.
        holder.a(R.id.view_item_song, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 列表位置减一，跳过列表头
                e_2.a(b().get(holder.getLayoutPosition() - 1));
            }
        });

        final ImageView more = (ImageView) holder.a().findViewById(R.id.iv_more);
        // moreListener must be set before rows can be tapped; it gets the item and the iv_more
        // icon, not the view_more area.
        holder.a(R.id.view_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreListener.onMoreClick(detail, more);
            }
        });
    }

    public void setPlayingEnabled(boolean playingEnabled) {
        this.playingEnabled = playingEnabled;
    }


    public interface MoreClickListener {
        void onMoreClick(MusicSearchDetail detail, View view);
    }
}
