/*
 * Drives the spin page of MainActivity against StubServer for one seeded user. Tests tap the Spin
 * button and advance the looper clock past the wheel's animation. They then check the stored spin
 * count, the button's label, the dialog after a round's last spin, the poll that enables or
 * disables spinning from the server's limit, and that a recreated screen leaves a single poll
 * thread.
 */
package app.jaldevex.spincashpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;

import app.jaldevex.spincashpro.fragment.FragmentSpin;
import app.jaldevex.spincashpro.utils.SharedPrefManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class SpinTest extends AppTestBase {
    private static final String MOBILE = "01710000002";

    /** Taps Spin and lets the wheel's animation run to its end. */
    private static Button spin(MainActivity main) {
        Button spinNow = main.findViewById(R.id.buttonSpin);
        spinNow.performClick();
        // Advances the paused looper clock by nine seconds so the wheel's delayed steps run at
        // once, without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        return spinNow;
    }

    @Test
    public void aSpinShowsTheAdAndRaisesTheStoredCount() throws InterruptedException {
        logIn(MOBILE);
        MainActivity main = launchMain();
        Button spinNow = spin(main);
        // The count is raised asynchronously, so the test waits for it instead of reading it at
        // once.
        waitFor(() -> SharedPrefManager.getInstance(main).getSpinView() == 1);
        assertEquals("Spin 1/11", spinNow.getText().toString());
    }

    @Test
    public void theTenthSpinsDialogCreditsTheUserAndEndsTheRound() throws Exception {
        // a phone has an ANDROID_ID; Robolectric's has none until one is set
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        logIn(MOBILE);
        // A stored count of 10 puts the user at the end of a round. This spin therefore brings the
        // round's dialog, and the count stays 10 until the claim is confirmed.
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).updateSpinView(10);
        MainActivity main = launchMain();
        Button spinNow = spin(main);
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Notifications", dialog.getTitleText());
        assertEquals(10, SharedPrefManager.getInstance(main).getSpinView());
        dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        // The claim reaches the server only after the dialog's confirm button is pressed, and
        // claimsToday counts it.
        waitFor(() -> server.claimsToday(MOBILE) == 1);
        // The user's seeded 80 points must rise by exactly one round's SPIN_POINTS.
        assertEquals(80 + StubServer.SPIN_POINTS, server.users.get(MOBILE).getInt("point"));
        waitFor(() -> SharedPrefManager.getInstance(main).getSpinView() == 0);
        assertEquals("Spin 11/11", spinNow.getText().toString());
    }

    @Test
    public void thePollEnablesSpinWhileTheServerSaysWork() throws InterruptedException {
        logIn(MOBILE);
        MainActivity main = launchMain();
        Button spinNow = main.findViewById(R.id.buttonSpin);
        waitFor(() -> spinNow.getText().toString().equals("Spin Now"));
        // Changing the server's limit mid-test shows that the poll keeps asking and reacts without
        // a relaunch.
        server.dailyLimit = 0;
        waitFor(() -> !spinNow.isEnabled());
        assertEquals("Today's spins are done. Come back tomorrow!", spinNow.getText().toString());
    }

    @Test
    public void aTurnedScreenLeavesOnePoll() throws InterruptedException {
        logIn(MOBILE);
        launchMain();
        // recreate destroys the first screen's fragments and builds new ones, and the new spin
        // page starts its own poll.
        rotate();
        // the gone screen's poll thread ends; only the new screen's polls
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getClass().getName().startsWith(FragmentSpin.class.getName() + "$")).count() == 1);
    }
}
