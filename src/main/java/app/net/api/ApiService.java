package app.net.api;

import app.model.chat.UserListResponse;
import app.model.detail.DetailResponse;
import app.model.entity.ContactListResponse;
import app.model.simple.FlagResponse;
import app.model.status.StatusResponse;
import app.net.model.chat.ChatListResponse;
import app.net.model.user.UserResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * FormUrlEncoded sends the Field values as a form body; a null Field value is left out of the
     * body.
     */
    @FormUrlEncoded
    @POST
    Call<DetailResponse> sendMessage(@Url String url, @Field("from_u_id") String from_u_id, @Field("to_u_id") String to_u_id, @Field("msg") String msg, @Field("p_name") String packageName);

    @FormUrlEncoded
    @POST
    Call<ChatListResponse> fetchChatList(@Url String url, @Field("from_u_id") String from_u_id, @Field("to_u_id") String toId, @Field("p_name") String packageName);

    /**
     * No FormUrlEncoded and no fields, so this POST goes out without a form body.
     */
    @POST()
    Call<UserListResponse> fetchConfig(@Url String url);

    @FormUrlEncoded
    @POST
    Call<StatusResponse> deleteChat(@Url String url, @Field("c_id") String cId, @Field("p_name") String packageName);

    @FormUrlEncoded
    @POST
    Call<ContactListResponse> fetchUserProfile(@Url String url, @Field("u_id") String uId, @Field("p_name") String packageName);

    /**
     * This endpoint names the package field "package_name", while the others use "p_name".
     */
    @FormUrlEncoded
    @POST
    Call<FlagResponse> fetchAppSettings(@Url String url, @Field("package_name") String packageName);

    @FormUrlEncoded
    @POST
    Call<UserResponse> searchUser(@Url String url, @Field("name") String name);

}
