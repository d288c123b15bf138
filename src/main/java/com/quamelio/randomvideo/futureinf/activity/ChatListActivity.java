package com.quamelio.randomvideo.futureinf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quamelio.randomvideo.futureinf.R;

import androidx.appcompat.app.AppCompatActivity;

import app.chat.ui.ChatListAdapter;
import app.net.api.ServiceFactory;
import app.model.entity.ChatContact;
import app.model.entity.ContactListResponse;
import app.util.Logger;
import app.util.PrefsManager;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ChatListActivity — shows the inbox of all current chat contacts.
 * If the user has no contacts it displays an empty-state with an
 * arrow GIF pointing toward the "Start New Chat" button.
 */
public class ChatListActivity extends AppCompatActivity {

    public RecyclerView  recyclerView;
    public LinearLayout  noChatLayout;
    public ImageView     gifImage;
    public List<ChatContact> chatList;

    private static final String TAG = "ChatListActivity";

    // -----------------------------------------------------------------------
    // Lifecycle
    // -----------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        initViews();
    }

    /**
     * Binds views, wires the "Start New Chat" click handler, and loads
     * the contact list from the backend.
     */
    private void initViews() {
        recyclerView  = findViewById(R.id.recycler_chat);
        noChatLayout  = findViewById(R.id.ll_no_chat_found);
        gifImage      = findViewById(R.id.ivGif);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        loadChatList();

        findViewById(R.id.btn_start_new_chat).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Marks the session as a text chat before opening VideoCallActivity
                PrefsManager.getInstance().putString("chat_type", "text_chat");
                startActivity(new Intent(ChatListActivity.this, VideoCallActivity.class));
            }
        });
    }

    // -----------------------------------------------------------------------
    // Data Loading
    // -----------------------------------------------------------------------

    /**
     * Fetches the chat list from the server.
     * Shows the contact RecyclerView when contacts exist, otherwise
     * delegates to {@link #displayEmptyState()}.
     */
    public void loadChatList() {
        ServiceFactory.createService(PrefsManager.getInstance().getString("base_url"))
                .fetchChatList(PrefsManager.getInstance().getString("chat_list"),
                        PrefsManager.getInstance().getString("u_id"), getPackageName())
                .enqueue(new Callback<ContactListResponse>() {
                    @Override
                    public void onResponse(@NotNull Call<ContactListResponse> call,
                                  @NotNull  Response<ContactListResponse> response) {
                        ContactListResponse listResponse = response.body();
                        // A null body (error status) and a false flag both go to the empty state;
                        // an error status also shows the retry toast.
                        if (listResponse == null || !listResponse.getFlag()) {
                            if (listResponse == null) {
                                Toast.makeText(ChatListActivity.this, "Connection Error! Please Retry After Some Time", Toast.LENGTH_SHORT).show();
                            }
                            showEmptyState(ChatListActivity.this);
                            return;
                        }
                        // The list is shown before the size check; if the size is zero,
                        // showEmptyState hides it again right away.
                        noChatLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        chatList = listResponse.getData();
                        // getData() being null with flag true would throw here.
                        if (chatList.size() > 0) {
                            // A new adapter is created on every load, including each onResume,
                            // replacing the previous one.
                            ChatListAdapter adapter = new ChatListAdapter(ChatListActivity.this, chatList);
                            recyclerView.setAdapter(adapter);
                        } else {
                            showEmptyState(ChatListActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<ContactListResponse> call,
                                  @NotNull  Throwable t) {
                        // A network failure shows the empty panel with the retry toast.
                        showEmptyState(ChatListActivity.this);
                        Toast.makeText(ChatListActivity.this, "Connection Error! Please Retry After Some Time", Toast.LENGTH_SHORT).show();
                        Logger.logDebug(TAG, "getRandomChat: onFailure " + t.getMessage());
                    }
                });
    }

    // -----------------------------------------------------------------------
    // Empty State
    // -----------------------------------------------------------------------

    /**
     * Displays the "no chats yet" empty-state panel with an animated
     * arrow GIF pointing down.
     */
    public static void showEmptyState(ChatListActivity activity) {
        activity.displayEmptyState();
    }

    /** Loads the arrow GIF, shows the empty-state panel and hides the list. */
    private void displayEmptyState() {
        // Rebinds the view already found in initViews; the same view is reached either way.
        gifImage = findViewById(R.id.ivGif);
        Glide.with(this).load(R.raw.arrow_bottom).into(gifImage);
        noChatLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    // -----------------------------------------------------------------------
    // Lifecycle — Resume
    // -----------------------------------------------------------------------

    @Override
    public void onResume() {
        super.onResume();
        // This log text says onFailure, but it runs on every resume, not only after a failure.
        Logger.logDebug(TAG, "getRandomChat: onFailure resume");
        // Reload the list each time the screen is shown.
        loadChatList();
    }

}
