// Stand-in for android-browser-helper's LauncherActivity, which no registry here serves.
package com.google.androidbrowserhelper.trusted;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!shouldLaunchImmediately()) return;
        Uri url = getIntent().getData();
        if (url == null) url = Uri.parse(getPackageManager().resolveActivity(getIntent(), PackageManager.GET_META_DATA)
                .activityInfo.metaData.getString("android.support.customtabs.trusted.DEFAULT_URL"));
        // This stub only fires a plain browsable VIEW intent, unlike the library, which launches a
        // Trusted Web Activity through Custom Tabs and falls back to a browser when needed.
        startActivity(new Intent(Intent.ACTION_VIEW, url).addCategory(Intent.CATEGORY_BROWSABLE));
        finish();
    }

    protected boolean shouldLaunchImmediately() {
        return true;
    }
}
