package com.evvomex.model.api;

import com.evvomex.model.apiResults.LoginCallResponse;
import com.evvomex.model.apiResults.PaidCallResponse;
import com.evvomex.model.apiResults.WeChatAppIDCallResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit 2
 */

public interface NetworkService {

    /**
     * Each method sends its map as URL-encoded form fields in a POST to a path resolved against
     * NYFApiClient's base URL. The returned Call does nothing until it is executed or enqueued.
     */
    @FormUrlEncoded
    @POST("auth/login")
    Call<LoginCallResponse> loginUser(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("loginViaWeChat")
    Call<LoginCallResponse> loginViaWeChat(@FieldMap HashMap<String, String> params);

    /**
     * verifyDeviceStatus and setPaid both decode to PaidCallResponse.
     */
    @FormUrlEncoded
    @POST("verifyDeviceStatus")
    Call<PaidCallResponse> verifyDeviceStatus(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("setPaid")
    Call<PaidCallResponse> setPaid(@FieldMap HashMap<String, String> params);

    /**
     * Answers with the same LoginCallResponse type as the two login endpoints above.
     */
    @FormUrlEncoded
    @POST("auth/register")
    Call<LoginCallResponse> register(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("getWeChatAppID")
    Call<WeChatAppIDCallResponse> getWeChatAppID(@FieldMap HashMap<String, String> params);
}
