package custom.frame.http;

import custom.base.entity.base.BaseResponse;
import custom.base.entity.base.UserBase;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * describe：AppApi
 */

public interface AppApi {
    /**
     * 登陆
     */
    @FormUrlEncoded
    @POST("login/loginApp/")
    Call<BaseResponse<UserBase>> login(@Field("username") String mobile, @Field("password") String password, @Field("regID") String regId,
                                       @Field("loginDevice") String loginDevice, @Field("token") String token, @Field("signature") String signature,
                                       @Field("timestamp") String timestamp, @Field("appid") String appId);

    /**
     * 下载
     */
    @GET
    Call<ResponseBody> download(@Url String fileUrl);

}
