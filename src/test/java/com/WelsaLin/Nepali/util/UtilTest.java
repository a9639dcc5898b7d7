/*
 * Robolectric tests of Util's stored preferences and its small UI helpers, each on a fresh
 * application so preferences, clipboard and Toasts start empty. They pin the defaults read before
 * anything is saved, how saveSetting stores the server values and also counts an app open, and the
 * open-count rules behind the rate and local-ad dialogs. SETTING uses Gson's lenient syntax
 * (unquoted keys, single quotes) and fills every Setting field; the smaller JSON strings leave the
 * rest at null or 0.
 */
package com.WelsaLin.Nepali.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;

import com.WelsaLin.Nepali.R;
import com.WelsaLin.Nepali.model.Setting;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private static final String SETTING = "{exit_image_link:'exit.png', exit_image_click_link:'exit',"
            + " youtube_api_key:'server-key', local_ad_click_link:'local', local_ad_frequency:4,"
            + " local_ad_img_type:'web', local_ad_img_link:'local.png', ads_visibility:1}";

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Parses with a plain Gson, as GsonConverterFactory.create does for ApiService answers.
     */
    private static Setting setting(String json) {
        return new Gson().fromJson(json, Setting.class);
    }

    /**
     * Each call records one app open.
     */
    private void openApp(int times) {
        for (int i = 0; i < times; i++)
            Util.updateAppOpenCount(context);
    }

    @Test
    public void userIdIsEmptyUntilSaved() {
        assertEquals("", Util.getUserId(context));
        Util.saveUserId(context, "42");
        assertEquals("42", Util.getUserId(context));
    }

    @Test
    public void appOpenCountStartsAtOneAndCountsEachOpen() {
        // The count reads 1 before anything is stored and still 1 after the first update; only the
        // second update makes 2.
        assertEquals(1, Util.getAppOpenCount(context));
        openApp(1);
        assertEquals(1, Util.getAppOpenCount(context));
        openApp(1);
        assertEquals(2, Util.getAppOpenCount(context));
    }

    @Test
    public void settingsFallBackToResourcesUntilSavedAndSaveCountsAnOpen() {
        // Before saveSetting the exit and local ad images share one pair of resource defaults, the
        // local ad type is "app" and the key comes from the apiKey resource.
        String image = context.getString(R.string.exit_ad_image_default_link);
        String click = context.getString(R.string.exit_ad_image_click_default_link);
        assertEquals(image, Util.getExitImageLink(context));
        assertEquals(click, Util.getExitImageClickLink(context));
        assertEquals(image, Util.getLocalAdImageLink(context));
        assertEquals(click, Util.getLocalAdImageClickLink(context));
        assertEquals("app", Util.getLocalAdImageType(context));
        assertEquals(context.getString(R.string.apiKey), Util.getYoutubeApiKey(context));

        Util.saveSetting(context, setting(SETTING));
        assertEquals("exit.png", Util.getExitImageLink(context));
        assertEquals("exit", Util.getExitImageClickLink(context));
        assertEquals("local.png", Util.getLocalAdImageLink(context));
        assertEquals("local", Util.getLocalAdImageClickLink(context));
        assertEquals("web", Util.getLocalAdImageType(context));
        assertEquals("server-key", Util.getYoutubeApiKey(context));
        // The first save counts as the first open and leaves 1; the second save makes 2.
        assertEquals(1, Util.getAppOpenCount(context));
        Util.saveSetting(context, setting(SETTING));
        assertEquals(2, Util.getAppOpenCount(context));
    }

    @Test
    public void youtubeKeyIsSavedAndANullServerKeyFallsBackToTheResource() {
        // A key saved directly is read back until saveSetting stores a Setting with no key, after
        // which the resource key is read, not own-key.
        Util.saveYoutubeApiKey(context, "own-key");
        assertEquals("own-key", Util.getYoutubeApiKey(context));
        Util.saveSetting(context, setting("{}"));
        assertEquals(context.getString(R.string.apiKey), Util.getYoutubeApiKey(context));
    }

    @Test
    public void adsShowUnlessTheServerHidesThemOrBothShareCountsRunOut() {
        // Ads show by default, and of the values tried only ads_visibility 0 hides them.
        assertTrue(Util.shouldShowAds(context));
        Util.saveSetting(context, setting("{ads_visibility:0}"));
        assertFalse(Util.shouldShowAds(context));
        Util.saveSetting(context, setting("{ads_visibility:2}"));
        assertTrue(Util.shouldShowAds(context));

        // With the server allowing ads, they hide only once both share counters, written here
        // under Util's own keys, are 0; one at 0 is not enough.
        SharedPreferences prefs = context.getSharedPreferences(Util.SHARED_PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(Util.VIDEO_SHARE_COUNT, 0).apply();
        assertTrue(Util.shouldShowAds(context));
        prefs.edit().putInt(Util.VIDEO_FB_SHARE_COUNT, 0).apply();
        assertFalse(Util.shouldShowAds(context));
    }

    @Test
    public void rateDialogShowsEveryThirdOpenUntilRated() {
        // Trace: the count starts at 1 (no dialog), three opens make 3 (dialog), one more makes 4
        // (none), two more make 6, where rating keeps it hidden.
        assertFalse(Util.shouldShowRateDialog(context));
        openApp(3);
        assertTrue(Util.shouldShowRateDialog(context));
        openApp(1);
        assertFalse(Util.shouldShowRateDialog(context));
        openApp(2);
        Util.saveAppRatedToTrue(context);
        assertFalse(Util.shouldShowRateDialog(context));
    }

    @Test
    public void localAdDialogFollowsTheServerFrequencyAndNeverShowsWithoutOne() {
        // Four opens make 4 but the frequency is still 0, so no dialog; the save counts an open to
        // 5 with frequency 4 (no dialog); three more opens reach 8 and it shows.
        openApp(4);
        assertFalse(Util.shouldShowLocalAdsDialog(context));
        Util.saveSetting(context, setting(SETTING));
        assertFalse(Util.shouldShowLocalAdsDialog(context));
        openApp(3);
        assertTrue(Util.shouldShowLocalAdsDialog(context));
    }

    @Test
    public void copyTextCopiesWithAToastAndIgnoresNull() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null text is expected to leave the clipboard empty and show no Toast.
        Util.copyText(context, null);
        assertFalse(clipboard.hasPrimaryClip());
        assertEquals(0, ShadowToast.shownToastCount());
        Util.copyText(context, "namaste");
        assertEquals("namaste", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareIntentOpensAChooserAndIgnoresANullLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null link starts nothing; a real one starts a chooser titled share_via that wraps a
        // send intent carrying the subject and the link.
        Util.shareIntent(activity, "subject", null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Util.shareIntent(activity, "subject", "http://link");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(context.getString(R.string.share_via), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("subject", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://link", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void typefacesLoadFromAssetsAndAMissingOneThrows() {
        assertNotNull(Util.getTypeface(context, Util.MUKTAVANI_MEDIUM));
        assertNotNull(Util.getTypeface(context, Util.MUKTAVANI_SEMIBOLD));
        assertNotNull(Util.getTypeface(context, Util.MUKTAVANI_BOLD));
        // An unknown asset name is expected to throw rather than give null.
        assertThrows(RuntimeException.class, () -> Util.getTypeface(context, "Missing.ttf"));
    }

    @Test
    public void reduceMarginsInTabsSetsEachTabsSideMargins() {
        TabLayout tabLayout = new TabLayout(Robolectric.buildActivity(Activity.class).setup().get());
        tabLayout.addTab(tabLayout.newTab().setText("one"));
        tabLayout.addTab(tabLayout.newTab().setText("two"));
        Util.reduceMarginsInTabs(tabLayout, 5);
        // The tab views sit in the TabLayout's first child, one per tab, and each is expected to
        // get 5 on both sides.
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        assertEquals(2, strip.getChildCount());
        for (int i = 0; i < strip.getChildCount(); i++) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) strip.getChildAt(i).getLayoutParams();
            assertEquals(5, params.leftMargin);
            assertEquals(5, params.rightMargin);
        }
    }
}
