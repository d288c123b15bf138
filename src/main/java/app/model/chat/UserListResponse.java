/*
 * Gson envelope for a user list reply that holds a flag, a message, a stop value and the ChatUser
 * list under data. Boxed types leave an absent key as null rather than false or 0.
 */
package app.model.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserListResponse {

    @Expose
    @SerializedName("flag")
    private Boolean flag;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("stop")
    private Integer stop;

    /**
     * Stays null when the reply has no data key, so callers must check it before iterating.
     */
    @Expose
    @SerializedName("data")
    private List<ChatUser> data = null;

    public List<ChatUser> getData() {
        return this.data;
    }

    public Boolean getFlag() {
        return this.flag;
    }

    public String getMessage() {
        return this.message;
    }

    public Integer getStop() {
        return this.stop;
    }

    public void setData(List<ChatUser> data) {
        this.data = data;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStop(Integer stop) {
        this.stop = stop;
    }

}
