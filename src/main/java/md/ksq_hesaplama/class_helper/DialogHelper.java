package md.ksq_hesaplama.class_helper;

import android.app.AlertDialog;
import android.content.Context;

public class DialogHelper {
    public static AlertDialog.Builder alertBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }
}
