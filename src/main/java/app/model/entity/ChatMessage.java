/*
 * Gson model for a single chat message. It is Serializable so message lists can be passed in
 * Intent extras, and its status decides whether ChatAdapter draws it as sent or received.
 */
package app.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChatMessage implements Serializable {

    /**
     * Text shown in chat rows. A value beginning with "girls/" is previewed as "[ Image ]" in the
     * contact list.
     */
    @Expose
    @SerializedName("msg")
    private String msg;

    @Expose
    @SerializedName("chat_id")
    private String chatId;

    /**
     * "1" selects the received layout in ChatAdapter; any other value selects the sent layout.
     */
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("img")
    private String image;

    public String getChatId() {
        return this.chatId;
    }

    public String getImage() {
        return this.image;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getStatus() {
        return this.status;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
