/*
 * Gson envelope for the contact list reply, pairing a Boolean flag and a message with the
 * ChatContact list under data.
 */
package app.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactListResponse {

    @Expose
    @SerializedName("flag")
    private Boolean flag;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Remains null unless the reply supplies a data key.
     */
    @Expose
    @SerializedName("data")
    private List<ChatContact> data = null;

    public List<ChatContact> getData() {
        return this.data;
    }

    public Boolean getFlag() {
        return this.flag;
    }

    public String getMessage() {
        return this.message;
    }

    public void setData(List<ChatContact> data) {
        this.data = data;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
