/*
 * Shows a short Toast with the given text on the supplied context.
 */
package md.ksq_hesaplama.class_helper;

import android.content.Context;
import android.widget.Toast;

public class static_metodlar {
    public static void mesajgoster(Context context, String msj) {
        Toast.makeText(context, msj,
                Toast.LENGTH_SHORT).show();
    }
}
