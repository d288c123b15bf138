package com.quamelio.randomvideo.futureinf.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quamelio.randomvideo.futureinf.R;
import de.hdodenhof.circleimageview.CircleImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import app.chat.ui.ChatAdapter;
import app.net.api.ServiceFactory;
import app.net.model.chat.ChatListResponse;
import app.model.detail.DetailResponse;
import app.model.entity.ChatMessage;
import app.model.status.StatusResponse;
import app.util.Logger;
import app.util.PrefsManager;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ChatActivity — one-on-one chat with a selected contact.
 * Refreshes the message list 3 seconds after each server response and
 * requests an auto-reply from the server after each message the user sends.
 */
public class ChatActivity extends AppCompatActivity {

    // ── State ──────────────────────────────────────────────────────────────
    public ArrayList<ChatMessage> messages;
    /**
     * The polling reschedule below posts on this handler, so onBackPressed and onPause stop the
     * poll loop by clearing it; onResume starts it again.
     */
    public Handler    handler    = new Handler(Looper.getMainLooper());
    /** The next history refresh, posted on {@link #handler}. */
    public Runnable   pollRunnable = new Runnable() {
        public void run() {
            startHistoryPolling();
        }
    };

    // Contact id and image path are static, the rest belongs to this instance
    public static String fromUserId;
    public String name;
    public static String profileImageUrl;
    /**
     * Compared with "1" in initViews; a launching intent without the "Online" extra leaves this
     * null and equals() throws.
     */
    public String online;          // "1" shows the live ring
    public String callStatus;
    public String groupStatus;
    public String screenFrom;
    public int    position;

    // Views
    public RecyclerView    recyclerView;
    public TextView        sendButton;
    public EditText        messageInput;
    public ImageView       backButton;
    public TextView        nameView;
    public CircleImageView profileImage;
    public LinearLayout    profileLayout;
    public ChatAdapter     chatAdapter;

    private static final String TAG = "ChatActivity";

    // ── Lifecycle ──────────────────────────────────────────────────────────

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initViews();
    }

    // ── Init ───────────────────────────────────────────────────────────────

    /**
     * Binds UI views, reads intent extras, wires click listeners,
     * and kicks off the initial history load + polling loop.
     */
    private void initViews() {
        recyclerView  = findViewById(R.id.recycler_chat);
        sendButton    = findViewById(R.id.txt_send);
        messageInput  = findViewById(R.id.edt_type_msg);
        backButton    = findViewById(R.id.btnBack);
        nameView      = findViewById(R.id.tvChatName);
        profileImage  = findViewById(R.id.toolbar_image);
        profileLayout = findViewById(R.id.profile_lyr);

        // Pull all values from the launching intent
        messages        = (ArrayList<ChatMessage>) getIntent().getSerializableExtra("MSGLIST");
        fromUserId      = getIntent().getStringExtra("from_u_id");
        profileImageUrl = getIntent().getStringExtra("Profile_img_url");
        name            = getIntent().getStringExtra("NAME");
        online          = getIntent().getStringExtra("Online");
        callStatus      = getIntent().getStringExtra("call_status");
        groupStatus     = getIntent().getStringExtra("g_status");
        screenFrom      = getIntent().getStringExtra("screen_isfrom");
        position        = getIntent().getIntExtra("Position", 0);

        // Return values are discarded; these two extras are read but never kept.
        getIntent().getStringExtra("unreadCount");
        getIntent().getStringExtra("c_id");

        // Start polling for new messages
        startHistoryPolling();

        // Online status ring
        if (online.equals("1")) {
            profileLayout.setBackgroundResource(R.drawable.circle_chat_live);
        } else {
            profileLayout.setBackgroundColor(
                    getResources().getColor(android.R.color.transparent));
        }

        // Chat header
        nameView.setText(name);
        // Loads the avatar from base_url concatenated with the relative image path; a null path
        // becomes the literal text "null" in the URL.
        Glide
            .with(this)
            .load(PrefsManager.getInstance().getString("base_url") + profileImageUrl)
            .into(profileImage);

        // RecyclerView setup
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setBackgroundResource(R.color.white);
        // Overrides the white resource set on the line above, leaving the list background
        // transparent.
        recyclerView.setBackgroundColor(Color.TRANSPARENT);
        recyclerView.setLayoutManager(layoutManager);
        chatAdapter = new ChatAdapter(this, messages);
        recyclerView.setAdapter(chatAdapter);

        // Scroll to bottom once adapter data is fully attached
        runOnUiThread(new Runnable() {
            public void run() {
                chatAdapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(messages.size() - 1);
            }
        });

        // ── Send button ──────────────────────────────────────────────────────
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = messageInput.getText().toString().trim();
                // Blank or whitespace-only input is not sent, yet the field is cleared either way.
                if (!text.equals("")) {
                    // Sends the untrimmed text, so leading and trailing spaces reach the server
                    // even though the emptiness check used the trimmed form.
                    sendMessage(messageInput.getText().toString());
                }
                messageInput.setText("");
            }
        });

        // ── Back button ──────────────────────────────────────────────────────
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    // ── Networking ─────────────────────────────────────────────────────────

    /**
     * Sends {@code text} to the server.
     * On success the message is appended to the list and an auto-reply is requested.
     */
    public void sendMessage(String text) {
        ServiceFactory.createService(
                        PrefsManager.getInstance().getString("base_url"))
                .sendMessage(
                        PrefsManager.getInstance().getString("chat_answer"),
                        fromUserId,
                        PrefsManager.getInstance().getString("u_id"),
                        text,
                        getPackageName())
                .enqueue(new Callback<DetailResponse>() {
                    @Override
                    public void onResponse(@NotNull Call<DetailResponse> call,
                                  @NotNull Response<DetailResponse> response) {
                        // An error status puts the text back into the input, so it is not lost;
                        // the auto-reply is requested only after the server echoes the stored
                        // message.
                        if (response.isSuccessful()) {
                            ChatMessage msg = response.body().getData();
                            chatAdapter.addMessage(msg, recyclerView);
                            chatAdapter.notifyDataSetChanged();
                            // The auto-reply is keyed by the server-assigned message id, not by
                            // the contact id.
                            requestAutoReply(msg.getChatId());
                        } else {
                            messageInput.setText(text);
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<DetailResponse> call,
                                  @NotNull Throwable t) {
                        messageInput.setText(text);
                        Logger.logDebug(TAG, "Chat_Answer: onFailure " + t.getMessage());
                    }
                });
    }

    /**
     * Loads the conversation from the server and replaces the local message list.
     * After every response the next refresh is scheduled 3 seconds later;
     * a failed request ends the loop.
     */
    public void startHistoryPolling() {
        ServiceFactory.createService(
                        PrefsManager.getInstance().getString("base_url"))
                .refreshChat(
                        PrefsManager.getInstance().getString("refresh_chat"),
                        PrefsManager.getInstance().getString("u_id"),
                        fromUserId,
                        getPackageName())
                .enqueue(new Callback<ChatListResponse>() {
                    @Override
                    public void onResponse(@NotNull Call<ChatListResponse> call,
                                  @NotNull Response<ChatListResponse> response) {
                        // A non-success status or null data still falls through to the reschedule
                        // below, so only a transport failure or leaving the screen ends it.
                        if (response.isSuccessful()) {
                            ChatListResponse body = response.body();
                            if (response.body().getData() != null) {
                                // Replace the local list with the server's version
                                ArrayList<ChatMessage> fresh = body.getData();
                                // Cleared and refilled in place because the adapter holds this
                                // same list instance; assigning a new list would leave the adapter
                                // showing stale data.
                                messages.clear();
                                for (int i = 0; i < fresh.size(); i++) {
                                    messages.add(fresh.get(i));
                                }
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        chatAdapter.notifyDataSetChanged();
                                        recyclerView.scrollToPosition(messages.size() - 1);
                                    }
                                });
                            }
                        }
                        // Scheduled on this screen's handler, and only while the screen is in
                        // front, so leaving it ends the loop.
                        handler.removeCallbacks(pollRunnable);
                        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                            handler.postDelayed(pollRunnable, 3000L);
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<ChatListResponse> call,
                                  @NotNull Throwable t) {
                        // No reschedule here, so one network failure ends polling until onResume.
                        Logger.logDebug(TAG, "onFailure: " + t.getMessage());
                    }
                });
    }

    /**
     * Asks the server to start an auto-reply for the sent message.
     *
     * @param chatId id taken from the sent message
     */
    public void requestAutoReply(String chatId) {
        ServiceFactory.createService(
                        PrefsManager.getInstance().getString("base_url"))
                .startAutoReply(
                        PrefsManager.getInstance().getString("chat_auto_reply"),
                        chatId,
                        getPackageName())
                .enqueue(new Callback<StatusResponse>() {
                    @Override
                    public void onResponse(@NotNull Call<StatusResponse> call,
                                  @NotNull Response<StatusResponse> response) {
                        Logger.logDebug(TAG, "StartAutoReplay success");
                    }

                    @Override
                    public void onFailure(@NotNull Call<StatusResponse> call,
                                  @NotNull Throwable t) {
                        Logger.logDebug(TAG, "StartAutoReplay fail");
                    }
                });
    }

    // ── Lifecycle ──────────────────────────────────────────────────────────

    /** Clears pending callbacks on {@link #handler} and closes the activity. */
    @Override
    public void onBackPressed() {
        handler.removeCallbacks(pollRunnable);
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the polling chain while the screen is not in front.
        handler.removeCallbacks(pollRunnable);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the polling chain again after onPause stopped it.
        handler.postDelayed(pollRunnable, 3000L);
    }
}
