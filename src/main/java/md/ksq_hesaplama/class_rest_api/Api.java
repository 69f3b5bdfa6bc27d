package md.ksq_hesaplama.class_rest_api;

import android.os.Handler;
import android.os.Looper;

import md.ksq_hesaplama.class_helper.Config;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client. The system property web_request_url, when set, replaces
 * Config.web_request_url as the base URL (for the server stand-in on this machine). Callbacks run
 * on the main looper, since the screens show dialogs and toasts from them.
 */
public class Api {
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("web_request_url", Config.web_request_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
