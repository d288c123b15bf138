/*
 * Gson model for a reply carrying only a flag, kept as a string rather than a Boolean.
 */
package app.model.simple;

import com.google.gson.annotations.SerializedName;

public class FlagResponse {

    @SerializedName("flag")
    public String flag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

}
