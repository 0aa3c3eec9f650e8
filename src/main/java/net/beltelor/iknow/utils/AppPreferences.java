/*
 * Wraps one private SharedPreferences file named "iKnow" with int and string getters and setters.
 * Each setter commits at once through an editor created in the constructor.
 */
package net.beltelor.iknow.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    public static final String APP_SHARED_PREFERENCE_KEY = "iKnow";

    private static final String APP_SHARED_PREFS = AppPreferences.class
            .getSimpleName();
    private SharedPreferences _sharedPrefs;
    private SharedPreferences.Editor _prefsEditor;

    public AppPreferences(Context context) {
        this._sharedPrefs = context.getSharedPreferences(APP_SHARED_PREFERENCE_KEY,
                Context.MODE_PRIVATE);
        // A single editor is kept for the object's whole life, and every setter puts its value and
        // commits on this same editor.
        this._prefsEditor = _sharedPrefs.edit();
    }

    public int getPrefInt(String prefKey, int prefDefaultValue){
        return _sharedPrefs.getInt(prefKey, prefDefaultValue);
    }
    public String getPrefString(String prefKey, String prefDefaultValue) {
        return _sharedPrefs.getString(prefKey, prefDefaultValue);
    }
    /**
     * commit() writes synchronously on the calling thread, so the value is stored and visible to
     * new AppPreferences instances once this returns.
     */
    public void setPrefInt(String prefKey, int prefValue){
        _prefsEditor.putInt(prefKey, prefValue);
        _prefsEditor.commit();
    }

    public void setPrefString(String prefKey, String prefValue) {
        _prefsEditor.putString(prefKey, prefValue);
        _prefsEditor.commit();
    }

}
