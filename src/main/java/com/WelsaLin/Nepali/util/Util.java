/*
 * Gathers static helpers around one private SharedPreferences file, which holds the user id, an
 * app-open counter, the YouTube key, and ad and exit-image links and flags, plus small UI helpers
 * for fonts, the clipboard, sharing and tab spacing. saveSetting copies a server Setting into that
 * file and bumps the open counter. The getters and shouldShow checks later read those keys back,
 * falling back to resource strings or fixed defaults when a key was never written. Writes use
 * apply, so the in-memory values change at once and the disk write happens in the background.
 */
package com.WelsaLin.Nepali.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.WelsaLin.Nepali.R;
import com.WelsaLin.Nepali.model.Setting;

public class Util {

    /**
     * Key names inside the SHARED_PREFS file; renaming one leaves values stored under the old key
     * unreachable.
     */
    public static final String USER_ID = "userid";
    public static final String VIDEO_SHARE_COUNT = "videoShare";
    public static final String APP_OPEN_COUNT = "appOpencount";
    public static final String ADS_VISIBILITY = "adsVisibility";
    public static final String IS_APP_RATED = "isAppRated";
    public static final String YOUTUBE_API_KEY = "youtubeApi";
    public static final String VIDEO_FB_SHARE_COUNT = "videoFbShare";
    public static final String EXIT_IMAGE_LINK = "exitImage";
    public static final String EXIT_IMAGE_CLICK_LINK = "exitImageClick";
    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String LOCAL_AD_IMG_TYPE = "adImgType";
    public static final String LOCAL_AD_IMG_LINK = "adImgLink";
    public static final String LOCAL_AD_IMG_CLICK_LINK = "adImgClickLink";
    public static final String LOCAL_AD_IMG_FREQUENCY = "adImgFreq";

    /**
     * Font file names that getTypeface resolves under the assets fonts folder.
     */
    public static final String MUKTAVANI_MEDIUM = "MuktaVaani-Medium.ttf";
    public static final String MUKTAVANI_SEMIBOLD = "MuktaVaani-SemiBold.ttf";
    public static final String MUKTAVANI_BOLD = "MuktaVaani-Bold.ttf";

    /**
     * Builds a new Typeface from assets on every call; createFromAsset throws if the named file is
     * not there.
     */
    public static Typeface getTypeface(Context context, String typefaceName) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
    }

    public static void saveUserId(Context context, String userid) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_ID, userid);
        editor.apply();
    }

    public static String getUserId(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Returns an empty string when no id has been saved yet.
        return sharedPreferences.getString(USER_ID, "");
    }

    public static int getAppOpenCount(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Reads 1 when the key is absent; the writers start from 0, so after the first increment
        // the stored value is also 1.
        return sharedPreferences.getInt(APP_OPEN_COUNT, 1);
    }

    /**
     * get youtube key from shared preferences. if doesn't exist return from resources
     *
     * @param context
     * @return
     */
    public static String getYoutubeApiKey(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Falls back to the apiKey string resource until saveYoutubeApiKey or saveSetting has
        // stored a key.
        return sharedPreferences.getString(YOUTUBE_API_KEY, context.getResources().getString(R.string.apiKey));
    }

    /**
     * update app open count in shared preferences
     *
     * @param context app context
     */
    public static void updateAppOpenCount(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // A missing key counts as 0, so the first call stores 1 and each later call adds one.
        int value = sharedPreferences.getInt(APP_OPEN_COUNT, 0);
        value++;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(APP_OPEN_COUNT, value);
        editor.apply();
    }

    public static void saveYoutubeApiKey(Context context, String key) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(YOUTUBE_API_KEY, key);
        editor.apply();
    }

    /**
     * @param context context
     * @param shareText text which has to be copied.
     */
    public static void copyText(Context context,String shareText){
        // A null text does nothing and shows no toast; otherwise the text goes to the clipboard
        // under the label text.
        if (shareText != null){
            ClipboardManager clipboardManager = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("text",shareText);
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(context,"Copied",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * @param context context
     * @param shareLink link we want to share
     */
    public static void shareIntent(Context context,String subject, String shareLink){
        // A null link opens no chooser; the subject and link go in as extras of a plain-text send,
        // and the chooser title comes from the share_via resource.
        if (shareLink != null){
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT,subject);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
            context.startActivity(Intent
                    .createChooser(sendIntent, context.getResources().getString(R.string.share_via)));
        }
    }

    /**
     * get exit ad image link from shared preferences. if doesn't exist return from resources
     * @param context context
     * @return String
     */
    public static String getExitImageLink(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences
                .getString(EXIT_IMAGE_LINK, context.getString(R.string.exit_ad_image_default_link));
    }

    /**
     * get exit ad image click link from shared preferences. if doesn't exist return from resources
     * @param context context
     * @return String
     */
    public static String getExitImageClickLink(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(EXIT_IMAGE_CLICK_LINK,
                context.getString(R.string.exit_ad_image_click_default_link));
    }

    /**
     * get local ad image link from shared preferences. if doesn't exist return from resources
     * @param context context
     * @return String
     */
    public static String getLocalAdImageLink(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // With no stored local ad link, this falls back to the same default resource as
        // getExitImageLink.
        return sharedPreferences.getString(LOCAL_AD_IMG_LINK,
                context.getString(R.string.exit_ad_image_default_link));
    }

    /**
     * get local ad image click link from shared preferences. if doesn't exist return from resources
     * @param context context
     * @return String
     */
    public static String getLocalAdImageClickLink(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(LOCAL_AD_IMG_CLICK_LINK,
                context.getString(R.string.exit_ad_image_click_default_link));
    }

    /**
     * get local ad image type, get from shared preferences
     * @param context context
     * @return String
     */
    public static String getLocalAdImageType(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Defaults to "app" when saveSetting has not stored a type.
        return sharedPreferences.getString(LOCAL_AD_IMG_TYPE, "app");
    }

    /**
     * This should show ads or not
     *
     * @param context context of application
     * @return boolean
     */
    public static boolean shouldShowAds(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // The share counters default to 10 and 1, so they suppress ads only once both are stored
        // as 0; nothing in this class writes either key.
        int shareCount = sharedPreferences.getInt(VIDEO_SHARE_COUNT, 10);
        int shareFbCount = sharedPreferences.getInt(VIDEO_FB_SHARE_COUNT, 1);
        boolean canShowAds = true;
        if (shareCount == 0 && shareFbCount == 0)
            canShowAds = false;

        // All three checks must hold: the stored visibility flag (default true), the share check,
        // and the ADS_VISIBILITY resource equal to exactly "YES", case-sensitive. For example, a
        // flag of true, shareCount 0 and fbCount 2 keeps canShowAds true, and with "YES" the
        // result is true.
        return sharedPreferences.getBoolean(ADS_VISIBILITY, true) && canShowAds
                && context.getString(R.string.ADS_VISIBILITY).equals("YES");
    }

    /**
     * Should show rate dialog or not
     *
     * @param context context of application
     * @return boolean
     */
    public static boolean shouldShowRateDialog(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Once saveAppRatedToTrue has run, the dialog never shows again, whatever the open count.
        if (sharedPreferences.getBoolean(IS_APP_RATED, false))
            return false;
        // Shows on open counts 3, 6, 9 and so on; a missing key reads as 1, giving false.
        return sharedPreferences.getInt(APP_OPEN_COUNT, 1) % 3 == 0;
    }

    /**
     * Should show local ads or not
     *
     * @param context context of application
     * @return boolean
     */
    public static boolean shouldShowLocalAdsDialog(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int freq = sharedPreferences.getInt(LOCAL_AD_IMG_FREQUENCY,0);
        // A frequency of 0, also the default, turns local ads off and keeps the modulo below from
        // dividing by zero.
        if (freq == 0)
            return false;
        // With freq 4, open counts 4, 8 and 12 return true; a negative freq divides the same way
        // as its absolute value.
        return sharedPreferences.getInt(APP_OPEN_COUNT, 1) % freq == 0;
    }

    public static void saveAppRatedToTrue(Context context){
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_APP_RATED,true);
        editor.apply();
    }

    public static void saveSetting(Context context, Setting setting){
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null string from the Setting makes putString remove the key, so the matching getter
        // falls back to its default.
        editor.putString(EXIT_IMAGE_LINK,setting.getExit_image_link());
        editor.putString(EXIT_IMAGE_CLICK_LINK,setting.getExit_image_click_link());
        editor.putString(YOUTUBE_API_KEY,setting.getYoutube_api_key());
        editor.putString(LOCAL_AD_IMG_CLICK_LINK,setting.getLocal_ad_click_link());
        editor.putInt(LOCAL_AD_IMG_FREQUENCY,setting.getLocal_ad_frequency());
        editor.putString(LOCAL_AD_IMG_TYPE,setting.getLocal_ad_img_type());
        editor.putString(LOCAL_AD_IMG_LINK,setting.getLocal_ad_img_link());
        // Any positive value turns ads on; zero or a negative value turns them off.
        if (setting.isAds_visibility() > 0){
            editor.putBoolean(ADS_VISIBILITY,true);
        }else {
            editor.putBoolean(ADS_VISIBILITY,false);
        }
        // Each call also counts as one app open, raising the same counter that updateAppOpenCount
        // raises.
        int appOpenCount = sharedPreferences.getInt(APP_OPEN_COUNT,0);
        editor.putInt(APP_OPEN_COUNT,appOpenCount+1);
        editor.apply();
    }

    public static void reduceMarginsInTabs(TabLayout tabLayout, int marginOffset) {

        // The TabLayout's first child is the strip that holds one view per tab; if it is not a
        // ViewGroup, nothing changes.
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup tabStripGroup = (ViewGroup) tabStrip;
            for (int i = 0; i < tabStripGroup.getChildCount(); i++) {
                View tabView = tabStripGroup.getChildAt(i);
                // Both side margins are overwritten with marginOffset in pixels; tabs whose layout
                // params carry no margins are skipped.
                if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).leftMargin = marginOffset;
                    ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).rightMargin = marginOffset;
                }
            }
            // Editing layout params in place does not trigger a new layout, so it is requested
            // here to apply the new margins.
            tabLayout.requestLayout();
        }
    }

}
