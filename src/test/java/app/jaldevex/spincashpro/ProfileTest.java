/*
 * Exercises the profile page inside MainActivity with a seeded user logged in. Each test waits
 * until the page shows the user's name, taps a row and builds the activity it started from the
 * recorded intent, then checks what that screen loads from StubServer. Other tests cover the push
 * token upload, the rate and share intents, and a refresh whose failure arrives after the screen
 * was recreated.
 */
package app.jaldevex.spincashpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.jaldevex.spincashpro.activity.MyNetworkUsers;
import app.jaldevex.spincashpro.activity.SelftIncomeActivity;
import app.jaldevex.spincashpro.activity.Uplink;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;

/** The profile page's rows and the screens they open, as the logged-in user taps them. */
public class ProfileTest extends AppTestBase {
    private MainActivity profileOf(String mobile) throws InterruptedException {
        logIn(mobile);
        MainActivity main = launchMain();
        // The name appears only after the profile request is answered, so it marks the page as
        // loaded.
        waitFor(() -> text(main, R.id.profile_user_name).equals("@" + mobile));
        return main;
    }

    private static int rows(android.app.Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Counts the adapter's items, which grow only once that list's request is answered.
        return list.getAdapter().getItemCount();
    }

    @Test
    public void myNetworkListsTheUsersWhoJoinedWithThisUsersCode() throws InterruptedException {
        MainActivity main = profileOf("01710000001");
        main.findViewById(R.id.arrow_my_network).performClick();
        MyNetworkUsers network = next(main, MyNetworkUsers.class);
        // The amount comes straight from the intent extra, so it is set before any request returns
        // and needs no wait.
        assertEquals("2", text(network, R.id.network_amount));
        waitFor(() -> rows(network, R.id.network_users) == 2);
    }

    @Test
    public void walletListsIncomeAndRedeemRecords() throws InterruptedException {
        MainActivity main = profileOf("01710000002");
        main.findViewById(R.id.arrow_wallet).performClick();
        SelftIncomeActivity wallet = next(main, SelftIncomeActivity.class);
        // Read from the SELF_EARN extra the profile page passes, so no wait is needed here either.
        assertEquals("80", text(wallet, R.id.self_earn));
        waitFor(() -> rows(wallet, R.id.income_records) == 2 && rows(wallet, R.id.redeem_records) == 2);
    }

    @Test
    public void uplinkShowsWhoseCodeThisUserJoinedWith() throws InterruptedException {
        MainActivity main = profileOf("01710000002");
        main.findViewById(R.id.arrow_uplink).performClick();
        Uplink uplink = next(main, Uplink.class);
        waitFor(() -> text(uplink, R.id.uplink_name).equals("Rahim Uddin"));
        assertEquals("01710000001", text(uplink, R.id.uplink_mobile));
    }

    @Test
    public void anEmptyPushTokenIsSentToTheServer() throws Exception {
        profileOf("01710000002");
        // Whatever token Firebase returns here, an empty one included, must be the one stored on
        // the server's user record.
        String token = FirebaseInstanceId.getInstance().getToken();
        waitFor(() -> server.users.get("01710000002").optString("fcm").equals(token));
    }

    @Test
    public void rateAndShareFireTheirIntents() throws InterruptedException {
        MainActivity main = profileOf("01710000002");
        main.findViewById(R.id.arrow_rate).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        // The store link ends with the package name, as rateUs builds it.
        assertEquals("https://play.google.com/store/apps/details?id=app.jaldevex.spincashpro", rate.getDataString());
        main.findViewById(R.id.arrow_share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Refer Code: 01710000002"));
    }

    @Test
    public void aRefreshAnsweredAfterTheScreenIsGoneIsDropped() throws InterruptedException {
        MainActivity main = profileOf("01710000002");
        // Stopping the server first makes the refresh fail, so its error handler runs only after
        // rotate has replaced the screen.
        server.stop();
        main.findViewById(R.id.main).performClick();
        rotate();
        // the failed refresh reaches the gone screen, which has no activity for its error
        idleFor(2500);
    }
}
