package app.model.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user entry from a user list, mapped by serialized names. Status fields stay as strings; only
 * coinCall is numeric and defaults to 0 when absent.
 */
public class ChatUser {

    @Expose
    @SerializedName("from_u_id")
    private String fromUserId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("online")
    private String online;

    /**
     * The JSON key is "Profile_img_url" with that capitalisation.
     */
    @Expose
    @SerializedName("Profile_img_url")
    private String profileImageUrl;

    @Expose
    @SerializedName("call_status")
    private String callStatus;

    @Expose
    @SerializedName("g_status")
    private String gStatus;

    @Expose
    @SerializedName("coin_call")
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
