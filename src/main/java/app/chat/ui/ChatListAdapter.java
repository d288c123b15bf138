/*
 * Shows chat contacts in a RecyclerView, one row per ChatContact, and opens ChatActivity for the
 * tapped contact. Each bind loads the avatar with Glide from the stored base_url preference plus
 * the contact's image path. It marks online contacts with a live border, shows an unread badge
 * when the count is above zero, and previews the last message. The click listener copies the
 * contact's fields, its message list and the row position into Intent extras for ChatActivity to
 * read.
 */
package app.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quamelio.randomvideo.futureinf.R;
import com.quamelio.randomvideo.futureinf.activity.ChatActivity;
import de.hdodenhof.circleimageview.CircleImageView;

import androidx.annotation.NonNull;

import app.model.entity.ChatContact;
import app.model.entity.ChatMessage;
import app.util.PrefsManager;

import java.io.Serializable;
import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatViewHolder> {

    private static final String LOG_TAG = "ChatRandomAdapter";

    public Activity activity;
    /**
     * Held by reference, so changes the caller makes to this list show up after the adapter is
     * notified.
     */
    public List<ChatContact> chats;

    public class ChatViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout liveBorder;
        public TextView nameText;
        public TextView subMessage;
        public TextView unreadBadge;
        public CircleImageView avatar;
        public LinearLayout root;

        public ChatViewHolder(@NonNull View itemView) {
            super(itemView);
            this.root = itemView.findViewById(R.id.root);
            this.liveBorder = itemView.findViewById(R.id.liveBorder);
            this.avatar = itemView.findViewById(R.id.image);
            this.nameText = itemView.findViewById(R.id.title);
            this.subMessage = itemView.findViewById(R.id.sub_message);
            this.unreadBadge = itemView.findViewById(R.id.tv_notifiy_msg);
        }
    }

    public ChatListAdapter(Activity act, List<ChatContact> items) {

        this.activity = act;
        chats = items;

    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, final int position) {

        final ChatContact contact = chats.get(position);
        // The base_url preference and the image path are joined with no separator added, so one of
        // them must carry the slash between them.
        Glide.with(activity).load(PrefsManager.getInstance().getString("base_url") + contact.getProfileImage()).into(holder.avatar);
        holder.nameText.setText(contact.getName());

        // Online means exactly "1". The else branch clears the background because rows are
        // recycled, and a reused row would otherwise keep an earlier contact's live border.
        if (contact.getOnline().equals("1")) {
            holder.liveBorder.setBackgroundResource(R.drawable.circle_chat_live);
        } else {
            holder.liveBorder.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        }

        String unreadCount = contact.getCount();
        // The count must be a decimal string. For example, "3" shows a badge reading 3, and "0"
        // hides the badge with GONE so a recycled row drops a stale badge.
        if (Integer.parseInt(unreadCount) > 0) {
            holder.unreadBadge.setVisibility(View.VISIBLE);
            holder.unreadBadge.setText(unreadCount);
        } else {
            holder.unreadBadge.setVisibility(View.GONE);
        }

        final List<ChatMessage> messages = contact.getMessages();

        // The last element is taken as the latest message. An empty list gives an empty preview,
        // and the list itself must not be null.
        String lastMessage = messages.size() > 0 ? messages.get(messages.size() - 1).getMsg() : "";
        // A message beginning with this prefix is shown as the "[ Image ]" placeholder instead of
        // its raw text.
        if (lastMessage.startsWith("girls/")) {
            holder.subMessage.setText("[ Image ]");
        } else {
            holder.subMessage.setText("" + lastMessage);
        }

        // The listener captures the contact, its list and the position as they were at bind time.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChatListAdapter.this.activity, ChatActivity.class);
                intent.putExtra("from_u_id", contact.getUserId());
                intent.putExtra("Profile_img_url", contact.getProfileImage());
                intent.putExtra("NAME", contact.getName());
                // The cast needs the list's runtime type to be Serializable; ChatMessage
                // implements Serializable so the elements can be written into the extra.
                intent.putExtra("MSGLIST", (Serializable) messages);
                intent.putExtra("Online", contact.getOnline());
                intent.putExtra("Position", position);
                intent.putExtra("call_status", contact.getCallStatus());
                intent.putExtra("g_status", contact.getGStatus());
                intent.putExtra("unreadCount", unreadCount);
                intent.putExtra("c_id", contact.getChatId());
                // Tells ChatActivity that it was opened from the contact list.
                intent.putExtra("screen_isfrom", "Chatlist");
                ChatListAdapter.this.activity.startActivity(intent);
            }
        });
    }

    @Override
    @NonNull
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The same row layout is used for every contact; viewType is not consulted.
        return new ChatViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_chat, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

}
