/*
 * Gson target for the register reply, wrapping a UserInfo with a flag and message; a missing
 * "flag" reads as false because the field is primitive.
 */
package app.net.model.user;

import com.google.gson.annotations.SerializedName;

public class UserResponse {
    @SerializedName("flag")
    private boolean flag;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean getFlag() {
        return flag;
    }

}
