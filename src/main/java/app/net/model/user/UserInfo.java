/*
 * Read-only Gson target for the user record inside a register reply; with no setters, its fields
 * are filled only by Gson's reflection.
 */
package app.net.model.user;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
    @SerializedName("u_id")
    private String uId;
    @SerializedName("name")
    private String name;
    /**
     * Fields typed Object take whatever Gson parses: null, a String, a Double for any JSON number,
     * or a map or list for nested JSON.
     */
    @SerializedName("m_no")
    private Object mNo;
    /**
     * Primitive, so a missing or null age reads as 0.
     */
    @SerializedName("age")
    private int age;
    @SerializedName("bod")
    private Object bod;
    @SerializedName("gender")
    private Object gender;
    @SerializedName("p_image")
    private Object pImage;
    @SerializedName("j_date")
    private String jDate;
    @SerializedName("gcm_id")
    private Object gcmId;

    public String getUId() {
        return uId;
    }

    public String getName() {
        return name;
    }

    public Object getMNo() {
        return mNo;
    }

    public int getAge() {
        return age;
    }

    public Object getBod() {
        return bod;
    }

    public Object getGender() {
        return gender;
    }

    public Object getPImage() {
        return pImage;
    }

    public String getJDate() {
        return jDate;
    }

    public Object getGcmId() {
        return gcmId;
    }

}
