package app.model.simple;

import i.b.c.w.c;

/**
 * Response carrying only a flag, kept as a string rather than a boolean.
 */
public class FlagResponse {

    @c("flag")
    public String flag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

}
