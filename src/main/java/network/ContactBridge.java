/*
 * Keeps the activity it is constructed with in a final field for as long as the bridge object
 * lives.
 */
package network;

import android.app.Activity;

/**
 * The object WithdrawActivity's rules page reaches under the script name "android". The Java side
 * calls nothing on it; it keeps the activity the page belongs to.
 */
public class ContactBridge {

    private final Activity activity;

    public ContactBridge(Activity activity) {
        this.activity = activity;
    }
}
