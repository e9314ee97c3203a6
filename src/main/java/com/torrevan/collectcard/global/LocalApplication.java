/*
 * Runs process-wide setup when the application starts and shares the results through static
 * fields. onCreate first stores the instance and then sets the default TLS factory for
 * HttpsURLConnection. On Android P and later it suppresses the hidden-API warning. It then builds
 * the shared API client, restores any saved user and creates the loading dialog. The remote data
 * load starts last, after the client and user are set. getInstance and loadingDialog both read
 * null until onCreate has run.
 */
package com.torrevan.collectcard.global;

import android.app.Application;
import android.os.Build;

import com.torrevan.collectcard.R;
import com.torrevan.collectcard.bean.UserBean;

import user.UserManager;

import network.ApiClient;
import network.ApiHolder;

import app.util.AppUtils;
import app.util.LoadingDialog;
import app.util.PrefsUtils;
import app.util.RemoteDataUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class LocalApplication extends Application {

    private static LocalApplication instance;
    public static LoadingDialog loadingDialog;

    /**
     * 使用系统默认的证书校验初始化HTTPS
     */
    public static void initSslContext() {
        // SSLContext.init with null key and trust managers uses the platform defaults, so server
        // certificates are still checked against the system trust store. The new factory applies
        // only to HttpsURLConnection instances opened afterwards. Any failure is swallowed and the
        // previous default remains.
        try
        {
            final SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        }
        catch (final Exception e)
        {
        }
    }

    /**
     * Android 9及以上屏蔽隐藏API的警告弹窗
     */

    private void disableHiddenApiWarning() {
        // Before Android P there is no hidden-API warning, so no reflection is attempted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class<?> clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // This block has its own try, so a failure in the block above does not skip it. It
            // fetches the current ActivityThread through its static accessor and sets
            // mHiddenApiWarningShown to true, marking the warning as already shown.
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载本地用户信息
     */
    private void loadUser() {
        // The empty-string default means no user was saved. Any other value is deserialized and
        // cast to UserBean.
        String serialized = (String) PrefsUtils.getPref("user", "");
        if (!"".equals(serialized)) {
            UserManager.user = (UserBean) AppUtils.deserialize(serialized);
        }
    }

    /**
     * 初始化HTTP网络请求
     */
    private void initHttpClient() {
        // The base URL comes from the collectcard.api system property, with a built-in fallback.
        // Each of the three timeouts is 1000 * 20 = 20000.
        ApiHolder.apiClient = new ApiClient.Builder()
            .baseUrl(System.getProperty("collectcard.api", "https://m.api.example/"))
            .connectTimeout(1000 * 20)
            .readTimeout(1000 * 20)
            .writeTimeout(1000 * 20)
            .build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initSslContext();
        disableHiddenApiWarning();
        initHttpClient();
        loadUser();
        loadingDialog = new LoadingDialog(this, R.style.dialog_notice);
        RemoteDataUtil.loadRemoteData();
    }

    public static LocalApplication getInstance() {
        return instance;
    }
}
