/*
 * Renders one conversation's messages in a RecyclerView and picks a received or sent row layout
 * for each message from its status. getItemViewType maps status "1" to the received type and any
 * other value to the sent type. onCreateViewHolder inflates the layout for that type, and
 * onBindViewHolder sets only the message text. The adapter keeps the caller's list as passed, not
 * a copy. addMessage appends to that list on the UI thread, refreshes the view and scrolls to the
 * end.
 */
package app.chat.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quamelio.randomvideo.futureinf.R;

import app.model.entity.ChatMessage;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MessageViewHolder> {

    /**
     * Looks up the row's root layout and text view once, so each later bind reuses these
     * references instead of searching the view tree again.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView body;
        public RelativeLayout rootLayout;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootLayout = itemView.findViewById(R.id.rlytRowMain);
            this.body = itemView.findViewById(R.id.text_message_body);
        }
    }

    private static final String TAG = "ChatAdapter";
    private Activity activity;
    /**
     * This is the same list object passed to the constructor, so an append in addMessage is also
     * seen by the caller.
     */
    private ArrayList<ChatMessage> messages;
    /**
     * These two values are the contract between getItemViewType and onCreateViewHolder; any new
     * type must be added to both.
     */
    private static final int VIEW_TYPE_RECEIVED = 0;
    private static final int VIEW_TYPE_SENT = 1;

    public ChatAdapter(Activity activity, ArrayList<ChatMessage> messages) {
        this.activity = activity;
        this.messages = messages;
    }

    /**
     * Returns the adapter's live list, not a copy; addMessage reads its size to find the scroll
     * target.
     */
    public static ArrayList getMessages(ChatAdapter chatAdapter) {
        return chatAdapter.messages;
    }

    /**
     * The list is appended, refreshed and scrolled on the UI thread, whatever thread calls this;
     * the scroll target is the last index, e.g. 4 for five messages.
     */
    public void addMessage(final ChatMessage chatMessage, final RecyclerView recyclerView) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChatAdapter.this.messages.add(chatMessage);

                // Rebinds every row rather than only the new one; the scroll call below runs after
                // this so the new last row exists.
                ChatAdapter.this.notifyDataSetChanged();

                recyclerView.scrollToPosition(ChatAdapter.getMessages(ChatAdapter.this).size() - 1);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder viewHolder, int position) {
        ChatMessage message = this.messages.get(position);

        viewHolder.body.setText(message.getMsg());
    }

    @Override
    @NonNull
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        if (viewType == VIEW_TYPE_RECEIVED) {
            return new MessageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_message_received, viewGroup, false));
        } else if (viewType == VIEW_TYPE_SENT) {
            return new MessageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_message_sent, viewGroup, false));
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return this.messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The status string must be non-null, since equals is called on it; for example "1" gives
        // the received layout and "0" gives the sent layout.
        if (this.messages.get(position).getStatus().equals("1")) {
            return VIEW_TYPE_RECEIVED;
        } else {
            return VIEW_TYPE_SENT;
        }
    }
}
