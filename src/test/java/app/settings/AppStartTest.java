/*
 * Publishes one value before the class runs, so the app's own start-up fetch can succeed. It then
 * checks that the module table starts empty, that the fetched legal_docs_url replaces its default,
 * and that an unpublished key keeps its default. The property is cleared after the class, so other
 * classes start with nothing published.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jumborss.drcongo.MyApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host creates MyApplication from the manifest with published values in place.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void publishValues() throws Exception {
        AppConfigTest.publish("{\"legal_docs_url\": \"https://fetched.example/legal\"}");
    }

    @AfterClass
    public static void unpublish() {
        System.clearProperty("remoteconfig.file");
    }

    @Test
    public void startBuildsDatabaseAndActivatesFetchedValuesOverDefaults() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

        // A freshly created database holds no module rows.
        assertTrue(app.getAppComponent().getModules().isEmpty());

        // The fetch is handled on a pool thread.
        for (int i = 0; i < 100 && !AppConfig.getLegalDocsUrl().contains("fetched"); i++) {
            // Polls up to 100 times at 50 ms, about 5 s, before the assert below reports a
            // failure.
            Thread.sleep(50);
        }
        assertEquals("https://fetched.example/legal", AppConfig.getLegalDocsUrl());
        assertEquals(3000, AppConfig.getAppFooterDelayMillis());
    }

}
