/*
 * Checks that a logged-in user who launches MainActivity while StubServer reports Bangladesh sees
 * a SweetAlert dialog naming that country as not allowed.
 */
package app.jaldevex.spincashpro;

import static org.junit.Assert.assertEquals;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The country check with the stand-in server placing this device in a blocked country. */
public class CountryCheckTest extends AppTestBase {
    @Override
    protected String country() {
        return "Bangladesh";
    }

    @Test
    public void blockedCountryGetsTheNotAllowedDialog() throws InterruptedException {
        logIn("01710000002");
        launchMain();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Bangladesh Not Allowed!", dialog.getContentText());
    }
}
