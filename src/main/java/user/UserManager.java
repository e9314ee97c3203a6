package user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torrevan.collectcard.activity.user.account.LoginActivity;
import com.torrevan.collectcard.bean.UserBean;

import org.greenrobot.eventbus.EventBus;

import app.util.PrefsUtils;
import app.util.ToastUtils;
import event.CloseSettingEvent;
import event.HomeTabEvent;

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
        user = null;
        PrefsUtils.removePref("user");
        if (context instanceof Activity) {
            LoginActivity.start((Activity) context);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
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
     * Called when the token is within 30 minutes of expiry. There is no call to renew a token, so
     * the login is renewed by logging in again, as HomePagerFragment does for a stored user that
     * close to expiry.
     */
    public static void refreshLogin(Context context) {
        handleLoginExpired(context);
    }
}
