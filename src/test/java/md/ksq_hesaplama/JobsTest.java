package md.ksq_hesaplama;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import md.ksq_hesaplama.class_helper.Config;
import md.ksq_hesaplama.class_ui.MainActivity;
import md.ksq_hesaplama.class_ui.login;
import md.ksq_hesaplama.class_ui.personel_data;
import md.ksq_hesaplama.class_ui.veli;
import md.ksq_hesaplama.class_ui.veli_data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each job as a user runs it, from the launcher, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest extends AppTest {

    @Test
    public void roleChoiceStoresTheRoleAndOpensLogin() {
        Activity choice = launch();
        click(choice, R.id.ogretmen);
        assertEquals(Config.ogretmen, stored(Config.app_status));
        assertTrue(next(choice) instanceof login);

        // With the role stored, the launcher finishes at once and forwards to login.
        Activity again = launch();
        assertTrue(again.isFinishing());
        assertTrue(next(again) instanceof login);
    }

    @Test
    public void registerThenLogInAgainAfterTheDataIsCleared() {
        assertTrue(signedUp(R.id.ogretmen) instanceof MainActivity);
        String name = stored(Config.user_name);
        String key = stored(Config.user_key);
        assertTrue(key.length() > 0);

        // Clearing the stored key and name forces a real login with the account just registered on
        // the server.
        clearAppData();
        login log = loginScreen(R.id.ogretmen);
        type(log, R.id.username, name);
        type(log, R.id.password, "wrong");
        click(log, R.id.loginok);
        awaitReply();
        // A wrong password must show this toast and start no screen.
        assertEquals("bu ad artıq var başqa ad yazın", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(log).getNextStartedActivity());

        type(log, R.id.password, "pw");
        click(log, R.id.loginok);
        awaitReply();
        assertTrue(next(log) instanceof MainActivity);
        // Logging in must restore the same key that registration gave.
        assertEquals(key, stored(Config.user_key));

        // With the login status stored, the launcher and then login finish and forward, ending on
        // the teacher's screen.
        login again = next(launch());
        assertTrue(again.isFinishing());
        assertTrue(next(again) instanceof MainActivity);
    }

    @Test
    public void teacherAddsClassesOpensOneAndDeletesOne() {
        MainActivity main = signedUp(R.id.ogretmen);
        String key = addClass(main, "Fizika", "5A");
        addClass(main, "Kimya", "6B");
        assertEquals(2, rows(main, R.id.liste));
        // The first class added is the first record, in the form name_lesson_class_key_/.
        assertTrue(stored(Config.path_ogr).startsWith(stored(Config.user_name) + "_Fizika_5A_" + key + "_/"));

        row(main, R.id.liste, 0).performClick();
        personel_data p = next(main);
        // personeladi shows the class key passed as an extra.
        assertEquals(key, text(p, R.id.personeladi));
        assertEquals("Fizika", text(p, R.id.personel_ders));
        assertEquals("5A", text(p, R.id.personel_sinif));

        // A long press on the second class and then sil removes only that record from the stored
        // string.
        row(main, R.id.liste, 1).performLongClick();
        sil();
        assertEquals(1, rows(main, R.id.liste));
        assertTrue(!stored(Config.path_ogr).contains("Kimya"));

        menu(main, R.id.cikis);
        assertTrue(main.isFinishing());
    }

    @Test
    public void teacherAddsStudents() {
        personel_data p = openClass();
        addStudent("Ayşe");
        click(p, R.id.veriekle);
        addStudent("Bob");
        // Three rows: the header row plus the two students.
        assertEquals(3, rows(p, R.id.ogr_liste));
        // Each new student is stored with eight zero fields after the name.
        assertEquals("Ayşe_0_0_0_0_0_0_0_0_/Bob_0_0_0_0_0_0_0_0_/", list(p));
    }

    @Test
    public void teacherGradesAStudent() {
        personel_data p = openClass();
        addStudent("Ayşe");
        click(p, R.id.veriekle);
        // "şe" is the end of "Ayşe", so the checks that follow also show that editing or deleting
        // one student leaves the other's record whole.
        addStudent("şe");
        Dialog add = latestDialog();
        // Row 0 is the header: a tap opens nothing, so the latest dialog is still the add dialog.
        row(p, R.id.ogr_liste, 0).performClick();
        assertSame(add, latestDialog());

        row(p, R.id.ogr_liste, 2).performClick();
        Dialog edit = latestDialog();
        assertEquals("şe", text(edit, R.id.t1));
        type(edit, R.id.e1, "55");
        click(edit, R.id.b3);
        // After b3, e1 holds "0" again instead of the typed 55.
        assertEquals("0", text(edit, R.id.e1));

        type(edit, R.id.e1, "80");
        type(edit, R.id.e2, "90");
        type(edit, R.id.e3, "");
        type(edit, R.id.e7, "70");
        click(edit, R.id.b1);
        // The empty e3 is saved as 0, and the ninth field, which the screen fills itself, must
        // read 76 both in storage and in row 2's p9 view.
        assertEquals("Ayşe_0_0_0_0_0_0_0_0_/şe_80_90_0_0_0_0_70_76_/", list(p));
        assertEquals("76", text(row(p, R.id.ogr_liste, 2), R.id.p9));
    }

    @Test
    public void teacherDeletesAStudent() {
        personel_data p = openClass();
        addStudent("Ayşe");
        click(p, R.id.veriekle);
        addStudent("şe");
        Dialog add = latestDialog();
        row(p, R.id.ogr_liste, 0).performLongClick();
        assertSame(add, latestDialog());

        row(p, R.id.ogr_liste, 2).performLongClick();
        sil();
        assertEquals("Ayşe_0_0_0_0_0_0_0_0_/", list(p));
        // Deleting the last student leaves an empty stored string but still one row, the header.
        row(p, R.id.ogr_liste, 1).performLongClick();
        sil();
        assertEquals("", list(p));
        assertEquals(1, rows(p, R.id.ogr_liste));
    }

    @Test
    public void uploadedListReachesTheParentByItsKey() {
        personel_data p = openClass();
        String key = text(p, R.id.personeladi);
        addStudent("Ayşe");
        click(p, R.id.veriekle);
        addStudent("Bob");
        click(p, R.id.veriyukle);
        awaitReply();
        // veriyukle uploads the class list, and this toast confirms the server accepted it.
        assertEquals(p.getString(R.string.veriyuklendi), ShadowToast.getTextOfLatestToast());

        clearAppData();
        veli v = signedUp(R.id.veli);
        Dialog d = latestDialog();
        // A parent who signs up gets a dialog asking for a class key in e2, and the teacher's key
        // adds that class as one row.
        type(d, R.id.e2, key);
        click(d, R.id.b1);
        awaitReply();
        assertEquals(1, rows(v, R.id.liste));

        row(v, R.id.liste, 0).performClick();
        veli_data vd = next(v);
        // veli_data fetches the list from the server when it opens, so the test waits for that
        // reply. The three rows are the header and the two students.
        awaitReply();
        assertEquals(3, rows(vd, R.id.ogr_liste));
        assertEquals("Bob", text(row(vd, R.id.ogr_liste, 2), R.id.p1));
    }

    @Test
    public void parentAddsAClassFromTheMenuAndDeletesIt() {
        String key = text(openClass(), R.id.personeladi);
        clearAppData();
        veli v = signedUp(R.id.veli);
        // Closes the key dialog shown after signing up, so the class is added through the menu
        // instead.
        latestDialog().dismiss();
        menu(v, R.id.sinifekle);
        Dialog d = latestDialog();
        type(d, R.id.e2, key);
        click(d, R.id.b1);
        awaitReply();
        assertEquals(1, rows(v, R.id.liste));

        row(v, R.id.liste, 0).performLongClick();
        sil();
        assertEquals(0, rows(v, R.id.liste));
        // Deleting the only class leaves an empty string under path_personel.
        assertEquals("", stored(Config.path_personel));

        menu(v, R.id.cikis);
        assertTrue(v.isFinishing());
    }

    /** A teacher's new class, opened in personel_data; its list is empty, so the add dialog is open. */
    private static personel_data openClass() {
        MainActivity main = signedUp(R.id.ogretmen);
        addClass(main, "Fizika", "5A");
        row(main, R.id.liste, 0).performClick();
        return next(main);
    }

    private static String list(personel_data p) {
        // A class's students are stored under its key, lesson and class concatenated and followed
        // by "2", so k7, Fizika and 5A give "k7Fizika5A2".
        return stored(text(p, R.id.personeladi) + text(p, R.id.personel_ders) + text(p, R.id.personel_sinif) + "2");
    }
}
