/*
 * Adapts Retrofit's Callback to a success/error pair. A 2xx response goes to onSuccess unread, any
 * other status is wrapped in an HttpException, and a transport failure is passed on unchanged.
 */
package network;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Hands a successful response whole (body and headers) to onSuccess; an HTTP error status or a
 * failed call goes to onError.
 */
public abstract class OkHttpCallback implements Callback<ResponseBody> {

    public abstract void onSuccess(Response<ResponseBody> response);

    public abstract void onError(Throwable throwable);

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // isSuccessful means a status from 200 to 299; the body is left unread, so whoever handles
        // onSuccess must consume and close it.
        if (response.isSuccessful()) {
            onSuccess(response);
        } else {
            onError(new HttpException(response));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        onError(t);
    }
}
