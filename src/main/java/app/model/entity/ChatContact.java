/*
 * Gson model for one contact in the chat list. It carries identity, presence, call state and the
 * unread count as strings, plus the contact's message history under Msg. It implements
 * Serializable so the contact and its ChatMessage list can be placed in Intent extras.
 * ChatListAdapter reads these fields to draw a row and to fill the extras for the chat screen.
 */
package app.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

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

    /**
     * ChatListAdapter treats only "1" as online and draws the live border for it.
     */
    @Expose
    @SerializedName("online")
    private String online;

    @Expose
    @SerializedName("call_status")
    private String callStatus;

    /**
     * Mapped from the key exactly as written; as an int it stays 0 when that key is absent.
     */
    @Expose
    @SerializedName("coin_gyic_")
    private int coins;

    /**
     * Null when the reply omits Msg. The list adapter treats the final element as the latest
     * message.
     */
    @Expose
    @SerializedName("Msg")
    private List<ChatMessage> messages = null;

    /**
     * Kept as a string but parsed with Integer.parseInt by the list adapter, so it must hold
     * digits such as "0" or "5".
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

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setGStatus(String gStatus) {
        this.gStatus = gStatus;
    }

    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
