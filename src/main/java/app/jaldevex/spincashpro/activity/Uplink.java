/*
 * Loads the uplink address for the stored hash through DatasRequest and shows the first returned
 * object's name and mobile in the two text views.
 */
package app.jaldevex.spincashpro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.jaldevex.spincashpro.R;
import app.jaldevex.spincashpro.constant.Constants;
import app.jaldevex.spincashpro.utils.DatasRequest;
import app.jaldevex.spincashpro.utils.SharedPrefManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The name and mobile of the user whose refer code this user joined with.
 */
public class Uplink extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uplink);
        final TextView textViewName = findViewById(R.id.uplink_name);
        final TextView textViewMobile = findViewById(R.id.uplink_mobile);
        // Unlike the other screens, this one appends the script name to VENDOR_API itself,
        // followed by the hash query.
        DatasRequest.load(this, Constants.VENDOR_API + "uplink.php" + SharedPrefManager.getInstance(this).getUsernameHash(), new DatasRequest.OnDatas() {
            @Override
            public void onDatas(JSONArray datas) throws JSONException {
                // An empty datas array makes getJSONObject(0) throw; DatasRequest catches it and
                // both views keep their layout text. Any objects after the first are ignored.
                JSONObject uplink = datas.getJSONObject(0);
                textViewName.setText(uplink.getString("name"));
                textViewMobile.setText(uplink.getString("mobile"));
            }
        });
    }
}
