/*
 * Gson target for the refreshChat reply, holding a success flag, a message and a list of chat
 * messages.
 */
package app.net.model.chat;

import app.model.entity.ChatMessage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChatListResponse {
    @SerializedName("flag")
    @Expose
    private Boolean flag;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private ArrayList<ChatMessage> data = null;

    public Boolean getFlag() {
        return flag;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<ChatMessage> getData() {
        return data;
    }

    public void setData(ArrayList<ChatMessage> data) {
        this.data = data;
    }

}
