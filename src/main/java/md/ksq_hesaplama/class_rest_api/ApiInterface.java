/*
 * Retrofit service declaring four form-encoded POST calls, all to the same service path. The
 * server tells them apart by the type field, filled with a Config UPLOAD_TYPE_* value. Each call
 * returns the response body as a Gson JsonObject. A returned Call runs once, through execute or
 * enqueue.
 */
package md.ksq_hesaplama.class_rest_api;

import com.google.gson.JsonObject;

import md.ksq_hesaplama.class_helper.Config;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {
    @FormUrlEncoded
    @POST(Config.web_request_service_path)
    Call<JsonObject> registration(
            @Field(Config.UPLOAD_TYPE) String type,
            @Field("user_name") String name,
            @Field("user_pass") String pass);

    @FormUrlEncoded
    @POST(Config.web_request_service_path)
    Call<JsonObject> sinif_ekle(
            @Field(Config.UPLOAD_TYPE) String type,
            @Field("user_key") String key,
            @Field("user_name") String name,
            @Field("user_fenn") String fenn,
            @Field("user_sinif") String sinif);

    @FormUrlEncoded
    @POST(Config.web_request_service_path)
    Call<JsonObject> sinif_icerik_ekle(
            @Field(Config.UPLOAD_TYPE) String type,
            @Field("user_key") String key,
            @Field("user_name") String name,
            @Field("user_sinif_key") String sinif_key,
            @Field("user_sinif_name") String sinif_name,
            @Field("user_sinif_ders") String sinif_ders,
            @Field("user_sinif_data") String sinif_data);

    @FormUrlEncoded
    @POST(Config.web_request_service_path)
    Call<JsonObject> get_sinif(
            @Field(Config.UPLOAD_TYPE) String type,
            @Field("user_key") String key);
}
