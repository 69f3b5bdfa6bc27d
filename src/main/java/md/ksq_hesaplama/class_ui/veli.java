/*
 * Lists the classes the user has added by key, kept as one stored string of "_"-joined fields per
 * record, and opens a detail screen for a tapped class. onCreate builds the toolbar, list and
 * adapter, then calls veri_goster, which parses the stored string into kategori_liste and opens
 * the add dialog when nothing is stored. The add dialog sends the key to the server with get_sinif
 * and appends each accepted row to the stored string before running veri_goster again. A long
 * press removes a record from the stored string. When the device is online at start, an
 * interstitial ad is loaded and shown as soon as it arrives.
 */
package md.ksq_hesaplama.class_ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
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

public class veli extends AppCompatActivity implements up_interface {

    /**
     * Each screen keeps its own list and adapter, so a closed screen is not held. onCreate creates
     * the list and veri_goster clears it before refilling.
     */
    public ArrayList<kategori_detay_get_set> kategori_liste;
    public custom_adapter adapter;

    RecyclerView recyclerView;
    up_interface iii;
    /**
     * Retrofit service built at the start of onCreate, before any request can be made; the save
     * button of the add dialog sends its call through it.
     */
    ApiInterface apiInterface;

    private Toolbar toolbar;
    private String donem = "";

    private String sinif_key = "";



    /**
     * Stays null when the device was offline at start, because it is only created inside the
     * connectivity check.
     */
    InterstitialAd InterstitialAds;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_veli);
        apiInterface = Api.getClient().create(ApiInterface.class);

        // Ads are set up only when NetworkUtil reports a value above zero; otherwise none of the
        // ad code runs.
        if (NetworkUtil.getConnectivityStatusInt(this)>0)
        {
            MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
            MobileAds.initialize(this,"ca-app-pub-0000000000000000/0000000000");
            InterstitialAds=new InterstitialAd(this);

            InterstitialAds.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            InterstitialAds.loadAd(new AdRequest.Builder().build());
            InterstitialAds.setAdListener(new AdListener(){

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLoaded() {

                    super.onAdLoaded();
                   // Shows the ad the moment it finishes loading, so it appears over this screen
                   // without any user action; a failed load only calls the super method, so
                   // nothing is shown.
                   InterstitialAds.show();
                }

            });

        }



        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.inflateMenu(R.menu.ogr_menu);
        // Returns true for every item, including ids not matched below, so any click counts as
        // handled.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {


                    case R.id.sinifekle:

                        // The add dialog needs the server, so it is opened only when online;
                        // otherwise the internet error text is shown instead.
                        if (NetworkUtil.getConnectivityStatusInt(veli.this) > 0) {
                            showMyCustomAlertveri_ekle();
                        } else {
                            mesajver(Config.internet_err);
                        }

                        break;

                    case R.id.cikis:
                        veli.this.finish();
                        break;



                }
                return true;
            }
        });
        // The list is created before the adapter, which receives it, and veri_goster only clears
        // and refills this one object.
        kategori_liste = new ArrayList<>();
        recyclerView = findViewById(R.id.liste);
        // Passes this activity, which implements up_interface with listview_click and
        // lictview_long_click below, together with the row layout.
        adapter = new custom_adapter(kategori_liste, this, R.layout.student_visual_rec);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        // Fills the list at start; with nothing stored this opens the add dialog straight away.
        veri_goster();
    }

    /**
     * Rebuilds kategori_liste from storage on every call, so it runs after each add and delete.
     * For example "A_B_C_D_/E_F_G_H_/" splits on "/" into two records, because split drops the
     * trailing empty piece. "A_B_C_D_" then splits on "_" into A, B, C and D, which fill the first
     * four constructor slots while the other five stay empty.
     */
    private void veri_goster() {
        kategori_liste.clear();

        // Stored records are fields joined by "_", each record ending with "/"
        if (shared_personelgetir().length() > 0) {
            String[] kayitlar = shared_personelgetir().split("/");
            for (int x = 0; x < kayitlar.length; x++) {
                String[] alanlar = kayitlar[x].split("_");
                try {
                    kategori_liste.add(new kategori_detay_get_set(

                            alanlar[0], alanlar[1], alanlar[2], alanlar[3],
                            "", "", "",
                            "", ""));
                } catch (ArrayIndexOutOfBoundsException e) {
                    Toast.makeText(this, "err", Toast.LENGTH_SHORT).show();

                }
            }
        }
        else {
            // An empty store sends the user straight to the add dialog.
            showMyCustomAlertveri_ekle();
        }


        // Setting the adapter again after the refill makes the RecyclerView rebind every row from
        // the new list contents.
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns the whole stored record string for Config.path_personel; callers read it again each
     * time, so appends made inside a loop see the earlier appends.
     */
    String shared_personelgetir() {
        return Shared_Read_Write.shared_r_w(this, Config.path_personel);
    }

    /**
     * The Runnable is called with run() directly, not posted, so the toast and the log under tag
     * "mesaj" happen on the calling thread before this returns.
     */
    void mesajver(final String msj) {
        Runnable runnable = new Runnable() {
            public void run() {
                Toast.makeText(getApplicationContext(), msj, Toast.LENGTH_SHORT).show();
                Log.v("mesaj", msj);
            }
        };
        runnable.run();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ogr_menu, menu);

        return true;
    }

    /**
     * Builds a non-cancelable dialog that closes only through the cancel button, a successful add
     * or a failed request. Save checks the key and then the connection, and sends the trimmed key
     * while a non-cancelable progress dialog blocks the screen until the reply.
     */
    public void showMyCustomAlertveri_ekle() {
        final Dialog dd = new Dialog(veli.this);
        dd.setContentView(R.layout.alert_veli_sinif_ekle);
        dd.setCancelable(false);
        Button kaydet = dd.findViewById(R.id.b1);
        Button cancel = dd.findViewById(R.id.b2);
        final EditText keyet = dd.findViewById(R.id.e2);
        kaydet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The length check runs on the untrimmed text, so a key of only spaces passes here
                // and is sent as an empty string after trim().
                if (keyet.getText().toString().length() == 0) {
                    mesajver(getString(R.string.toast_key_null));
                    return;
                }


                if (NetworkUtil.getConnectivityStatusInt(getApplicationContext()) > 0) {
                    final ProgressDialog progressDoalog = new ProgressDialog(veli.this);

                    progressDoalog.setCancelable(false);
                    progressDoalog.setMessage(Config.lutfenbekleyin);
                    progressDoalog.show();

                    // Sends the request type Config.UPLOAD_TYPE_GET_SINIF with the key. enqueue
                    // runs the call in the background, and Retrofit on Android delivers the
                    // callbacks on the main thread, where the dialogs can be dismissed.
                    Call<JsonObject> call = apiInterface.get_sinif(Config.UPLOAD_TYPE_GET_SINIF, keyet.getText().toString().trim());
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            progressDoalog.dismiss();
                            // An error status has no body; it and an answer without the array count as a failure.
                            JsonArray jsonArray = response.body() == null ? null : response.body().getAsJsonArray("Android");
                            if (jsonArray == null) {
                                // onFailure is called directly with a null Throwable; it never
                                // reads t, so this closes both dialogs and shows the failure
                                // toast.
                                onFailure(call, null);
                                return;
                            }
                            // Set once any row is saved, so the list refreshes and the dialog
                            // closes only when at least one record was appended.
                            boolean sinif_varmi = false;
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                                if (jsonObject.get("p0").getAsString().equals("1")) {
                                    // Each row with p0 equal to "1" is appended as
                                    // "p1_p2_p3_p4_/". The current string is read again on each
                                    // pass, so several rows add up. Adding the same key again
                                    // appends a second identical record.
                                    Shared_Read_Write.shared_r_w(veli.this, Config.path_personel, shared_personelgetir()
                                            + jsonObject.get("p1").getAsString() + "_" +
                                            jsonObject.get("p2").getAsString() + "_" +
                                            jsonObject.get("p3").getAsString() + "_" +

                                            jsonObject.get("p4").getAsString() + "_/");

                                    sinif_varmi = true;
                                } else {
                                    // The first row whose p0 is not "1" marks the key field and
                                    // ends the loop, but rows before it stay saved and still set
                                    // sinif_varmi. For [p0 "1", p0 "0"], one record is kept and
                                    // the dialog closes. With an empty array nothing is saved, and
                                    // the dialog stays open with no message.
                                    keyet.setError("Key yanlış !");
                                    break;
                                }

                            }

                            if (sinif_varmi) {
                                veri_goster();
                                dd.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            progressDoalog.dismiss();
                            // The add dialog closes too, so the user has to reopen it from the
                            // menu to try again.
                            dd.dismiss();
                            Toast.makeText(veli.this, "V_Activity : " + getString(R.string.retro_failure), Toast.LENGTH_SHORT).show();

                        }
                    });

                } else {
                    // Offline on save: the dialog stays open and only the internet error text is
                    // shown.
                    static_metodlar.mesajgoster(getApplicationContext(), Config.internet_err);
                }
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




    @Override
    public void listview_click(final int position) {
        Intent i = new Intent(this, veli_data.class);
        i.putExtra(Config.person_ad, kategori_liste.get(position).getP1());
        i.putExtra(Config.person_ders, kategori_liste.get(position).getP2());
        i.putExtra(Config.person_sinif, kategori_liste.get(position).getP3());
        i.putExtra(Config.user_sinif_key, kategori_liste.get(position).getP4());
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

                // String.replace removes every occurrence of the record text, so if the same class
                // was added twice, both copies go at once.
                Shared_Read_Write.shared_r_w(veli.this, Config.path_personel,
                        shared_personelgetir().replace(
                                    kategori_liste.get(position).getP1() + "_" +
                                    kategori_liste.get(position).getP2() + "_" +
                                    kategori_liste.get(position).getP3() + "_" +
                                    kategori_liste.get(position).getP4() + "_/", ""));

                // Also writes an empty value under the key made by joining the four fields with no
                // separator, e.g. "A"+"B"+"C"+"D" gives "ABCD".
                Shared_Read_Write.shared_r_w(veli.this,
                        kategori_liste.get(position).getP1() +
                                kategori_liste.get(position).getP2() +
                                kategori_liste.get(position).getP3() +
                                kategori_liste.get(position).getP4(), "");

                // Refreshes the list; position is not used after this point, since veri_goster
                // clears kategori_liste.
                veri_goster();

            }
        });
        // The handler is empty: the button still closes the dialog and leaves storage untouched.
        alertDialogBuilder.setNeutralButton(getString(R.string.alert_iptal), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        alertDialogBuilder.show();
    }


}
