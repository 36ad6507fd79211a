/*
 * Retrofit declaration of the backend calls. Each is a form-encoded POST to a path relative to the
 * base URL that RestClient sets, takes its fields from the given map and answers with the shared
 * BaseModel envelope.
 */
package com.mivalio.retrofit2;

import com.mivalio.models.BaseModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {
    /**
     * Map keys become form field names; Retrofit rejects a null key or value in a FieldMap.
     */
    @FormUrlEncoded
    @POST("get_app_configuration")
    Call<BaseModel> getAppConfiguration(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("customer_login")
    Call<BaseModel> customerLogin(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("get_marketplace_storefronts")
    Call<BaseModel> getMarketplaceStorefronts(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("get_app_catalogue")
    Call<BaseModel> getAppCatalogue(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("get_payment_methods")
    Call<BaseModel> getPaymentMethods(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("customer_delete")
    Call<BaseModel> customerDelete(@FieldMap Map<String, String> map);
}
