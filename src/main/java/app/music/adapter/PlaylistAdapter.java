/*
 * Binds the DownloadRecord playlist rows: title, an artist line prefixed with "- ", and a delete
 * icon. While playingEnabled is set, the row whose bind position equals MusicPlayer's current
 * index gets a red highlight and a playing icon. The delete icon reports that bind position to a
 * DeleteListener.
 */
package app.music.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.music.storage.DownloadRecord;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.music.service.MusicPlayer;
import com.jcodecraeer.xrecyclerview.k.c;

import java.util.List;

public class PlaylistAdapter extends com.jcodecraeer.xrecyclerview.j.a_2<DownloadRecord> {

    private DeleteListener listener;
    private boolean playingEnabled;
    public PlaylistAdapter(Context context, int layoutResId, List<DownloadRecord> mData) {
        super(context, layoutResId, mData);
    }

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected void a(c holder, DownloadRecord detail, final int position) {
        final ImageView playing_view = (ImageView) holder.a().findViewById(R.id.iv_playing);
        // The icon uses GONE, so non-playing rows free its space. The same condition is recomputed
        // for both text colors, e.g. position 2 with current index 2 turns title and artist
        // currencyRed.
        playing_view.setVisibility(playingEnabled && position == MusicPlayer.getInstance().getCurrentIndex() ? View.VISIBLE : View.GONE);
        TextView textView = (TextView) holder.a().findViewById(R.id.tv_music_title);
        TextView textViewArtist = (TextView) holder.a().findViewById(R.id.tv_music_artist);
        textView.setText(detail.getTitle());
        textViewArtist.setText("- " + detail.getArtist());
        textView.setTextColor(playingEnabled && position == MusicPlayer.getInstance().getCurrentIndex() ?
                g.getResources().getColor(R.color.currencyRed) : g.getResources().getColor(R.color.black15_70));
        textViewArtist.setTextColor(playingEnabled && position == MusicPlayer.getInstance().getCurrentIndex() ?
                g.getResources().getColor(R.color.currencyRed) : g.getResources().getColor(R.color.black15_50));
        // position is captured at bind time, so after the list changes, rows must be bound again
        // before the reported index matches the data; listener must be set before a delete tap.
        holder.a(R.id.iv_play_list_del, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete(position);
            }
        });
    }

    public void setPlayingEnabled(boolean playingEnabled) {
        this.playingEnabled = playingEnabled;
    }

    public interface DeleteListener {
        void onDelete(int pos);
    }
}
