package custom.frame.http;

import custom.base.entity.base.BaseResponse;
import custom.base.entity.base.UserBase;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * describe：AppApi
 */

public interface AppApi {
    /**
     * 登陆
     */
    @POST("login/loginApp/")
    Call<BaseResponse<UserBase>> login(@Query("username") String mobile, @Query("password") String password, @Query("regID") String regId,
                                       @Query("loginDevice") String loginDevice, @Query("token") String token, @Query("signature") String signature,
                                       @Query("timestamp") String timestamp, @Query("appid") String appId);

    /**
     * 下载
     */
    @GET
    Call<ResponseBody> download(@Url String fileUrl);

}
