/*
 * Robolectric tests of ZendeliaLauncherActivity: a fake https browser is registered in the shadow
 * package manager, the activity is built from a launcher or link intent, and each test checks
 * which view intent it starts next and that it finishes. Tests share the application and its
 * shadow package manager, so addBrowser must run before any start that expects a browser to
 * resolve. One test drives the on-screen "Try again" button through failed and then working
 * browsers; the last only checks generated resource IDs and manifest references.
 */
package com.zendelia.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowResolveInfo.newResolveInfo;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ZendeliaLauncherActivityTest {
    private static final String ROOT = "https://webapp.example/";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName browser = new ComponentName("org.web", "org.web.Main");

    /**
     * Registers the browser for VIEW plus BROWSABLE with the https scheme only, so an http link
     * still finds no handler.
     */
    private void addBrowser() throws Exception {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("https");
        var pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(browser);
        pm.addIntentFilterForActivity(browser, filter);
    }

    private static Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
    }

    /**
     * A null url means a launcher MAIN intent, otherwise a browsable link; the intent is pinned to
     * the app's own package and null is returned, without building the activity, when the manifest
     * declares no matching filter.
     */
    private Activity start(String url) {
        Intent intent = url == null ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER) : link(url);
        return app.getPackageManager().resolveActivity(intent.setPackage(app.getPackageName()), 0) == null ? null
                : Robolectric.buildActivity(ZendeliaLauncherActivity.class, intent).setup().get();
    }

    /**
     * Child 2 of the content view is the button the screen test checks reads "Try again".
     */
    private static void retry(Activity activity) {
        ((ViewGroup) shadowOf(activity).getContentView()).getChildAt(2).performClick();
    }

    /**
     * Takes the next started intent; a null browser asserts that the intent carried no explicit
     * component.
     */
    private static void assertOpened(Activity activity, ComponentName browser, String url) {
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(url, opened.getDataString());
        assertEquals(browser, opened.getComponent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launcherAndLinksOpenInBrowser() throws Exception {
        addBrowser();
        assertOpened(start(null), null, ROOT);
        // The app declares no filter for this host, so start returns null.
        assertNull(start("https://other.example/"));
        assertOpened(start("https://preview.webapp.example/a"), null, "https://preview.webapp.example/a");
    }

    @Test
    public void screenTryAgainTriesEachBrowserInTurn() throws Exception {
        Activity activity = start(null);
        ViewGroup screen = (ViewGroup) shadowOf(activity).getContentView();
        assertEquals("Open zendelia", ((TextView) screen.getChildAt(0)).getText());
        assertEquals("Try again", ((TextView) screen.getChildAt(2)).getText());
        // Both candidates name packages that are never installed, and checkActivities(true) makes
        // starting an activity that cannot be resolved throw, so every attempt fails.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(link(ROOT),
                java.util.List.of(newResolveInfo("", "org.one", "A"), newResolveInfo("", "org.two", "A")));
        shadowOf(app).checkActivities(true);
        retry(activity);
        assertNotSame(screen, shadowOf(activity).getContentView());
        // Two log lines under the tag, matching the two listed candidates, and a replaced content
        // view are expected after the failed retry.
        assertEquals(2, ShadowLog.getLogsForTag("Zendelia").size());
        addBrowser();
        retry(activity);
        // Once a real browser exists, the retry opens ROOT by explicit component.
        assertOpened(activity, browser, ROOT);
    }

    @Test
    public void startupFailureOpensSafeUrlByExplicitClass() throws Exception {
        addBrowser();
        // The http link matches no browser filter; the activity is still expected to open ROOT in
        // the registered browser by explicit component.
        shadowOf(app).checkActivities(true);
        assertOpened(Robolectric.buildActivity(ZendeliaLauncherActivity.class, link("http://webapp.example/a")).setup().get(),
                browser, ROOT);
    }

    @Test
    public void resourcesResolveThroughR() {
        var res = app.getResources();
        assertEquals("https://preview.webapp.example", res.getStringArray(R.array.additional_trusted_origins)[0]);
        // 0xffffffff is opaque white in ARGB.
        assertEquals(0xffffffff, res.getColor(R.color.white, null));
        assertNotNull(res.getDrawable(R.drawable.ic_foreground, null));
        assertTrue(res.getString(R.string.asset_statements).contains("https://webapp.example"));
        assertEquals(R.mipmap.ic_launcher, app.getApplicationInfo().icon);
        assertEquals(R.style.AppTheme, app.getApplicationInfo().theme);
    }
}
