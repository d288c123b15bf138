package app.model.status;

import i.b.c.w.c;

/**
 * Response carrying a flag and message, both kept as strings.
 */
public class StatusResponse {

    @c("flag")
    public String flag;

    @c("message")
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
