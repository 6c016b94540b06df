/*
 * Wraps one private SharedPreferences file, holding the session and the spin count, behind a
 * singleton made from the application context. userLogin writes both session keys in one apply.
 * isLoggedIn tests only the hash, so a stored hash alone counts as logged in.
 */
package app.jaldevex.spincashpro.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored session (mobile and username hash) and the spin count. The username hash is kept as
 * the query that the API addresses take after the script name, e.g. "?hash=3f2a...".
 */
public class SharedPrefManager {
    private static final String SHARED_PREF_NAME = "spincashpro";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_USERNAME_HASH = "username_hash";
    private static final String KEY_SPIN_VIEW = "spin_view";

    private static SharedPrefManager mInstance;
    private final SharedPreferences preferences;

    private SharedPrefManager(Context context) {
        preferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManager(context.getApplicationContext());
        }
        return mInstance;
    }

    public void userLogin(String mobile, String usernameHash) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new values.
        preferences.edit().putString(KEY_MOBILE, mobile).putString(KEY_USERNAME_HASH, usernameHash).apply();
    }

    public boolean isLoggedIn() {
        return preferences.getString(KEY_USERNAME_HASH, null) != null;
    }

    public String getUsernameHash() {
        return preferences.getString(KEY_USERNAME_HASH, null);
    }

    public String getMobile() {
        return preferences.getString(KEY_MOBILE, null);
    }

    public int getSpinView() {
        // Returns 0 until the first updateSpinView.
        return preferences.getInt(KEY_SPIN_VIEW, 0);
    }

    public void updateSpinView(int spinView) {
        preferences.edit().putInt(KEY_SPIN_VIEW, spinView).apply();
    }
}
