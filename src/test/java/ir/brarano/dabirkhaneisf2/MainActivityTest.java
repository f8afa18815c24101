/*
 * Drives MainActivity under Robolectric to check its portal web view, its floating action menu,
 * its back-button handling, its web client callbacks and its navigation drawer. Each test first
 * calls start(), which builds the activity and keeps it and its WebView in fields that the helpers
 * share. Assertions read what the activity left behind: the shadow WebView's last loaded URL and
 * goBack count, the latest toast and dialog, and the next intent the application was asked to
 * start. The helpers settle(), pressSubButton() and choose() replay taps and run the main looper,
 * so animations and delayed work finish before anything is checked.
 */
package ir.brarano.dabirkhaneisf2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.MailTo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Tests match only this prefix of a map place URL, so the rest of the address the activity
     * builds is not pinned down.
     */
    static final String MAP = "https://www.google.nl/maps/place/";
    static final String TELEGRAM = "https://t.me/joinchat/EXAMPLE_INVITE_CODE";

    /**
     * Both fields are null until start() runs, so every test and helper that uses them must call
     * start() first.
     */
    MainActivity activity;
    WebView webView;

    void start() {
        // setupActivity takes the activity through create, start, resume and visible, so the first
        // page load has already been requested when this returns.
        activity = Robolectric.setupActivity(MainActivity.class);
        webView = activity.findViewById(R.id.webView1);
    }

    /**
     * The shadow of this application records the intents that get started, and
     * getNextStartedActivity removes them one at a time in order, returning null once none are
     * left.
     */
    Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets time pass, drawing the window each frame so that the drawer's slide moves. */
    void settle(long millis) {
        // Drawing the decor view on each frame lets draw-driven animation such as the drawer's
        // slide move forward, since idling the looper alone only advances the clock. With 16 ms
        // steps, settle(1000) runs 63 frames (t = 0 to 992) and idles 1008 ms in all.
        View decor = activity.getWindow().getDecorView();
        // The canvas is only a target for the draw calls, and its pixels are never read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 16) {
            decor.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void startShowsTheToolbarDrawerToggleFabAndPortalHome() {
        start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(activity.getSupportActionBar());
        assertNotNull(toolbar.getNavigationIcon());
        assertTrue(activity.findViewById(R.id.fab).isShown());
        // The start URL must match exactly, and the settings below must show JavaScript and zoom
        // turned on with the default cache mode while a network is present.
        assertEquals("http://secretariat-portal.example/portal/home.php", shadowOf(webView).getLastLoadedUrl());
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.supportZoom());
        assertTrue(settings.getBuiltInZoomControls());
        assertEquals(WebSettings.LOAD_DEFAULT, settings.getCacheMode());
    }

    @Test
    public void offlineStartUsesTheCache() {
        // With no active network set before the activity is created, it picks the cache-first mode
        // instead of LOAD_DEFAULT.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, webView.getSettings().getCacheMode());
    }

    /** Presses the fab, then the sub-button that the menu shows with the given icon. */
    void pressSubButton(int icon) {
        FloatingActionButton fab = activity.findViewById(R.id.fab);
        fab.performClick();
        // Settling lets the open animation finish, so that the sub-buttons are attached before the
        // scan below.
        settle(1000);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View found = null;
        int shown = 0;
        // The sub-buttons are added to the activity's content frame rather than to the fab, so the
        // scan walks that frame and keeps the one whose first child image was created from the
        // given drawable id.
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof SubActionButton) {
                shown++;
                ImageView image = (ImageView) ((ViewGroup) child).getChildAt(0);
                if (shadowOf(image.getDrawable()).getCreatedFromResId() == icon) found = child;
            }
        }
        // Exactly four must be present on every press, so a button left over from an earlier press
        // would raise the count and fail this check.
        assertEquals(4, shown);
        found.performClick();
        settle(1000);
        // Once the click and the close animation have run, the pressed sub-button has been
        // detached from its parent.
        assertNull("the menu closes", found.getParent());
    }

    @Test
    public void fabMenuButtonsActAndClose() {
        start();
        pressSubButton(R.drawable.ic_location);
        // The location button loads the map in the web view itself, and no intent is started for
        // it.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(MAP));
        assertEquals("نقشه ی دبیرخانه", ShadowToast.getTextOfLatestToast());

        pressSubButton(R.drawable.ic_email);
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The email press wraps a mailto ACTION_VIEW intent in a chooser, so the inner intent is
        // taken from EXTRA_INTENT and MailTo parses its recipient.
        Intent mailer = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, mailer.getAction());
        assertEquals("mailto", mailer.getData().getScheme());
        assertEquals("secretariat@mail.example", MailTo.parse(mailer.getDataString()).getTo());
        // Besides the toast, the email press also shows a snackbar, which is found by the design
        // library's text id.
        TextView snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("ارسال ایمیل به دبیرخانه", snackbar.getText().toString());
        assertEquals("ایمیل به دبیرخانه", ShadowToast.getTextOfLatestToast());

        pressSubButton(R.drawable.ic_phone);
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:03100000000", dial.getDataString());
        assertEquals("تلفن به دبیرخانه", ShadowToast.getTextOfLatestToast());

        pressSubButton(R.drawable.ic_telegram);
        Intent telegram = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, telegram.getAction());
        assertEquals(TELEGRAM, telegram.getDataString());
        assertEquals("تلگرام همکاران", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsIsInTheOptionsMenuAndConsumed() {
        start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.action_settings));
        // A true return means the item was handled, and the settings item is consumed with no
        // effect: no activity starts and the home page stays loaded.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0));
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/portal/home.php"));
    }

    @Test
    public void backPressedTwiceLeavesTheApp() {
        start();
        // The first press only arms the exit and shows a toast, and a second press while it is
        // armed finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("برای بیرون رفتن از برنامه دوباره دکمه ی بک را بزنید. برای ادامه استفاده از منو وارد شوید.",
                ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFlagClearsAfterTwoSeconds() {
        start();
        activity.onBackPressed();
        // Two seconds of looper time clear the armed state, so the next press counts as a first
        // press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backClosesTheDrawerAndStepsBackInHistory() {
        start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer opens without animation so it is open at once, and canGoBack is set so the
        // test can tell whether back reached the history.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(webView).setCanGoBack(true);
        // Back checks the drawer before the history: this press only closes the drawer, which
        // settle animates shut, and goBack is not called.
        activity.onBackPressed();
        settle(1000);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("closing the drawer keeps the page", 0, shadowOf(webView).getGoBackInvocations());

        // With the drawer closed and history present, back calls goBack once and does not finish
        // the activity.
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pageLoadKeepsLinksAndShowsOneProgressDialog() {
        start();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Both URLs return true: the http link is loaded in the same web view, while the tel link
        // leaves the page as it was and starts an ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://secretariat-portal.example/news.php"));
        assertEquals("http://secretariat-portal.example/news.php", shadowOf(webView).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:03100000000"));
        assertEquals("http://secretariat-portal.example/news.php", shadowOf(webView).getLastLoadedUrl());
        Intent tel = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tel.getAction());
        assertEquals("tel:03100000000", tel.getDataString());

        // The first resource load opens a progress dialog, the second reuses that same dialog, and
        // onPageFinished dismisses it, so each page load has a single dialog.
        client.onLoadResource(webView, "http://secretariat-portal.example/a.css");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        client.onLoadResource(webView, "http://secretariat-portal.example/b.js");
        assertSame(dialog, ShadowDialog.getLatestDialog());
        client.onPageFinished(webView, "http://secretariat-portal.example/news.php");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pageFinishedWithNoDialogIsCaught() {
        start();
        // Finishing a page while no dialog is showing must not throw, and it creates no dialog.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://secretariat-portal.example/portal/home.php");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void downloadStartsAViewIntent() {
        start();
        // The listener hands the download URL to an ACTION_VIEW intent, and the user agent,
        // disposition, MIME type and length are not checked.
        shadowOf(webView).getDownloadListener().onDownloadStart(
                "http://secretariat-portal.example/form.pdf", "agent", "attachment", "application/pdf", 10);
        Intent view = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://secretariat-portal.example/form.pdf", view.getDataString());
    }

    Menu drawerMenu() {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    /** Chooses an item from the drawer's own menu, as a tap on it does. */
    void choose(int id) {
        // performIdentifierAction runs the NavigationView's item-selected listener just as a tap
        // would.
        drawerMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void drawerLocalItemsOpenShippedPages() throws Exception {
        start();
        Menu menu = drawerMenu();
        int local = 0;
        for (int i = 0; i < menu.size(); i++) {
            // Resetting to about:blank before each item makes the last loaded URL belong to that
            // item alone, and items that load nothing or load a site are skipped by the prefix
            // check.
            webView.loadUrl("about:blank");
            MenuItem item = menu.getItem(i);
            choose(item.getItemId());
            String url = shadowOf(webView).getLastLoadedUrl();
            if (!url.startsWith("file:///android_asset/html/")) continue;
            local++;
            // Cutting the asset URL prefix leaves a path that AssetManager can open, and the page
            // must hold an h1 heading with the item's title, which the toast shows as well.
            try (InputStream page = activity.getAssets().open(url.substring("file:///android_asset/".length()))) {
                String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(html.contains("<h1>" + item.getTitle() + "</h1>"));
            }
            assertEquals(item.getTitle().toString(), ShadowToast.getTextOfLatestToast());
        }
        // Exactly 19 drawer items open packaged pages.
        assertEquals(19, local);
    }

    @Test
    public void drawerWebItemsLoadTheirSites() {
        start();
        choose(R.id.nav_home);
        assertEquals("http://secretariat.portal.example/portal/home.php", shadowOf(webView).getLastLoadedUrl());
        assertEquals("وب سایت دبیرخانه", ShadowToast.getTextOfLatestToast());
        choose(R.id.nav_anjoman);
        assertEquals("https://www.ics.ir/", shadowOf(webView).getLastLoadedUrl());
        choose(R.id.nav_chemgroup);
        assertEquals("https://www.chemgroup.ir/", shadowOf(webView).getLastLoadedUrl());
        choose(R.id.nav_kimical);
        assertEquals("http://kimical.ir/", shadowOf(webView).getLastLoadedUrl());
        choose(R.id.nav_jam);
        assertEquals("http://jamshimi.ir/", shadowOf(webView).getLastLoadedUrl());
        choose(R.id.nav_map);
        // The map item loads a map place URL in the web view and shows a toast of its own.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(MAP));
        assertEquals("نقشه دبیرخانه صنایع شیمیایی", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerHandOffsStartIntentsAndTheDrawerCloses() {
        start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        choose(R.id.nav_telegram2);
        // Settling after the choice lets the drawer's close animation run to its end before its
        // state is checked.
        settle(1000);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        Intent telegram = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, telegram.getAction());
        assertEquals(TELEGRAM, telegram.getDataString());

        choose(R.id.nav_phone);
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:03100000000", dial.getDataString());

        // The developer item shows only a toast: the blank page stays loaded and no intent is
        // started.
        webView.loadUrl("about:blank");
        choose(R.id.nav_developer);
        assertEquals("نام توسعه‌دهنده", ShadowToast.getTextOfLatestToast());
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
