/*
 * Logs a user in. The button reads the two fields and posts them as a form to the login address
 * through the shared Volley queue. A reply with error false stores the returned mobile and hash as
 * the session in SharedPrefManager, closes this screen and opens MainActivity. A reply with error
 * true shows the reply's message as a toast, and a failed request opens ErrorAndroidMan. The
 * stored session is what MainActivity checks when it decides whether to send the user back here.
 */
package app.jaldevex.spincashpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.jaldevex.spincashpro.constant.Constants;
import app.jaldevex.spincashpro.utils.RequestHandler;
import app.jaldevex.spincashpro.utils.SharedPrefManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts mobile and password to the login API. On success the session is stored and MainActivity
 * opens; otherwise the server's message is shown.
 */
public class LoginActivity extends Activity {
    private EditText editTextMobile;
    private EditText editTextPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        editTextMobile = findViewById(R.id.editTextMobile);
        editTextPassword = findViewById(R.id.editTextPassword);
        findViewById(R.id.buttonLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userLogin();
            }
        });
    }

    private void userLogin() {
        // Both fields are trimmed, so surrounding spaces never reach the server; empty fields are
        // still posted, as empty strings.
        final String mobile = editTextMobile.getText().toString().trim();
        final String password = editTextPassword.getText().toString().trim();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.URL_LOGIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (!obj.getBoolean("error")) {
                                // The hash is stored with its ?hash= prefix so that every screen
                                // can append getUsernameHash directly after a script address.
                                SharedPrefManager.getInstance(LoginActivity.this).userLogin(obj.getString("mobile"), "?hash=" + obj.getString("hash"));
                                // Calling finish before startActivity takes the login screen off
                                // the back stack, so Back from MainActivity does not return here.
                                finish();
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            } else {
                                Toast.makeText(LoginActivity.this, obj.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or a missing key is only printed; the screen stays
                            // open with no message.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        new ErrorAndroidMan(LoginActivity.this);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                params.put("password", password);
                return params;
            }
        };
        RequestHandler.getInstance(this).addToRequestQueue(stringRequest);
    }
}
