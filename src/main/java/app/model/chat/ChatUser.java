/*
 * Gson model for one entry in a user list. SerializedName maps JSON keys such as from_u_id,
 * Profile_img_url and coin_call to fields. Flags like online, call_status and g_status are kept as
 * raw strings, and coinCall is the only numeric field.
 */
package app.model.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatUser {

    /**
     * Every field carries Expose, so all of them are still mapped when Gson is set to include only
     * exposed fields.
     */
    @Expose
    @SerializedName("from_u_id")
    private String fromUserId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("online")
    private String online;

    @Expose
    @SerializedName("Profile_img_url")
    private String profileImageUrl;

    @Expose
    @SerializedName("call_status")
    private String callStatus;

    @Expose
    @SerializedName("g_status")
    private String gStatus;

    /**
     * A primitive int, so a missing coin_call key leaves it at 0 rather than null.
     */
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

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public void setCoinCall(int coinCall) {
        this.coinCall = coinCall;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setGStatus(String gStatus) {
        this.gStatus = gStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

}
