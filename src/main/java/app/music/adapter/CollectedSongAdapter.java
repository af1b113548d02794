/*
 * Binds MusicInfo records into rows of a collected-songs list, reading each display value from a
 * particular MusicInfo getter. Each row gets a cover, a name, a description, collected and
 * now-playing markers, and listeners for the row, the more button and an optional check box. The
 * check state is stored in the item's path field as "1" or "0", so it survives rebinding and is
 * reported through CheckListener. playingEnabled and checkable take effect at the next bind.
 */
package app.music.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.music.storage.MusicInfo;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.music.service.MusicPlayer;
import com.welravia.sem4.phone.util.ImageLoader2;
import com.welravia.sem4.phone.util.MusicUtils;
import com.jcodecraeer.xrecyclerview.k.c;

import java.util.List;

public class CollectedSongAdapter extends com.jcodecraeer.xrecyclerview.j.a_2<MusicInfo> {

    private boolean playingEnabled;
    public boolean checkable = false;
    private CheckListener checkListener;
    private MoreClickListener moreListener;

    public CollectedSongAdapter(Context context, int layoutResId, List<MusicInfo> mData) {
        super(context, layoutResId, mData);
    }

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setMoreListener(MoreClickListener listener) {
        this.moreListener = listener;
    }

    @Override
    protected void a(final c holder, final MusicInfo detail, final int position) {
        // Field mapping used here: getAlbum is the cover URL and getGenre the fallback cover.
        // getStatus is the song name, getMediaUrl and getName are the author and album passed to
        // getSongDesc, and getTrackNumber is the collected flag.
        String img = detail.getAlbum();
        String logo = detail.getGenre();
        String mediaName = detail.getStatus();
        String authorName = detail.getMediaUrl();
        String albumName = detail.getName();
        String isCollect = detail.getTrackNumber();
        final ImageView imageView = (ImageView) holder.a().findViewById(R.id.iv_album_img);
        if (!TextUtils.isEmpty(img)) {
            ImageLoader2.loadUrlImage(g, img, R.drawable.default_cover, imageView);
        } else {
            ImageLoader2.loadUrlImage(g, logo, R.drawable.default_cover, imageView);
        }
        if (!TextUtils.isEmpty(mediaName)) {
            holder.a(R.id.tv_song_name, mediaName);
        } else {
            holder.a(R.id.tv_song_name, "");
        }
        String songDesc = MusicUtils.getSongDesc(authorName,albumName,mediaName);
        holder.a(R.id.tv_song_desc, songDesc);

        // Only "1" in getTrackNumber shows iv_collected; anything else, null included, hides it.
        if (!TextUtils.isEmpty(isCollect) && TextUtils.equals("1", isCollect)) {
            holder.a(R.id.iv_collected, true);
        } else {
            holder.a(R.id.iv_collected, false);
        }

        final ImageView playing_view = (ImageView) holder.a().findViewById(R.id.iv_playing);
        // getLyric is parsed as the song id only when playingEnabled is on and a record is
        // current, since && stops early. It must then hold a decimal long, e.g. "42" matches
        // download id 42, or parseLong throws NumberFormatException.
        if (MusicPlayer.getInstance().getCurrentRecord() != null) {
            playing_view.setVisibility(playingEnabled
                    && Long.parseLong(detail.getLyric()) == (MusicPlayer.getInstance().getCurrentRecord().getDownloadId()) ? View.VISIBLE : View.INVISIBLE);
        }

        // Layout position 3 hands element 2 of b() to e_2.a.
        holder.a(R.id.view_item_song, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 列表位置减一，跳过列表头
                e_2.a(b().get(holder.getLayoutPosition() - 1));
            }
        });

        final ImageView more = (ImageView) holder.a().findViewById(R.id.iv_more);
        holder.a(R.id.view_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreListener.onMoreClick(detail, more);
            }
        });

        final ImageView ivCheck = (ImageView) holder.a().findViewById(R.id.iv_check);
        ivCheck.setVisibility(checkable ? View.VISIBLE : View.GONE);

        // The item's path doubles as the check flag: "1" means selected and anything else
        // unselected.
        if (TextUtils.equals("1", detail.getPath())) {
            ivCheck.setSelected(true);
        } else {
            ivCheck.setSelected(false);
        }

        // A tap writes the flipped value back to path before notifying checkListener, so
        // checkListener must be set before rows become checkable.
        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isChecked = detail.getPath();
                if (TextUtils.equals("1", isChecked)) {
                    detail.setPath("0");
                    ivCheck.setSelected(false);
                } else {
                    detail.setPath("1");
                    ivCheck.setSelected(true);
                }

                checkListener.onCheckChanged(detail);
            }
        });
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setPlayingEnabled(boolean playingEnabled) {
        this.playingEnabled = playingEnabled;
    }

    public interface CheckListener {
        void onCheckChanged(MusicInfo detail);
    }

    public interface MoreClickListener {
        void onMoreClick(MusicInfo detail, View view);
    }
}
