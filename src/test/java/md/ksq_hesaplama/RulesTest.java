/*
 * Robolectric tests that drive the app's screens through rejected input, offline use, failing
 * server answers and answers missing their fields, and check the messages, errors and stored
 * values each case leaves behind. The shared field personel is set only by classScreen, and grade
 * reads it, so classScreen must run before any grade call. extras gives personel_data and
 * veli_data the class "k1", lesson Fizika and class 5A, which is why both screens read and write
 * the list stored under LIST. The register helper clears the last toast and the name error before
 * each try, so every assertion sees only that attempt's message.
 */
package md.ksq_hesaplama;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import md.ksq_hesaplama.class_helper.Config;
import md.ksq_hesaplama.class_helper.Shared_Read_Write;
import md.ksq_hesaplama.class_ui.MainActivity;
import md.ksq_hesaplama.class_ui.girissecimsayfasi;
import md.ksq_hesaplama.class_ui.login;
import md.ksq_hesaplama.class_ui.personel_data;
import md.ksq_hesaplama.class_ui.register;
import md.ksq_hesaplama.class_ui.veli;
import md.ksq_hesaplama.class_ui.veli_data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules and error paths that the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTest {
    /**
     * 31 characters is over every length limit these tests probe: it makes a name too long on
     * login and register, and a password too long on register.
     */
    private static final String LONG = "x".repeat(31);
    /** Where personel_data and veli_data keep the list of class "k1", lesson Fizika, class 5A. */
    private static final String LIST = "k1Fizika5A2";

    @Test
    public void loginChecksTheNameAndBackReturnsToTheRoleChoice() {
        login log = loginScreen(R.id.ogretmen);
        // A 31-character name gives kullanicigirisi_err_len and an empty one gives err_len_2;
        // neither opens a dialog.
        type(log, R.id.username, LONG);
        click(log, R.id.loginok);
        assertEquals(Config.kullanicigirisi_err_len, error(log, R.id.username));
        type(log, R.id.username, "");
        click(log, R.id.loginok);
        assertEquals(Config.kullanicigirisi_err_len_2, error(log, R.id.username));
        assertNull(latestDialog());

        // Back leaves app_status empty and opens the role choice screen.
        log.onBackPressed();
        assertEquals("", stored(Config.app_status));
        assertTrue(next(log) instanceof girissecimsayfasi);
    }

    @Test
    public void registerChecksInOrderAndRefusesATakenName() {
        // The sign-up takes a name and clearing the app data makes the app forget it, so
        // registering that name again must get the refusal toast.
        signedUp(R.id.veli);
        String taken = stored(Config.user_name);
        clearAppData();
        login log = loginScreen(R.id.veli);
        click(log, R.id.registeer);
        Activity reg = next(log);
        // Kept so the test can show that no rejected attempt below opens a dialog.
        Dialog before = latestDialog();
        // The name is checked first (too long, then empty), then the first password (too long
        // gives parola_err_len_2, empty gives parola_err_len_), then the second password the same
        // way, and only then the match: "p" against "q" gives parola_err.
        assertEquals(Config.kullanicigirisi_err_len, register(reg, LONG, LONG, ""));
        assertEquals(Config.kullanicigirisi_err_len_2, register(reg, "", LONG, ""));
        assertEquals(Config.parola_err_len_2, register(reg, "n", LONG, ""));
        assertEquals(Config.parola_err_len_, register(reg, "n", "", LONG));
        assertEquals(Config.parola_err_len_2, register(reg, "n", "p", LONG));
        assertEquals(Config.parola_err_len_, register(reg, "n", "p", ""));
        assertEquals(Config.parola_err, register(reg, "n", "p", "q"));
        assertSame(before, latestDialog());

        // A taken name shows "Kayıtlı kullanıcı." and starts no screen.
        register(reg, taken, "p", "p");
        awaitReply();
        assertEquals("Kayıtlı kullanıcı.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reg).getNextStartedActivity());

        click(reg, R.id.loginok);
        assertTrue(next(reg) instanceof login);
        reg.onBackPressed();
        assertEquals("", stored(Config.app_status));
        assertTrue(next(reg) instanceof girissecimsayfasi);
    }

    @Test
    public void studentNameChecks() {
        classScreen();
        addStudent("Ayşe");
        // An underscore, an empty name and 26 characters each give the same toast and keep the
        // dialog open.
        for (String name : new String[]{"A_b", "", "x".repeat(26)}) {
            click(personel, R.id.veriekle);
            Dialog d = latestDialog();
            type(d, R.id.e1, name);
            click(d, R.id.b1);
            assertTrue(d.isShowing());
            assertEquals("bu işaret olmaz...", ShadowToast.getTextOfLatestToast());
        }
        click(personel, R.id.veriekle);
        Dialog d = latestDialog();
        type(d, R.id.e1, "Ayşe");
        click(d, R.id.b1);
        // A second "Ayşe" in the same class is refused on e1, so the list still holds one record:
        // the name, then eight values joined by "_", then "/".
        assertEquals("Bir sınıfta aynı isimli 2 öğrenci kaydı yapılamaz!", error(d, R.id.e1));
        assertEquals("Ayşe_0_0_0_0_0_0_0_0_/", stored(LIST));
    }

    @Test
    public void gradeRules() {
        classScreen();
        addStudent("Ayşe");
        // 101 is over the maximum of 100, so the dialog stays open and the record keeps its zeros.
        assertTrue(grade("101").isShowing());
        assertEquals("Max 100 puan verebilirsiniz...", ShadowToast.getTextOfLatestToast());
        assertEquals("Ayşe_0_0_0_0_0_0_0_0_/", stored(LIST));

        // The last value 76 matches the mean of 80 and 90 (85) weighted 0.4 plus 70 weighted 0.6:
        // 34 + 42.
        grade("80", "90", "", "", "", "", "70");
        assertEquals("Ayşe_80_90_0_0_0_0_70_76_/", stored(LIST));
        // grade types "" into every field it is not given, so this call clears the 70, and the
        // result becomes the plain mean 85.
        grade("80", "90");
        assertEquals("Ayşe_80_90_0_0_0_0_0_85_/", stored(LIST));
        // With a single ksq value plus the seventh field, the result is stored as 0.
        grade("80", "", "", "", "", "", "70");
        assertEquals("Ayşe_80_0_0_0_0_0_70_0_/", stored(LIST));

        // With no ksq value the dialog closes, the toast says nothing was done and the list keeps
        // the previous record.
        assertFalse(grade("", "", "", "", "", "", "70").isShowing());
        assertEquals("İşlem yapılmadı...", ShadowToast.getTextOfLatestToast());
        assertEquals("Ayşe_80_0_0_0_0_0_70_0_/", stored(LIST));
    }

    @Test
    public void parentKeyChecks() {
        Robolectric.buildActivity(veli.class).setup();
        Dialog d = latestDialog();
        // An empty key gives the toast_key_null message and keeps the same dialog.
        click(d, R.id.b1);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_key_null), ShadowToast.getTextOfLatestToast());
        assertSame(d, latestDialog());

        // A key that is not known puts "Key yanlış !" on e2, keeps the dialog open and stores no
        // path_personel.
        type(d, R.id.e2, "yok");
        click(d, R.id.b1);
        awaitReply();
        assertEquals("Key yanlış !", error(d, R.id.e2));
        assertTrue(d.isShowing());
        assertEquals("", stored(Config.path_personel));
    }

    @Test
    public void offlineNothingIsSentAndCachedRowsAreShown() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network info, the app treats itself as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        String offline = "İnternet bağlantısı yoxdur.";

        veli v = Robolectric.buildActivity(veli.class).setup().get();
        Dialog d = latestDialog();
        type(d, R.id.e2, "k1");
        click(d, R.id.b1);
        assertEquals(offline, ShadowToast.getTextOfLatestToast());
        assertSame(d, latestDialog());
        // Cleared so the next assertion sees the toast from the menu, not the one from the dialog.
        ShadowToast.reset();
        menu(v, R.id.sinifekle);
        assertEquals(offline, ShadowToast.getTextOfLatestToast());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity answers the same menu item offline with Config.ALERT instead of the offline
        // text.
        menu(main, R.id.sinifekle);
        assertEquals(Config.ALERT, ShadowToast.getTextOfLatestToast());

        classScreen();
        addStudent("Ayşe");
        Dialog added = latestDialog();
        ShadowToast.reset();
        // Uploading offline gives the offline toast and opens no new dialog.
        click(personel, R.id.veriyukle);
        assertEquals(offline, ShadowToast.getTextOfLatestToast());
        assertSame(added, latestDialog());

        // One record written straight to storage is shown without a network: the screen counts 2
        // rows, row 1 is the record, and p9 holds its eighth value, 8.
        Shared_Read_Write.shared_r_w(app, LIST, "Bob_1_2_3_4_5_6_7_8_/");
        veli_data vd = Robolectric.buildActivity(veli_data.class, extras(veli_data.class)).setup().get();
        assertEquals(2, rows(vd, R.id.ogr_liste));
        assertEquals("8", text(row(vd, R.id.ogr_liste, 1), R.id.p9));

        // An empty eighth value still loads the row, and p8 shows 7 on both the parent screen and
        // the teacher screen.
        Shared_Read_Write.shared_r_w(app, LIST, "Bob_1_2_3_4_5_6_7__/");
        vd = Robolectric.buildActivity(veli_data.class, extras(veli_data.class)).setup().get();
        assertEquals("7", text(row(vd, R.id.ogr_liste, 1), R.id.p8));
        classScreen();
        assertEquals("7", text(row(personel, R.id.ogr_liste, 1), R.id.p8));
    }

    @Test
    public void anErrorStatusIsShownAsAFailure() {
        // Every request now gets status 500 with an empty body; each screen shows the failure
        // toast with its own prefix.
        serverAnswers(500, "");
        login log = loginScreen(R.id.veli);
        type(log, R.id.username, "n");
        click(log, R.id.loginok);
        awaitReply();
        // The login screen shows "err" instead of retro_failure.
        assertEquals("err", ShadowToast.getTextOfLatestToast());

        click(log, R.id.registeer);
        Activity reg = next(log);
        register(reg, "n", "p", "p");
        awaitReply();
        String failure = reg.getString(R.string.retro_failure);
        assertEquals("Req : " + failure, ShadowToast.getTextOfLatestToast());

        Robolectric.buildActivity(veli.class).setup();
        Dialog d = latestDialog();
        type(d, R.id.e2, "k1");
        click(d, R.id.b1);
        awaitReply();
        // On the parent screen the key dialog closes before the failure toast appears.
        assertFalse(d.isShowing());
        assertEquals("V_Activity : " + failure, ShadowToast.getTextOfLatestToast());

        Robolectric.buildActivity(veli_data.class, extras(veli_data.class)).setup();
        awaitReply();
        assertEquals("V_Data_Activity : " + failure, ShadowToast.getTextOfLatestToast());

        classScreen();
        addStudent("Ayşe");
        click(personel, R.id.veriyukle);
        awaitReply();
        assertEquals("P_Data_Activity : " + failure, ShadowToast.getTextOfLatestToast());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu(main, R.id.sinifekle);
        d = latestDialog();
        type(d, R.id.e1, "Fizika");
        type(d, R.id.e2, "5A");
        click(d, R.id.b1);
        awaitReply();
        // The class dialog on MainActivity shows retro_failure with no prefix.
        assertEquals(failure, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAnswerLackingItsPartsEndsTheWait() {
        // An empty "Android" array starts no screen after register.
        serverAnswers(200, "{\"Android\":[]}");
        Activity reg = Robolectric.buildActivity(register.class).setup().get();
        register(reg, "n", "p", "p");
        awaitReply();
        assertNull(shadowOf(reg).getNextStartedActivity());

        // An entry with no fields makes login show the toast that says the name already exists.
        serverAnswers(200, "{\"Android\":[{}]}");
        login log = Robolectric.buildActivity(login.class).setup().get();
        type(log, R.id.username, "n");
        click(log, R.id.loginok);
        awaitReply();
        assertEquals("bu ad artıq var başqa ad yazın", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void classFieldChecks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu(main, R.id.sinifekle);
        Dialog d = latestDialog();
        // An empty lesson field gets the error, while the valid class in e2 gets none, which error
        // reports as "null".
        type(d, R.id.e2, "5A");
        click(d, R.id.b1);
        assertEquals("Boş qalıb yada \"_\" \"/\" işareti var", error(d, R.id.e1));
        assertEquals("null", error(d, R.id.e2));

        type(d, R.id.e1, "Fizika");
        // An underscore in the class field is refused on e2; no dialog opens and no path_ogr is
        // stored.
        type(d, R.id.e2, "5_A");
        click(d, R.id.b1);
        assertEquals("Boş qalıb yada \"_\" \"/\" işareti var", error(d, R.id.e2));
        assertSame(d, latestDialog());
        assertEquals("", stored(Config.path_ogr));
    }

    /**
     * Set by classScreen and used by grade and the tests that tap the upload button.
     */
    private Activity personel;

    /** personel_data for class "k1", opened as MainActivity opens it; its list is empty. */
    private void classScreen() {
        personel = Robolectric.buildActivity(personel_data.class, extras(personel_data.class)).setup().get();
    }

    /**
     * Class key "k1", lesson "Fizika" and class "5A" together give the list key "k1Fizika5A2" held
     * in LIST.
     */
    private static Intent extras(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(Config.user_sinif_key, "k1")
                .putExtra(Config.person_ders, "Fizika").putExtra(Config.person_sinif, "5A");
    }

    /** Opens the first student's edit dialog, enters ksq1... in order (the rest empty) and saves. */
    private Dialog grade(String... fields) {
        // Row 1 is the first student, as in the offline test, where the only record is on row 1.
        row(personel, R.id.ogr_liste, 1).performClick();
        Dialog d = latestDialog();
        int[] ids = {R.id.e1, R.id.e2, R.id.e3, R.id.e4, R.id.e5, R.id.e6, R.id.e7, R.id.e8};
        for (int i = 0; i < ids.length; i++) {
            type(d, ids[i], i < fields.length ? fields[i] : "");
        }
        click(d, R.id.b1);
        return d;
    }

    /** Fills the register form and presses register; returns the name field's error, else the toast. */
    private static String register(Activity reg, String name, String password, String password2) {
        // Both are cleared first so a message from an earlier attempt is never returned.
        ShadowToast.reset();
        ((EditText) reg.findViewById(R.id.username)).setError(null);
        type(reg, R.id.username, name);
        type(reg, R.id.password, password);
        type(reg, R.id.password2, password2);
        click(reg, R.id.registeer);
        String error = error(reg, R.id.username);
        // error gives the string "null" when the field has no error, and then the toast carries
        // the outcome.
        return error.equals("null") ? ShadowToast.getTextOfLatestToast() : error;
    }
}
