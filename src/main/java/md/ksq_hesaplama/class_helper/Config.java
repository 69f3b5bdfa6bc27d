/*
 * Shared constants for the app: the backend base URL and service path used by the Retrofit
 * interface, the form field name and the type values that select a server operation, preference
 * names, and user-facing message strings. The URL, path and upload constants must stay
 * compile-time constants, because ApiInterface uses them inside annotations. Fields without final
 * can be reassigned at runtime by any code.
 */
package md.ksq_hesaplama.class_helper;

public class Config {
    public static final String web_request_url = "https://app-backend.example/";
    /**
     * The leading slash makes Retrofit resolve this against the host root, replacing any path in
     * the base URL.
     */
    public static final String web_request_service_path = "/metin/kq_hesaplama/mesaj_get_set.php";
    public static String person_sinif = "personel_sinif", person_donem = "personel_donem", person_ad = "personel_ad", person_ders = "personel_ders", person_sinif_key = "sinif_key";
    public static String path_ogr = "personel_ogr", ogrenci = "ogrenci", ogretmen = "ogretmen", path_personel = "personel";
    public static final String internet_err = "İnternet bağlantısı yoxdur.";
    /**
     * This is the form field name; the UPLOAD_TYPE_* values below go into it, so the server picks
     * the action by this field.
     */
    public static final String UPLOAD_TYPE = "type";
    public static final String UPLOAD_TYPE_REGISTER = "register";
    public static final String UPLOAD_TYPE_LOGIN = "login_ksg";
    public static final String UPLOAD_TYPE_INSERT_SINIF = "insert_sinif";
    public static final String UPLOAD_TYPE_INSERT_SINIF_LISTESI = "insert_sinif_listesi";
    public static final String UPLOAD_TYPE_GET_SINIF = "get_sinif";
    public static final String UPLOAD_TYPE_GET_SINIF_DETAY = "get_sinif_detay";

    public static final String ALERT = "Sinif KEY almak için internet bağlantısı gerekli.Lütfen İnternet erişiminizi kontrol ediniz.";
    public static final String ALERT2 = "Sinif KEY Alınamadı !!";
    public static final String UPLOAD_REKLAM_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final String UPLOAD_PROGRESS_TITLE = "LüfƏn gözlƏyİn...";

    public static String user_key = "user_key";
    public static String user_name = "user_name";
    /**
     * Same string as person_sinif_key, so both names address the same preference store.
     */
    public static String user_sinif_key = "sinif_key";
    public static String parola_err_len_ = "Parol boş qalıb", parola_err_len_2 = "Parol maksimum 30 simvol ola bilər", kullanicigirisi_err_len = "istifadəçi adı  maksimum 30 simvol ola bilər", kullanicigirisi_err_len_2 = "istifadəçi adı bos qalıb", parola_err = "parollar eyni deyil";
    public static CharSequence lutfenbekleyin = "Lütfen bekleyin...";

    public static String login_status = "login_status";
    public static String app_status = "app_status";
}
