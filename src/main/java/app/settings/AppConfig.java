/*
 * Reads app settings from the Firebase Remote Config singleton and rebuilds module and category
 * data when a new module list arrives. initRemoteConfig sets the fetch interval and in-app
 * defaults, then starts a fetch whose completion runs FetchResultHandler on a shared pool. The
 * getters read keys from that same singleton on every call, so before fetched values are activated
 * they return the XML defaults or the library's own defaults. reloadModules clears both tables,
 * inserts modules parsed from the given or bundled JSON, resets per-feed and per-category state in
 * PrefStore and then flips the global refresh flag.
 */
package app.settings;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.jumborss.drcongo.MyApplication;
import org.jumborss.drcongo.R;
import org.jumborss.drcongo.db.AppDatabase;

import app.data.AppComponent;
import app.entities.CategoryEntity;
import app.entities.ModuleEntity;
import app.modules.ModuleLoader;
import app.remoteconfig.FetchResultHandler;

/**
 * All members are static and query FirebaseRemoteConfig.getInstance() on each call, so no instance
 * is created and no value is cached in this class; a newly activated remote value shows up on the
 * next getter call.
 */
public class AppConfig {

    // One pool runs every fetch's completion handler, so repeated calls reuse its three threads
    // instead of each leaving a new pool's idle threads behind.
    private static final ExecutorService FETCH_EXECUTOR = Executors.newFixedThreadPool(3);

    /**
     * Call this before relying on the getters so the bundled XML defaults are in place. Each call
     * reapplies the settings and defaults and starts another fetch, but the library serves its
     * cached values instead of contacting the server until the minimum interval has passed since
     * the last successful fetch.
     */
    public static void initRemoteConfig(Context context) {

        // An exception raised while building settings, applying defaults or starting the fetch is
        // caught and dropped, so the method returns normally and the getters keep returning
        // whatever values were already present.
        try {

            // Get Remote Config instance.
            FirebaseRemoteConfig mfbRemoteConfig = FirebaseRemoteConfig.getInstance();

            // Minimum fetch interval in minutes.
            int cacheExpiration = 20;

            // The builder takes seconds, so 20 minutes becomes TimeUnit.MINUTES.toSeconds(20) =
            // 1200 seconds.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(TimeUnit.MINUTES.toSeconds(cacheExpiration))
                    .build();

            // The returned task is not waited on; the library applies the settings asynchronously.
            // fetch() only downloads values, and the getters see them only after the fetched set
            // is activated.
            mfbRemoteConfig.setConfigSettingsAsync(configSettings);

            // Set in-app defaults
            mfbRemoteConfig.setDefaults(R.xml.remote_config_defaults);

            // fetch remote config.
            mfbRemoteConfig.fetch()
                    .addOnCompleteListener(FETCH_EXECUTOR, new FetchResultHandler(context));

        } catch (Exception e) {
        }

    }

    /**
     * The context must be the MyApplication instance, because it is cast to reach the
     * AppComponent; any other Context type throws ClassCastException here. The work finishes by
     * calling PrefStore.toggleGlobalRefresh, so preference listeners are told about the change
     * only after the tables and the per-id state have been reset.
     */
    public static void reloadModules(Context context, String moduleJson) {

        AppComponent appComponent = ((MyApplication) context).getAppComponent();

        AppDatabase appDatabase = appComponent.database;
        // Categories and modules are both deleted before the new JSON is parsed. If loading or
        // inserting then throws, the exception propagates and the tables stay empty rather than
        // keeping the old rows.
        appDatabase.categoryDao().deleteAll();
        appDatabase.moduleDao().deleteAll();

        // Fall back to the bundled module list
        if (TextUtils.isEmpty(moduleJson)) {
            // TextUtils.isEmpty is true for both null and "", so either one reads
            // module_feeds.json from assets instead.
            moduleJson = AssetLoader.read(context, "module_feeds.json");
        }

        // The loader receives the database along with the JSON; the list it returns is exactly
        // what is inserted on the next step.
        List<ModuleEntity> modules = ModuleLoader.loadModules(context, appDatabase, moduleJson);

        //insert modules
        appDatabase.moduleDao().insert(modules);

        //Reset modules
        try {

            // Each module id keys a refresh flag and a saved list position in PrefStore; setting
            // them to false and 0 makes every list start over. If this block throws, the remaining
            // module resets are skipped, but the category resets and the global toggle below still
            // run.
            List<ModuleEntity> moduleList = appComponent.getModules();

            if (moduleList != null && !moduleList.isEmpty()) {
                for (ModuleEntity entity : moduleList) {

                    int feedId = entity.id;
                    PrefStore.setFeedRefreshed(context, feedId, false);
                    PrefStore.setCurrentListPositionFeed(context, feedId, 0);

                }
            }

        } catch (Exception e) {
        }

        //Reset categories
        try {

            // Same reset keyed by category id, in its own try block so that a failure in the
            // module loop does not prevent it.
            List<CategoryEntity> categories = appComponent.getCategories();

            if (categories != null && !categories.isEmpty()) {
                for (CategoryEntity entity : categories) {

                    int catId = entity.id;
                    PrefStore.setCategoryRefreshed(context, catId, false);
                    PrefStore.setCurrentListPositionCat(context, catId, 0);

                }
            }

        } catch (Exception e) {
        }

        //toggle global refresh flag
        PrefStore.toggleGlobalRefresh(context);

    }

    /**
     * Each string getter returns the activated value for its key, otherwise the XML default,
     * otherwise the library's empty string, and never null. The *Json getters return raw text and
     * leave parsing to the caller.
     */
    public static String getFrameSrcContainsJson() {
        return FirebaseRemoteConfig.getInstance()
                .getString("frame_src_contains_json");
    }

    public static String getImageSrcContainsJson() {
        return FirebaseRemoteConfig.getInstance()
                .getString("image_src_contains_json");
    }

    public static String getImageSrcEndsWithJson() {
        return FirebaseRemoteConfig.getInstance()
                .getString("image_src_ends_with_json");
    }

    public static String getStreamUrlDecryptJson() {
        return FirebaseRemoteConfig.getInstance()
                .getString("stream_url_decrypt_json");
    }

    public static String getAppUnsafeWordsJson() {
        return FirebaseRemoteConfig.getInstance()
                .getString("app_unsafe_words_json");
    }

    public static String getAppPremiumDialogJson() {
        return FirebaseRemoteConfig.getInstance()
                .getString("app_premium_dialog_json");
    }

    public static String getLegalDocsUrl() {
        return FirebaseRemoteConfig.getInstance()
                .getString("legal_docs_url");
    }

    public static String getExploreLocalesJson() {
        return FirebaseRemoteConfig.getInstance()
                .getString("explore_locales_json");
    }

    public static String getExploreCountryThumbUrl() {
        return FirebaseRemoteConfig.getInstance()
                .getString("explore_country_thumb_url");
    }

    public static String getApiAndroidDeveloperKey() {
        return FirebaseRemoteConfig.getInstance()
                .getString("api_android_developer_key");
    }

    /**
     * A boolean key absent from both the activated values and the defaults reads as false.
     */
    public static boolean isShowPlayButton() {
        return FirebaseRemoteConfig.getInstance().
                getBoolean("is_show_play_button");
    }

    /**
     * Negative values are clamped: -500 becomes 0, while 1500 is returned as 1500. A key with no
     * value at all reads as 0.
     */
    public static long getAppFooterDelayMillis() {

        long delayMillis = FirebaseRemoteConfig.getInstance()
                .getLong("app_footer_delay_millis");

        if (delayMillis < 0) {
            delayMillis = 0;
        }

        return delayMillis;
    }

    public static boolean isUseCustomWebview() {
        return FirebaseRemoteConfig.getInstance().
                getBoolean("is_use_custom_webview");
    }

    public static String getDefaultBannerAdsPostDetailYt() {
        return FirebaseRemoteConfig.getInstance()
                .getString("default_banner_ads_post_detail_yt");
    }

    public static String getDefaultBannerAdsPostDetail() {
        return FirebaseRemoteConfig.getInstance()
                .getString("default_banner_ads_post_detail");
    }

    public static String getDefaultBannerAdsRectanglePostDetailYt() {
        return FirebaseRemoteConfig.getInstance()
                .getString("default_banner_ads_rectangle_post_detail_yt");
    }

    public static String getDefaultBannerAdsRectanglePostDetail() {
        return FirebaseRemoteConfig.getInstance()
                .getString("default_banner_ads_rectangle_post_detail");
    }


    public static String getDefaultInterstitialAdsEntryDetail() {
        return FirebaseRemoteConfig.getInstance()
                .getString("default_interstitial_ads_entry_detail");
    }

    public static String getDefaultInterstitialAdsWebview() {
        return FirebaseRemoteConfig.getInstance()
                .getString("default_interstitial_ads_webview");
    }

    public static String getDefaultInterstitialAdsMainActivity() {
        return FirebaseRemoteConfig.getInstance()
                .getString("default_interstitial_ads_main_activity");
    }

    public static boolean isShowInterstitialOnceMainActivity() {
        return FirebaseRemoteConfig.getInstance().
                getBoolean("show_interstitial_once_main_activity");
    }

    public static boolean isShowInterstitialMainActivity() {
        return FirebaseRemoteConfig.getInstance().
                getBoolean("show_interstitial_main_activity");
    }

    /**
     * A subscriber always gets false. The && short-circuits, so the remote flag is read only for
     * users who are not subscribed. The three native-ad checks below follow the same rule, and
     * they use isSubscribed rather than PrefStore.isPremium.
     */
    public static boolean isNativeEntryListShown(Context context) {
        return !PrefStore.isSubscribed(context) &&
                FirebaseRemoteConfig.getInstance().
                        getBoolean("show_native_entry_list");
    }

    public static boolean isNativePostListShown(Context context) {
        return !PrefStore.isSubscribed(context) &&
                FirebaseRemoteConfig.getInstance().
                        getBoolean("show_native_post_list");
    }

    public static boolean isNativePostDetailShown(Context context) {
        return !PrefStore.isSubscribed(context) &&
                FirebaseRemoteConfig.getInstance().
                        getBoolean("show_native_post_detail");
    }

    public static boolean isNativePostDetailYtShown(Context context) {
        return !PrefStore.isSubscribed(context) &&
                FirebaseRemoteConfig.getInstance().
                        getBoolean("show_native_post_detail_yt");
    }

    public static boolean isReduceVpDragSensitivity() {
        return FirebaseRemoteConfig.getInstance().
                getBoolean("is_reduce_vp_drag_sensitivity");
    }

    public static boolean isSingleEntryDetailLayout() {
        return FirebaseRemoteConfig.getInstance().
                getBoolean("is_single_entry_detail_layout");
    }

    public static boolean isShowFeedTitle() {
        return FirebaseRemoteConfig.getInstance().
                getBoolean("is_show_feed_title");
    }

    /**
     * PrefStore.isShowMuvTitle uses this as its default, preferring a value the user has stored
     * locally under the same key name.
     */
    public static boolean isShowMuvTitleFlag() {
        return FirebaseRemoteConfig.getInstance().
                getBoolean("is_show_muv_title");
    }

    public static boolean isShowDateModules() {
        return FirebaseRemoteConfig.getInstance().
                getBoolean("is_show_date_modules");
    }

    public static String getAppContactEmail() {
        return FirebaseRemoteConfig.getInstance()
                .getString("app_contact_email");
    }

    public static String getAppContactEmailMuv() {
        return FirebaseRemoteConfig.getInstance()
                .getString("app_contact_email_muv");
    }

    /**
     * trim() makes a whitespace-only value count as empty, so "  " falls back to "v3", while "v2"
     * is returned unchanged.
     */
    public static String getBloggerJsonApiVersion() {

        String bloggerJsonApiVersion = FirebaseRemoteConfig.getInstance()
                .getString("blogger_json_api_version");

        if (TextUtils.isEmpty(bloggerJsonApiVersion.trim())) {
            bloggerJsonApiVersion = "v3";
        }

        return bloggerJsonApiVersion;
    }

    public static String getBloggerMubApiKey() {
        return FirebaseRemoteConfig.getInstance()
                .getString("blogger_mub_api_key");
    }

    public static String getBloggerMuvApiKey() {
        return FirebaseRemoteConfig.getInstance()
                .getString("blogger_muv_api_key");
    }

    public static String getBloggerVideoApiKey() {
        return FirebaseRemoteConfig.getInstance()
                .getString("blogger_video_api_key");
    }

    /**
     * Same trim-and-fallback rule; an empty or blank remote value yields the application's own
     * package string.
     */
    public static String getAppPackageName() {

        String value = FirebaseRemoteConfig.getInstance()
                .getString("app_package_name");

        if (TextUtils.isEmpty(value.trim())) {
            return "org.jumborss.drcongo";
        }

        return value;
    }

    public static String getAppDynamicLinkDomain() {
        return FirebaseRemoteConfig.getInstance()
                .getString("app_dynamic_link_domain");
    }

    public static boolean isShowFullscreenBanner() {
        return FirebaseRemoteConfig.getInstance().
                getBoolean("is_show_fullscreen_banner");
    }

    public static boolean isShowFullscreenButton() {
        return FirebaseRemoteConfig.getInstance().
                getBoolean("is_show_fullscreen_button");
    }

    /**
     * Each ad-unit getter from here to the end of the class returns a fixed fallback string when
     * the remote value is empty. Most of them trim first, so a whitespace-only value also falls
     * back.
     */
    public static String getAdmobInterstitialIdEntryDetail() {
        String value = FirebaseRemoteConfig.getInstance()
                .getString("admob_interstitial_id_entry_detail");

        if (TextUtils.isEmpty(value.trim())) {
            return "YOUR_ADMOB_INTERSTITIAL_ID";
        }

        return value;
    }

    /**
     * There is no trim here, so only "" triggers the fallback and a value made of spaces is
     * returned as it is. getAdmobBannerIdWebview, getFacebookBannerIdFullscreen and
     * getFacebookBannerIdWebview follow the same rule.
     */
    public static String getAdmobBannerIdFullscreen() {
        String value = FirebaseRemoteConfig.getInstance()
                .getString("admob_banner_id_fullscreen");

        if (TextUtils.isEmpty(value)) {
            return "YOUR_ADMOB_BANNER_ID";
        }

        return value;
    }

    public static String getAdmobBannerIdWebview() {
        String value = FirebaseRemoteConfig.getInstance()
                .getString("admob_banner_id_webview");

        if (TextUtils.isEmpty(value)) {
            return "YOUR_ADMOB_BANNER_ID";
        }

        return value;
    }

    public static String getAdmobBannerIdRectanglePostDetail() {
        String value = FirebaseRemoteConfig.getInstance()
                .getString("admob_banner_id_rectangle_post_detail");

        if (TextUtils.isEmpty(value.trim())) {
            return "YOUR_ADMOB_RECTANGLE_BANNER_ID";
        }

        return value;
    }

    public static String getAdmobBannerIdPostDetail() {
        String value = FirebaseRemoteConfig.getInstance()
                .getString("admob_banner_id_post_detail");

        if (TextUtils.isEmpty(value.trim())) {
            return "YOUR_ADMOB_BANNER_ID";
        }

        return value;
    }

    public static String getFacebookBannerIdFullscreen() {
        String value = FirebaseRemoteConfig.getInstance()
                .getString("facebook_banner_id_fullscreen");

        if (TextUtils.isEmpty(value)) {
            return "YOUR_FACEBOOK_BANNER_ID";
        }

        return value;
    }

    public static String getFacebookBannerIdWebview() {
        String value = FirebaseRemoteConfig.getInstance()
                .getString("facebook_banner_id_webview");

        if (TextUtils.isEmpty(value)) {
            return "YOUR_FACEBOOK_BANNER_ID";
        }

        return value;
    }

    public static String getFacebookBannerIdRectanglePostDetail() {
        String value = FirebaseRemoteConfig.getInstance()
                .getString("facebook_banner_id_rectangle_post_detail");

        if (TextUtils.isEmpty(value.trim())) {
            return "YOUR_FACEBOOK_RECTANGLE_BANNER_ID";
        }

        return value;
    }

    public static String getFacebookInterstitialIdEntryDetail() {
        String value = FirebaseRemoteConfig.getInstance()
                .getString("facebook_interstitial_id_entry_detail");

        if (TextUtils.isEmpty(value.trim())) {
            return "YOUR_FACEBOOK_INTERSTITIAL_ID";
        }

        return value;
    }

    public static String getFacebookBannerIdPostDetail() {
        String value = FirebaseRemoteConfig.getInstance()
                .getString("facebook_banner_id_post_detail");

        if (TextUtils.isEmpty(value.trim())) {
            return "YOUR_FACEBOOK_POST_DETAIL_BANNER_ID";
        }

        return value;
    }

    /**
     * The fallback string is specific to the placement, so each of the mopub getters returns a
     * different fixed value when its key is blank.
     */
    public static String getMopubBannerIdFullscreen() {
        String value = FirebaseRemoteConfig.getInstance()
                .getString("mopub_banner_id_fullscreen");

        if (TextUtils.isEmpty(value.trim())) {
            return "YOUR_MOPUB_FULLSCREEN_BANNER_ID";
        }

        return value;
    }

    public static String getMopubBannerIdWebview() {
        String value = FirebaseRemoteConfig.getInstance()
                .getString("mopub_banner_id_webview");

        if (TextUtils.isEmpty(value.trim())) {
            return "YOUR_MOPUB_WEBVIEW_BANNER_ID";
        }

        return value;
    }

    public static String getMopubBannerIdRectanglePostDetail() {
        String value = FirebaseRemoteConfig.getInstance()
                .getString("mopub_banner_id_rectangle_post_detail");

        if (TextUtils.isEmpty(value.trim())) {
            return "YOUR_MOPUB_RECTANGLE_BANNER_ID";
        }

        return value;
    }

    public static String getMopubBannerIdPostDetail() {
        String value = FirebaseRemoteConfig.getInstance()
                .getString("mopub_banner_id_post_detail");

        if (TextUtils.isEmpty(value.trim())) {
            return "YOUR_MOPUB_POST_DETAIL_BANNER_ID";
        }

        return value;
    }

    public static String getMopubInterstitialIdEntryDetail() {
        String value = FirebaseRemoteConfig.getInstance()
                .getString("mopub_interstitial_id_entry_detail");

        if (TextUtils.isEmpty(value.trim())) {
            return "YOUR_MOPUB_INTERSTITIAL_ID";
        }

        return value;
    }

    /**
     * Native ad-unit ids follow the same trimmed fallback rule as the banner and interstitial
     * getters.
     */
    public static String getMopubNativeIdEntryList() {
        String value = FirebaseRemoteConfig.getInstance()
                .getString("mopub_native_id_entry_list");

        if (TextUtils.isEmpty(value.trim())) {
            return "YOUR_MOPUB_ENTRY_LIST_NATIVE_ID";
        }

        return value;
    }

    public static String getMopubNativeIdPostList() {
        String value = FirebaseRemoteConfig.getInstance()
                .getString("mopub_native_id_post_list");

        if (TextUtils.isEmpty(value.trim())) {
            return "YOUR_MOPUB_POST_LIST_NATIVE_ID";
        }

        return value;
    }

    /**
     * Like the other trimmed getters, a missing, empty or blank value yields the fixed fallback,
     * and any other value is returned unchanged.
     */
    public static String getMopubNativeIdPostDetail() {
        String value = FirebaseRemoteConfig.getInstance()
                .getString("mopub_native_id_post_detail");

        if (TextUtils.isEmpty(value.trim())) {
            return "YOUR_MOPUB_POST_DETAIL_NATIVE_ID";
        }

        return value;
    }


}
