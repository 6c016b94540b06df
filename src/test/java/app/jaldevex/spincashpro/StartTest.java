package app.jaldevex.spincashpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Start: the launcher as a person opens it. `mvn test -Dtest=StartTest` prints what it shows. */
public class StartTest extends AppTestBase {
    /**
     * Writes the activity's class name and the text that screen() reads from its whole view tree,
     * so a run shows each screen as plain text.
     */
    private static void print(Activity activity) {
        System.out.println("[" + activity.getClass().getSimpleName() + "] " + screen(activity.getWindow().getDecorView()));
    }

    @Test
    public void loggedOutUserIsSentToLogin() {
        MainActivity main = launchMain();
        // With no login, the launcher closes itself at once; the test then moves on to the login
        // screen it started.
        assertTrue(main.isFinishing());
        LoginActivity login = next(main, LoginActivity.class);
        print(login);
        assertEquals("", text(login, R.id.editTextMobile));
    }

    @Test
    public void loggedInUserSeesTheSpinAndProfilePages() throws InterruptedException {
        logIn("01710000002");
        final MainActivity main = launchMain();
        // Waits until the user name is shown before reading the other profile fields, so those
        // checks run after the profile has been filled in.
        waitFor(() -> text(main, R.id.profile_user_name).equals("@01710000002"));
        print(main);
        assertEquals("Karim Ali", text(main, R.id.profile_fulname));
        assertEquals("80", text(main, R.id.txt_balance));
        assertEquals("15", text(main, R.id.txt_team_balance));
        assertEquals("1", text(main, R.id.txt_total_network));
        assertEquals("karim@mail.example", text(main, R.id.profile_user_email));
        // the country check of an allowed country shows nothing
        idleFor(500);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void networkFailureOpensTheErrorScreen() throws InterruptedException {
        logIn("01710000002");
        // Stopping the server before launch makes every request from the app fail, which is what
        // brings up the error dialog.
        server.stop();
        launchMain();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Connection Failed", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
    }
}
