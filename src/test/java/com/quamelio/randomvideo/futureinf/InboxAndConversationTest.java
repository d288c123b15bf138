/*
 * Robolectric tests of text chat. The first test walks through registration, the empty inbox and a
 * search into a conversation whose sent messages are answered through the periodic refresh. It
 * then goes back to the inbox, where one reply is unread, and reopens the conversation. The second
 * test binds ChatListAdapter rows directly to check the online ring, the unread badge, the
 * last-message preview and the extras a row click sends.
 */
package com.quamelio.randomvideo.futureinf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quamelio.randomvideo.futureinf.activity.ChatActivity;
import com.quamelio.randomvideo.futureinf.activity.ChatListActivity;
import com.quamelio.randomvideo.futureinf.activity.VideoCallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.chat.ui.ChatListAdapter;
import app.model.entity.ChatContact;
import app.model.entity.ChatMessage;
import app.util.PrefsManager;
import host.AppDriver;

/** Jobs 7 and 9: the inbox and a conversation. */
@RunWith(RobolectricTestRunner.class)
public class InboxAndConversationTest {
    private static final List<String> PARTNERS = Arrays.asList("Anna", "Maya", "Lena");

    @Before
    public void setUp() throws Exception {
        AppFlow.freshInstall();
    }

    /**
     * Each send must clear the input, even one of only spaces, which adds no message.
     */
    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.edt_type_msg)).setText(text);
        chat.findViewById(R.id.txt_send).performClick();
        assertEquals("", ((EditText) chat.findViewById(R.id.edt_type_msg)).getText().toString());
    }

    /**
     * Counts items of view type 0, the received messages; sent ones are type 1, as the check on
     * item 0 shows.
     */
    private static int received(ChatActivity chat) {
        int count = 0;
        for (int i = 0; i < chat.chatAdapter.getItemCount(); i++) {
            count += chat.chatAdapter.getItemViewType(i) == 0 ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aNewChatIsAnsweredAndShowsInTheInbox() {
        ChatListActivity inbox = AppFlow.register(R.id.img_chat, "Ann", ChatListActivity.class);
        // A new user's inbox shows the no-chat layout with its animated image and hides the list.
        assertTrue(AppDriver.waitFor(() -> inbox.noChatLayout.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, inbox.recyclerView.getVisibility());
        assertTrue(AppDriver.waitFor(() -> ((ImageView) inbox.findViewById(R.id.ivGif)).getDrawable() != null));

        VideoCallActivity search = AppFlow.click(inbox, R.id.btn_start_new_chat, VideoCallActivity.class);
        assertEquals("RANDOM TEXT CHAT", ((TextView) search.findViewById(R.id.txt_title)).getText().toString());
        search.findViewById(R.id.img_search_user).performClick();
        AppDriver.advance(5000);
        ChatActivity chat = AppFlow.next(ChatActivity.class);
        String partner = chat.getIntent().getStringExtra("NAME");
        assertTrue(PARTNERS.contains(partner));
        assertEquals(partner, ((TextView) chat.findViewById(R.id.tvChatName)).getText().toString());

        AppFlow.settle();
        send(chat, "Hello");
        // Three sends give only two items, so the message of spaces is dropped.
        send(chat, "   ");
        send(chat, "How are you?");
        assertTrue(AppDriver.waitFor(() -> chat.chatAdapter.getItemCount() == 2));
        assertEquals(0, received(chat));
        // The replies come in through the refresh that runs every 3 s.
        for (int refresh = 0; refresh < 10 && received(chat) < 2; refresh++) {
            AppFlow.settle();
            AppDriver.advance(3000);
        }
        assertEquals(2, received(chat));
        assertEquals(1, chat.chatAdapter.getItemViewType(0));
        assertEquals(4, chat.chatAdapter.getItemCount());

        // One more reply that the conversation has not refreshed yet: unread in the inbox.
        send(chat, "Bye");
        // "Bye" makes the fifth item.
        assertTrue(AppDriver.waitFor(() -> chat.chatAdapter.getItemCount() == 5));
        AppFlow.settle();
        chat.findViewById(R.id.btnBack).performClick();
        assertTrue(chat.isFinishing());
        // A closed conversation refreshes no more, so the reply stays unread.
        AppDriver.advance(3000);
        AppFlow.settle();
        AppDriver.back(inbox);
        assertTrue(AppDriver.waitFor(() -> inbox.recyclerView.getVisibility() == View.VISIBLE));
        AppDriver.advance(100);
        RecyclerView.ViewHolder row = inbox.recyclerView.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        assertEquals(partner, ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
        // The badge shows exactly one unread message, the reply to "Bye".
        assertEquals("1", ((TextView) row.itemView.findViewById(R.id.tv_notifiy_msg)).getText().toString());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tv_notifiy_msg).getVisibility());
        String last = ((TextView) row.itemView.findViewById(R.id.sub_message)).getText().toString();
        // The preview is the last message, the unread reply, so it is neither empty nor "Bye".
        assertTrue(last, !last.isEmpty() && !last.equals("Bye"));

        row.itemView.performClick();
        ChatActivity again = AppFlow.next(ChatActivity.class);
        assertEquals(partner, again.getIntent().getStringExtra("NAME"));
        // Reopened, the conversation shows all six messages: three sent and three replies.
        assertEquals(6, again.chatAdapter.getItemCount());
    }

    /**
     * Builds a contact with fixed ids 9001 and 7, the given online flag and unread count, and one
     * ChatMessage with status "1" for each text, in order.
     */
    private static ChatContact contact(String online, String count, String... texts) {
        ChatContact contact = new ChatContact();
        contact.setUserId("9001");
        contact.setChatId("7");
        contact.setName("Anna");
        contact.setProfileImage("images/anna.png");
        contact.setOnline(online);
        contact.setCount(count);
        List<ChatMessage> messages = new ArrayList<>();
        for (String text : texts) {
            ChatMessage message = new ChatMessage();
            message.setMsg(text);
            message.setStatus("1");
            messages.add(message);
        }
        contact.setMessages(messages);
        return contact;
    }

    @Test
    public void rowsShowRingBadgeAndPreviewByTheirRules() {
        // base_url is set by hand because this test launches the inbox without the splash screen,
        // which would store it.
        PrefsManager.getInstance().putString("base_url", AppFlow.BACKEND.url());
        ChatListActivity inbox = AppDriver.launch(ChatListActivity.class);
        ChatListAdapter adapter = new ChatListAdapter(inbox, Arrays.asList(
                contact("1", "2", "hi", "girls/photo.jpg"), contact("0", "0"), contact("1", "0", "hi", "last")));

        ChatListAdapter.ChatViewHolder online = adapter.onCreateViewHolder(inbox.recyclerView, 0);
        adapter.onBindViewHolder(online, 0);
        // The last message, "girls/photo.jpg", is previewed as "[ Image ]" instead of its text,
        // and the count of 2 shows in the badge.
        assertEquals("[ Image ]", online.subMessage.getText().toString());
        assertEquals(View.VISIBLE, online.unreadBadge.getVisibility());
        assertEquals("2", online.unreadBadge.getText().toString());
        assertNotNull(online.liveBorder.getBackground());
        // An online contact gets a ring drawable, not a plain color.
        assertTrue(!(online.liveBorder.getBackground() instanceof ColorDrawable));

        // The same row reused for an offline contact with no messages and nothing unread.
        adapter.onBindViewHolder(online, 1);
        assertEquals("", online.subMessage.getText().toString());
        assertEquals(View.GONE, online.unreadBadge.getVisibility());
        assertEquals(0, ((ColorDrawable) online.liveBorder.getBackground()).getColor());

        adapter.onBindViewHolder(online, 2);
        assertEquals("last", online.subMessage.getText().toString());
        // A click starts ChatActivity with the contact's ids and both messages as MSGLIST, and
        // exactly one screen is started.
        online.root.performClick();
        Intent intent = shadowOf(inbox).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("9001", intent.getStringExtra("from_u_id"));
        assertEquals("7", intent.getStringExtra("c_id"));
        assertEquals(2, ((List<?>) intent.getSerializableExtra("MSGLIST")).size());
        assertNull(shadowOf(inbox).getNextStartedActivity());
    }
}
