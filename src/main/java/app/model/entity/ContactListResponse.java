package app.model.entity;

import i.b.c.w.a;
import i.b.c.w.c;

import java.util.List;

/**
 * Response listing chat contacts. Data stays null when absent, so callers must check before use.
 */
public class ContactListResponse {

    @a
    @c("flag")
    private Boolean flag;

    @a
    @c("message")
    private String message;

    @a
    @c("data")
    private List<ChatContact> data = null;

    public List<ChatContact> getData() {
        return this.data;
    }

    public Boolean getFlag() {
        return this.flag;
    }

    public String getMessage() {
        return this.message;
    }

    public void setData(List<ChatContact> list) {
        this.data = list;
    }

    public void setFlag(Boolean bool) {
        this.flag = bool;
    }

    public void setMessage(String str) {
        this.message = str;
    }

}
