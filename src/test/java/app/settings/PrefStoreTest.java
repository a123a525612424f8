/*
 * Checks PrefStore's keys and defaults in the default SharedPreferences of the application
 * Robolectric creates. Some keys are read back directly through prefs to pin their exact names.
 * Robolectric starts each test with empty preferences, so a default asserted before any write is
 * the real default.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.jumborss.drcongo.MyApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * PrefStore, against the application that the host created from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class PrefStoreTest {

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    /**
     * The same instance PrefStore writes to, so values stored with apply() are visible here at
     * once.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Test
    public void listenerHearsChangesUntilUnregistered() {
        List<String> keys = new ArrayList<>();
        // Records each key whose change the listener hears.
        SharedPreferences.OnSharedPreferenceChangeListener listener =
                (sharedPreferences, key) -> keys.add(key);

        PrefStore.registerPrefListener(app, listener);
        PrefStore.setHasPremium(app, true);
        PrefStore.unregisterPrefListener(app, listener);
        PrefStore.setTemporaryHideBanner(app, true);

        // Exactly one key: has_premium, written while registered; the banner flag, set after
        // unregistering, is not heard.
        assertEquals(List.of("has_premium"), keys);
    }

    @Test
    public void youtubeTokensAndSearchingFlagsAreSharedOrPerFeedAsNamed() {
        // An unset token reads as an empty string.
        assertEquals("", PrefStore.getYoutubeNextPageToken(app));

        PrefStore.setYoutubeNextPageToken(app, "shared");
        // Index 3 gets its own key, so the shared token is kept and index 4 stays empty.
        PrefStore.setIndexedYoutubeNextPageToken(app, 3, "three");
        assertEquals("shared", PrefStore.getYoutubeNextPageToken(app));
        assertEquals("three", PrefStore.getIndexedYoutubeNextPageToken(app, 3));
        assertEquals("", PrefStore.getIndexedYoutubeNextPageToken(app, 4));

        // The shared searching flag does not answer isYoutubeSearching for any feed; only
        // setYoutubeSearching with that feed id does.
        PrefStore.setYoutubeSearchingFlag(app, true);
        assertFalse(PrefStore.isYoutubeSearching(app, 3));
        PrefStore.setYoutubeSearching(app, 3, true);
        assertTrue(PrefStore.isYoutubeSearching(app, 3));
        assertFalse(PrefStore.isYoutubeSearching(app, 4));
    }

    @Test
    public void bloggerTokensArePerFeedWithSharedRelatedAndSearchKeys() {
        // The three token kinds for feed 1 stay apart, and feed 2 sees none of them.
        PrefStore.setBloggerMubNextPageToken(app, 1, "mub");
        PrefStore.setBloggerMuvNextPageToken(app, 1, "muv");
        PrefStore.setBloggerVideoNextPageToken(app, 1, "video");
        assertEquals("mub", PrefStore.getBloggerMubNextPageToken(app, 1));
        assertEquals("muv", PrefStore.getBloggerMuvNextPageToken(app, 1));
        assertEquals("video", PrefStore.getBloggerVideoNextPageToken(app, 1));
        assertEquals("", PrefStore.getBloggerMubNextPageToken(app, 2));

        // The related and search tokens are not per feed; their exact key names are read back
        // through prefs.
        PrefStore.setBloggerMubNextPageTokenRelated(app, "a");
        PrefStore.setBloggerMubNextPageTokenSearch(app, "b");
        PrefStore.setBloggerNextPageTokenRelated(app, "e");
        assertEquals("a", prefs.getString("blogger_mub_next_page_token_related", ""));
        assertEquals("b", prefs.getString("blogger_mub_next_page_token_search", ""));
        assertEquals("e", prefs.getString("blogger_next_page_token_related", ""));
    }

    @Test
    public void wordpressPageNumbersStartAtOneAndRelatedKeysStayApart() {
        // An unset WordPress page number reads 1, not 0.
        assertEquals(1, PrefStore.getWpMubPageNumber(app, 5));
        PrefStore.setWpMubPageNumber(app, 5, 4);
        PrefStore.setWpMuvPageNumber(app, 5, 6);
        PrefStore.setWpVideoPageNumber(app, 5, 8);
        assertEquals(4, PrefStore.getWpMubPageNumber(app, 5));
        assertEquals(6, PrefStore.getWpMuvPageNumber(app, 5));
        assertEquals(8, PrefStore.getWpVideoPageNumber(app, 5));
        assertEquals(1, PrefStore.getWpVideoPageNumber(app, 6));

        // The shared related and search page numbers use their own keys and leave feed 5's number
        // at 4, checked last.
        PrefStore.setWpMubPageNumberRelated(app, 2);
        PrefStore.setWpMubPageNumberSearch(app, 3);
        PrefStore.setWordpressPageNumberRelated(app, 9);
        assertEquals(2, prefs.getInt("wp_mub_page_number_related", 0));
        assertEquals(3, prefs.getInt("wp_mub_page_number_search", 0));
        assertEquals(9, prefs.getInt("wordpress_page_number_related", 0));
        assertEquals(4, PrefStore.getWpMubPageNumber(app, 5));
    }

    @Test
    public void pageLoadingFlagsArePerFeed() {
        // The three loading flags are kept apart per type and per feed; feed 2 stays false, and
        // clearing one flag for feed 1 reads back false.
        PrefStore.setCurrentMubPageLoading(app, 1, true);
        PrefStore.setCurrentMuvPageLoading(app, 1, true);
        PrefStore.setCurrentVideoPageLoading(app, 1, true);
        assertTrue(PrefStore.isCurrentMubPageLoading(app, 1));
        assertTrue(PrefStore.isCurrentMuvPageLoading(app, 1));
        assertTrue(PrefStore.isCurrentVideoPageLoading(app, 1));
        assertFalse(PrefStore.isCurrentMubPageLoading(app, 2));

        PrefStore.setCurrentMubPageLoading(app, 1, false);
        assertFalse(PrefStore.isCurrentMubPageLoading(app, 1));
    }

    @Test
    public void listPositionsAndRefreshedFlagsArePerFeedAndPerCategory() {
        // Unset positions read 0, and refreshed flags read false.
        assertEquals(0, PrefStore.getCurrentListPositionFeed(app, 1));
        assertFalse(PrefStore.isFeedRefreshed(app, 1));

        PrefStore.setCurrentListPositionFeed(app, 1, 12);
        // Feed 1 and category 1 share the number 1 but not keys: category position 7 does not
        // replace feed position 12.
        PrefStore.setCurrentListPositionCat(app, 1, 7);
        PrefStore.setFeedRefreshed(app, 1, true);
        PrefStore.setCategoryRefreshed(app, 2, true);

        assertEquals(12, PrefStore.getCurrentListPositionFeed(app, 1));
        assertEquals(7, PrefStore.getCurrentListPositionCat(app, 1));
        assertEquals(0, PrefStore.getCurrentListPositionFeed(app, 2));
        assertTrue(PrefStore.isFeedRefreshed(app, 1));
        // Refreshed flags are per category id, so setting category 2 leaves category 1 false.
        assertFalse(PrefStore.isCategoryRefreshed(app, 1));
        assertTrue(PrefStore.isCategoryRefreshed(app, 2));
    }

    @Test
    public void subscriptionAloneMakesPremiumAndBannerHidingIsOffByDefault() {
        assertFalse(PrefStore.isPremium(app));
        // has_premium makes isPremium true without making isSubscribed true.
        PrefStore.setHasPremium(app, true);
        assertTrue(PrefStore.isPremium(app));
        assertFalse(PrefStore.isSubscribed(app));

        PrefStore.setHasPremium(app, false);
        // With has_premium false, has_subscription alone makes isPremium true.
        prefs.edit().putBoolean("has_subscription", true).apply();
        assertTrue(PrefStore.isPremium(app));

        // Banner hiding is off until set.
        assertFalse(PrefStore.isTemporaryHideBanner(app));
        PrefStore.setTemporaryHideBanner(app, true);
        assertTrue(PrefStore.isTemporaryHideBanner(app));
    }

    @Test
    public void userSettingsHaveTheirDefaults() {
        // Defaults on a fresh start; module versions and API base URLs read an empty string when
        // unset.
        assertEquals("LIGHT", PrefStore.getThemeApp(app));
        assertEquals("2", PrefStore.getEntryDetailFontSize(app));
        assertEquals("layout_type_compact", PrefStore.getEntryLayoutType(app));
        assertTrue(PrefStore.isAppNotificationsEnabled(app));
        assertFalse(PrefStore.isMuvModuleEnabled(app));
        assertTrue(PrefStore.isSafeCountry(app));
        assertEquals("", PrefStore.getIpApiJson(app));
        assertEquals("", PrefStore.getModuleMubJsonVersion(app));
        assertEquals("", PrefStore.getModuleMuvJsonVersion(app));
        assertEquals("", PrefStore.getModuleVideoJsonVersion(app));
        assertEquals("", PrefStore.getBloggerMubApiBaseUrl(app));
        assertEquals("", PrefStore.getBloggerMuvApiBaseUrl(app));
        assertEquals("", PrefStore.getBloggerVideoApiBaseUrl(app));
        assertEquals("", PrefStore.getWpMubApiBaseUrl(app));
        assertEquals("", PrefStore.getWpMuvApiBaseUrl(app));
        assertEquals("", PrefStore.getWpVideoApiBaseUrl(app));

        // A stored value replaces the compact default.
        PrefStore.setEntryLayoutType(app, "layout_type_card");
        assertEquals("layout_type_card", PrefStore.getEntryLayoutType(app));
    }

    @Test
    public void showMuvTitleFallsBackToRemoteFlagUntilSet() {
        // With no is_show_muv_title stored, the true read here comes from the remote flag, per the
        // test name; a stored false overrides it.
        assertTrue(PrefStore.isShowMuvTitle(app));
        prefs.edit().putBoolean("is_show_muv_title", false).apply();
        assertFalse(PrefStore.isShowMuvTitle(app));
    }

    @Test
    public void togglesFlipAndRemovedPrefReadsItsDefault() {
        // Each toggle flips the stored boolean starting from false: the first call stores true,
        // the second stores false.
        PrefStore.toggleToolbarClicked(app);
        assertTrue(prefs.getBoolean("toolbar_clicked", false));
        PrefStore.toggleToolbarClicked(app);
        assertFalse(prefs.getBoolean("toolbar_clicked", true));

        // global_refresh also starts false, so one toggle stores true.
        PrefStore.toggleGlobalRefresh(app);
        assertTrue(prefs.getBoolean("global_refresh", false));

        PrefStore.setEntryLayoutType(app, "layout_type_card");
        // Removing the key makes the getter fall back to its default, layout_type_compact, rather
        // than the last stored value.
        PrefStore.removePref(app, "entry_layout_type");
        assertEquals("layout_type_compact", PrefStore.getEntryLayoutType(app));
    }

    @Test
    public void oneSignalAppIdIsStoredOverrideElseResource() {
        // With nothing stored, the id comes from the app's resources.
        assertEquals("YOUR_ONESIGNAL_APP_ID", PrefStore.getOneSignalAppId(app));

        // A String stored under onesignal_app_id_x overrides the resource.
        prefs.edit().putString("onesignal_app_id_x", "override").apply();
        assertEquals("override", PrefStore.getOneSignalAppId(app));

        // An int under the same key is not taken as an override; the getter returns the resource
        // value instead of failing.
        prefs.edit().putInt("onesignal_app_id_x", 5).apply();
        assertEquals("YOUR_ONESIGNAL_APP_ID", PrefStore.getOneSignalAppId(app));
    }

    @Test
    public void markersAreWrittenUnderTheirKeys() {
        // Each setter's value is read back under its exact key name, so renaming a key breaks
        // these asserts.
        PrefStore.setOnInterstitialAdClosed(app, "closed");
        PrefStore.setOnInterstitialAdFailed(app, "failed");
        PrefStore.setOnInterstitialAdLoaded(app, "loaded");
        PrefStore.setOnInterstitialAdOpened(app, "opened");
        PrefStore.setOnRewardedAdClosed(app, "r-closed");
        PrefStore.setOnRewardedAdOpened(app, "r-opened");
        PrefStore.setRecentMubRefreshed(app, true);
        PrefStore.setRecentMuvRefreshed(app, true);
        PrefStore.setRecentVideoRefreshed(app, true);
        PrefStore.setSavedMubRefreshed(app, true);
        PrefStore.setSavedMuvRefreshed(app, true);
        PrefStore.setSavedVideoRefreshed(app, true);
        PrefStore.setModuleApiBaseUrl(app, "https://modules.example/");

        assertEquals("closed", prefs.getString("on_interstitial_ad_closed", ""));
        assertEquals("failed", prefs.getString("on_interstitial_ad_failed", ""));
        assertEquals("loaded", prefs.getString("on_interstitial_ad_loaded", ""));
        assertEquals("opened", prefs.getString("on_interstitial_ad_opened", ""));
        assertEquals("r-closed", prefs.getString("on_rewarded_ad_closed", ""));
        assertEquals("r-opened", prefs.getString("on_rewarded_ad_opened", ""));
        assertTrue(prefs.getBoolean("is_recent_mub_refreshed", false));
        assertTrue(prefs.getBoolean("is_recent_muv_refreshed", false));
        assertTrue(prefs.getBoolean("is_recent_video_refreshed", false));
        assertTrue(prefs.getBoolean("is_saved_mub_refreshed", false));
        assertTrue(prefs.getBoolean("is_saved_muv_refreshed", false));
        assertTrue(prefs.getBoolean("is_saved_video_refreshed", false));
        assertEquals("https://modules.example/", prefs.getString("module_api_base_url", ""));
    }

}
