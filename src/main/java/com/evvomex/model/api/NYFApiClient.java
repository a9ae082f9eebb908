/*
 * Holds one shared Retrofit service for the API and exposes one method per endpoint. getInstance
 * creates the client lazily. The constructor builds an OkHttp client with request-line logging and
 * a Gson converter. Each method just returns the unstarted Call from NetworkService for a command
 * to enqueue.
 */
package com.evvomex.model.api;

import com.evvomex.model.apiResults.LoginCallResponse;
import com.evvomex.model.apiResults.PaidCallResponse;
import com.evvomex.model.apiResults.WeChatAppIDCallResponse;

import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

class NYFApiClient {

    /**
     * Keep the trailing slash: Retrofit needs it on the base URL to resolve the relative endpoint
     * paths. The nyf.api.url setting, when given, replaces the URL.
     */
    private static final String API_URL = System.getProperty("nyf.api.url", "https://api.dev.example/");

    private NetworkService apiService;
    private static volatile NYFApiClient apiClient;


    /**
     * The first caller constructs the client while holding the class lock, and every later call
     * returns that same instance.
     */
    static NYFApiClient getInstance() {
        synchronized (NYFApiClient.class) {
            if (apiClient == null) {
                apiClient = new NYFApiClient();
            }
        }

        return apiClient;
    }

    private NYFApiClient() {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // Request bodies carry passwords and tokens, so only the request line is logged
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        httpClient.addInterceptor(logging);

        // Gson turns each JSON reply into the Call's declared response class, such as
        // LoginCallResponse.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();

        // Retrofit creates the NetworkService implementation from its annotations, and every
        // endpoint method below delegates to it.
        apiService = retrofit.create(NetworkService.class);

    }

    Call<LoginCallResponse> loginUser(HashMap<String, String> map) {
        return apiService.loginUser(map);
    }

    Call<LoginCallResponse> loginViaWeChat(HashMap<String, String> map) {
        return apiService.loginViaWeChat(map);
    }

    Call<PaidCallResponse> verifyDeviceStatus(HashMap<String, String> map) {
        return apiService.verifyDeviceStatus(map);
    }

    Call<PaidCallResponse> setPaid(HashMap<String, String> map) {
        return apiService.setPaid(map);
    }

    /**
     * Unlike the methods above, this method and getWeChatAppID are public, though the class itself
     * is package-private.
     */
    public Call<LoginCallResponse> register(HashMap<String, String> map) {
        return apiService.register(map);
    }

    public Call<WeChatAppIDCallResponse> getWeChatAppID(HashMap<String, String> map) {
        return apiService.getWeChatAppID(map);
    }
}
