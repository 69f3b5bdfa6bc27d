/*
 * Sign-up screen. registeer checks the username and both password fields on the device, then sends
 * the username and password to the server. On an "ok" answer it stores login_status, user_key and
 * user_name and opens the screen for the role in app_status: MainActivity for Config.ogretmen,
 * veli for any other role. The back button clears app_status and returns to girissecimsayfasi, and
 * loginok switches to the login screen.
 */
package md.ksq_hesaplama.class_ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import md.ksq_hesaplama.R;
import md.ksq_hesaplama.class_helper.Config;
import md.ksq_hesaplama.class_helper.Shared_Read_Write;
import md.ksq_hesaplama.class_helper.static_metodlar;
import md.ksq_hesaplama.class_rest_api.Api;
import md.ksq_hesaplama.class_rest_api.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class register extends AppCompatActivity {
    ApiInterface apiInterface;
    private EditText usernameEditText, passwordEditText, passwordEditText2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        apiInterface = Api.getClient().create(ApiInterface.class);
        // Must run before any button handler, because registeer reads the three EditText fields
        // that init assigns.
        init();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // app_status holds the chosen role, so clearing it means a role has to be picked again on
        // the selection screen.
        Shared_Read_Write.shared_r_w(register.this, Config.app_status,"");
        startActivityForResult(new Intent(register.this, girissecimsayfasi.class), 0);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    private void init() {
        usernameEditText = findViewById(R.id.username);
        passwordEditText = findViewById(R.id.password);
        passwordEditText2 = findViewById(R.id.password2);
    }

    public void loginok(View view) {
        startActivityForResult(new Intent(register.this, login.class), 0);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();

    }

    /**
     * The checks run in order and only the first failure is reported. The username and both
     * passwords must each be 1 to 30 characters, and the two passwords must match.
     */
    public void registeer(View view) {
        try {
            String n_s = usernameEditText.getText().toString();
            String p_s = passwordEditText.getText().toString();
            String p2 = passwordEditText2.getText().toString();

            if (n_s.length() > 30) {
                usernameEditText.setError(Config.kullanicigirisi_err_len);
            } else if (n_s.equals("")) {
                usernameEditText.setError(Config.kullanicigirisi_err_len_2);
            } else if (p_s.length() > 30) {
                static_metodlar.mesajgoster(register.this,Config.parola_err_len_2);

            } else if (p_s.equals("")) {
                static_metodlar.mesajgoster(register.this,Config.parola_err_len_);

            } else if (p2.length() > 30) {
                static_metodlar.mesajgoster(register.this,Config.parola_err_len_2);

            } else if (p2.equals("")) {
                static_metodlar.mesajgoster(register.this,Config.parola_err_len_);

            } else if (!p2.equals(p_s)) {
                static_metodlar.mesajgoster(register.this,Config.parola_err);

            } else {

                final ProgressDialog progressDialog = new ProgressDialog(register.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(Config.lutfenbekleyin);
                progressDialog.show();

                // The second password field is used only for the match check; the server gets only
                // the username and the first password.
                Call<JsonObject> call = apiInterface.registration(Config.UPLOAD_TYPE_REGISTER, n_s, p_s);
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        progressDialog.dismiss();
                        JsonObject gelencevirilmis = response.body();
                        // An error status has no body; it and an answer without the array count as a failure.
                        if (gelencevirilmis == null || gelencevirilmis.getAsJsonArray("Android") == null) {
                            // Routes an empty body, or a body without the "Android" array, to
                            // onFailure, which dismisses the dialog and shows the failure toast.
                            onFailure(call, null);
                            return;
                        }
                        JsonArray Gelen_data_array = gelencevirilmis.getAsJsonArray("Android");
                        // An empty array only dismisses the dialog.
                        if (Gelen_data_array.size() > 0) {
                            JsonObject veriler = Gelen_data_array.get(0).getAsJsonObject();
                            String register_status = veriler.get("register").getAsString();
                            String shared_req_id = veriler.get("register_req_id").getAsString();
                            String shared_tc = veriler.get("register_user_name").getAsString();
                            // Any status other than "ok" is reported as an already registered
                            // user, and nothing is stored.
                            if (register_status.equals("ok")) {


                                Shared_Read_Write.shared_r_w(register.this, Config.login_status, "1");

                                Log.d("datammm",shared_tc );
                                // user_key and user_name are the values personel_data.veriyukle
                                // later sends with each upload.
                                Shared_Read_Write.shared_r_w(register.this, Config.user_key, shared_req_id);
                                Shared_Read_Write.shared_r_w(register.this, Config.user_name, shared_tc);
                                // The screen opened next depends only on app_status:
                                // Config.ogretmen goes to MainActivity and every other value goes
                                // to veli.
                                if(Shared_Read_Write.shared_r_w(register.this,Config.app_status).equals(Config.ogretmen)){
                                    Intent i = new Intent(register.this, MainActivity.class);
                                    startActivityForResult(i, 0);
                                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    finish();

                                }
                                else {
                                    Intent i = new Intent(register.this, veli.class);
                                    startActivityForResult(i, 0);
                                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    finish();

                                }

                            } else {
                                static_metodlar.mesajgoster(register.this,"Kayıtlı kullanıcı." );

                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(register.this, "Req : " + getString(R.string.retro_failure), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });

            }
        } catch (Exception e) {
            try {
                static_metodlar.mesajgoster(register.this,e.toString());
            } catch (Exception e1) {
                static_metodlar.mesajgoster(register.this,e1.toString());

            }
        }
    }

}
