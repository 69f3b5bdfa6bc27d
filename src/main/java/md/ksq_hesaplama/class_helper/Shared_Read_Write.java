/*
 * Saves and reads single strings in app-private SharedPreferences. Both overloads take the same
 * name argument.
 */
package md.ksq_hesaplama.class_helper;

import android.content.Context;
import android.content.SharedPreferences;

public class Shared_Read_Write {
    // Each value lives in its own preferences file, under the key "<name>?".
    public static void  shared_r_w(Context activity, String name, String data) {
        SharedPreferences sharedpreferences = activity.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(name + "?", data);
        // commit writes synchronously on the calling thread, so the value is stored before the
        // method returns.
        editor.commit();
    }

    public static String shared_r_w(Context activity, String name) {
        SharedPreferences sharedpreferences = activity.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        // Returns an empty string when nothing was saved, so unset and stored-empty look the same.
        return sharedpreferences.getString(name + "?", "");
    }
}
