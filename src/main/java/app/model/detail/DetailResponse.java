/*
 * Gson envelope for a single-item reply: a Boolean flag and a message string, with data holding
 * one ChatMessage rather than a list.
 */
package app.model.detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model.entity.ChatMessage;

public class DetailResponse {

    @Expose
    @SerializedName("flag")
    private Boolean flag;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Mapped as a single object, so a reply that puts an array under data will not parse into this
     * field.
     */
    @Expose
    @SerializedName("data")
    private ChatMessage data;

    /**
     * @return The flag
     */
    public Boolean getFlag() {
        return flag;
    }

    /**
     * @param flag The flag
     */
    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public ChatMessage getData() {
        return data;
    }

    public void setData(ChatMessage data) {
        this.data = data;
    }

}
