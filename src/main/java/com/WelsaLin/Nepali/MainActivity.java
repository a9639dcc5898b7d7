/*
 * Starts the app by wiring a tab strip to a list of video titles, then getting a user id and, with
 * it, the server settings and home sections over ApiService. The device registers with its
 * ANDROID_ID only when Util has no stored id; the new id is saved before loadHome runs. loadHome
 * sends the settings and home calls independently: settings are only stored, while the home answer
 * fills sections and adds one tab per non-null list. The tab listener reads sections by tab
 * position, so sections and tabs must grow together in the same order. Failed calls show a Toast
 * through Answer.
 */
package com.WelsaLin.Nepali;

import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.WelsaLin.Nepali.model.HomeFragmentModel;
import com.WelsaLin.Nepali.model.Setting;
import com.WelsaLin.Nepali.model.Video;
import com.WelsaLin.Nepali.services.ApiClient;
import com.WelsaLin.Nepali.services.ApiService;
import com.WelsaLin.Nepali.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: registers the device, stores the server's settings and shows the home's sections.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Titles indexed like the five lists in showHome, which takes title i for list i, so this
     * order must match that list order.
     */
    private static final int[] SECTION_TITLES = {R.string.recommended, R.string.continue_watching,
            R.string.new_videos, R.string.evergreen_songs, R.string.old_songs};
    /**
     * Passed to Util.reduceMarginsInTabs, which UtilTest shows setting as each tab's left and
     * right layout margin.
     */
    private static final int TAB_MARGIN = 8;

    /**
     * One video list per shown tab, index i for tab position i; filled only by showHome, so it
     * stays empty until the home answer arrives.
     */
    private final ArrayList<ArrayList<Video>> sections = new ArrayList<>();
    private ApiService apiService;
    private TabLayout tabLayout;
    /**
     * Backs the ListView and holds only the titles of the selected tab's videos.
     */
    private ArrayAdapter<String> titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabLayout = findViewById(R.id.tabs);
        titles = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.videos)).setAdapter(titles);
        // Selecting a tab replaces the list with that section's titles; TabLayout selects the
        // first tab it is given, so the recommended titles show without a tap.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                titles.clear();
                for (Video video : sections.get(tab.getPosition()))
                    titles.add(video.getTitle());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        apiService = ApiClient.getApiService(this);
        String userid = Util.getUserId(this);
        // An empty id means none is stored yet (UtilTest shows "" before saveUserId), so the
        // device registers once and later starts reuse the stored id.
        if (userid.isEmpty()) {
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            // If this call fails only a Toast shows and no home is loaded, since loadHome runs
            // only from onAnswer.
            apiService.getUserId(deviceId).enqueue(new Answer<String>() {
                @Override
                void onAnswer(String newUserid) {
                    Util.saveUserId(MainActivity.this, newUserid);
                    loadHome(newUserid);
                }
            });
        } else {
            loadHome(userid);
        }
    }

    private void loadHome(String userid) {
        // Util.saveSetting also counts an app open (UtilTest shows it), so each start whose
        // settings arrive counts one open; this answer may come before or after the home one.
        apiService.getSettings(userid, Util.getAppOpenCount(this)).enqueue(new Answer<Setting>() {
            @Override
            void onAnswer(Setting setting) {
                Util.saveSetting(MainActivity.this, setting);
            }
        });
        // The 0 is the offset of the recommended videos; ApiServiceTest passes 3 and gets
        // recommendations from the fourth video on.
        apiService.getHomeFragment(userid, 0).enqueue(new Answer<HomeFragmentModel>() {
            @Override
            void onAnswer(HomeFragmentModel home) {
                showHome(home);
            }
        });
    }

    private void showHome(HomeFragmentModel home) {
        // Listed in SECTION_TITLES order; a null list is skipped, so tabs and sections stay
        // aligned and each tab still gets its own title, e.g. with no continue-watching list the
        // second tab is new videos.
        List<ArrayList<Video>> lists = Arrays.asList(home.getRecommendedVideos(),
                home.getContinueWatchingVideos(), home.getNewVideos(), home.getEvergreensongs(),
                home.getOldsongs());
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i) != null) {
                sections.add(lists.get(i));
                // The section must be added before its tab: adding the first tab selects it, which
                // fires onTabSelected and reads sections at that position.
                tabLayout.addTab(tabLayout.newTab().setText(SECTION_TITLES[i]));
            }
        }
        // Runs after the loop so the margins apply to the tabs that exist at this point.
        Util.reduceMarginsInTabs(tabLayout, TAB_MARGIN);
    }

    /** Hands a successful answer on, and shows a failed call's message in a Toast. */
    private abstract class Answer<T> implements Callback<T> {
        abstract void onAnswer(T body);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // A non-2xx answer is handed to onFailure with the HTTP status message, so server
            // errors and network failures share one Toast path and onAnswer sees only successful
            // answers.
            if (response.isSuccessful())
                onAnswer(response.body());
            else
                onFailure(call, new Exception(response.message()));
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            Toast.makeText(MainActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
