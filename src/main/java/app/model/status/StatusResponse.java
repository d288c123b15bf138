/*
 * Gson model for a reply with a flag and a message. Both are strings, so the flag is compared as
 * text rather than as a boolean.
 */
package app.model.status;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {

    @SerializedName("flag")
    public String flag;

    @SerializedName("message")
    public String message;

    public String getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
