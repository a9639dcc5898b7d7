/*
 * Declares the app's HTTP endpoints as a Retrofit interface: each method maps to one GET request
 * whose path is relative to the Retrofit base URL, and its annotated parameters become
 * query-string values. Most paths embed a dbname parameter built from the shared name constant, so
 * those requests all name the same server database. Calling a method only creates a Call, and the
 * request runs when the caller executes or enqueues it. The declared return type decides whether
 * the body is converted into a model, read as a String or left raw as ResponseBody.
 */
package com.WelsaLin.Nepali.services;

import com.WelsaLin.Nepali.model.Ad;
import com.WelsaLin.Nepali.model.Category;
import com.WelsaLin.Nepali.model.CategoryVideo;
import com.WelsaLin.Nepali.model.Favourite;
import com.WelsaLin.Nepali.model.HomeFragmentModel;
import com.WelsaLin.Nepali.model.Setting;
import com.WelsaLin.Nepali.model.Video;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    //declare the database name in which tables are stored
    String name = "sampleuser_NepaliVideos";

    /**
     * Interface fields are implicitly static and final, so the concatenation with name is a
     * compile-time constant, as annotation values require; the device id is sent as the deviceid
     * query value and the reply is read as a String.
     */
    @GET("getUserId.php?dbname="+name)
    Call<String> getUserId(@Query("deviceid") String deviceid);

    /**
     * The three category endpoints take no arguments and differ only in the server script they
     * call; each reply is converted into a list of Category.
     */
    @GET("getCategories.php?dbname="+name)
    Call<ArrayList<Category>> getCategories();

    @GET("getCategories3.php?dbname="+name)
    Call<ArrayList<Category>> getCategories3();

    @GET("getCategories2.php?dbname="+name)
    Call<ArrayList<Category>> getCategories2();

    /**
     * offset pages through results and, being an int, is always sent; Retrofit leaves a null
     * String query value such as filter out of the URL instead of sending it.
     */
    @GET("getHomeVideos.php?dbname="+name)
    Call<ArrayList<Video>> getHomeVideos(@Query("userid") String userid,
                                         @Query("offset") int offset,
                                         @Query("filter") String filter);

    /**
     * Pages like getHomeVideos but is scoped by category id instead of by user id.
     */
    @GET("getHomeVideosByCategoryId.php?dbname="+name)
    Call<ArrayList<Video>> getHomeVideosByCategoryId(@Query("offset") int offset,
                                                     @Query("categoryid") int categoryid,
                                                     @Query("filter") String filter);

    /**
     * Same paging and filter as the category variant, scoped by subcategory id.
     */
    @GET("getHomeVideosBySubCategoryId.php?dbname="+name)
    Call<ArrayList<Video>> getHomeVideosBySubCategoryId(
                                                        @Query("offset") int offset,
                                                        @Query("subcategoryid") int subcategoryid,
            @Query("filter") String filter);

    @GET("getTrendingVideos.php?dbname="+name)
    Call<ArrayList<Video>> getTrendingVideos(@Query("offset") int offset,
                                             @Query("filter") String filter);

    /**
     * Takes only an offset, with no filter value.
     */
    @GET("getHDVideos.php?dbname="+name)
    Call<ArrayList<Video>> getHDVideos(@Query("offset") int offset);

    @GET("getLatestVideos.php?dbname="+name)
    Call<ArrayList<Video>> getLatestVideos(@Query("offset") int offset,
                                           @Query("filter") String filter);

    /**
     * The method name differs from the script it calls; one CategoryVideo object comes back for
     * the given user.
     */
    @GET("getHomeFragment5.php?dbname="+name)
    Call<CategoryVideo> getCategoryVideos(@Query("userid") String userid);

    /**
     * All home-screen sections arrive in one response and are converted into a HomeFragmentModel,
     * with offset paging.
     */
    @GET("getHomeFragment.php?dbname="+name)
    Call<HomeFragmentModel> getHomeFragment(@Query("userid") String userid,@Query("offset") int offset);

    /**
     * The returned Setting is what Util.saveSetting copies into shared preferences.
     */
    @GET("getSettings.php?dbname="+name)
    Call<Setting> getSettings(@Query("userid") String userid,@Query("count") int count);

    /**
     * The keyword travels as a query value, which Retrofit URL-encodes.
     */
    @GET("getSearchVideos.php?dbname="+name)
    Call<ArrayList<Video>> getSearchVideos(@Query("userid") String userid,
                                           @Query("keyword") String keyword,
                                           @Query("offset") int offset);

    /**
     * The favourite and history endpoints also send the app's package name under the package key.
     */
    @GET("getFavouriteVideos2.php?dbname="+name)
    Call<ArrayList<Video>> getFavouriteVideos(@Query("userid") String userid,@Query("package") String packageName);

    @GET("addFavouriteVideo.php?dbname="+name)
    Call<ResponseBody> addFavouriteVideo(@Query("userid") String userid,
                                         @Query("package") String packageName,
                                         @Query("videoid") String videoid);

    @GET("removeFavouriteVideo.php?dbname="+name)
    Call<ResponseBody> removeFavouriteVideo(@Query("userid") String userid,
                                            @Query("package") String packageName,
                                            @Query("videoid") String videoid);

    @GET("removeAllFavouriteVideos.php?dbname="+name)
    Call<ResponseBody> removeAllFavouriteVideos(@Query("userid") String userid,
                                                @Query("package") String packageName);

    /**
     * Returns one Favourite object rather than a list, keyed by user, video, category and package.
     */
    @GET("getSuggestedVideos2.php?dbname="+name)
    Call<Favourite> getSuggestedVideos(@Query("userid") String userid,
                                       @Query("videoid") String videoid,
                                       @Query("categoryid") int categoryid,
                                       @Query("package") String packageName);


    @GET("getNotificationVideos.php?dbname="+name)
    Call<ArrayList<Video>> getNotificationVideos(@Query("userid") String userid,
                                                 @Query("offset") int offset,
                                                 @Query("filter") String filter);

    /**
     * Returns a single Video for the user, not a page.
     */
    @GET("getNotificationVideo.php?dbname="+name)
    Call<Video> getNotificationVideo(@Query("userid") String userid);


    @GET("getHistoryVideos2.php?dbname="+name)
    Call<ArrayList<Video>> getHistoryVideos(@Query("userid") String userid,
                                            @Query("offset") int offset,
                                            @Query("package") String packageName);

    @GET("removeHistoryVideo.php?dbname="+name)
    Call<ResponseBody> removeHistory(@Query("userid") String userid,
                                     @Query("package") String packageName,
                                     @Query("videoid") String videoid);

    @GET("removeAllHistoryVideos.php?dbname="+name)
    Call<ResponseBody> removeAllHistory(@Query("userid") String userid,
                                        @Query("package") String packageName);

    /**
     * The category here is a String sent under catid, unlike the int categoryid used by other
     * endpoints.
     */
    @GET("insertUserVideo.php?dbname="+name)
    Call<String> insertUserVideo(@Query("userid") String userid,@Query("videoid") String videoid,@Query("catid") String catid);

    @GET("addComment.php?dbname="+name)
    Call<String> addComment(@Query("userid") String userid,@Query("comment") String comment,@Query("videoid") String videoid);

    /**
     * Unlike addFavouriteVideo and removeFavouriteVideo, this call sends no package value.
     */
    @GET("setFavouriteVideo.php?dbname="+name)
    Call<Favourite> setFavouriteVideo(@Query("userid") String userid,@Query("videoid") String videoid);

    @GET("updateVideoError.php?dbname="+name)
    Call<String> updateVideoError(@Query("reason") String reason,
                                  @Query("videoid") String videoid,
                                  @Query("userid") String userid);

    /**
     * ApiService.name resolves to the same constant as the other paths; the name parameter is a
     * separate query value under the key name.
     */
    @GET("updateUserName.php?dbname="+ApiService.name)
    Call<ResponseBody> updateUserName(@Query("userid") String userid,@Query("name") String name);

    @GET("updateOnServerThatUserMadeAdFree.php?dbname="+name)
    Call<String> updateOnServerThatUserMadeAdFree(@Query("userid") String userid);


    @GET("saveReview.php?dbname="+name)
    Call<String> saveReview(@Query("userid") String userid,@Query("review") String review);

    /**
     * Name, mobile, type and message all go out as query values, so the feedback text travels in
     * the URL.
     */
    @GET("suggestion.php?dbname=")
    Call<ResponseBody> feedback(@Query("name") String name,
                                @Query("mobile") String mobile,
                                @Query("type") String type,
                                @Query("message") String message);

    @GET("aboutus.php?dbname="+name)
    Call<String> aboutUs();

    /**
     * The ad endpoints send no dbname and identify the user with uid rather than userid.
     */
    @GET("getAdsForVideoApp.php")
    Call<Ad> getAds(@Query("uid") String uid,
                    @Query("package") String packageName);

    /**
     * adid identifies the ad being reported; both seen-reporting calls return a raw ResponseBody.
     */
    @GET("updateAdsSeen.php")
    Call<ResponseBody> updateAdsSeen(@Query("uid") String uid,
                             @Query("package") String packageName,
                             @Query("adid") String adId);

    @GET("updateBackAdsSeen.php")
    Call<ResponseBody> updateBackAdsSeen(@Query("uid") String uid,
                                     @Query("package") String packageName,
                                     @Query("adid") String adId);
}
