/*
 * Keeps the session in one static UserBean, which ApiClient's interceptor reads for the token on
 * every request. Ending a session clears both the field and the stored pref, then opens login;
 * logout also posts events so open screens react. refreshLogin writes a renewed token into the
 * same object and saves it only while that object is still the session.
 */
package user;

import android.app.Activity;
import android.content.Context;

import com.torrevan.collectcard.activity.user.account.LoginActivity;
import com.torrevan.collectcard.bean.UserBean;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;
import app.util.LogUtils;
import app.util.PrefsUtils;
import app.util.ToastUtils;
import event.CloseSettingEvent;
import event.HomeTabEvent;
import network.ApiHolder;
import network.ApiService;
import network.StringCallback;

/**
 * The logged-in user. LoginActivity sets it and saves it serialized under pref "user";
 * LocalApplication reads it back at start. Null means nobody is logged in.
 */
public class UserManager {

    public static UserBean user;

    /**
     * Drops the user and its stored copy, then opens the login screen.
     */
    public static void handleLoginExpired(Context context) {
        // The in-memory user is cleared first, so any request sent from now on carries no
        // Authorization header.
        user = null;
        PrefsUtils.removePref("user");
        // The context must be an Activity; any other Context fails this cast with
        // ClassCastException.
        LoginActivity.start((Activity) context);
    }

    /**
     * Ends the session: the settings screen closes and the main screen goes back to the home page,
     * under the login screen.
     */
    public static void logout(Context context) {
        handleLoginExpired(context);
        EventBus.getDefault().post(new CloseSettingEvent());
        EventBus.getDefault().post(new HomeTabEvent());
    }

    public static void logoutWithMessage(Context context, String message) {
        ToastUtils.showShortToast(context, message);
        logout(context);
    }

    /**
     * Called when the token is within 30 minutes of expiry: the server renews it (reply as for a
     * login) and the stored copy is updated; a login it no longer accepts goes to the login screen.
     */
    public static void refreshLogin(Context context) {
        // The user is captured now because the field may change before the reply arrives; the new
        // token is written into this object either way.
        UserBean current = user;
        ApiHolder.apiClient.create(ApiService.class).refreshToken().enqueue(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Any code other than 100001 counts as a refusal: the session is dropped and
                    // login opens, but without logout's two events.
                    if (json.getInt("code") != 100001) {
                        handleLoginExpired(context);
                        return;
                    }
                    JSONObject token = json.getJSONObject("result").getJSONObject("token");
                    current.setToken(token.getString("accessToken"));
                    current.setTokenType(token.getString("tokenType"));
                    // expiresAt is in epoch seconds; for example, a reply at 1000 s with expiresIn
                    // 7200 gives 8200.
                    current.setExpiresAt(System.currentTimeMillis() / 1000 + token.getLong("expiresIn"));
                    // This is a reference check: if a later login replaced the user, its saved
                    // copy is not overwritten with this older object.
                    if (current == user) PrefsUtils.putPref("user", AppUtils.serialize(current));
                } catch (JSONException e) {
                    // A reply that is not the expected JSON is only logged, and the old token
                    // stays in use.
                    LogUtils.i("UserManager", e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network and HTTP errors are only logged, leaving the token and expiry as they
                // were.
                LogUtils.i("UserManager", e.getMessage());
            }
        });
    }
}
