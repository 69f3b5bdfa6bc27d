/*
 * Role-choice screen: a button stores one of two role strings in shared preferences under
 * Config.app_status, then opens the login screen and finishes. When a role is already stored from
 * an earlier run, the screen skips itself straight away.
 */
package md.ksq_hesaplama.class_ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import md.ksq_hesaplama.R;
import md.ksq_hesaplama.class_helper.Config;
import md.ksq_hesaplama.class_helper.Shared_Read_Write;

public class girissecimsayfasi extends AppCompatActivity {
    private static String ogretmen = "ogretmen";
    private static String ogrenci = "ogrenci";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_girissecimsayfasi);
        // A non-empty stored role means the choice was already made, so the screen forwards to
        // login; finish() keeps it off the back stack.
        if (!Shared_Read_Write.shared_r_w(this, Config.app_status).equals("")) {
            startActivityForResult(new Intent(this, login.class), 0);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            finish();
        }
    }

    public void ogretmen(View view) {
        Shared_Read_Write.shared_r_w(this, Config.app_status, ogretmen);
        next_login();
    }

    public void veli(View view) {
        // The handler named veli stores the ogrenci string; login treats any role other than
        // Config.ogretmen the same way.
        Shared_Read_Write.shared_r_w(this, Config.app_status, ogrenci);
        next_login();
    }
    private void next_login() {
        startActivityForResult(new Intent(this, login.class), 0);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }
}
