/*
 * Shows and edits one class's student grade rows, all kept in a single string read and written
 * through Shared_Read_Write under the key bundle_parse, which onCreate builds from the intent
 * extras. Each student is a record "name_f2_..._f9_" and records are joined with "/". veri_goster
 * parses that string into kategori_liste, header row first, for the RecyclerView adapter. The add,
 * edit and delete dialogs each rewrite the whole string and then call veri_goster to rebuild the
 * list. veri_sil and veri_guncelle, the ogr_interface methods, take a position in kategori_liste,
 * and veriyukle sends the stored string to the server.
 */
package md.ksq_hesaplama.class_ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import md.ksq_hesaplama.class_helper.static_metodlar;
import md.ksq_hesaplama.class_interface.ogr_interface;
import md.ksq_hesaplama.class_rest_api.Api;
import md.ksq_hesaplama.class_rest_api.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class personel_data extends AppCompatActivity implements ogr_interface {


    ApiInterface apiInterface;
    /**
     * Storage key for this class's record string: person_ad + person_ders + person_sinif +
     * person_donem, so each combination of the extras gets its own string.
     */
    String bundle_parse = "";
    String person_ad = "";
    String person_ders = "";
    String person_sinif = "";
    String person_donem = "";
    /**
     * Rows given to the adapter. Index 0 is always the header row added by veri_goster, so student
     * rows start at index 1.
     */
    public ArrayList<kategori_detay_get_set> kategori_liste;
    public ogr_adapter adapter;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personel_data);
        apiInterface = Api.getClient().create(ApiInterface.class);
        // Without extras there is no storage key to build, so the else branch closes the activity.
        Bundle MyBundle = getIntent().getExtras();

        if (MyBundle != null) {

            person_ad = MyBundle.getString(Config.user_sinif_key);
            person_ders = MyBundle.getString(Config.person_ders);
            person_sinif = MyBundle.getString(Config.person_sinif);
            // The term is fixed at "2" and becomes part of bundle_parse, so records stored under
            // another term value are not read here.
            person_donem = "2";


            bundle_parse = person_ad + person_ders + person_sinif + person_donem;
            kategori_liste = new ArrayList<>();
            LinearLayoutManager mLayoutManager;
            recyclerView = findViewById(R.id.ogr_liste);
            // The adapter holds this same list object, so clearing and refilling kategori_liste in
            // veri_goster changes what it shows. It is attached to recyclerView only at the end of
            // veri_goster.
            adapter = new ogr_adapter(kategori_liste, personel_data.this, R.layout.ogr_visual_rec);
            mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(mLayoutManager);

            TextView t1,t2,t3;
            t1=findViewById(R.id.personeladi);
            t2=findViewById(R.id.personel_ders);
            t3=findViewById(R.id.personel_sinif);
            t1.setText(person_ad);
            t2.setText(person_ders);
            t3.setText(person_sinif);
            // Must run after kategori_liste, adapter and recyclerView are set, because it fills
            // the list and attaches the adapter.
            veri_goster();
        } else {
            finish();
        }
    }

    /**
     * Button handler that uploads the current record string together with the stored user key,
     * user name and the class extras.
     */
    public void veriyukle(View view) {
        // A connectivity status of 0 from NetworkUtil counts as offline: it shows a toast and
        // sends nothing.
        if (NetworkUtil.getConnectivityStatusInt(this) == 0) {
            Toast.makeText(this, Config.internet_err, Toast.LENGTH_SHORT).show();
        } else {
            Log.d("data",Shared_Read_Write.shared_r_w(this,Config.user_name));
            Log.d("data",person_sinif + "   sınıf adı");
            Log.d("data",person_ders + "    ders adı");
            Log.d("data",person_ad+"  sınıf kodu");
            Log.d("data",shared_personelgetir());


            // The dialog cannot be cancelled, so it blocks the screen until onResponse or
            // onFailure dismisses it.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(Config.lutfenbekleyin);
            progressDialog.show();
            // The last argument is the whole record string, so the server gets every student row
            // at once.
            Call<JsonObject> call = apiInterface.sinif_icerik_ekle(Config.UPLOAD_TYPE_INSERT_SINIF_LISTESI,
                    Shared_Read_Write.shared_r_w(this,Config.user_key),
                   Shared_Read_Write.shared_r_w(this,Config.user_name),
                    person_ad,
                    person_sinif,
                    person_ders,
                    shared_personelgetir()
            );
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.dismiss();
                    JsonObject gelencevirilmis = response.body();
                    // An error status has no body; it and an answer without the array count as a failure.
                    if (gelencevirilmis == null || gelencevirilmis.getAsJsonArray("Android") == null) {
                        // Calls this callback's own onFailure, so the dialog is dismissed and the
                        // failure toast appears. The return keeps the missing array from being
                        // read.
                        onFailure(call, null);
                        return;
                    }
                    JsonArray Gelen_data_array = gelencevirilmis.getAsJsonArray("Android");
                    // An empty "Android" array only dismisses the dialog; no message is shown.
                    if (Gelen_data_array.size() > 0) {
                        JsonObject veriler = Gelen_data_array.get(0).getAsJsonObject();
                        // Any non-empty reply sets login_status to "1" before the success message
                        // is shown.
                        Shared_Read_Write.shared_r_w(personel_data.this, Config.login_status, "1");
                        String data =veriler.get("register").getAsString();

                        static_metodlar.mesajgoster(personel_data.this,getString(R.string.veriyuklendi));

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(personel_data.this, "P_Data_Activity : " + getString(R.string.retro_failure), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void veriekle(View view) {
        showMyCustomAlertveri_ekle();
    }

    /**
     * Rebuilds kategori_liste from the stored string after every add, edit or delete, and opens
     * the add dialog when nothing is stored yet.
     */
    private void veri_goster() {

        // Clearing first keeps rows from being appended twice when this runs again after a change.
        kategori_liste.clear();
        // Header row whose nine texts become the column titles. It also takes part in the
        // duplicate-name check in the add dialog.
        kategori_liste.add(new kategori_detay_get_set("şagird adı", "ksq1", "ksq2", "ksq3", "ksq4", "ksq5", "ksq6", "Bsq", "Yarım il"));

        // Kayıtlar "ad_p2_..._p9_/" biçiminde saklanır
        if (shared_personelgetir().length() > 0) {
            // split("/") drops trailing empty strings, so the final "/" adds no empty record. For
            // example, "A_0_0_0_0_0_0_0_0_/B_0_0_0_0_0_0_0_0_/" gives two records.
            String[] uyevericut = shared_personelgetir().split("/");

            for (int i = 0; i < uyevericut.length; i++) {
                // Each record must split into at least 9 parts. For example, "X_0_0_0_0_0_0_0_0_"
                // gives 10, the last one empty; empty fields are kept, as veli_data may store them
                // under this same key.
                String[] cut = uyevericut[i].split("_", -1);
                kategori_liste.add(new kategori_detay_get_set(cut[0], cut[1], cut[2],cut[3], cut[4], cut[5], cut[6], cut[7], cut[8]));
            }
        } else {
                // An empty class string opens the add dialog straight away, so the first student
                // can be entered.
                showMyCustomAlertveri_ekle();
        }
                // Setting the adapter on every call makes the rebuilt list show.
                recyclerView.setAdapter(adapter);
    }
    /**
     * Dialog for adding one student by name. A new student starts with all eight grade fields at
     * "0".
     */
    public void showMyCustomAlertveri_ekle() {

        final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.ogr_veri_ekle);
        dialog.setCancelable(false);
        Button kaydet = dialog.findViewById(R.id.b1);

        Button cancel = dialog.findViewById(R.id.b2);
        final EditText e1;
        e1=dialog.findViewById(R.id.e1);
        // _________________ ikaz ekle ________________
        kaydet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean a = false;
                // "_" separates fields and "/" separates records, so a name containing either
                // would break the parsing in veri_goster.
                if (!e1.getText().toString().contains("_") && !e1.getText().toString().contains("/")) {
                    // The name must be 1 to 25 characters long.
                    if (e1.getText().toString().length() != 0) {
                        if (e1.getText().toString().length() <= 25) {
                            // The trimmed input is compared with the first field of every row,
                            // including the header. A name that matches is rejected, so each name
                            // appears once.
                            for (int i = 0; i < kategori_liste.size(); i++) {
                                if (e1.getText().toString().trim().equals(kategori_liste.get(i).getP1())) {
                                    a = true;
                                }
                            }
                            if (a) {
                                e1.setError("Bir sınıfta aynı isimli 2 öğrenci kaydı yapılamaz!");
                                a = false;
                                return;
                            }

                            String y = shared_personelgetir();
                            // Appends one record. For example, "Ali" adds "Ali_0_0_0_0_0_0_0_0_/":
                            // nine fields, each ending in "_", then "/".
                            y = y + e1.getText().toString() + "_0_0_0_0_0_0_0_0_" + "/";
                            // The write comes before veri_goster, because veri_goster reads the
                            // stored string back to rebuild the list.
                            Shared_Read_Write.shared_r_w(personel_data.this, bundle_parse, y);
                            veri_goster();
                            dialog.dismiss();

                        } else {
                            mesaj_("bu işaret olmaz...");
                        }
                    } else {
                        mesaj_("bu işaret olmaz...");
                    }
                } else {
                    mesaj_("bu işaret olmaz...");
                }
            }
        });
        // _________________ ikaz iptal ________________
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // now that the dialog is set up, it's time to show it
        dialog.show();

    }

        /**
         * Every read of the class record string goes through this method, so each caller sees the
         * value last written under bundle_parse.
         */
        String shared_personelgetir(){
            return Shared_Read_Write.shared_r_w(personel_data.this,bundle_parse);
    }
        /**
         * Shows the message as a toast and logs the current record string.
         */
        void mesaj_(String  mesaj) {

        Toast.makeText(this, mesaj, Toast.LENGTH_SHORT).show();
        String data = shared_personelgetir();
            Log.d("shareddata",data);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
                /*Başlıktaki menü düğmelerini, varsa, action bar'a ekler.                      **/
        getMenuInflater().inflate(R.menu.ogr_menu, menu);
        return true;
    }


/**
 * Deletes by rebuilding the row's stored text from its nine fields and removing that whole record
 * (at the start or after a "/") from the string. position indexes kategori_liste, where index 0 is
 * the header.
 */
@Override
public void veri_sil(final int position) {

    // The dialog has a delete button and a cancel button. Cancel has an empty handler, so it only
    // closes the dialog.
    AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.alert_uyari_ikaz));
        alert.setMessage(getString(R.string.alert_uyari_islem_seciniz));
        alert.setCancelable(false);
        alert.setNegativeButton(getString(R.string.alert_uyari_sil), new DialogInterface.OnClickListener() {
public void onClick(DialogInterface dialog, int whichButton) {
        // Putting "/" in front lets the first record match the "/name_..._/" pattern as well. The
        // match is replaced by "/", and substring(1) then drops the added slash. For example,
        // "/A_1_..._/B_..._/" becomes "/B_..._/", which is stored as "B_..._/". String.replace
        // removes every identical copy of that record.
        Shared_Read_Write.shared_r_w(personel_data.this, bundle_parse, ("/" + shared_personelgetir()).replace("/" + kategori_liste.get(position).getP1()
        + "_" + kategori_liste.get(position).getP2()
        + "_" + kategori_liste.get(position).getP3()
        + "_" + kategori_liste.get(position).getP4()
        + "_" + kategori_liste.get(position).getP5()
        + "_" + kategori_liste.get(position).getP6()
        + "_" + kategori_liste.get(position).getP7()
        + "_" + kategori_liste.get(position).getP8()
        + "_" + kategori_liste.get(position).getP9()
        + "_" + "/", "/").substring(1));
        veri_goster();
        }
        });
        alert.setNeutralButton(getString(R.string.alert_iptal),new DialogInterface.OnClickListener() {
public void onClick(DialogInterface dialog, int whichButton) {
        }
        });
        alert.show();
        }

            /**
             * Opens the edit dialog for the row at this position of kategori_liste.
             */
            @Override
            public void veri_guncelle(int position) {
        showMyCustomAlertveri_guncelle(position);
        }

/**
 * Edit dialog for one student. t1 shows the name, which cannot be edited, and e1..e8 hold fields 2
 * to 9. On save it computes a result and rewrites that student's record in place.
 */
public void showMyCustomAlertveri_guncelle(final int position) {

final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.ogr_veri_guncelle);
        dialog.setCancelable(false);
        Button kaydet = dialog.findViewById(R.id.b1);

        Button cancel = dialog.findViewById(R.id.b2);
        Button temizle=dialog.findViewById(R.id.b3);

        final EditText e1,e2,e3,e4,e5,e6,e7,e8;
        TextView t1;
        t1=dialog.findViewById(R.id.t1);
        e1=dialog.findViewById(R.id.e1);
        e2=dialog.findViewById(R.id.e2);
        e3=dialog.findViewById(R.id.e3);
        e4=dialog.findViewById(R.id.e4);
        e5=dialog.findViewById(R.id.e5);
        e6=dialog.findViewById(R.id.e6);
        e7=dialog.findViewById(R.id.e7);
        e8=dialog.findViewById(R.id.e8);

        t1.setText(kategori_liste.get(position).getP1());
        e1.setText(kategori_liste.get(position).getP2());
        e2.setText(kategori_liste.get(position).getP3());
        e3.setText(kategori_liste.get(position).getP4());
        e4.setText(kategori_liste.get(position).getP5());
        e5.setText(kategori_liste.get(position).getP6());
        e6.setText(kategori_liste.get(position).getP7());
        e7.setText(kategori_liste.get(position).getP8());
        e8.setText(kategori_liste.get(position).getP9());

        // The values are captured before any editing, so the save handler can rebuild the old
        // record text and find it in the stored string.
        final String p1=kategori_liste.get(position).getP1();
        final String p2,p3,p4,p5,p6,p7,p8,p9;
        p2=kategori_liste.get(position).getP2();
        p3=kategori_liste.get(position).getP3();
        p4=kategori_liste.get(position).getP4();
        p5=kategori_liste.get(position).getP5();
        p6=kategori_liste.get(position).getP6();
        p7=kategori_liste.get(position).getP7();
        p8=kategori_liste.get(position).getP8();
        p9=kategori_liste.get(position).getP9();
        // _________________ ikaz ekle ________________
        kaydet.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {

        // Empty fields become "0", so Double.valueOf below gets a number and an empty field counts
        // as not entered.
        if(e1.getText().length()==0)
        {
        e1.setText("0");
        }
        if(e2.getText().length()==0)
        {
        e2.setText("0");
        }
        if(e3.getText().length()==0)
        {
        e3.setText("0");
        }
        if(e4.getText().length()==0)
        {
        e4.setText("0");
        }
        if(e5.getText().length()==0)
        {
        e5.setText("0");
        }
        if(e6.getText().length()==0)
        {
        e6.setText("0");
        }
        if(e7.getText().length()==0)
        {
        e7.setText("0");
        }
        if(e8.getText().length()==0)
        {
        e8.setText("0");
        }


        String a1,a2,a3,a4,a5,a6,a7,a8;
        int toplam_varmi=0;
        double yuz=0;
        double p_p1=0,p_p2=0,p_p3=0,p_p4=0,p_p5=0,p_p6=0,p_p7=0,p_p8=0;
        // Spaces are removed and a comma becomes a dot, so "85,5" parses as 85.5.
        a1=e1.getText().toString().replace(" ", "").replace(",", ".");
        a2=e2.getText().toString().replace(" ", "").replace(",", ".");
        a3=e3.getText().toString().replace(" ", "").replace(",", ".");
        a4=e4.getText().toString().replace(" ", "").replace(",", ".");
        a5=e5.getText().toString().replace(" ", "").replace(",", ".");
        a6=e6.getText().toString().replace(" ", "").replace(",", ".");
        a7=e7.getText().toString().replace(" ", "").replace(",", ".");
        a8=e8.getText().toString().replace(" ", "").replace(",", ".");

        p_p1=Double.valueOf(a1);
        p_p2=Double.valueOf(a2);
        p_p3=Double.valueOf(a3);
        p_p4=Double.valueOf(a4);
        p_p5=Double.valueOf(a5);
        p_p6=Double.valueOf(a6);
        p_p7=Double.valueOf(a7);
        p_p8=Double.valueOf(a8);


        // Any value over 100 shows a message and returns before anything is stored. The dialog
        // stays open for correction.
        if (p_p1 > 100) {
        mesaj_("Max 100 puan verebilirsiniz...");
        return;
        }
        if (p_p2 > 100) {
        mesaj_("Max 100 puan verebilirsiniz...");
        return;
        }
        if (p_p3 > 100) {
        mesaj_("Max 100 puan verebilirsiniz...");
        return;
        }
        if (p_p4 > 100) {
        mesaj_("Max 100 puan verebilirsiniz...");
        return;
        }
        if (p_p5 > 100) {
        mesaj_("Max 100 puan verebilirsiniz...");
        return;
        }
        if (p_p6 > 100) {
        mesaj_("Max 100 puan verebilirsiniz...");
        return;
        }
        if (p_p7 > 100) {
        mesaj_("Max 100 puan verebilirsiniz...");
        return;
        }
        if (p_p8 > 100) {
        mesaj_("Max 100 puan verebilirsiniz...");
        return;
        }


        // ksq1..ksq6: yalnızca girilmiş (0'dan büyük) notlar ortalamaya katılır
        if (p_p1 > 0) {
        toplam_varmi++;
        yuz = yuz + p_p1;
        }

        if (p_p2 > 0) {
        toplam_varmi++;
        yuz = yuz + p_p2;
        }

        if (p_p3 > 0) {
        toplam_varmi++;
        yuz = yuz + p_p3;
        }

        if (p_p4 > 0) {
        toplam_varmi++;
        yuz = yuz + p_p4;
        }
        if (p_p5 > 0) {
        toplam_varmi++;
        yuz = yuz + p_p5;
        }
        if (p_p6 > 0) {
        toplam_varmi++;
        yuz = yuz + p_p6;
        }

        double sonuc = 0.0;
        // Bsq girilmişse: ksq ortalamasının %40'ı + Bsq'nin %60'ı
        if (p_p7 > 0 && toplam_varmi > 1) {

        double miner = p_p7;
        Log.i("hesaplama", String.valueOf(miner));

        miner = miner * 0.6;
        Log.i("hesaplama", String.valueOf(miner));

        yuz = yuz / toplam_varmi;
        Log.i("hesaplama", String.valueOf(yuz));

        yuz = yuz * 0.4;
        Log.i("hesaplama", String.valueOf(yuz));

        sonuc = yuz + miner;
        Log.i("hesaplama", String.valueOf(sonuc));
        } else if (toplam_varmi > 1) {
        sonuc = yuz / toplam_varmi;
        } else if (toplam_varmi != 1) {
        sonuc = yuz;
        }

        // The record is rewritten only when at least one ksq grade is above 0. Otherwise "İşlem
        // yapılmadı..." is shown and the string is not changed.
        if (toplam_varmi > 0) {
        // The old record is found with the same leading-"/" replacement as in veri_sil and swapped
        // for the new one. Each value is cast to int, so 85.7 is stored as "85". Field 9 is filled
        // with the computed sonuc, and the value typed into e8 is used only for the limit check.
        Shared_Read_Write.shared_r_w(personel_data.this, bundle_parse, ("/" + shared_personelgetir()).replace("/" + p1
        + "_" + p2
        + "_" + p3
        + "_" + p4
        + "_" + p5
        + "_" + p6
        + "_" + p7
        + "_" + p8
        + "_" + p9
        + "_" + "/", "/" + p1
        + "_" + String.valueOf((int) p_p1)
        + "_" + String.valueOf((int) p_p2)
        + "_" + String.valueOf((int) p_p3)
        + "_" + String.valueOf((int) p_p4)
        + "_" + String.valueOf((int) p_p5)
        + "_" + String.valueOf((int) p_p6)
        + "_" + String.valueOf((int) p_p7)
        + "_" + String.valueOf((int) sonuc)
        + "_" + "/").substring(1));
        veri_goster();
        } else {
        mesaj_("İşlem yapılmadı...");
        }
        // The dialog closes whether or not the record was changed.
        dialog.dismiss();
        }
        });
        // _________________ ikaz iptal ________________
        cancel.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        dialog.dismiss();
        }
        });
        // Resets all eight inputs to "0" without saving; the record changes only when the save
        // button is pressed.
        temizle.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        e1.setText("0");
        e2.setText("0");
        e3.setText("0");
        e4.setText("0");
        e5.setText("0");
        e6.setText("0");
        e7.setText("0");
        e8.setText("0");
        }
        });

        // now that the dialog is set up, it's time to show it
        dialog.show();

        }
        void puan_hesapla(EditText et){
        if(et.getText().equals("") || Integer.valueOf(et.getText().toString())>100){
        mesaj_("boş bırakılmış yada 100 sınırını aşan değer var...");
        return;
        }
        }

        }
