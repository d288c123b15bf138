package app.net.api;

public class ServiceFactory {
    /**
     * Uses the lenient Gson instance that carries the shared timeouts.
     */
    public static ApiService createLenientService(String url) {
        return RetrofitClient.getLenientRetrofit(url).create(ApiService.class);
    }

    /**
     * Uses the plain Retrofit built without the custom client.
     */
    public static ApiService createService(String url) {
        return RetrofitClient.getRetrofit(url).create(ApiService.class);
    }

}
