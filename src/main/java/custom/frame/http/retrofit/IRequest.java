/*
 * Builds, once per process, the Retrofit client behind AppApi: an OkHttp client with the
 * ProgressHelper interceptor and ProgressManager's hooks, Gson conversion, and BaseConfig.BASE_URL
 * as the base; getInstance hands out that single instance.
 */
package custom.frame.http.retrofit;

import android.content.Context;

import com.dravero.youxiaobang.common.BaseConfig;

import custom.frame.http.AppApi;

import me.jessyan.progressmanager.ProgressManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the app: AppApi on BaseConfig.BASE_URL, over OkHttp with progress
 * reporting.
 */
public class IRequest {
    private static IRequest instance = null;
    private final AppApi appApi;

    private IRequest(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Both progress hooks must be added to the builder before build(), because the built
        // client keeps only what the builder held at that point.
        ProgressHelper.addProgress(builder);
        ProgressManager.getInstance().with(builder);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseConfig.BASE_URL)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        appApi = retrofit.create(AppApi.class);
    }

    public static IRequest getInstance(Context context) {
        synchronized (IRequest.class) {
            // The first call creates the client; later calls return the same instance whatever
            // context they pass.
            if (instance == null) {
                instance = new IRequest(context);
            }
            return instance;
        }
    }

    public AppApi getAppApi() {
        return appApi;
    }
}
