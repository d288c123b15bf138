package app.model.entity;

import i.b.c.w.a;
import i.b.c.w.c;

import java.io.Serializable;
import java.util.List;

/**
 * A chat contact with its message history, mapped by serialized names. Serializable as it is
 * passed between screens.
 */
public class ChatContact implements Serializable {

    @a
    @c("u_id")
    private String userId;

    @a
    @c("c_id")
    private String chatId;

    @a
    @c("name")
    private String name;

    @a
    @c("p_image")
    private String profileImage;

    @a
    @c("online")
    private String online;

    @a
    @c("call_status")
    private String callStatus;

    /**
     * Mapped from the key "coin_gyic_", trailing underscore included; it defaults to 0 when
     * absent.
     */
    @a
    @c("coin_gyic_")
    private int coins;

    /**
     * The key is "Msg" with a capital M. The list stays null if absent, and ChatListAdapter calls
     * size() on it.
     */
    @a
    @c("Msg")
    private List<ChatMessage> messages = null;

    /**
     * Unread count as a string; ChatListAdapter parses it as an integer, so it must hold digits.
     */
    @a
    @c("count")
    private String count;

    @a
    @c("g_status")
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
