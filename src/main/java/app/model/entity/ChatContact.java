package app.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A chat contact with its message history, mapped by serialized names. Serializable as it is
 * passed between screens.
 */
public class ChatContact implements Serializable {

    @Expose
    @SerializedName("u_id")
    private String userId;

    @Expose
    @SerializedName("c_id")
    private String chatId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("p_image")
    private String profileImage;

    @Expose
    @SerializedName("online")
    private String online;

    @Expose
    @SerializedName("call_status")
    private String callStatus;

    /**
     * Mapped from the key "coin_gyic_", trailing underscore included; it defaults to 0 when
     * absent.
     */
    @Expose
    @SerializedName("coin_gyic_")
    private int coins;

    /**
     * The key is "Msg" with a capital M. The list stays null if absent, and ChatListAdapter calls
     * size() on it.
     */
    @Expose
    @SerializedName("Msg")
    private List<ChatMessage> messages = null;

    /**
     * Unread count as a string; ChatListAdapter parses it as an integer, so it must hold digits.
     */
    @Expose
    @SerializedName("count")
    private String count;

    @Expose
    @SerializedName("g_status")
    private String gStatus;

    public String getChatId() {
        return this.chatId;
    }

    public String getCallStatus() {
        return this.callStatus;
    }

    public int getCoins() {
        return this.coins;
    }

    public String getCount() {
        return this.count;
    }

    public String getGStatus() {
        return this.gStatus;
    }

    public List<ChatMessage> getMessages() {
        return this.messages;
    }

    public String getOnline() {
        return this.online;
    }

    public String getName() {
        return this.name;
    }

    public String getProfileImage() {
        return this.profileImage;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setChatId(String str) {
        this.chatId = str;
    }

    public void setCallStatus(String str) {
        this.callStatus = str;
    }

    public void setCoins(int i) {
        this.coins = i;
    }

    public void setCount(String str) {
        this.count = str;
    }

    public void setGStatus(String str) {
        this.gStatus = str;
    }

    public void setMessages(List<ChatMessage> list) {
        this.messages = list;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setOnline(String str) {
        this.online = str;
    }

    public void setProfileImage(String str) {
        this.profileImage = str;
    }

    public void setUserId(String str) {
        this.userId = str;
    }

}
