/*
 * Builds one Retrofit instance from a builder holding a base URL and three timeouts, backed by an
 * OkHttp client that adds the current user's token to each request. Services come from create, and
 * their enqueued callbacks are posted to the main looper instead of running on OkHttp's worker
 * threads.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import user.UserManager;

/**
 * Retrofit over OkHttp for one base URL. Timeouts are in milliseconds. Callbacks are delivered on
 * the main thread, since every caller touches views from them.
 */
public class ApiClient {

    private final Retrofit retrofit;

    private ApiClient(Builder builder) {
        // The interceptor reads UserManager.user on each request rather than once here. A login,
        // logout or token refresh therefore applies from the next call without building a new
        // client.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(builder.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(builder.readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.writeTimeout, TimeUnit.MILLISECONDS)
                // A logged-in user's calls carry its token: "<tokenType> <accessToken>".
                .addInterceptor(chain -> UserManager.user == null || UserManager.user.getToken() == null
                        ? chain.proceed(chain.request())
                        : chain.proceed(chain.request().newBuilder().header("Authorization",
                                UserManager.user.getTokenType() + " " + UserManager.user.getToken()).build()))
                .build();
        // There is one Handler on the main looper; posting every callback through it keeps
        // callbacks in the order Retrofit hands them over.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Retrofit resolves each relative @POST path against baseUrl, and it rejects a base URL
        // whose path does not end in a slash.
        retrofit = new Retrofit.Builder()
                .baseUrl(builder.baseUrl)
                .client(client)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
    }

    /**
     * Each call returns a new proxy for the interface, but all proxies share this client, its
     * interceptor and the main-thread executor.
     */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public static class Builder {

        private String baseUrl;
        /**
         * A timeout that is never set stays 0, which OkHttp treats as no timeout at all.
         */
        private int connectTimeout;
        private int readTimeout;
        private int writeTimeout;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder connectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder readTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder writeTimeout(int writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }

        public ApiClient build() {
            return new ApiClient(this);
        }
    }
}
