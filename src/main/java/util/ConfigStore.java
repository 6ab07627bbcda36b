package util;

import android.content.SharedPreferences;

/** The app's settings ("configGeral"): the birth date and the fullscreen choice. */
public class ConfigStore {
    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    public ConfigStore(SharedPreferences preferences) {
        this.preferences = preferences;
        this.editor = preferences.edit();
    }

    /** The stored birth date as "day/month/year", or "" when none was chosen. */
    public String getBirthDate() {
        return preferences.getString("dataNascimento", "");
    }

    public boolean isFullscreen() {
        return preferences.getBoolean("isFullScreen", false);
    }
}
