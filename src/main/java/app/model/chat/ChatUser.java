package app.model.chat;

import i.b.c.w.a;
import i.b.c.w.c;

/**
 * A user entry from a user list, mapped by serialized names. Status fields stay as strings; only
 * coinCall is numeric and defaults to 0 when absent.
 */
public class ChatUser {

    @a
    @c("from_u_id")
    private String fromUserId;

    @a
    @c("name")
    private String name;

    @a
    @c("online")
    private String online;

    /**
     * The JSON key is "Profile_img_url" with that capitalisation.
     */
    @a
    @c("Profile_img_url")
    private String profileImageUrl;

    @a
    @c("call_status")
    private String callStatus;

    @a
    @c("g_status")
    private String gStatus;

    @a
    @c("coin_call")
    private int coinCall;

    public String getCallStatus() {
        return this.callStatus;
    }

    public int getCoinCall() {
        return this.coinCall;
    }

    public String getFromUserId() {
        return this.fromUserId;
    }

    public String getGStatus() {
        return this.gStatus;
    }

    public String getName() {
        return this.name;
    }

    public String getOnline() {
        return this.online;
    }

    public String getProfileImageUrl() {
        return this.profileImageUrl;
    }

    public void setCallStatus(String str) {
        this.callStatus = str;
    }

    public void setCoinCall(int i) {
        this.coinCall = i;
    }

    public void setFromUserId(String str) {
        this.fromUserId = str;
    }

    public void setGStatus(String str) {
        this.gStatus = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setOnline(String str) {
        this.online = str;
    }

    public void setProfileImageUrl(String str) {
        this.profileImageUrl = str;
    }

}
