/*
 * Calls each ApiService method synchronously through the client ApiClient builds, against the
 * local backend started once for the class, and checks the decoded answers. The helpers return a
 * call's body, read a raw ResponseBody as text, or reduce videos to their ids so lists compare
 * with their order. The backend keeps per-user state for the whole JVM, so tests that write
 * favourites, history or ads each use their own user id; sharing one would make results depend on
 * test order.
 */
package com.WelsaLin.Nepali.services;

import com.WelsaLin.Nepali.model.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

import backend.StubBackend;
import retrofit2.Call;

import static org.junit.Assert.*;

/** Each job of the API through the app's own client, against the stand-in backend of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    private static final String PACKAGE = "com.WelsaLin.Nepali";

    private final ApiService api = ApiClient.getApiService(RuntimeEnvironment.getApplication());

    @BeforeClass
    public static void startBackend() throws IOException {
        StubBackend.start();
    }

    /**
     * execute runs on the test thread, so ApiClient's main-thread callback executor plays no part;
     * a non-2xx answer gives a null body instead of an exception.
     */
    private static <T> T body(Call<T> call) throws IOException {
        return call.execute().body();
    }

    /**
     * For methods whose answer is a raw ResponseBody, such as a count sent back as plain text.
     */
    private static String text(Call<okhttp3.ResponseBody> call) throws IOException {
        return body(call).string();
    }

    private static List<String> ids(List<Video> videos) {
        return videos.stream().map(Video::getVideoid).toList();
    }

    @Test
    public void userIdIsKeptPerDevice() throws IOException {
        String first = body(api.getUserId("device-a"));
        assertEquals(first, body(api.getUserId("device-a")));
        assertNotEquals(first, body(api.getUserId("device-b")));
    }

    @Test
    public void categoriesAreListed() throws IOException {
        // All three category calls are expected to give the same list, so one loop checks them;
        // index 1 is the second category.
        for (Call<? extends List<Category>> call : List.of(api.getCategories(), api.getCategories2(), api.getCategories3())) {
            List<Category> categories = body(call);
            assertEquals(4, categories.size());
            assertEquals(2, categories.get(1).getCategoryid());
            assertEquals("Comedy", categories.get(1).getName());
        }
    }

    @Test
    public void videoListsAreFilteredSortedAndPaged() throws IOException {
        // The int is an item offset, not a page number: offset 3 starts at the fourth video, and
        // each page holds three.
        assertEquals(List.of("v1", "v2", "v3"), ids(body(api.getHomeVideos("1", 0, ""))));
        assertEquals(List.of("v4", "v5", "v6"), ids(body(api.getHomeVideos("1", 3, ""))));
        // Offset first, then the category: category 2 from offset 0.
        assertEquals(List.of("v3", "v4"), ids(body(api.getHomeVideosByCategoryId(0, 2, ""))));
        assertEquals(List.of("v7", "v8"), ids(body(api.getHomeVideosBySubCategoryId(0, 41, ""))));
        // Trending is expected in descending view order and latest in descending date order, so
        // their ids are out of id order.
        assertEquals(List.of("v2", "v5", "v3"), ids(body(api.getTrendingVideos(0, ""))));
        // Offset 3 into the HD list leaves only its fourth entry, a short last page.
        assertEquals(List.of("v8"), ids(body(api.getHDVideos(3))));
        assertEquals(List.of("v8", "v4", "v6"), ids(body(api.getLatestVideos(0, ""))));
        // Same newest-first order as getLatestVideos: offset 3 continues after v8, v4, v6.
        assertEquals(List.of("v2", "v3", "v1"), ids(body(api.getNotificationVideos("1", 3, ""))));
    }

    @Test
    public void homeSectionsAndCategoryRows() throws IOException {
        // Watching v2 is what fills continue-watching; the offset 3 moves only the recommended
        // list.
        body(api.insertUserVideo("home-user", "v2", "1"));
        HomeFragmentModel home = body(api.getHomeFragment("home-user", 3));
        assertEquals(List.of("v4", "v5", "v6"), ids(home.getRecommendedVideos()));
        assertEquals(List.of("v2"), ids(home.getContinueWatchingVideos()));
        assertEquals(List.of("v5", "v6"), ids(home.getEvergreensongs()));
        assertEquals(List.of("v7", "v8"), ids(home.getOldsongs()));

        // Index 3, the fourth category, is expected to carry the same videos as the home's
        // old-songs section.
        CategoryVideo rows = body(api.getCategoryVideos("home-user"));
        assertEquals(4, rows.getCategories().size());
        assertEquals("Old Songs", rows.getCategories().get(3).getName());
        assertEquals(List.of("v7", "v8"), ids(rows.getCategories().get(3).getVideos()));
    }

    @Test
    public void settingsAreFetched() throws IOException {
        Setting setting = body(api.getSettings("1", 1));
        assertEquals("stub-youtube-key", setting.getYoutube_api_key());
        assertEquals(4, setting.getLocal_ad_frequency());
        assertEquals(1, setting.isAds_visibility());
    }

    @Test
    public void searchMatchesTitlesAndPages() throws IOException {
        // Matching ignores case, and offset 3 of the matches leaves only v8, so four titles match.
        assertEquals(List.of("v5", "v6", "v7"), ids(body(api.getSearchVideos("1", "SONG", 0))));
        assertEquals(List.of("v8"), ids(body(api.getSearchVideos("1", "song", 3))));
    }

    @Test
    public void favouritesAreAddedRemovedAndToggledPerUser() throws IOException {
        // Each add answers the user's new favourite count as text, 1 then 2; other-user sees none
        // of them.
        assertEquals("1", text(api.addFavouriteVideo("fav-user", PACKAGE, "v1")));
        assertEquals("2", text(api.addFavouriteVideo("fav-user", PACKAGE, "v3")));
        assertEquals(List.of("v1", "v3"), ids(body(api.getFavouriteVideos("fav-user", PACKAGE))));
        assertTrue(body(api.getFavouriteVideos("other-user", PACKAGE)).isEmpty());
        text(api.removeFavouriteVideo("fav-user", PACKAGE, "v1"));
        assertEquals(List.of("v3"), ids(body(api.getFavouriteVideos("fav-user", PACKAGE))));
        // Each call toggles v5 and reports the state after the toggle: first on, then off.
        assertTrue(body(api.setFavouriteVideo("fav-user", "v5")).isFavourite());
        assertFalse(body(api.setFavouriteVideo("fav-user", "v5")).isFavourite());
        // The answer is read but not checked; the empty list that follows shows the removal.
        text(api.removeAllFavouriteVideos("fav-user", PACKAGE));
        assertTrue(body(api.getFavouriteVideos("fav-user", PACKAGE)).isEmpty());
    }

    @Test
    public void suggestionsAreTheCategorysOtherVideos() throws IOException {
        // The flag tells whether the given video is this user's favourite; with v7 in category 4
        // the suggestions are that category's other videos, here only v8.
        assertFalse(body(api.getSuggestedVideos("suggest-user", "v5", 3, PACKAGE)).isFavourite());
        body(api.setFavouriteVideo("suggest-user", "v7"));
        Favourite suggestion = body(api.getSuggestedVideos("suggest-user", "v7", 4, PACKAGE));
        assertTrue(suggestion.isFavourite());
        assertEquals(List.of("v8"), ids(suggestion.getVideos()));
    }

    @Test
    public void historyKeepsEachWatchOnceNewestFirst() throws IOException {
        body(api.insertUserVideo("history-user", "v1", "1"));
        body(api.insertUserVideo("history-user", "v2", "1"));
        body(api.insertUserVideo("history-user", "v3", "2"));
        // Re-watching v1 moves it to the front instead of adding a copy, so the answered size
        // stays 3 and the list runs newest watch first.
        assertEquals("3", body(api.insertUserVideo("history-user", "v1", "1")));
        assertEquals(List.of("v1", "v3", "v2"), ids(body(api.getHistoryVideos("history-user", 0, PACKAGE))));
        text(api.removeHistory("history-user", PACKAGE, "v3"));
        assertEquals(List.of("v1", "v2"), ids(body(api.getHistoryVideos("history-user", 0, PACKAGE))));
        text(api.removeAllHistory("history-user", PACKAGE));
        assertTrue(body(api.getHistoryVideos("history-user", 0, PACKAGE)).isEmpty());
    }

    @Test
    public void notificationVideoIsTheNewest() throws IOException {
        assertEquals("Festival Song", body(api.getNotificationVideo("1")).getTitle());
    }

    @Test
    public void userWordsAndReportsAreKept() throws IOException {
        // Each kind of message answers its running count as text, so 1 is expected for the first
        // one of each kind.
        assertEquals("1", body(api.addComment("1", "Nice song", "v5")));
        assertEquals("1", body(api.updateVideoError("Does not play", "v2", "1")));
        assertEquals("1", text(api.updateUserName("1", "Sita")));
        assertEquals("1", body(api.saveReview("1", "Five stars")));
        // The & checks that the text travels as one encoded query value and is not split into a
        // new parameter.
        assertEquals("1", text(api.feedback("Sita", "9800000000", "bug", "Crashes & freezes")));
        assertEquals("1", body(api.updateOnServerThatUserMadeAdFree("1")));
    }

    @Test
    public void aboutTextIsFetched() throws IOException {
        assertEquals("Nepali videos, songs and movies in one place.", body(api.aboutUs()));
    }

    @Test
    public void adsAreServedUntilSeen() throws IOException {
        // Ads come in a fixed order per user and package, skipping the ones marked seen: after a1
        // comes a2, while another user still gets a1.
        Ad ad = body(api.getAds("ad-user", PACKAGE));
        assertEquals("a1", ad.getAdid());
        text(api.updateAdsSeen("ad-user", PACKAGE, ad.getAdid()));
        assertEquals("a2", body(api.getAds("ad-user", PACKAGE)).getAdid());
        assertEquals("a1", body(api.getAds("other-ad-user", PACKAGE)).getAdid());
        text(api.updateBackAdsSeen("ad-user", PACKAGE, "a2"));
        // updateBackAdsSeen marks an ad seen as well; with both seen the answer is JSON null,
        // which decodes to a null Ad.
        assertNull(body(api.getAds("ad-user", PACKAGE)));
    }
}
