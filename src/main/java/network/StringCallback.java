/*
 * Reads a successful response's body into a String before calling onSuccess, so subclasses only
 * parse text. Each path ends in exactly one call, and onSuccess never runs after onError.
 */
package network;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Hands the body text of a successful response to onSuccess; an HTTP error status, an unreadable
 * body or a failed call goes to onError.
 */
public abstract class StringCallback implements Callback<ResponseBody> {

    public abstract void onSuccess(String response);

    public abstract void onError(Throwable throwable);

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (!response.isSuccessful()) {
            onError(new HttpException(response));
            return;
        }
        String body;
        try {
            // A 2xx reply with no body yields the empty string. string() reads the whole body and
            // closes it, and an I/O error during the read goes to onError instead.
            body = response.body() == null ? "" : response.body().string();
        } catch (IOException e) {
            onError(e);
            return;
        }
        onSuccess(body);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        onError(t);
    }
}
