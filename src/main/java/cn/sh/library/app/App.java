/*
 * The application keeps three process-wide values: the instance set in onCreate, the lazily built
 * Retrofit Api, and the SpUtil token store. getApi and getSputil are synchronized on the class, so
 * concurrent first calls build only one object. Both depend on instance, so they work only after
 * onCreate; getApi called earlier fails at instance.getString. The interceptor reads the tokens
 * anew for every request, so a saved token takes effect without rebuilding the client.
 */
package cn.sh.library.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.sh.library.app.api.Api;

import com.library.utils.ToastUtil;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application: holds the API client and the stored tokens.
 */
public class App extends Application {

    /**
     * This is null until onCreate runs.
     */
    private static App instance;
    private static Api api;
    private static SpUtil spUtil;

    @Override
    public void onCreate() {
        super.onCreate();
        // This must be set before any getApi or SpUtil call, because both read it.
        instance = this;
        ToastUtil.init(this);
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Built on first use with the base URL of the api_base_url setting. Every request carries the
     * stored aat and uat tokens as headers, empty when there are none; a uat that the call sets
     * itself is kept.
     */
    public static synchronized Api getApi() {
        if (api == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // header() replaces any aat the call set itself, while uat is replaced
                            // only when the call set none.
                            request = request.newBuilder()
                                    .header("aat", getSputil().getAAT())
                                    .header("uat", request.header("uat") != null ? request.header("uat")
                                            : getSputil().getUAT())
                                    .build();
                            return chain.proceed(request);
                        }
                    })
                    .build();
            // The base URL comes from a string resource; Retrofit rejects a base URL whose path
            // does not end in "/" with IllegalArgumentException.
            api = new Retrofit.Builder()
                    .baseUrl(instance.getString(R.string.api_base_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(Api.class);
        }
        return api;
    }

    public static synchronized SpUtil getSputil() {
        if (spUtil == null) {
            spUtil = new SpUtil();
        }
        return spUtil;
    }

    /**
     * The reader's tokens in the current application's SharedPreferences; a value never stored
     * reads as "".
     */
    public static class SpUtil {

        /**
         * The preferences are fetched on every call rather than cached, from the private file
         * "library".
         */
        private SharedPreferences sp() {
            return instance.getSharedPreferences("library", Context.MODE_PRIVATE);
        }

        private String get(String key) {
            // A key that was never stored returns the default "".
            return sp().getString(key, "");
        }

        private void set(String key, String value) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so an immediately following get already sees the new value.
            sp().edit().putString(key, value).apply();
        }

        public String getUAT() {
            return get("UAT");
        }

        public void setUAT(String uat) {
            set("UAT", uat);
        }

        public void setURT(String urt) {
            set("URT", urt);
        }

        public void setUATISSUETIME(String time) {
            set("UATISSUETIME", time);
        }

        public void setUATEXPIRETIME(String time) {
            set("UATEXPIRETIME", time);
        }

        public void setSHLIBCARDFUNCTION(String function) {
            set("SHLIBCARDFUNCTION", function);
        }

        /**
         * The card number typed at the last successful login.
         */
        public String getCardNo() {
            return get("CARDNO");
        }

        public void setCardNo(String cardNo) {
            set("CARDNO", cardNo);
        }

        public String getAAT() {
            return get("AAT");
        }

        public void setAAT(String aat) {
            set("AAT", aat);
        }

        /**
         * An id made once for this installation.
         */
        public String getDeviceId() {
            // On the first call, DEVICEID is empty, so a random UUID is stored. Later calls return
            // that same value until the preferences are cleared.
            if (TextUtils.isEmpty(get("DEVICEID"))) {
                set("DEVICEID", UUID.randomUUID().toString());
            }
            // The value is read back from the preferences rather than from the freshly made UUID.
            return get("DEVICEID");
        }
    }
}
