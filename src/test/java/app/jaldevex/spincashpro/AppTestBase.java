/*
 * Gives every Robolectric test a running StubServer and freshly reset app singletons, so no
 * session, queue or server address carries over between tests. startServer points spincash.server
 * at the new server before clearing the singletons, so the next RequestHandler rewrites every
 * request to it. The helpers write a session directly, launch and recreate MainActivity, follow
 * started intents, and pump the main looper until Volley replies are handled. stopServer tears
 * down every launched screen before the server stops.
 */
package app.jaldevex.spincashpro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.jaldevex.spincashpro.utils.RequestHandler;
import app.jaldevex.spincashpro.utils.SharedPrefManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Runs each test against a fresh stand-in server, with the app's singletons made anew. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;
    private final List<ActivityController<MainActivity>> mains = new ArrayList<>();

    /**
     * Subclasses override this to change the country the server reports for the device.
     */
    protected String country() {
        return "India";
    }

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0, country(), "stubs/server/seed.txt");
        System.setProperty("spincash.server", server.origin());
        // RequestHandler caches its queue and server address, and SharedPrefManager caches its
        // preferences, so both static mInstance fields are nulled by reflection. The next
        // getInstance then rebuilds them against this test's server and application.
        for (Class<?> singleton : new Class<?>[]{RequestHandler.class, SharedPrefManager.class}) {
            Field instance = singleton.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Closes this test's screens, which ends their spin polls, then stops the server. */
    @After
    public void stopServer() {
        for (ActivityController<MainActivity> main : mains) {
            main.pause().stop().destroy();
        }
        server.stop();
    }

    protected void logIn(String mobile) {
        // Writes the session as LoginActivity would after a good login, ?hash= prefix included, so
        // tests can skip the login screen.
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).userLogin(mobile, "?hash=" + StubServer.hash(mobile));
    }

    protected MainActivity launchMain() {
        // setup runs create, start and resume. The controller is kept so that rotate and
        // stopServer can reach it.
        mains.add(Robolectric.buildActivity(MainActivity.class).setup());
        return mains.get(mains.size() - 1).get();
    }

    /** Turns the phone: the last launched screen is made anew, its fragments too. */
    protected void rotate() {
        mains.get(mains.size() - 1).recreate();
    }

    /** Builds the activity that the given one started last, as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Runs the main looper, where Volley answers arrive, until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses real time, since replies come from Volley's own threads and reach the
        // looper only after they arrive.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails the test if the deadline passed before the condition held.
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the main looper for this many milliseconds of real time. */
    protected static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // For any millis up to 10000, the condition becomes true before waitFor's deadline, so its
        // assert passes.
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts a person sees on the screen, in order. */
    protected static String screen(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            TextView textView = (TextView) view;
            // A view with empty text shows its hint in brackets. Every text is followed by " | ",
            // so a Spin button adds "Spin Now | ".
            texts.append(textView.getText().length() > 0 ? textView.getText() : "[" + textView.getHint() + "]").append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(screen(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
