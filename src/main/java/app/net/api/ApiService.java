/*
 * Declares the Retrofit endpoints the app calls: send and refresh a chat, fetch a contact list,
 * start an auto-reply, register a name, report an install, and a bare spin request. Every method
 * takes its full address through @Url, so the Retrofit base URL only resolves relative values.
 * Each method returns an unexecuted Call whose JSON body is converted into the named response
 * class.
 */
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
    @FormUrlEncoded
    @POST
    Call<DetailResponse> sendMessage(@Url String url, @Field("from_u_id") String fromUserId, @Field("to_u_id") String toUserId, @Field("msg") String msg, @Field("p_name") String packageName);

    @FormUrlEncoded
    @POST
    Call<ChatListResponse> refreshChat(@Url String url, @Field("from_u_id") String fromUserId, @Field("to_u_id") String toUserId, @Field("p_name") String packageName);

    @POST()
    Call<UserListResponse> spin(@Url String url);

    @FormUrlEncoded
    @POST
    Call<StatusResponse> startAutoReply(@Url String url, @Field("c_id") String chatId, @Field("p_name") String packageName);

    @FormUrlEncoded
    @POST
    Call<ContactListResponse> fetchChatList(@Url String url, @Field("u_id") String userId, @Field("p_name") String packageName);

    @FormUrlEncoded
    @POST
    Call<FlagResponse> sendInstallEvent(@Url String url, @Field("package_name") String packageName);

    @FormUrlEncoded
    @POST
    Call<UserResponse> register(@Url String url, @Field("name") String name);

}
