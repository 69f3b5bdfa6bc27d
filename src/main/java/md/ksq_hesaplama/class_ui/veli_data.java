/*
 * Shows the stored detail records of one class as a table. onCreate takes the class fields from
 * the intent, builds a storage key from them and, when online, asks the server for the class
 * details by key. A usable reply replaces the cached record string under that key with one
 * nine-field record for each row whose p0 is "1". veri_goster then parses the cache into
 * kategori_liste behind a fixed header row. When offline, or when the request fails or returns no
 * array, the records cached earlier are shown unchanged, and without intent extras the screen
 * closes at once.
 */
package md.ksq_hesaplama.class_ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import md.ksq_hesaplama.R;
import md.ksq_hesaplama.class_adapter.ogr_adapter;
import md.ksq_hesaplama.class_adapter_model.kategori_detay_get_set;
import md.ksq_hesaplama.class_helper.Config;
import md.ksq_hesaplama.class_helper.NetworkUtil;
import md.ksq_hesaplama.class_helper.Shared_Read_Write;
import md.ksq_hesaplama.class_interface.ogr_interface;
import md.ksq_hesaplama.class_interface.up_interface;
import md.ksq_hesaplama.class_rest_api.Api;
import md.ksq_hesaplama.class_rest_api.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class veli_data extends AppCompatActivity implements ogr_interface {
    public ArrayList<kategori_detay_get_set> kategori_liste;
    public ogr_adapter adapter;
    RecyclerView recyclerView;
    up_interface iii;
    /**
     * Storage key for this class's cached records. onCreate sets it before any read, and
     * shared_personelgetir reads under it.
     */
    String bundle_parse = "";
    private Toolbar toolbar;
    ApiInterface apiInterface;

    String person_ad = "";
    String person_ders = "";
    String person_sinif = "";
    String person_donem = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_veli_data);
        Bundle extras = getIntent().getExtras();
        apiInterface = Api.getClient().create(ApiInterface.class);

        if (extras != null) {
            // person_ad takes the user_sinif_key extra, which veli fills from the fourth field, so
            // the name label and the request both use that value; the person_ad extra is not read
            // here.
            person_ad = extras.getString(Config.user_sinif_key);
            person_ders = extras.getString(Config.person_ders);
            person_sinif = extras.getString(Config.person_sinif);
            // Fixed value that only goes into the storage key.
            person_donem = "2";


            // The cache key joins the four values with no separator, e.g. "K1" + "M" + "5A" + "2"
            // gives "K1M5A2".
            bundle_parse = person_ad + person_ders + person_sinif + person_donem;



            // The list is created inside the extras branch, and veri_goster and the adapter are
            // only reached on this branch, so they never see a null list.
            kategori_liste = new ArrayList<>();

        recyclerView = findViewById(R.id.ogr_liste);
        adapter = new ogr_adapter(kategori_liste, this, R.layout.ogr_visual_rec);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
            TextView pad;
            TextView pders;
            TextView psinif;
            pad = findViewById(R.id.personeladi);
            pders = findViewById(R.id.personel_ders);
            psinif = findViewById(R.id.personel_sinif);

            pad.setText(person_ad);
            pders.setText(person_ders);
            psinif.setText(person_sinif);


            if (NetworkUtil.getConnectivityStatusInt(this) > 0) {
                final ProgressDialog progressDoalog = new ProgressDialog(veli_data.this);

                progressDoalog.setCancelable(false);
                progressDoalog.setMessage(Config.lutfenbekleyin);
                progressDoalog.show();

                // Sends Config.UPLOAD_TYPE_GET_SINIF_DETAY with the key held in person_ad.
                Call<JsonObject> call = apiInterface.get_sinif(Config.UPLOAD_TYPE_GET_SINIF_DETAY, person_ad);
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        progressDoalog.dismiss();
                        // An error status has no body; it and an answer without the array count as a failure.
                        JsonArray jsonArray = response.body() == null ? null : response.body().getAsJsonArray("Android");
                        if (jsonArray == null) {
                            // Handled like a failed request, which keeps the old cache and shows
                            // it.
                            onFailure(call, null);
                            return;
                        }
                        // The cache is emptied only after a usable array arrives. Each fetch
                        // therefore replaces the old rows instead of adding to them, and a failed
                        // call leaves them in place.
                        Shared_Read_Write.shared_r_w(veli_data.this, bundle_parse, "");


                        for (int i = 0; i < jsonArray.size(); i++) {
                            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                            // Rows whose p0 is not "1" are skipped and the loop goes on.
                            if (jsonObject.get("p0").getAsString().equals("1")) {
                                // Stores nine fields in the form "p1_..._p9_/", which veri_goster
                                // reads back as alanlar[0] to alanlar[8].
                                Shared_Read_Write.shared_r_w(veli_data.this, bundle_parse, shared_personelgetir()
                                        + jsonObject.get("p1").getAsString() + "_" +
                                        jsonObject.get("p2").getAsString() + "_" +
                                        jsonObject.get("p3").getAsString() + "_" +
                                        jsonObject.get("p4").getAsString() + "_" +
                                        jsonObject.get("p5").getAsString() + "_" +
                                        jsonObject.get("p6").getAsString() + "_" +
                                        jsonObject.get("p7").getAsString() + "_" +

                                        jsonObject.get("p8").getAsString() + "_" +
                                        jsonObject.get("p9").getAsString() + "_/");

                            }

                        }

                        veri_goster();
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progressDoalog.dismiss();

                        Toast.makeText(veli_data.this, "V_Data_Activity : " + getString(R.string.retro_failure), Toast.LENGTH_SHORT).show();
                        // Shows whatever an earlier successful fetch cached, or only the header
                        // row when nothing is stored.
                        veri_goster();

                    }
                });

            }
            else {veri_goster();}



        }
        else {
            finish();
        }


    }

    /**
     * The header row always comes first, so data rows start at index 1. Its nine labels line up
     * with the nine stored fields. Each stored record must hold nine fields, which may be empty;
     * nothing here catches a shorter one.
     */
    private void veri_goster() {
        kategori_liste.clear();

                // Header row
                kategori_liste.add(new kategori_detay_get_set("şagird adı",
                        "ksq1", "ksq2", "ksq3", "ksq4", "ksq5", "ksq6",
                        "Bsq", "Yarım il"));

            if (shared_personelgetir().length() > 0) {
                // split("/") drops the empty piece after the final "/", so "r1/r2/" gives two
                // records.
                String[] kayitlar = shared_personelgetir().split("/");
                for (int x = 0; x < kayitlar.length; x++) {
                    // The -1 limit keeps empty fields, so "a_b_c_d_e_f_g_h__" still yields nine
                    // values with an empty ninth, plus an empty tenth piece after the last "_". A
                    // field value that contains "_" or "/" would shift or split the record.
                    String[] alanlar = kayitlar[x].split("_", -1);
                    kategori_liste.add(new kategori_detay_get_set(

                            alanlar[0], alanlar[1], alanlar[2], alanlar[3],
                            alanlar[4], alanlar[5], alanlar[6],
                            alanlar[7], alanlar[8]));
                }
            }
            // Setting the adapter after the refill makes the list bind the header and the data
            // rows.
            recyclerView.setAdapter(adapter);
    }

    /**
     * Reads under bundle_parse, so it has to run after onCreate has set that key.
     */
    String shared_personelgetir() {
        return Shared_Read_Write.shared_r_w(this, bundle_parse);
    }

    /**
     * Shows the message, then logs the current cached string under tag "shareddata".
     */
    void mesaj_(String mesaj) {
        Toast.makeText(this, mesaj, Toast.LENGTH_SHORT).show();
        Log.d("shareddata", shared_personelgetir());
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ogr_menu, menu);

        return true;
    }

    void puan_hesapla(EditText et)
    {

    }


    @Override
    public void veri_guncelle(final int position) {

    }

    @Override
    public void veri_sil(final int position) {
    }
   }
