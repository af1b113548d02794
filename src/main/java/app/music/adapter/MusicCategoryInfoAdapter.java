/*
 * Binds MusicCategoryInfo songs into the rows of a category's song list: cover, name, description,
 * collected, downloaded and now-playing markers, and listeners for the row, the more button and an
 * optional check box. The check state lives in each item's isChecked string, which the box flips
 * and reports through CheckListener, so it survives rebinding. playingEnabled and checkable are
 * plain fields read during binding, so a change shows only after rows are bound again.
 */
package app.music.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.welravia.common.model.MusicCategoryInfo;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.music.service.MusicPlayer;
import com.welravia.sem4.phone.util.ImageLoader2;
import com.welravia.sem4.phone.util.MusicUtils;
import com.jcodecraeer.xrecyclerview.k.c;

import java.util.List;

public class MusicCategoryInfoAdapter extends com.jcodecraeer.xrecyclerview.j.a_2<MusicCategoryInfo> {

    /**
     * When false, the now-playing marker is hidden on every row that is bound while a record is
     * current.
     */
    private boolean playingEnabled;
    public boolean checkable = false;
    private CheckListener checkListener;
    private MoreClickListener moreListener;

    public MusicCategoryInfoAdapter(Context context, int layoutResId, List<MusicCategoryInfo> mData) {
        super(context, layoutResId, mData);
    }

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setMoreListener(MoreClickListener listener) {
        this.moreListener = listener;
    }

    @Override
    protected void a(final c holder, final MusicCategoryInfo info, final int position) {
        String img = info.getAlbumLogo();
        String logo = info.getLogo();
        final ImageView imageView = (ImageView) holder.a().findViewById(R.id.iv_album_img);
        // The album logo is tried first, then the item's own logo, with default_cover passed to
        // the loader each time.
        if (!TextUtils.isEmpty(img)) {
            ImageLoader2.loadUrlImage(g, img, R.drawable.default_cover, imageView);
        } else {
            ImageLoader2.loadUrlImage(g, logo, R.drawable.default_cover, imageView);
        }
        String songName = info.getSongName();
        String authorName = info.getArtistName();
        String albumName = info.getAlbumName();
        if (!TextUtils.isEmpty(songName)) {
            holder.a(R.id.tv_song_name, songName);
        } else {
            holder.a(R.id.tv_song_name, "");
        }
        // getSongDesc receives the song name as read, null included, even when tv_song_name was
        // given an empty string.
        String songDesc = MusicUtils.getSongDesc(authorName, albumName, songName);
        holder.a(R.id.tv_song_desc, songDesc);

        String isCollect = info.getFlag();
        String isDownload = info.getIsDownload();
        // getFlag "1" means collected and getIsDownload "1" means downloaded; any other value,
        // null included, hides that marker.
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
        // Skipped while no record is current; otherwise the marker shows only if playingEnabled is
        // on and getSongId equals the download id as a string, e.g. "7" against 7.
        if (MusicPlayer.getInstance().getCurrentRecord() != null) {
            playing_view.setVisibility(playingEnabled
                    && TextUtils.equals(info.getSongId(),
                    String.valueOf(MusicPlayer.getInstance().getCurrentRecord().getDownloadId())) ? View.VISIBLE : View.INVISIBLE);
        }

        // Layout position 2 hands element 1 of b() to e_2.a.
        holder.a(R.id.view_item_song, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 列表位置减一，跳过列表头
                e_2.a(b().get(holder.getLayoutPosition() - 1));
            }
        });

        // The more listener receives the item with the iv_more icon rather than the view_more area
        // that was tapped.
        final ImageView more = (ImageView) holder.a().findViewById(R.id.iv_more);
        holder.a(R.id.view_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreListener.onMoreClick(info, more);
            }
        });

        final ImageView ivCheck = (ImageView) holder.a().findViewById(R.id.iv_check);
        ivCheck.setVisibility(checkable ? View.VISIBLE : View.GONE);

        if (TextUtils.equals("1", info.getIsChecked())) {
            ivCheck.setSelected(true);
        } else {
            ivCheck.setSelected(false);
        }

        // Each tap toggles isChecked between "1" and "0" and updates the box before calling
        // checkListener, which must be set once checkable rows show.
        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isChecked = info.getIsChecked();
                if (TextUtils.equals("1", isChecked)) {
                    info.setIsChecked("0");
                    ivCheck.setSelected(false);
                } else {
                    info.setIsChecked("1");
                    ivCheck.setSelected(true);
                }

                checkListener.onCheckChanged(info);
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
        void onCheckChanged(MusicCategoryInfo info);
    }

    public interface MoreClickListener {
        void onMoreClick(MusicCategoryInfo info, View view);
    }
}
