package md.ksq_hesaplama;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import md.ksq_hesaplama.class_helper.Config;
import md.ksq_hesaplama.class_ui.MainActivity;
import md.ksq_hesaplama.class_ui.girissecimsayfasi;
import md.ksq_hesaplama.class_ui.login;
import md.ksq_hesaplama.class_ui.personel_data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JobsTest extends AppTest {
    @Test
    public void smoke() {
        Activity choice = launch();
        assertTrue(choice instanceof girissecimsayfasi);
        click(choice, R.id.ogretmen);
        assertEquals(Config.ogretmen, stored(Config.app_status));
        login log = next(choice);
        click(log, R.id.registeer);
        Activity reg = next(log);
        type(reg, R.id.username, uniqueName());
        type(reg, R.id.password, "pw");
        type(reg, R.id.password2, "pw");
        click(reg, R.id.registeer);
        awaitReply();
        MainActivity main = next(reg);
        menu(main, R.id.sinifekle);
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, R.id.e1, "Fizika");
        type(d, R.id.e2, "5A");
        click(d, R.id.b1);
        awaitReply();
        assertFalse(d.isShowing());
        assertEquals(1, rows(main, R.id.liste));
        row(main, R.id.liste, 0).performClick();
        personel_data p = next(main);
        assertEquals("Fizika", text(p, R.id.personel_ders));
    }
}
