package app.remoteconfig;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Handles the end of a remote config fetch: fetched values apply only once activated. After a
 * failed fetch nothing is activated, so the values in force stay.
 */
public class FetchResultHandler implements OnCompleteListener<Void> {

    /**
     * The context is the caller's; Remote Config finds the application's own.
     */
    public FetchResultHandler(Context context) {
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            FirebaseRemoteConfig.getInstance().activate();
        }
    }

}
