/*
 * Reads and writes two keys in one private preferences file named paystackdata. Every put uses
 * apply(), which updates the in-memory values at once and writes to disk in the background, so a
 * get right after a put already sees the new value.
 */
package ltd.paystack.paystackdata.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the selected project and the logged-in flag in the app's shared preferences.
 */
public class PreferenceHelper {

    private static final String SELECTED_PROJECT = "selected_project";
    private static final String IS_LOGGED_IN = "is_logged_in";

    private SharedPreferences sharedPreferences;

    public PreferenceHelper(Context context) {
        sharedPreferences = context.getSharedPreferences("paystackdata", Context.MODE_PRIVATE);
    }

    public void putSelectedProject(String selected_project) {
        sharedPreferences.edit().putString(SELECTED_PROJECT, selected_project).apply();
    }

    public String getSelectedProject() {
        // An empty string means no project has been chosen yet.
        return sharedPreferences.getString(SELECTED_PROJECT, "");
    }

    public void putIsLoggedIn(boolean is_logged_in) {
        sharedPreferences.edit().putBoolean(IS_LOGGED_IN, is_logged_in).apply();
    }

    public boolean getIsLoggedIn() {
        // Defaults to false, so a fresh install shows the sign-in form.
        return sharedPreferences.getBoolean(IS_LOGGED_IN, false);
    }
}
