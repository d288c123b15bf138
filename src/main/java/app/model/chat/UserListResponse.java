package app.model.chat;

import i.b.c.w.a;
import i.b.c.w.c;

import java.util.List;

/**
 * Response holding a boolean flag, a message, a stop value and a list of users. Absent fields stay
 * null, so getters may return null.
 */
public class UserListResponse {

    @a
    @c("flag")
    private Boolean flag;

    @a
    @c("message")
    private String message;

    @a
    @c("stop")
    private Integer stop;

    @a
    @c("data")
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

    public void setData(List<ChatUser> list) {
        this.data = list;
    }

    public void setFlag(Boolean bool) {
        this.flag = bool;
    }

    public void setMessage(String str) {
        this.message = str;
    }

    public void setStop(Integer num) {
        this.stop = num;
    }

}
