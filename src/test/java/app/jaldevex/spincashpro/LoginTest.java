/*
 * Drives LoginActivity against StubServer through its real fields and button. A correct password
 * must store the server's mobile and hash as the session and start MainActivity. A wrong one must
 * show the server's message as a toast and leave no session.
 */
package app.jaldevex.spincashpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import app.jaldevex.spincashpro.utils.SharedPrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class LoginTest extends AppTestBase {
    private LoginActivity logInWith(String mobile, String password) {
        // setup takes the activity to resumed, so the click listener attached in onCreate is in
        // place.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editTextMobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
        login.findViewById(R.id.buttonLogin).performClick();
        return login;
    }

    @Test
    public void goodPasswordStoresTheSessionAndOpensMain() throws InterruptedException {
        LoginActivity login = logInWith("01710000002", "secret2");
        // The screen finishes only on a successful reply, so this waits until that reply has been
        // handled.
        waitFor(login::isFinishing);
        SharedPrefManager session = SharedPrefManager.getInstance(login);
        assertEquals("01710000002", session.getMobile());
        assertEquals("?hash=" + StubServer.hash("01710000002"), session.getUsernameHash());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws InterruptedException {
        LoginActivity login = logInWith("01710000002", "wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        // isLoggedIn checks only the hash key, which a failed login never writes.
        assertFalse(SharedPrefManager.getInstance(login).isLoggedIn());
    }
}
