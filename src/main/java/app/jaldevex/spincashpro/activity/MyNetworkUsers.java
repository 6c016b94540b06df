/*
 * Lists the users in this user's network. The list starts empty and bound to NetworkUserAdapter.
 * DatasRequest then loads the network address for the stored hash, and its callback appends one
 * item per returned object and refreshes the adapter. The amount shown comes from the starting
 * intent, not from this request.
 */
package app.jaldevex.spincashpro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.jaldevex.spincashpro.R;
import app.jaldevex.spincashpro.adapter.NetworkUserAdapter;
import app.jaldevex.spincashpro.adapter.NetworkUserItems;
import app.jaldevex.spincashpro.constant.Constants;
import app.jaldevex.spincashpro.utils.DatasRequest;
import app.jaldevex.spincashpro.utils.SharedPrefManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The users who joined with this user's refer code, and the NETWORK_AMOUNT extra when one is given.
 */
public class MyNetworkUsers extends Activity {
    /**
     * This list is shared with the adapter, so items appended here appear once
     * notifyDataSetChanged runs.
     */
    private final ArrayList<NetworkUserItems> mNetworkUserItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_network);
        CharSequence amount = getIntent().getCharSequenceExtra("NETWORK_AMOUNT");
        // Without the extra, the layout's own text stays.
        if (amount != null) {
            ((TextView) findViewById(R.id.network_amount)).setText(amount);
        }
        RecyclerView recyclerView = findViewById(R.id.network_users);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final NetworkUserAdapter adapter = new NetworkUserAdapter(this, mNetworkUserItems);
        recyclerView.setAdapter(adapter);
        DatasRequest.load(this, Constants.NETWORK_USER_API + SharedPrefManager.getInstance(this).getUsernameHash(), new DatasRequest.OnDatas() {
            @Override
            public void onDatas(JSONArray datas) throws JSONException {
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject user = datas.getJSONObject(i);
                    // A record missing name, mobile or amount throws JSONException, which
                    // DatasRequest catches. Records added before it stay in the list, but the
                    // adapter is never refreshed.
                    mNetworkUserItems.add(new NetworkUserItems(user.getString("name"), user.getString("mobile"), user.getString("amount")));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
