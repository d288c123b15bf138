package app.net.api;

public class ServiceFactory {
    /**
     * Uses the Gson instance that carries the shared timeouts, even though the method names
     * suggest the opposite.
     */
    public static ApiService createService(String url) {
        return RetrofitClient.getGsonRetrofit(url).create(ApiService.class);
    }

    /**
     * Uses the plain Retrofit built without the custom client.
     */
    public static ApiService createGsonService(String url) {
        return RetrofitClient.getRetrofit(url).create(ApiService.class);
    }

}
