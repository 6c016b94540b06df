/*
 * Shows the logged-in user's profile and balances and links the rows of the settings layout to
 * other screens, external pages and a share sheet. onCreateView checks the login state, queues the
 * profile request through callHomeDatas, and then looks up the six text views that the response
 * listener fills. Volley delivers responses on the main thread by default, so a response cannot
 * land before onCreateView finishes assigning those fields. A tap on the main layout runs the same
 * request again through dataUpdateDash. The network and wallet rows pass the text currently shown,
 * so they carry whatever the last response put there.
 */
package app.jaldevex.spincashpro.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.jaldevex.spincashpro.CallBacks;
import app.jaldevex.spincashpro.ErrorAndroidMan;
import app.jaldevex.spincashpro.LoginActivity;
import app.jaldevex.spincashpro.R;
import app.jaldevex.spincashpro.activity.MyNetworkUsers;
import app.jaldevex.spincashpro.activity.SelftIncomeActivity;
import app.jaldevex.spincashpro.activity.Uplink;
import app.jaldevex.spincashpro.utils.RequestHandler;
import app.jaldevex.spincashpro.utils.SharedPrefManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentProfile extends Fragment {
    /**
     * These six views are written only by the response listener and stay null when the logged-out
     * branch returns early.
     */
    private TextView textViewUserName;
    private TextView textViewEmail;
    private TextView textViewFullName;
    private TextView textViewSelfBalance;
    private TextView textViewTotalNetworkUser;
    private TextView textViewReferBalance;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated before the login check so that the early return still hands back
        // a view.
        View root = inflater.inflate(R.layout.fragment_setting, container, false);
        // A logged-out user is sent to LoginActivity, and no request is sent nor view wired.
        if (!SharedPrefManager.getInstance(getActivity()).isLoggedIn()) {
            getActivity().finish();
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return root;
        }
        // The request is queued before the views are looked up; this relies on the listener
        // running only after this method returns.
        callHomeDatas();
        textViewUserName = root.findViewById(R.id.profile_user_name);
        textViewEmail = root.findViewById(R.id.profile_user_email);
        textViewFullName = root.findViewById(R.id.profile_fulname);
        textViewSelfBalance = root.findViewById(R.id.txt_balance);
        textViewTotalNetworkUser = root.findViewById(R.id.txt_total_network);
        textViewReferBalance = root.findViewById(R.id.txt_team_balance);
        // Tapping the root layout fetches the profile again and overwrites all six views.
        RelativeLayout relativeLayout = root.findViewById(R.id.main);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataUpdateDash();
            }
        });
        LinearLayout arrowLayoutMyNetwork = root.findViewById(R.id.arrow_my_network);
        arrowLayoutMyNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra is the view's current CharSequence, so before the first response it is
                // the layout's initial text.
                startActivity(new Intent(getActivity(), MyNetworkUsers.class).putExtra("NETWORK_AMOUNT", textViewTotalNetworkUser.getText()));
            }
        });
        LinearLayout arrowLayoutWallet = root.findViewById(R.id.arrow_wallet);
        arrowLayoutWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SelftIncomeActivity.class).putExtra("SELF_EARN", textViewSelfBalance.getText()));
            }
        });
        LinearLayout arrowLayoutTeamWallet = root.findViewById(R.id.arrow_wallet2);
        arrowLayoutTeamWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This row opens the same screen as the network row, but without the
                // NETWORK_AMOUNT extra.
                startActivity(new Intent(getActivity(), MyNetworkUsers.class));
            }
        });
    
        LinearLayout arrowLayoutUplink = root.findViewById(R.id.arrow_uplink);
        arrowLayoutUplink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), Uplink.class));
            }
        });
    
        LinearLayout arrowLayoutRate = root.findViewById(R.id.arrow_rate);
        arrowLayoutRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rate row and the update row both call rateUs, so they behave the same.
                CallBacks.getInstance(getActivity()).rateUs();
            }
        });
        
        LinearLayout arrowLayoutUpdate = root.findViewById(R.id.arrow_update);
        arrowLayoutUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallBacks.getInstance(getActivity()).rateUs();
            }
        });
        LinearLayout arrowLayoutHowToWork = root.findViewById(R.id.arrow_how_it_work);
        arrowLayoutHowToWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each external row sends an ACTION_VIEW intent, and the system picks an app that
                // can open the URI.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://service.example/app/how-to-work/")));
            }
        });
        LinearLayout arrowLayoutReferralPlan = root.findViewById(R.id.arrow_referral_plan);
        arrowLayoutReferralPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://service.example/app/referral-plan/")));
            }
        });
        LinearLayout arrowFacebook = root.findViewById(R.id.arrow_facebook);
        arrowFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example.page/")));
            }
        });
    
        LinearLayout arrowTelegram = root.findViewById(R.id.arrow_telegram);
        arrowTelegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/joinchat/EXAMPLE_INVITE")));
            }
        });
    
        LinearLayout arrowYoutube = root.findViewById(R.id.arrow_youtube);
        arrowYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL")));
            }
        });
        
        LinearLayout arrowShare = root.findViewById(R.id.arrow_share);
        arrowShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share text is the share_and_earn string, then the store link built from the
                // package name, then the stored mobile number as the refer code. Each added piece
                // starts with a newline, so the message comes out as three lines.
                String app_link = "\n App Link:https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                String refer_text = "\n Join our team used this Refer Code: " + SharedPrefManager.getInstance(getActivity()).getMobile();
                
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_and_earn));
                intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_and_earn) + app_link + refer_text);
                intent.setType("text/plain");
                startActivity(intent);
            }
        });
        return root;
    }
    
    /**
     * Sends a GET request with the username hash appended directly to the endpoint. The reply is
     * expected to hold a boolean "error"; when it is false, a "datas" array whose first element
     * carries the profile fields; when it is true, a "message". A missing key throws JSONException
     * part-way through, so the views set before that key keep their new text and the rest keep
     * their old text.
     */
    private void callHomeDatas() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://service.example/api/v1/user_data.php" + SharedPrefManager.getInstance(getActivity()).getUsernameHash(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply can arrive after the fragment is detached; getActivity would
                        // then be null, so nothing is touched.
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (!obj.getBoolean("error")) {
                                // Only the first element is used; an empty array throws
                                // JSONException and no view changes.
                                JSONObject dataObj = obj.getJSONArray("datas").getJSONObject(0);
                                // For example, a mobile value of "abc" is shown as "@abc".
                                textViewUserName.setText(String.format("@%s", dataObj.getString("mobile")));
                                textViewFullName.setText(dataObj.getString("fname"));
                                textViewEmail.setText(dataObj.getString("email"));
                                textViewSelfBalance.setText(dataObj.getString("point"));
                                textViewReferBalance.setText(dataObj.getString("refer_point"));
                                textViewTotalNetworkUser.setText(dataObj.getString("total_refer"));
                                // org.json's getString returns the text "null" for a JSON null, so
                                // this check covers both a null and an empty stored token. In that
                                // case the current token from getFCMPID is passed with the
                                // username hash to updateFCMPID.
                                String fcm_pid = dataObj.getString("fcm");
                                if (fcm_pid.equals("null") || fcm_pid.isEmpty()) {
                                    String usernameHash = SharedPrefManager.getInstance(getActivity()).getUsernameHash();
                                    CallBacks.getInstance(getActivity()).updateFCMPID(CallBacks.getInstance(getActivity()).getFCMPID(), usernameHash);
                                }
                            } else {
                                // A server-reported failure leaves every view as it was and shows
                                // only the message.
                                Toast.makeText(getActivity(), obj.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged, and the views keep their previous
                            // values.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded()) {
                            return;
                        }
                        // A transport failure shows Volley's message and then constructs
                        // ErrorAndroidMan with the activity; the instance is not kept.
                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                        new ErrorAndroidMan(getActivity());
                    }
                });
        
        // The request goes onto the shared RequestHandler queue, which is also used by the other
        // screens' requests.
        RequestHandler.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }
    
    /**
     * Public entry used by the main-layout click; it sends exactly the same request as the first
     * load.
     */
    public void dataUpdateDash() {
        callHomeDatas();
    }
}
