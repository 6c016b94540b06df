/*
 * Routes the user at launch and hosts the two main pages. Without a stored session it closes
 * itself and opens LoginActivity. Otherwise it starts GeoLocationTask and fills a ViewPager with
 * FragmentSpin at position 0 and FragmentProfile at position 1.
 */
package app.jaldevex.spincashpro;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.jaldevex.spincashpro.app.GeoLocationTask;
import app.jaldevex.spincashpro.fragment.FragmentProfile;
import app.jaldevex.spincashpro.fragment.FragmentSpin;
import app.jaldevex.spincashpro.utils.SharedPrefManager;

/**
 * Launcher. A logged-out user goes to LoginActivity; a logged-in one gets the spin and profile
 * pages. The pager's adapter marks the page shown with setMenuVisibility, which runs the spin poll.
 */
public class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SharedPrefManager.getInstance(this).isLoggedIn()) {
            // The early return skips setContentView, so no page and no location task are created
            // for a logged-out user.
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        setContentView(R.layout.activity_main);
        new GeoLocationTask(this);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Every position other than 0 gets the profile page; getCount limits positions to
                // 0 and 1.
                return position == 0 ? new FragmentSpin() : new FragmentProfile();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }
}
