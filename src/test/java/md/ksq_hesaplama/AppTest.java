package md.ksq_hesaplama;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import md.ksq_hesaplama.class_helper.Config;
import md.ksq_hesaplama.class_helper.Shared_Read_Write;
import md.ksq_hesaplama.class_rest_api.Api;
import md.ksq_hesaplama.class_ui.login;
import server.AppServer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the server stand-in on a free loopback port, which the app reaches through
 * the web_request_url setting, and the steps a user takes on the screens.
 */
public abstract class AppTest {
    private static final String STAND_IN;

    static {
        try {
            STAND_IN = "http://127.0.0.1:" + new AppServer(0).port() + "/";
        } catch (IOException e) {
            // A static initialiser may not throw a checked exception, so a failed start aborts
            // loading this class and with it every test that extends it.
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("web_request_url", STAND_IN);
    }

    private static HttpServer other;

    /** Screens opened from now on reach a server that answers every request with this status and body. */
    protected static void serverAnswers(int status, String body) {
        // A second call in one test first stops the earlier server, freeing its port.
        if (other != null) {
            other.stop(0);
        }
        try {
            other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        other.createContext("/", exchange -> {
            byte[] out = body.getBytes(UTF_8);
            // A length of -1 tells HttpServer that no body follows, which is how an empty body is
            // sent. Otherwise it is the exact byte length in UTF-8, not the character count.
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        other.start();
        pointAppAt("http://127.0.0.1:" + other.getAddress().getPort() + "/");
    }

    @After
    public void backToTheStandIn() {
        // Only tests that called serverAnswers need undoing; the others leave the client as it
        // was.
        if (other != null) {
            other.stop(0);
            other = null;
            pointAppAt(STAND_IN);
        }
    }

    /** Sets web_request_url and drops the app's client, so the next screen builds it anew. */
    private static void pointAppAt(String url) {
        System.setProperty("web_request_url", url);
        try {
            // Nulls Api's private cached client by reflection. Api reads the property only when
            // that field is null, so without this the old URL would stay in use.
            Field client = Api.class.getDeclaredField("retrofit");
            client.setAccessible(true);
            client.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher activity, as the manifest names it. */
    protected static Activity launch() {
        // Yields the intent for the activity the manifest marks as launcher, which start turns
        // into a running activity.
        return start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("md.ksq_hesaplama"));
    }

    /** The activity that `from` started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        // getNextStartedActivity takes the intent off the shadow's queue. Each started activity
        // can be fetched once, in the order it was started.
        return (T) start(shadowOf(from).getNextStartedActivity());
    }

    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs the lifecycle through resume, so work done in onCreate, such as
            // veri_goster, has already run when this returns.
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Object screen, int id, String text) {
        ((EditText) find(screen, id)).setText(text);
    }

    protected static String text(Object screen, int id) {
        return ((TextView) find(screen, id)).getText().toString();
    }

    protected static void click(Object screen, int id) {
        find(screen, id).performClick();
    }

    protected static String error(Object screen, int id) {
        // String.valueOf turns a missing error into the text "null".
        return String.valueOf(((EditText) find(screen, id)).getError());
    }

    private static View find(Object screen, int id) {
        if (screen instanceof View) {
            return ((View) screen).findViewById(id);
        }
        return screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses "sil" in the delete dialog. */
    protected static void sil() {
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // AlertDialog delivers button presses through a message on the main looper, so the
        // button's listener runs only once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void menu(Activity screen, int id) {
        // Runs pending main-looper work first, so the toolbar menu is in place before the item is
        // looked up. The assert fails when no item with that id exists or it is not handled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0));
    }

    /** Row `position` of the screen's list, laid out. */
    protected static View row(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        // Measuring and laying out the list at 1080 by 1920 pixels makes it create and bind view
        // holders for the rows that fit. findViewHolderForAdapterPosition returns null for a row
        // that got no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static int rows(Activity screen, int listId) {
        // Counts the adapter's rows, header row included, whether or not they are laid out.
        return ((RecyclerView) screen.findViewById(listId)).getAdapter().getItemCount();
    }

    /** Waits for the server's answer: until the progress dialog shown for the request is gone. */
    protected static void awaitReply() {
        Dialog progress = latestDialog();
        // The request must have shown its progress dialog as the latest dialog. Both outcomes of
        // the call dismiss it.
        assertTrue(progress instanceof ProgressDialog);
        waitFor(() -> !progress.isShowing());
    }

    protected static void waitFor(BooleanSupplier done) {
        // Polls every 20 ms for up to 10 seconds and idles the main looper each time, because Api
        // posts Retrofit callbacks there. Without the idle, the reply would never be handled.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static String stored(String name) {
        return Shared_Read_Write.shared_r_w(RuntimeEnvironment.getApplication(), name);
    }

    protected static String uniqueName() {
        return "u" + Long.toString(System.nanoTime(), 36);
    }

    /** Clears what login and register stored, as clearing the app's data does. */
    protected static void clearAppData() {
        // Only these four entries are emptied; class lists stored under other names stay.
        for (String name : new String[]{Config.app_status, Config.login_status, Config.user_key, Config.user_name}) {
            Shared_Read_Write.shared_r_w(RuntimeEnvironment.getApplication(), name, "");
        }
    }

    /** From the launcher, the role button, then login. */
    protected static login loginScreen(int roleButton) {
        Activity choice = launch();
        click(choice, roleButton);
        return next(choice);
    }

    /** A new user registers in that role and lands on the role's screen. */
    protected static <T extends Activity> T signedUp(int roleButton) {
        login log = loginScreen(roleButton);
        // The same id serves the login screen's register button and the register screen's submit
        // button.
        click(log, R.id.registeer);
        Activity reg = next(log);
        type(reg, R.id.username, uniqueName());
        type(reg, R.id.password, "pw");
        type(reg, R.id.password2, "pw");
        click(reg, R.id.registeer);
        awaitReply();
        return next(reg);
    }

    /** Adds a class on the teacher's screen; returns its key. */
    protected static String addClass(Activity main, String ders, String sinif) {
        // The teacher's screen must be showing. The dialog closing proves the server answered with
        // success, since only that path dismisses it.
        menu(main, R.id.sinifekle);
        Dialog d = latestDialog();
        type(d, R.id.e1, ders);
        type(d, R.id.e2, sinif);
        click(d, R.id.b1);
        awaitReply();
        assertFalse(d.isShowing());
        String[] records = stored(Config.path_ogr).split("/");
        // The new record is the last one because the screen appends it. Its fourth field is the
        // key, so "name_Fizika_5A_k7_" gives "k7".
        return records[records.length - 1].split("_")[3];
    }

    /** Types a name into the open add-student dialog and adds it. */
    protected static void addStudent(String name) {
        // The add-student dialog must already be open; the assert checks that adding closed it.
        Dialog d = latestDialog();
        type(d, R.id.e1, name);
        click(d, R.id.b1);
        assertFalse(d.isShowing());
    }
}
