/*
 * Wraps the default SharedPreferences file in typed getters and setters under fixed key strings.
 * Many keys are suffixed with a feed or category id, so each list keeps its own paging token, page
 * number, loading flag, refresh flag and list position. Readers supply their own defaults, so an
 * id that was never written reads as that default. Indexed writes go through apply(), and many
 * unindexed keys are written through StringPrefWriter or BooleanPrefWriter. Listeners added
 * through registerPrefListener hear about changed keys, which is what the two toggle methods rely
 * on.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.jumborss.drcongo.R;

/**
 * Holds no state of its own. Every method fetches the default preferences through
 * PreferenceManager, which hands back the same shared instance for a given context's package, so
 * all these keys live in one file.
 */
public class PrefStore {


    /**
     * Unregister with the same listener object. The framework keeps listeners only weakly, so a
     * listener with no other strong reference, such as an inline lambda, can be garbage collected
     * and stop receiving callbacks.
     */
    public static void registerPrefListener(Context context,
                                            SharedPreferences.OnSharedPreferenceChangeListener prefListener) {

        // Any exception from obtaining preferences or registering is caught and dropped, so a
        // registration that fails does not surface to the caller.
        try {
            PreferenceManager.getDefaultSharedPreferences(context)
                    .registerOnSharedPreferenceChangeListener(prefListener);
        } catch (Exception e) {
        }

    }

    public static void unregisterPrefListener(Context context,
                                              SharedPreferences.OnSharedPreferenceChangeListener prefListener) {

        try {
            PreferenceManager.getDefaultSharedPreferences(context)
                    .unregisterOnSharedPreferenceChangeListener(prefListener);
        } catch (Exception e) {
        }

    }


    /**
     * Reads the unindexed token. The per-feed variant below appends the id directly with no
     * separator, so feedId 12 reads "youtube_next_page_token12". An empty string means no token is
     * stored.
     */
    public static String getYoutubeNextPageToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("youtube_next_page_token", "");
    }

    public static String getIndexedYoutubeNextPageToken(Context context,
                                                        int feedId) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("youtube_next_page_token" + feedId, "");
    }

    /**
     * Writes the unindexed key that getYoutubeNextPageToken reads; per-feed tokens go through
     * setIndexedYoutubeNextPageToken instead.
     */
    public static void setYoutubeNextPageToken(Context context, String pageToken) {
        StringPrefWriter.write(context, "youtube_next_page_token", pageToken);
    }

    public static void setIndexedYoutubeNextPageToken(Context context,
                                                      int feedId, String pageToken) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("youtube_next_page_token" + feedId, pageToken)
                .apply();
    }


    /**
     * Reads only id-suffixed keys, which setYoutubeSearching writes. setYoutubeSearchingFlag
     * writes the bare key "is_youtube_searching", which this getter does not read.
     */
    public static boolean isYoutubeSearching(Context context, int feedId) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("is_youtube_searching" + feedId, false);
    }

    public static void setYoutubeSearchingFlag(Context context,
                                               boolean isYoutubeSearching) {
        BooleanPrefWriter.write(context, "is_youtube_searching", isYoutubeSearching);
    }

    public static void setYoutubeSearching(Context context, int feedId, boolean isYoutubeSearching) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("is_youtube_searching" + feedId, isYoutubeSearching)
                .apply();
    }

    /**
     * synchronized locks PrefStore.class, the same lock every synchronized setter here uses, so
     * these writes are serialized across threads. apply() updates memory immediately and writes to
     * disk in the background. Zero is both the read default and the value reloadModules writes.
     */
    public static synchronized void setCurrentListPositionFeed(Context context,
                                                               int feedId, int position) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("current_list_position_feed" + feedId, position)
                .apply();
    }

    public static synchronized void setCurrentListPositionCat(Context context,
                                                              int catId, int position) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("current_list_position_cat" + catId, position)
                .apply();
    }


    public static int getCurrentListPositionFeed(Context context, int feedId) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("current_list_position_feed" + feedId, 0);
    }

    public static int getCurrentListPositionCat(Context context, int catId) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("current_list_position_cat" + catId, 0);
    }

    /**
     * This key puts an underscore before the id, so feedId 7 reads "is_feed_refreshed_7". It reads
     * false until set, so reloadModules writing false gives the same result as never writing it.
     */
    public static boolean isFeedRefreshed(Context context, int feedId) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("is_feed_refreshed_" + feedId, false);
    }

    public static void setFeedRefreshed(Context context, int feedId, boolean refreshed) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("is_feed_refreshed_" + feedId, refreshed)
                .apply();
    }


    /**
     * Same pattern for categories, e.g. catId 4 reads "is_category_refreshed_4", defaulting to
     * false.
     */
    public static boolean isCategoryRefreshed(Context context, int catId) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("is_category_refreshed_" + catId, false);
    }

    public static void setCategoryRefreshed(Context context,
                                            int catId, boolean refreshed) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("is_category_refreshed_" + catId, refreshed)
                .apply();
    }

    /**
     * Defaults to true when the key has never been written.
     */
    public static boolean isSafeCountry(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("is_safe_country", true);
    }

    /**
     * A subscription counts as premium. If has_subscription is true, the || short-circuits and
     * has_premium is never read. Both keys default to false.
     */
    public static boolean isPremium(Context context) {
        return isSubscribed(context) ||
                PreferenceManager.getDefaultSharedPreferences(context).
                        getBoolean("has_premium", false);
    }

    /**
     * AppConfig's native-ad checks use this rather than isPremium, so a user with only has_premium
     * set still sees native ads whenever the remote flag is on.
     */
    public static boolean isSubscribed(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("has_subscription", false);
    }

    public static void setHasPremium(Context context, boolean hasPremium) {
        BooleanPrefWriter.write(context, "has_premium", hasPremium);
    }

    public static boolean isTemporaryHideBanner(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("is_temporary_hide_banner", false);
    }

    public static void setTemporaryHideBanner(Context context, boolean isTemporaryHideBanner) {
        BooleanPrefWriter.write(context, "is_temporary_hide_banner", isTemporaryHideBanner);
    }

    public static boolean isAppNotificationsEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("app_notifications", true);
    }

    public static boolean isMuvModuleEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("enable_muv_module", false);
    }

    // Falls back to the remote config value when the user has not set it.
    public static boolean isShowMuvTitle(Context context) {
        // Java evaluates the default argument before the lookup, so the remote value is read on
        // every call, even when a stored value already exists.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("is_show_muv_title", AppConfig.isShowMuvTitleFlag());
    }

    /**
     * The method flips the value instead of setting it, so the stored value always changes.
     * SharedPreferences notifies listeners only for keys whose value actually changed. The first
     * call turns the missing key, which reads as false, into true.
     */
    public static void toggleToolbarClicked(Context context) {
        boolean toolbarClicked = !PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("toolbar_clicked", false);
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("toolbar_clicked", toolbarClicked)
                .apply();
    }

    /**
     * Uses the same flip pattern, so every call, including one from reloadModules, produces a
     * change notification regardless of the previous value.
     */
    public static void toggleGlobalRefresh(Context context) {
        boolean globalRefresh = !PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("global_refresh", false);
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("global_refresh", globalRefresh)
                .apply();
    }

    /**
     * After a key is removed, the next read returns that getter's default; for example, removing
     * "theme_app" makes getThemeApp return "LIGHT".
     */
    public static void removePref(Context context, String key) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .remove(key)
                .apply();
    }

    public static String getThemeApp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("theme_app", "LIGHT");
    }

    /**
     * The size is stored and returned as text, not as an int, and reads "2" when unset.
     */
    public static String getEntryDetailFontSize(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("entry_detail_font_size", "2");
    }

    public static String getIpApiJson(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("ip_api_json", "");
    }

    public static String getEntryLayoutType(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("entry_layout_type", "layout_type_compact");
    }

    public static void setEntryLayoutType(Context context, String layoutType) {
        StringPrefWriter.write(context, "entry_layout_type", layoutType);
    }

    public static String getModuleMubJsonVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("module_mub_json_version", "");
    }

    public static String getModuleMuvJsonVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("module_muv_json_version", "");
    }

    public static String getModuleVideoJsonVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("module_video_json_version", "");
    }

    /**
     * Prefers a stored onesignal_app_id_x and otherwise uses the string resource. If the lookup
     * throws, for instance with ClassCastException because a non-string value is stored under that
     * key, the resource value is returned instead.
     */
    public static String getOneSignalAppId(Context context) {
        try {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("onesignal_app_id_x", context.getString(R.string.onesignal_app_id));
        } catch (Exception e) {
            return context.getString(R.string.onesignal_app_id);
        }
    }

    public static void setModuleApiBaseUrl(Context context, String baseUrl) {
        StringPrefWriter.write(context, "module_api_base_url", baseUrl);
    }

    /**
     * Each of the six ad-event setters from here to setOnRewardedAdOpened writes the caller's
     * string under its own key through StringPrefWriter.
     */
    public static void setOnInterstitialAdClosed(Context context, String value) {
        StringPrefWriter.write(context, "on_interstitial_ad_closed", value);
    }

    public static void setOnInterstitialAdFailed(Context context, String value) {
        StringPrefWriter.write(context, "on_interstitial_ad_failed", value);
    }

    public static void setOnInterstitialAdLoaded(Context context, String value) {
        StringPrefWriter.write(context, "on_interstitial_ad_loaded", value);
    }

    public static void setOnInterstitialAdOpened(Context context, String value) {
        StringPrefWriter.write(context, "on_interstitial_ad_opened", value);
    }

    public static void setOnRewardedAdClosed(Context context, String value) {
        StringPrefWriter.write(context, "on_rewarded_ad_closed", value);
    }

    public static void setOnRewardedAdOpened(Context context, String value) {
        StringPrefWriter.write(context, "on_rewarded_ad_opened", value);
    }

    /**
     * These unindexed refresh flags come one per list kind for recent and saved lists, written
     * through BooleanPrefWriter rather than keyed by id.
     */
    public static void setRecentMubRefreshed(Context context, boolean refreshed) {
        BooleanPrefWriter.write(context, "is_recent_mub_refreshed", refreshed);
    }

    public static void setRecentMuvRefreshed(Context context, boolean refreshed) {
        BooleanPrefWriter.write(context, "is_recent_muv_refreshed", refreshed);
    }

    public static void setRecentVideoRefreshed(Context context, boolean refreshed) {
        BooleanPrefWriter.write(context, "is_recent_video_refreshed", refreshed);
    }

    public static void setSavedMubRefreshed(Context context, boolean refreshed) {
        BooleanPrefWriter.write(context, "is_saved_mub_refreshed", refreshed);
    }

    public static void setSavedMuvRefreshed(Context context, boolean refreshed) {
        BooleanPrefWriter.write(context, "is_saved_muv_refreshed", refreshed);
    }

    public static void setSavedVideoRefreshed(Context context, boolean refreshed) {
        BooleanPrefWriter.write(context, "is_saved_video_refreshed", refreshed);
    }

    /**
     * Per-feed loading flags default to false, so a feed that was never marked reads as not
     * loading; feedId 3 uses the key "current_mub_page_loading3".
     */
    public static boolean isCurrentMubPageLoading(Context context, int feedId) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("current_mub_page_loading" + feedId, false);
    }

    public static void setCurrentMubPageLoading(Context context, int feedId, boolean loading) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("current_mub_page_loading" + feedId, loading)
                .apply();
    }

    public static boolean isCurrentMuvPageLoading(Context context, int feedId) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("current_muv_page_loading" + feedId, false);
    }

    public static void setCurrentMuvPageLoading(Context context, int feedId, boolean loading) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("current_muv_page_loading" + feedId, loading)
                .apply();
    }

    public static boolean isCurrentVideoPageLoading(Context context, int feedId) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("current_video_page_loading" + feedId, false);
    }

    public static void setCurrentVideoPageLoading(Context context, int feedId, boolean loading) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("current_video_page_loading" + feedId, loading)
                .apply();
    }

    /**
     * Each base URL reads as an empty string when it has never been stored.
     */
    public static String getBloggerMubApiBaseUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("blogger_mub_api_base_url", "");
    }

    public static String getBloggerMuvApiBaseUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("blogger_muv_api_base_url", "");
    }

    public static String getBloggerVideoApiBaseUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("blogger_video_api_base_url", "");
    }

    /**
     * One token per feed, keyed like "blogger_mub_next_page_token5" for feedId 5; "" means no next
     * page is stored.
     */
    public static String getBloggerMubNextPageToken(Context context, int feedId) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("blogger_mub_next_page_token" + feedId, "");
    }

    public static void setBloggerMubNextPageToken(Context context, int feedId, String pageToken) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("blogger_mub_next_page_token" + feedId, pageToken)
                .apply();
    }

    /**
     * The related and search tokens use fixed suffixes instead of an id, so each is a single slot
     * shared by all feeds and overwritten by the latest write.
     */
    public static void setBloggerMubNextPageTokenRelated(Context context, String pageToken) {
        StringPrefWriter.write(context, "blogger_mub_next_page_token_related", pageToken);
    }

    public static void setBloggerMubNextPageTokenSearch(Context context, String pageToken) {
        StringPrefWriter.write(context, "blogger_mub_next_page_token_search", pageToken);
    }

    public static String getBloggerMuvNextPageToken(Context context, int feedId) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("blogger_muv_next_page_token" + feedId, "");
    }

    public static void setBloggerMuvNextPageToken(Context context, int feedId, String pageToken) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("blogger_muv_next_page_token" + feedId, pageToken)
                .apply();
    }

    public static void setBloggerMuvNextPageTokenRelated(Context context, String pageToken) {
        StringPrefWriter.write(context, "blogger_muv_next_page_token_related", pageToken);
    }

    public static void setBloggerMuvNextPageTokenSearch(Context context, String pageToken) {
        StringPrefWriter.write(context, "blogger_muv_next_page_token_search", pageToken);
    }

    public static void setBloggerNextPageTokenRelated(Context context, String pageToken) {
        StringPrefWriter.write(context, "blogger_next_page_token_related", pageToken);
    }

    public static String getBloggerVideoNextPageToken(Context context, int feedId) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("blogger_video_next_page_token" + feedId, "");
    }

    public static void setBloggerVideoNextPageToken(Context context, int feedId, String pageToken) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("blogger_video_next_page_token" + feedId, pageToken)
                .apply();
    }

    public static void setBloggerVideoNextPageTokenRelated(Context context, String pageToken) {
        StringPrefWriter.write(context, "blogger_video_next_page_token_related", pageToken);
    }

    public static void setBloggerVideoNextPageTokenSearch(Context context, String pageToken) {
        StringPrefWriter.write(context, "blogger_video_next_page_token_search", pageToken);
    }

    public static String getWpMubApiBaseUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("wp_mub_api_base_url", "");
    }

    public static String getWpMuvApiBaseUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("wp_muv_api_base_url", "");
    }

    public static String getWpVideoApiBaseUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("wp_video_api_base_url", "");
    }

    /**
     * Page numbers default to 1, unlike list positions, which default to 0, so a feed with nothing
     * stored starts on the first page; feedId 5 reads "wp_mub_page_number5".
     */
    public static int getWpMubPageNumber(Context context, int feedId) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("wp_mub_page_number" + feedId, 1);
    }

    /**
     * Shares the PrefStore.class lock with the other synchronized setters, so concurrent
     * page-number writes are applied one at a time.
     */
    public static synchronized void setWpMubPageNumber(Context context, int feedId, int pageNumber) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("wp_mub_page_number" + feedId, pageNumber)
                .apply();
    }

    /**
     * The related and search page numbers are single unindexed slots, one per list kind.
     */
    public static synchronized void setWpMubPageNumberRelated(Context context, int pageNumber) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("wp_mub_page_number_related", pageNumber)
                .apply();
    }

    public static synchronized void setWpMubPageNumberSearch(Context context, int pageNumber) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("wp_mub_page_number_search", pageNumber)
                .apply();
    }

    public static int getWpMuvPageNumber(Context context, int feedId) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("wp_muv_page_number" + feedId, 1);
    }

    public static synchronized void setWpMuvPageNumber(Context context, int feedId, int pageNumber) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("wp_muv_page_number" + feedId, pageNumber)
                .apply();
    }

    public static synchronized void setWpMuvPageNumberRelated(Context context, int pageNumber) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("wp_muv_page_number_related", pageNumber)
                .apply();
    }

    public static synchronized void setWpMuvPageNumberSearch(Context context, int pageNumber) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("wp_muv_page_number_search", pageNumber)
                .apply();
    }

    /**
     * Uses the same default of 1 and the same id-suffix scheme as the other page-number getters.
     */
    public static int getWpVideoPageNumber(Context context, int feedId) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("wp_video_page_number" + feedId, 1);
    }

    public static synchronized void setWpVideoPageNumber(Context context, int feedId, int pageNumber) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("wp_video_page_number" + feedId, pageNumber)
                .apply();
    }

    public static synchronized void setWpVideoPageNumberRelated(Context context, int pageNumber) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("wp_video_page_number_related", pageNumber)
                .apply();
    }

    public static synchronized void setWpVideoPageNumberSearch(Context context, int pageNumber) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("wp_video_page_number_search", pageNumber)
                .apply();
    }

    /**
     * Writes "wordpress_page_number_related", a key separate from the three
     * wp_*_page_number_related keys above; setting one does not affect the others.
     */
    public static synchronized void setWordpressPageNumberRelated(Context context, int pageNumber) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("wordpress_page_number_related", pageNumber)
                .apply();
    }

}
