/*
 * Starts the app through the library's LauncherActivity, and hands the URL to an outside browser
 * when startup throws or no other browser can open it. The launch check and the fallback both use
 * safeLaunchUrl. It keeps the incoming https URL only for two fixed hosts and otherwise uses the
 * default site. When no other app's activity accepts the URL, the fallback shows a message screen
 * whose retry button runs the same search again.
 */
package com.zendelia.app;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.androidbrowserhelper.trusted.LauncherActivity;

public class ZendeliaLauncherActivity extends LauncherActivity {
    private static final String TAG = "Zendelia";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If the parent's startup throws a RuntimeException, it is logged and the browser fallback
        // runs instead of the activity crashing.
        try {
            super.onCreate(savedInstanceState);
        } catch (RuntimeException exception) {
            Log.e(TAG, "Browser startup failed; opening browser fallback", exception);
            openBrowserFallback();
        }
    }

    @Override
    protected boolean shouldLaunchImmediately() {
        Intent intent = new Intent(Intent.ACTION_VIEW, safeLaunchUrl());
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Launch only if some browser other than this app can handle the URL
        for (ResolveInfo resolve : getPackageManager().queryIntentActivities(intent, 0)) {
            if (resolve.activityInfo == null) continue;
            // Handlers from this app are skipped, so the view intent cannot loop back into it.
            if (getPackageName().equals(resolve.activityInfo.packageName)) continue;
            return true;
        }
        // Returning false tells the parent not to launch, because the fallback has already handled
        // the user.
        openBrowserFallback();
        return false;
    }

    private Uri safeLaunchUrl() {
        Uri intentUrl = getIntent().getData();
        if (intentUrl != null && "https".equals(intentUrl.getScheme()) &&
                ("webapp.example".equals(intentUrl.getHost()) ||
                 "preview.webapp.example".equals(intentUrl.getHost()))) {
            return intentUrl;
        }
        return Uri.parse("https://webapp.example/");
    }

    void openBrowserFallback() {
        Intent intent = new Intent(Intent.ACTION_VIEW, safeLaunchUrl());
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        for (ResolveInfo resolve : getPackageManager().queryIntentActivities(intent, 0)) {
            if (resolve.activityInfo == null) continue;
            if (getPackageName().equals(resolve.activityInfo.packageName)) continue;
            Intent browser = new Intent(intent)
                    .setClassName(resolve.activityInfo.packageName, resolve.activityInfo.name);
            try {
                // If one browser fails to start, the failure is logged and the loop tries the next
                // one. After a successful handoff, finish closes this activity.
                startActivity(browser);
                finish();
                return;
            } catch (RuntimeException secondary) {
                Log.w(TAG, "Browser unavailable", secondary);
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 24 dp to pixels. At a density of 2.0 this gives 48.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(this);
        title.setText("Open zendelia");
        title.setTextSize(24);
        title.setTextColor(0xff101114);
        root.addView(title);

        TextView message = new TextView(this);
        message.setText("Please install or enable an up-to-date browser, such as Chrome, then try again. You can also visit https://webapp.example in your browser.");
        message.setTextSize(17);
        message.setTextColor(0xff101114);
        root.addView(message);

        Button retry = new Button(this);
        retry.setText("Try again");
        retry.setOnClickListener(view -> openBrowserFallback());
        root.addView(retry);
        setContentView(root);
    }
}
