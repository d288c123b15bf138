/*
 * Lazily builds and caches two Retrofit instances for ApiService. The lenient one uses the shared
 * OkHttp client with long timeouts; the plain one uses Retrofit's default client. Each is built
 * once, on first request.
 */
package app.net.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClient {
    private static final OkHttpClient httpClient;
    private static String TAG = "ApiClient";
    private static Retrofit retrofit;
    private static Retrofit gsonRetrofit;

    static {
        // Built once at class load and reused by the lenient Retrofit: 1 minute to connect, 600
        // seconds (10 minutes) to read and 650 seconds to write.
        httpClient = new OkHttpClient.Builder().connectTimeout(1, TimeUnit.MINUTES).readTimeout(600, TimeUnit.SECONDS).writeTimeout(650, TimeUnit.SECONDS).build();
    }

    public static Retrofit getLenientRetrofit(String url) {
        // The first caller's url becomes the base URL for good; a later call with a different url
        // still gets this same instance.
        if (gsonRetrofit == null) {
            Gson gson = new GsonBuilder().setLenient().create();

            gsonRetrofit = new Retrofit.Builder()
                    .client(httpClient)
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();
        }
        return gsonRetrofit;
    }

    public static Retrofit getRetrofit(String url) {
        if (retrofit == null) {
            // No client() call here, so this instance runs on Retrofit's own default OkHttp client
            // rather than httpClient and its timeouts.
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
