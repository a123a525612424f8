package org.jumborss.drcongo;

import android.app.Application;

import org.jumborss.drcongo.db.AppDatabase;

import app.data.AppComponent;
import app.settings.AppConfig;

/**
 * The application named in the manifest. It builds the component that holds the database, then
 * starts remote config.
 */
public class MyApplication extends Application {

    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();

        appComponent = new AppComponent(new AppDatabase(this));

        AppConfig.initRemoteConfig(this);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

}
