/*
 * Fills one message-list row from a MessageDetail whose content is a JSON string parsed into a
 * MsgContent. The title, the trimmed push time and the unescaped content go to their views, and an
 * unread dot shows for messages marked "0". Tapping the row hides the dot and opens
 * MessageDetailActivity with the message id. A checkbox, visible only while editMode is on,
 * toggles the bean's own check flag, so the selection is kept in the data rather than in the view.
 */
package app.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.welravia.common.model.MessageDetail;
import com.welravia.common.util.JsonUtil;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.message.bean.MsgContent;
import com.welravia.sem4.phone.message.page.MessageDetailActivity;

import java.util.List;

public class MessageAdapter extends com.jcodecraeer.xrecyclerview.j.a_2<MessageDetail> {

    /**
     * Read on every bind to decide whether the selection checkbox is visible.
     */
    public boolean editMode = false;

    public MessageAdapter(Context context, int layoutId, List<MessageDetail> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void a(com.jcodecraeer.xrecyclerview.k.c holder, final MessageDetail bean, int position) {
        String fields = bean.getMsgContent();
        if (!TextUtils.isEmpty(fields)) {
            final MsgContent msgParse = JsonUtil.fromJson3(fields, MsgContent.class);
            String title = msgParse.getTitle();
            // strip escape backslashes from the message text
            String content = msgParse.getContent().replace("\\", "");
            String pushTime = msgParse.getPushTime();
            if (!TextUtils.isEmpty(title)) {
                holder.a(R.id.tv_msg_type_text, title);
            } else {
                holder.a(R.id.tv_msg_type_text, "");
            }
            if (!TextUtils.isEmpty(pushTime)) {
                // Cuts the last three characters off the push time, so a 19-character value keeps
                // its first 16.
                holder.a(R.id.tv_date, pushTime.substring(0, pushTime.length() - 3));
            } else {
                holder.a(R.id.tv_date, "");
            }
            if (!TextUtils.isEmpty(content)) {
                holder.a(R.id.tv_content, content);
            } else {
                holder.a(R.id.tv_content, "");
            }
            // The row container is looked up inside the view the holder returns. It serves both as
            // the tap target and as the parent searched for the unread dot.
            View contentView = holder.a().findViewById(R.id.view_msg_item);
            final ImageView isReadView = (ImageView) contentView.findViewById(R.id.iv_is_read);
            String isRead = bean.getIsRead();
            // "0" marks an unread message
            if (!TextUtils.isEmpty(isRead) && TextUtils.equals("0", isRead)) {
                isReadView.setVisibility(View.VISIBLE);
            } else {
                isReadView.setVisibility(View.GONE);
            }
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isReadView.getVisibility() == View.VISIBLE) {
                        isReadView.setVisibility(View.GONE);
                    }
                    Intent intent = new Intent(g, MessageDetailActivity.class);
                    intent.putExtra("msg_id", bean.getId());
                    g.startActivity(intent);
                }
            });
        } else {
            // Without fields the title, date and content are cleared, the unread dot is hidden and
            // the click handler is removed.
            holder.a(R.id.tv_msg_type_text, "");
            holder.a(R.id.tv_date, "");
            holder.a(R.id.tv_content, "");
            View contentView = holder.a().findViewById(R.id.view_msg_item);
            contentView.findViewById(R.id.iv_is_read).setVisibility(View.GONE);
            contentView.setOnClickListener(null);
        }
        final CheckBox checkBox = (CheckBox) holder.a(R.id.cb_check);
        // Visibility is recomputed on each bind, so rows bound after setEditMode pick up the new
        // mode.
        checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The selected state is restored from the bean, so a row shows the check stored in the
        // data whatever the checkbox showed before.
        if (bean.getIsCheck()) {
            checkBox.setSelected(true);
        } else {
            checkBox.setSelected(false);
        }
        // Each tap flips the bean's flag and the view's selected state together, keeping them in
        // step. The listener captures this bind's bean and checkbox.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getIsCheck()) {
                    checkBox.setSelected(false);
                    bean.setIsCheck(false);
                } else {
                    checkBox.setSelected(true);
                    bean.setIsCheck(true);
                }
            }
        });
    }

    /**
     * Only stores the flag; rows show the new mode when they are next bound.
     */
    public void setEditMode(boolean isEditMode) {
        this.editMode = isEditMode;
    }
}
