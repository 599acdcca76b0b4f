// Stand-in for the uni-app host (not served by any registry): plain host behaviour only.
package io.dcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/** The host's app activity: runs AppInitTask when it is created. */
public class AppActivity extends Activity {
    public interface AppInterface {
        void onForeground();
    }

    public Activity that = this;
    public String tag;
    public String appId;
    public AppInterface mAppInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppInterface = new AppInterface() {
            @Override
            public void onForeground() {
                Log.d("io.dcloud", "AppInterface.onForeground");
            }
        };
        new AppInitTask(this, savedInstanceState).run();
    }

    void parseIntentExtras(Intent intent) {
        appId = intent.getStringExtra("appid");
    }

    void initAppConfig(Runnable r) {
        r.run();
    }
}
