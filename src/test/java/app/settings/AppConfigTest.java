/*
 * Checks AppConfig against Remote Config values published as a JSON file named by the
 * remoteconfig.file system property. It covers the getters' fallbacks, ad flags that depend on
 * stored purchases, and reloadModules's effect on both tables and on PrefStore keys. publish
 * writes the file, and fetch runs a Remote Config fetch and passes its task to FetchResultHandler,
 * which activates values only on success. Robolectric gives each test a new application, and
 * Remote Config keeps one instance per application, so values activated in one test do not carry
 * into the next.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jumborss.drcongo.MyApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import app.data.AppComponent;
import app.entities.CategoryEntity;
import app.entities.ModuleEntity;
import app.remoteconfig.FetchResultHandler;

/**
 * The app starts with no published values, so its own fetch fails and the in-app
 * defaults are in force until a test publishes values.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    /**
     * The cast holds because the manifest names MyApplication as the application class.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @After
    public void unpublish() {
        // With the property unset, the next test's start-up fetch fails as the class comment
        // expects, instead of reading this test's file.
        System.clearProperty("remoteconfig.file");
    }

    /** Writes the published values to a file and points the Remote Config stand-in at it. */
    static void publish(String publishedJson) throws Exception {
        // createTempFile picks a unique name, so tests never overwrite each other's file;
        // deleteOnExit removes it only when the JVM ends.
        File published = File.createTempFile("remote_config", ".json");
        published.deleteOnExit();
        Files.writeString(published.toPath(), publishedJson);
        // Set after the file is written, so a fetch never finds the property pointing at an empty
        // file.
        System.setProperty("remoteconfig.file", published.getPath());
    }

    /** Publishes the values and runs one fetch through the app's handler. */
    private void fetch(String publishedJson) throws Exception {
        publish(publishedJson);
        // The task returned by fetch() is already complete, so onComplete can be called directly
        // instead of registered as a listener.
        new FetchResultHandler(app).onComplete(FirebaseRemoteConfig.getInstance().fetch());
    }

    @Test
    public void gettersReturnActiveValueThenDefaultThenStatic() throws Exception {
        // Only two keys are published; the asserts show which layer answers each getter.
        fetch("{\"legal_docs_url\": \"https://fetched.example/legal\", \"is_show_feed_title\": true}");

        assertEquals("https://fetched.example/legal", AppConfig.getLegalDocsUrl());
        assertTrue(AppConfig.isShowFeedTitle());
        // Not published, so per the test name these two come from the in-app defaults, and the
        // last two come from the static defaults "" and false.
        assertEquals(3000, AppConfig.getAppFooterDelayMillis());
        assertTrue(AppConfig.isShowMuvTitleFlag());
        assertEquals("", AppConfig.getAppContactEmail());
        assertFalse(AppConfig.isShowPlayButton());
    }

    @Test
    public void failedFetchKeepsDefaults() throws Exception {
        // The file does not exist, so fetch() fails, FetchResultHandler activates nothing, and
        // each getter below reads its in-app default.
        System.setProperty("remoteconfig.file", new File("no-such-file.json").getAbsolutePath());
        new FetchResultHandler(app).onComplete(FirebaseRemoteConfig.getInstance().fetch());

        assertEquals("https://example.com/legal", AppConfig.getLegalDocsUrl());
        assertEquals("v3", AppConfig.getBloggerJsonApiVersion());
        assertEquals("org.jumborss.drcongo", AppConfig.getAppPackageName());
        assertEquals("YOUR_ADMOB_BANNER_ID", AppConfig.getAdmobBannerIdWebview());
        assertEquals("YOUR_MOPUB_INTERSTITIAL_ID", AppConfig.getMopubInterstitialIdEntryDetail());
    }

    @Test
    public void blankValuesFallBackTrimmedOrNotAsWrittenAndDelayClamps() throws Exception {
        // Published blanks and a negative delay check how each getter treats odd values.
        fetch("{\"blogger_json_api_version\": \"  \", \"app_package_name\": \" pkg \","
                + " \"admob_banner_id_fullscreen\": \"  \", \"facebook_banner_id_post_detail\": \" \","
                + " \"app_footer_delay_millis\": -500}");

        // A whitespace-only version falls back to the default "v3", while " pkg " comes back
        // untrimmed.
        assertEquals("v3", AppConfig.getBloggerJsonApiVersion());
        assertEquals(" pkg ", AppConfig.getAppPackageName());
        // The fullscreen banner id keeps its blank value as written, but the post-detail id falls
        // back, so getters differ and each is checked.
        assertEquals("  ", AppConfig.getAdmobBannerIdFullscreen());
        assertEquals("YOUR_FACEBOOK_POST_DETAIL_BANNER_ID", AppConfig.getFacebookBannerIdPostDetail());
        // -500 is clamped to 0.
        assertEquals(0, AppConfig.getAppFooterDelayMillis());
    }

    @Test
    public void nativeAdsShowOnlyWithoutSubscriptionAndWithRemoteFlag() {
        // With nothing purchased, the entry-list ad shows and the post-detail ad does not; per the
        // test name, the difference comes from each placement's remote flag.
        assertTrue(AppConfig.isNativeEntryListShown(app));
        assertFalse(AppConfig.isNativePostDetailShown(app));

        // has_premium alone does not hide the post-list ad.
        PrefStore.setHasPremium(app, true);
        assertTrue(AppConfig.isNativePostListShown(app));

        // Written straight under has_subscription; once it is true, both ads are hidden.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("has_subscription", true).apply();
        assertFalse(AppConfig.isNativeEntryListShown(app));
        assertFalse(AppConfig.isNativePostListShown(app));
    }

    @Test
    public void reloadWithEmptyJsonReplacesRowsWithBundledListAndResetsFlags() {
        AppComponent component = app.getAppComponent();
        // Rows 99 and 990 and per-feed and per-category keys are seeded so the reload can be seen
        // to replace and reset them.
        component.database.moduleDao().insert(Collections.singletonList(new ModuleEntity(99, "Old")));
        component.database.categoryDao().insert(Collections.singletonList(new CategoryEntity(990, "Old")));
        PrefStore.setFeedRefreshed(app, 1, true);
        PrefStore.setCurrentListPositionFeed(app, 1, 5);
        PrefStore.setCategoryRefreshed(app, 102, true);
        PrefStore.setCurrentListPositionCat(app, 102, 3);

        // An empty string makes reloadModules load the bundled list, which here yields modules 1
        // to 3 and categories 101, 102 and 201.
        AppConfig.reloadModules(app, "");

        assertEquals(List.of(1, 2, 3), ids(component.getModules()));
        assertEquals(List.of(101, 102, 201), categoryIds(component.getCategories()));
        // The seeded refreshed flags and list positions read back as false and 0, and
        // global_refresh ends up true.
        assertFalse(PrefStore.isFeedRefreshed(app, 1));
        assertEquals(0, PrefStore.getCurrentListPositionFeed(app, 1));
        assertFalse(PrefStore.isCategoryRefreshed(app, 102));
        assertEquals(0, PrefStore.getCurrentListPositionCat(app, 102));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertTrue(prefs.getBoolean("global_refresh", false));
    }

    @Test
    public void reloadStoresGivenJsonAndMalformedJsonLeavesNoModules() {
        AppComponent component = app.getAppComponent();

        // One module 7 with one category 70 replaces the earlier rows.
        AppConfig.reloadModules(app, "[{\"id\": 7, \"title\": \"Given\","
                + " \"categories\": [{\"id\": 70, \"title\": \"Cat\"}]}]");
        assertEquals(List.of(7), ids(component.getModules()));
        assertEquals("Given", component.getModules().get(0).title);
        assertEquals(List.of(70), categoryIds(component.getCategories()));

        // Truncated JSON makes ModuleLoader return no modules and store no categories. Rows 7 and
        // 70 are gone as well, so reloadModules empties both tables itself. global_refresh must be
        // stored false, since the read's default is true.
        AppConfig.reloadModules(app, "[{\"id\": 8,");
        assertTrue(component.getModules().isEmpty());
        assertTrue(component.getCategories().isEmpty());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("global_refresh", true));
    }

    /**
     * Reduce entity lists to ids so one assert checks both order and content.
     */
    private static List<Integer> ids(List<ModuleEntity> modules) {
        return modules.stream().map(module -> module.id).collect(Collectors.toList());
    }

    private static List<Integer> categoryIds(List<CategoryEntity> categories) {
        return categories.stream().map(category -> category.id).collect(Collectors.toList());
    }

}
