package org.jumborss.drcongo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.entities.CategoryEntity;
import app.entities.ModuleEntity;
import app.settings.AppConfig;

/**
 * Starts the app the way Android does, under Robolectric, and reloads its modules:
 * mvn -B -q test -Dtest=StartApp [-Dmodules=FILE] [-Dremoteconfig.file=FILE]
 * Without -Dmodules the bundled module list is loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

        String modulesFile = System.getProperty("modules", "");
        String moduleJson = modulesFile.isEmpty() ? ""
                : new String(Files.readAllBytes(Paths.get(modulesFile)), StandardCharsets.UTF_8);
        AppConfig.reloadModules(app, moduleJson);

        for (ModuleEntity module : app.getAppComponent().getModules()) {
            System.out.println("module " + module.id + ": " + module.title);
        }
        for (CategoryEntity category : app.getAppComponent().getCategories()) {
            System.out.println("category " + category.id + ": " + category.title);
        }

        // The fetch is handled on a pool thread; give it a moment before reading values.
        Thread.sleep(500);
        System.out.println("legal_docs_url: " + AppConfig.getLegalDocsUrl());
        System.out.println("blogger_json_api_version: " + AppConfig.getBloggerJsonApiVersion());
        System.out.println("app_footer_delay_millis: " + AppConfig.getAppFooterDelayMillis());
        System.out.println("is_show_muv_title: " + AppConfig.isShowMuvTitleFlag());
    }

}
