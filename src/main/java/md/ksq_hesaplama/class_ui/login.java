/*
 * Login screen that routes a user by the role saved on the role-choice screen. On creation it
 * forwards straight to MainActivity or veli when a login flag is already stored. Otherwise loginok
 * checks the username and sends the credentials through the Retrofit ApiInterface asynchronously.
 * A reply whose register field is "ok" makes it save the flag, user key and user name, then route
 * by role the same way. Back clears the stored role and returns to role choice; registeer opens
 * registration.
 */
package md.ksq_hesaplama.class_ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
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

public class login extends AppCompatActivity {
    private EditText usernameEditText, passwordEditText;
    ApiInterface apiInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        apiInterface = Api.getClient().create(ApiInterface.class);
        // Any non-empty login_status counts as logged in. Any role other than Config.ogretmen,
        // including an empty one, goes to veli.
        if (!Shared_Read_Write.shared_r_w(this, Config.login_status).equals("")) {
            if (Shared_Read_Write.shared_r_w(this, Config.app_status).equals(Config.ogretmen)) {
                startActivityForResult(new Intent(this, MainActivity.class), 0);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            } else {
                startActivityForResult(new Intent(this, veli.class), 0);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            }
        }
        // finish() does not return from onCreate, so init() also runs in the redirect branch.
        init();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing app_status stops girissecimsayfasi from forwarding straight back here, so its
        // role buttons show again.
        Shared_Read_Write.shared_r_w(login.this, Config.app_status, "");
        startActivityForResult(new Intent(login.this, girissecimsayfasi.class), 0);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    private void init() {
        this.usernameEditText = findViewById(R.id.username);
        this.passwordEditText = findViewById(R.id.password);
    }

    public void loginok(View view) {
        String username = this.usernameEditText.getText().toString();
        String password = this.passwordEditText.getText().toString();
        // Example: a 31-character name gets the length error and an empty one gets the second
        // error. Any name of 1 to 30 characters goes to the server. The password is sent without
        // any check.
        int maxStringLength = 30;
        if (username.length() > maxStringLength) {
            usernameEditText.setError(Config.kullanicigirisi_err_len);
        } else if (username.equals("")) {
            usernameEditText.setError(Config.kullanicigirisi_err_len_2);
        } else {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            // The dialog cannot be cancelled, so it blocks further taps until onResponse or
            // onFailure dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(Config.lutfenbekleyin);
            progressDialog.show();
            Call<JsonObject> call = this.apiInterface.registration(Config.UPLOAD_TYPE_LOGIN, username, password);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // An error status has no body; it and an answer without the array count as a failure.
                    JsonArray jsonArray = response.body() == null ? null : response.body().getAsJsonArray("Android");
                    if (jsonArray == null) {
                        // This reuses the failure path so the dialog is dismissed and the error
                        // toast shown; t is null here.
                        onFailure(call, null);
                        return;
                    }
                    // Each array element is handled on its own. Every element with register "ok"
                    // stores the credentials and starts a screen. Every other element shows the
                    // name-taken message.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                        if (jsonObject.has("register") && jsonObject.get("register").getAsString().equals("ok")) {
                            Shared_Read_Write.shared_r_w(login.this, Config.login_status, "1");

                            // These keys are read only when register is ok. If one is missing,
                            // get() returns null and the getAsString call throws.
                            String register_req_id = jsonObject.get("register_req_id").getAsString();
                            String register_user_name = jsonObject.get("register_user_name").getAsString();
                            Shared_Read_Write.shared_r_w(login.this, Config.user_key, register_req_id);
                            Shared_Read_Write.shared_r_w(login.this, Config.user_name, register_user_name);
                            String appStatus = Shared_Read_Write.shared_r_w(login.this, Config.app_status);
                            if (appStatus.equals(Config.ogretmen)) {
                                Intent intent = new Intent(login.this, MainActivity.class);
                                startActivityForResult(intent, 0);
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                finish();
                            } else {
                                Intent intent = new Intent(login.this, veli.class);
                                startActivityForResult(intent, 0);
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                finish();
                            }
                        } else {
                            static_metodlar.mesajgoster(login.this, "bu ad artıq var başqa ad yazın");
                        }
                    }
                    // The dialog is dismissed after the loop whatever the elements held, including
                    // after finish() was called.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(login.this, "err", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void registeer(View view) {
        try {
            // Any exception while starting the registration screen, such as
            // ActivityNotFoundException, is shown as a message instead of crashing the app.
            startActivityForResult(new Intent(this, register.class), 0);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            finish();
        } catch (Exception ex) {
            static_metodlar.mesajgoster(this, ex.toString());
        }

    }
}
