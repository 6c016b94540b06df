/*
 * Shows the user's earnings: the total passed in the starting intent, plus two lists of income
 * records and redeem records. Each list has its own backing ArrayList, adapter and DatasRequest
 * call on an address built from the stored hash. The two requests run independently, so either
 * list can fill first, and one failing leaves the other intact.
 */
package app.jaldevex.spincashpro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.jaldevex.spincashpro.R;
import app.jaldevex.spincashpro.adapter.RedeemAdapter;
import app.jaldevex.spincashpro.adapter.RedeemItems;
import app.jaldevex.spincashpro.adapter.TransctionAdapter;
import app.jaldevex.spincashpro.adapter.TransctionItems;
import app.jaldevex.spincashpro.constant.Constants;
import app.jaldevex.spincashpro.utils.DatasRequest;
import app.jaldevex.spincashpro.utils.SharedPrefManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The wallet: the SELF_EARN extra, the income records and the redeem records.
 */
public class SelftIncomeActivity extends Activity {
    private final ArrayList<TransctionItems> mTransctionItems = new ArrayList<>();
    private final ArrayList<RedeemItems> mRedeemItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_income);
        ((TextView) findViewById(R.id.self_earn)).setText(getIntent().getCharSequenceExtra("SELF_EARN"));
        // Read once and used for both addresses; it already carries its ?hash= query.
        String usernameHash = SharedPrefManager.getInstance(this).getUsernameHash();

        RecyclerView incomeRecords = findViewById(R.id.income_records);
        incomeRecords.setLayoutManager(new LinearLayoutManager(this));
        final TransctionAdapter transctionAdapter = new TransctionAdapter(this, mTransctionItems);
        incomeRecords.setAdapter(transctionAdapter);
        DatasRequest.load(this, Constants.INCOME_RECORD_API + usernameHash, new DatasRequest.OnDatas() {
            @Override
            public void onDatas(JSONArray datas) throws JSONException {
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject record = datas.getJSONObject(i);
                    // Income records map name, cpc and date, in that order, into TransctionItems.
                    mTransctionItems.add(new TransctionItems(record.getString("name"), record.getString("cpc"), record.getString("date")));
                }
                transctionAdapter.notifyDataSetChanged();
            }
        });

        RecyclerView redeemRecords = findViewById(R.id.redeem_records);
        redeemRecords.setLayoutManager(new LinearLayoutManager(this));
        final RedeemAdapter redeemAdapter = new RedeemAdapter(this, mRedeemItems);
        redeemRecords.setAdapter(redeemAdapter);
        DatasRequest.load(this, Constants.REDEEM_RECORD_API + usernameHash, new DatasRequest.OnDatas() {
            @Override
            public void onDatas(JSONArray datas) throws JSONException {
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject record = datas.getJSONObject(i);
                    // A redeem record needs all four keys. If one is missing, JSONException stops
                    // the loop before the adapter is refreshed.
                    mRedeemItems.add(new RedeemItems(record.getString("mobile"), record.getString("amount"), record.getString("date"), record.getString("status")));
                }
                redeemAdapter.notifyDataSetChanged();
            }
        });
    }
}
