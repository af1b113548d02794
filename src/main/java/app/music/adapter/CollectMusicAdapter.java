/*
 * Binds one CollectMusicDetail per row of a collected-songs list: cover, name, description line,
 * downloaded and now-playing markers, plus listeners for the row, its more button and an optional
 * check box. playingEnabled and checkable are set from outside and take effect when rows are next
 * bound. The check box writes its state back into the item's isChecked field, so the choice
 * survives rebinding and is reported through CheckListener.
 */
package app.music.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.welravia.common.model.CollectMusicDetail;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.music.service.MusicPlayer;
import com.welravia.sem4.phone.util.ImageLoader2;
import com.welravia.sem4.phone.util.MusicUtils;
import com.jcodecraeer.xrecyclerview.k.c;

import java.util.List;

/**
 * 音乐相关收藏音乐列表item
 */

public class CollectMusicAdapter extends com.jcodecraeer.xrecyclerview.j.a_2<CollectMusicDetail> {

    private boolean playingEnabled;
    public boolean checkable = false;
    private CheckListener checkListener;
    private MoreClickListener moreListener;

    public CollectMusicAdapter(Context context, int layoutResId, List<CollectMusicDetail> mData) {
        super(context, layoutResId, mData);
    }

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setMoreListener(MoreClickListener listener) {
        this.moreListener = listener;
    }

    @Override
    protected void a(final c holder, final CollectMusicDetail detail, final int position) {
        String img = detail.getAlbumLogo();
        String mediaLogo = detail.getSongLogo();
        String mediaName = detail.getSongName();
        String authorName = detail.getArtistName();
        String albumName = detail.getAlbumName();
        String isDownload = detail.getIsDownload();
        final ImageView imageView = (ImageView) holder.a().findViewById(R.id.iv_album_img);
        // The album logo is preferred and the song logo is the fallback; R.drawable.default_cover
        // is passed to the loader in both cases.
        if (!TextUtils.isEmpty(img)) {
            ImageLoader2.loadUrlImage(g, img, R.drawable.default_cover, imageView);
        } else {
            ImageLoader2.loadUrlImage(g, mediaLogo, R.drawable.default_cover, imageView);
        }
        if (!TextUtils.isEmpty(mediaName)) {
            holder.a(R.id.tv_song_name, mediaName);
        } else {
            holder.a(R.id.tv_song_name, "");
        }
        String songDesc = MusicUtils.getSongDesc(authorName, albumName, mediaName);
        holder.a(R.id.tv_song_desc, songDesc);

        // Only the exact string "1" shows the downloaded marker; null, empty or any other value
        // hides it.
        if (!TextUtils.isEmpty(isDownload) && TextUtils.equals("1", isDownload)) {
            holder.a(R.id.iv_downloaded, true);
        } else {
            holder.a(R.id.iv_downloaded, false);
        }

        final ImageView playing_view = (ImageView) holder.a().findViewById(R.id.iv_playing);
        // The marker is only updated while a record is current; it shows when playingEnabled is on
        // and the song id equals the record's download id as text, e.g. songId "42" against
        // download id 42.
        if (MusicPlayer.getInstance().getCurrentRecord() != null) {
            playing_view.setVisibility(playingEnabled
                    && TextUtils.equals(detail.getSongId(),
                    String.valueOf(MusicPlayer.getInstance().getCurrentRecord().getDownloadId())) ? View.VISIBLE : View.INVISIBLE);
        }

        // A row at layout position 3 passes element 2 of b() to e_2.a.
        holder.a(R.id.view_item_song, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 列表位置减一，跳过列表头
                e_2.a(b().get(holder.getLayoutPosition() - 1));
            }
        });

        // The more listener gets the item and the iv_more icon, not the view_more area that was
        // tapped.
        final ImageView more = (ImageView) holder.a().findViewById(R.id.iv_more);
        holder.a(R.id.view_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreListener.onMoreClick(detail, more);
            }
        });

        final ImageView ivCheck = (ImageView) holder.a().findViewById(R.id.iv_check);
        ivCheck.setVisibility(checkable ? View.VISIBLE : View.GONE);

        // isChecked "1" means selected; null or any other value shows the box unselected.
        if (TextUtils.equals("1", detail.getIsChecked())) {
            ivCheck.setSelected(true);
        } else {
            ivCheck.setSelected(false);
        }

        // Each tap flips the item between "1" and "0", updates the box, then calls checkListener,
        // which must be set whenever checkable rows are shown.
        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isChecked = detail.getIsChecked();
                if (TextUtils.equals("1", isChecked)) {
                    detail.setIsChecked("0");
                    ivCheck.setSelected(false);
                } else {
                    detail.setIsChecked("1");
                    ivCheck.setSelected(true);
                }

                checkListener.onCheckChanged(detail);
            }
        });
    }

    /**
     * Sets the flag only; rows change at their next bind.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setPlayingEnabled(boolean playingEnabled) {
        this.playingEnabled = playingEnabled;
    }

    public interface CheckListener {
        void onCheckChanged(CollectMusicDetail detail);
    }

    public interface MoreClickListener {
        void onMoreClick(CollectMusicDetail detail, View view);
    }
}
