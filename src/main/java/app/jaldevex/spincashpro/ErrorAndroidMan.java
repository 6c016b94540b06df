/*
 * Shows a SweetAlert error dialog on the given context as soon as it is constructed; every caller
 * shown creates it only for that effect and keeps no reference.
 */
package app.jaldevex.spincashpro;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The error screen: a dialog saying that the connection to the server failed.
 */
public class ErrorAndroidMan {
    public ErrorAndroidMan(Context context) {
        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
        pDialog.setTitleText("Connection Failed");
        pDialog.setContentText("Could not reach the server. Check your internet connection and try again.");
        pDialog.show();
    }
}
