package app.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable so message lists can travel in an Intent extra. Status "1" is treated as received
 * by ChatAdapter.
 */
public class ChatMessage implements Serializable {

    @Expose
    @SerializedName("msg")
    private String msg;

    @Expose
    @SerializedName("chat_id")
    private String chatId;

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

    public void setChatId(String str) {
        this.chatId = str;
    }

    public void setImage(String str) {
        this.image = str;
    }

    public void setMsg(String str) {
        this.msg = str;
    }

    public void setStatus(String str) {
        this.status = str;
    }

}
