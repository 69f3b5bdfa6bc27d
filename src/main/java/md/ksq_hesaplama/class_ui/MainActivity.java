/*
 * Lists a teacher's classes from one stored string and lets the teacher add a class whose key the
 * server supplies, open a class, or delete one. onCreate wires the toolbar and builds the adapter
 * around kategori_liste before veri_goster first fills that list. Every later change writes the
 * whole stored string back and calls veri_goster again, which rebuilds the list from it. The
 * stored string, not the list, is therefore the source of truth. The adapter reports taps through
 * the up_interface methods implemented here, as positions into kategori_liste.
 */
package md.ksq_hesaplama.class_ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import md.ksq_hesaplama.R;
import md.ksq_hesaplama.class_adapter.custom_adapter;
import md.ksq_hesaplama.class_adapter_model.kategori_detay_get_set;
import md.ksq_hesaplama.class_helper.Config;
import md.ksq_hesaplama.class_helper.NetworkUtil;
import md.ksq_hesaplama.class_helper.Shared_Read_Write;
import md.ksq_hesaplama.class_helper.static_metodlar;
import md.ksq_hesaplama.class_interface.up_interface;
import md.ksq_hesaplama.class_rest_api.Api;
import md.ksq_hesaplama.class_rest_api.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The teacher's classes. Each class is one record "p1_p2_p3_p4_/" (teacher's name, lesson, class,
 * class key) in the string stored under Config.path_ogr. The server hands out the key of a new
 * class; tapping a row opens personel_data for that class, and a long press offers to delete it.
 */
public class MainActivity extends AppCompatActivity implements up_interface {

    /**
     * Owned here and shared with adapter by reference. Only veri_goster fills it, and the click
     * handlers index into it with the positions the adapter reports.
     */
    public ArrayList<kategori_detay_get_set> kategori_liste;
    public custom_adapter adapter;

    RecyclerView recyclerView;
    ApiInterface apiInterface;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The service comes from Api's single cached client, so it uses whatever base URL that
        // client was built with.
        apiInterface = Api.getClient().create(ApiInterface.class);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.sinifekle:
                        // The class key comes from the server, so adding needs a network.
                        if (NetworkUtil.getConnectivityStatusInt(MainActivity.this) > 0) {
                            showMyCustomAlertsinif_ekle();
                        } else {
                            static_metodlar.mesajgoster(MainActivity.this, Config.ALERT);
                        }
                        break;

                    case R.id.cikis:
                        MainActivity.this.finish();
                        break;
                }
                // Every menu item is reported as handled, including ids this switch does not list.
                return true;
            }
        });
        kategori_liste = new ArrayList<>();
        recyclerView = findViewById(R.id.liste);
        // The adapter must exist before veri_goster, which hands it to the list. The layout given
        // here must hold the views p1 to p4 that the adapter looks up.
        adapter = new custom_adapter(kategori_liste, this, R.layout.student_visual_rec);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        veri_goster();
    }

    /**
     * Rebuilds the rows from the stored string; a record with fewer than four fields is skipped.
     */
    private void veri_goster() {
        kategori_liste.clear();
        // For the stored "Ali_Fizika_5A_k1_/", split("/") yields the one record
        // "Ali_Fizika_5A_k1_", and split("_") yields Ali, Fizika, 5A, k1, because Java drops
        // trailing empty strings. An empty stored string yields one record with a single empty
        // field, which is skipped, so the list ends up empty.
        for (String kayit : shared_personelgetir().split("/")) {
            String[] f = kayit.split("_");
            if (f.length >= 4) {
                // Only the first four fields are shown; any further fields in a record are
                // ignored, and the five unused columns get empty strings.
                kategori_liste.add(new kategori_detay_get_set(f[0], f[1], f[2], f[3], "", "", "", "", ""));
            }
        }
        // Setting the same adapter again makes the list drop its bound rows and bind every row
        // anew from the refilled kategori_liste.
        recyclerView.setAdapter(adapter);
    }

    /**
     * Every add and delete reads the string fresh from storage instead of rebuilding it from
     * kategori_liste.
     */
    String shared_personelgetir() {
        return Shared_Read_Write.shared_r_w(this, Config.path_ogr);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ogr_menu, menu);
        return true;
    }

    /**
     * Asks for the lesson and the class, then asks the server for a new class key. The dialog
     * closes only once a class was added, or by its cancel button.
     */
    public void showMyCustomAlertsinif_ekle() {
        final Dialog dd = new Dialog(MainActivity.this);
        dd.setContentView(R.layout.alert_ogretmen_sinif_ekle);
        dd.setCancelable(false);
        Button kaydet = dd.findViewById(R.id.b1);
        Button cancel = dd.findViewById(R.id.b2);
        final EditText derset = dd.findViewById(R.id.e1);
        final EditText sinifet = dd.findViewById(R.id.e2);
        kaydet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are checked, so each one shows its own error.
                if (!alan_uygun(derset) | !alan_uygun(sinifet)) {
                    return;
                }
                final ProgressDialog progressDoalog = new ProgressDialog(MainActivity.this);
                // The user cannot dismiss this progress dialog. Both callbacks dismiss it, and the
                // tests' awaitReply also relies on that to know the reply has arrived.
                progressDoalog.setCancelable(false);
                progressDoalog.setMessage(Config.lutfenbekleyin);
                progressDoalog.show();

                // Sends the request type, the stored user key and name, and the trimmed lesson and
                // class. The stored values are read at the time of the click.
                Call<JsonObject> call = apiInterface.sinif_ekle(Config.UPLOAD_TYPE_INSERT_SINIF,
                        Shared_Read_Write.shared_r_w(MainActivity.this, Config.user_key),
                        Shared_Read_Write.shared_r_w(MainActivity.this, Config.user_name),
                        derset.getText().toString().trim(),
                        sinifet.getText().toString().trim());
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        progressDoalog.dismiss();
                        // A missing body, or a body without an "Android" array, is handled like a
                        // network failure. onFailure is called with a null Throwable and only
                        // shows the failure toast.
                        JsonArray jsonArray = response.body() == null ? null : response.body().getAsJsonArray("Android");
                        if (jsonArray == null) {
                            onFailure(call, null);
                            return;
                        }
                        // An empty array gives no object, so it falls to the else branch, the same
                        // as any p0 other than "1".
                        JsonObject jsonObject = jsonArray.size() > 0 ? jsonArray.get(0).getAsJsonObject() : null;
                        if (jsonObject != null && jsonObject.get("p0").getAsString().equals("1")) {
                            // Appends the server's four fields as one new record ending in "_/".
                            // For example, name, Fizika, 5A and k7 become "name_Fizika_5A_k7_/",
                            // so the newest class is the last record in the string.
                            Shared_Read_Write.shared_r_w(MainActivity.this, Config.path_ogr, shared_personelgetir()
                                    + jsonObject.get("p1").getAsString() + "_" +
                                    jsonObject.get("p2").getAsString() + "_" +
                                    jsonObject.get("p3").getAsString() + "_" +
                                    jsonObject.get("p4").getAsString() + "_/");
                            veri_goster();
                            dd.dismiss();
                        } else {
                            // The dialog stays open here and in onFailure, because only the
                            // success branch dismisses it. The teacher can correct the fields and
                            // press save again.
                            static_metodlar.mesajgoster(MainActivity.this, Config.ALERT2);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progressDoalog.dismiss();
                        Toast.makeText(MainActivity.this, getString(R.string.retro_failure), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dd.dismiss();
            }
        });
        dd.show();
    }

    /**
     * A field may be neither empty nor hold "_" or "/", which split the stored record.
     */
    private boolean alan_uygun(EditText et) {
        String s = et.getText().toString();
        // The emptiness check trims but the character check reads the raw text, and the request
        // sends trimmed text. So "  Fizika " passes and is stored as "Fizika".
        if (s.trim().length() == 0 || s.contains("_") || s.contains("/")) {
            et.setError("Boş qalıb yada \"_\" \"/\" işareti var");
            return false;
        }
        return true;
    }

    @Override
    public void listview_click(final int position) {
        Intent i = new Intent(this, personel_data.class);
        // Passes the class key (field 4), lesson (field 2) and class (field 3) as extras. The
        // teacher's name in field 1 is not passed.
        i.putExtra(Config.user_sinif_key, kategori_liste.get(position).getP4());
        i.putExtra(Config.person_ders, kategori_liste.get(position).getP2());
        i.putExtra(Config.person_sinif, kategori_liste.get(position).getP3());
        startActivity(i);
    }

    @Override
    public void lictview_long_click(final int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.alert_uyari_ikaz));
        alertDialogBuilder.setMessage(getString(R.string.alert_uyari_islem_seciniz));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setIcon(R.drawable.as);
        alertDialogBuilder.setNegativeButton(getString(R.string.alert_uyari_sil), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Rebuilds the record text from the row's four fields exactly as it was appended,
                // e.g. "Ali_Fizika_5A_k1_/". String.replace then removes every identical copy of
                // it from the stored string; nothing is sent to the server.
                kategori_detay_get_set k = kategori_liste.get(position);
                Shared_Read_Write.shared_r_w(MainActivity.this, Config.path_ogr, shared_personelgetir().replace(
                        k.getP1() + "_" + k.getP2() + "_" + k.getP3() + "_" + k.getP4() + "_/", ""));
                veri_goster();
            }
        });
        // A null listener makes the neutral button only close the dialog.
        alertDialogBuilder.setNeutralButton(getString(R.string.alert_iptal), null);
        alertDialogBuilder.show();
    }
}
