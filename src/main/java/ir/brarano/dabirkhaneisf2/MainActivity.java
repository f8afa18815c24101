/*
 * Runs a single-screen portal: a WebView inside a navigation drawer layout shows a remote home
 * page, HTML pages bundled as assets and outside sites. A circular floating action menu and some
 * drawer items hand off to map, email, dialer and Telegram intents instead. onCreate builds the
 * menu and drawer, tunes the WebView and loads the first page; each later page change goes through
 * startWebView, which reinstalls the WebView client, settings and download listener before
 * loading. The webView field is shared by all handlers and is assigned in onCreate before any of
 * them can run. Back presses close the drawer, step back in history, or exit on a quick second
 * press.
 */
package ir.brarano.dabirkhaneisf2;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is also the drawer's item listener, registered on the NavigationView in onCreate,
 * so drawer taps arrive at onNavigationItemSelected.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {


    private ExpandableListView mDrawerListView;

    private View mFragmentContainerView;

    private int mCurrentSelectedPosition = 0;

    ArrayList<String> groupItem = new ArrayList<String>();
    ArrayList<Object> childItem = new ArrayList<Object>();
    HashMap<String, List<String>> expandableListDetail;
    List<String> expandableListTitle;

    /**
     * Set by a back press and cleared two seconds later by a posted Runnable; while it is true,
     * the next back press finishes the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    private WebView webView;
    private WebViewClient webViewClient;
    /**
     * Installed on the WebView in onCreate, replacing the WebChromeClient set a few lines earlier.
     */
    private WebChromeClient chromeClient = new WebChromeClient();

    private GoogleApiClient client;

    /**
     * setMediaPlaybackRequiresUserGesture, called below, exists only from API 17, which is why the
     * method is marked for that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);

// Sub-action buttons of the floating action menu
        SubActionButton.Builder subButtonBuilder = new SubActionButton.Builder(this);

        ImageView phoneIcon = new ImageView(this);
        phoneIcon.setImageResource(R.drawable.ic_phone);
        // The same builder is reused, with setContentView swapping the icon before each build, so
        // the four buttons differ only by their image.
        SubActionButton phoneBtn = subButtonBuilder.setContentView(phoneIcon).build();

        ImageView emailIcon = new ImageView(this);
        emailIcon.setImageResource(R.drawable.ic_email);
        SubActionButton emailBtn = subButtonBuilder.setContentView(emailIcon).build();

        ImageView locationIcon = new ImageView(this);
        locationIcon.setImageResource(R.drawable.ic_location);
        SubActionButton locationBtn = subButtonBuilder.setContentView(locationIcon).build();

        ImageView telegramIcon = new ImageView(this);
        telegramIcon.setImageResource(R.drawable.ic_telegram);
        SubActionButton telegramBtn = subButtonBuilder.setContentView(telegramIcon).build();


// Attach the four sub-action buttons to the fab
        final FloatingActionMenu fam = new FloatingActionMenu.Builder(this)
                .addSubActionView(locationBtn)
                .addSubActionView(emailBtn)
                .addSubActionView(phoneBtn)
                .addSubActionView(telegramBtn)
                .attachTo(fab)
                .build();

        // fam is final so these anonymous listeners can capture it; each handler does its action
        // and then calls fam.close(true) to collapse the menu with animation.
        locationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The map opens inside the app's own WebView through startWebView, so it gets the
                // same client, loader dialog and download handling as every other page.
                startWebView("https://www.google.nl/maps/place/%D9%85%D8%B1%D9%83%D8%B2+%D8%AA%D8%AD%D9%82%D9%8A%D9%82%D8%A7%D8%AA+%D9%85%D8%B9%D9%84%D9%85%D8%A7%D9%86+%D8%A7%D8%B3%D8%AA%D8%A7%D9%86+%D8%A7%D8%B5%D9%81%D9%87%D8%A7%D9%86%E2%80%AD/@32.6515169,51.6635618,17z/data=!4m13!1m7!3m6!1s0x3fbc35e8e0acf16f:0x76bfcee83d1842ab!2sIsfahan+Province,+Isfahan,+Shams+Abadi+St,+Iran!3b1!8m2!3d32.6515124!4d51.6657505!3m4!1s0x3fbc35e62e4502d5:0x782435996b45387!8m2!3d32.652736!4d51.6654289");
                Toast.makeText(MainActivity.this, "نقشه ی دبیرخانه", Toast.LENGTH_SHORT).show();
                fam.close(true);

            }
        });


        emailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent mailer = new Intent(Intent.ACTION_VIEW);
                mailer.setType("text/plain");
                mailer.putExtra(Intent.EXTRA_EMAIL, new String[]{"secretariat@mail.example"});
                mailer.putExtra(Intent.EXTRA_SUBJECT, "موضوع...");
                mailer.putExtra(Intent.EXTRA_TEXT, "متن...");
                // setData clears the text/plain type set above, so the intent resolves by the
                // mailto: scheme to email apps; the extras prefill recipient, subject and body
                // where the chosen app reads them.
                Uri data = Uri.parse("mailto:secretariat@mail.example");
                mailer.setData(data);


                // createChooser shows the app picker each time instead of going straight to a
                // remembered default app.
                startActivity(Intent.createChooser(mailer, "ارسال ایمیل به دبیرخانه ...\nیک سرویس ایمیل انتخاب کنید"));

                Snackbar.make(view, "ارسال ایمیل به دبیرخانه", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                Toast.makeText(MainActivity.this, "ایمیل به دبیرخانه", Toast.LENGTH_SHORT).show();
                fam.close(true);

            }
        });
        phoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String PhoneNo = "03100000000";
                Intent dial = new Intent();
                dial.setAction(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // presses call, so no call permission is needed.
                dial.setData(Uri.parse("tel:" + PhoneNo));
                MainActivity.this.startActivity(dial);
                Toast.makeText(MainActivity.this, "تلفن به دبیرخانه", Toast.LENGTH_SHORT).show();
                fam.close(true);
            }
        });
        telegramBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                            // Sent as ACTION_VIEW outside the WebView, so the system picks an app
                            // that handles this https link, such as a browser or a Telegram
                            // client.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/joinchat/EXAMPLE_INVITE_CODE"));
                            startActivity(intent);


                Toast.makeText(MainActivity.this, "تلگرام همکاران", Toast.LENGTH_SHORT).show();
                fam.close(true);
            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state once the listener is attached.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);

        navigationView.setNavigationItemSelectedListener(this);
        webView = findViewById(R.id.webView1);
        // Default caching; switched below to cache-first when no network is found at startup.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);


        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);


        // Fall back to cached content when offline
        if (!isNetworkAvailable()) {
            // Checked once, before the first load; LOAD_CACHE_ELSE_NETWORK serves cached copies
            // even when stale, so an offline start can still show pages seen before. Nothing
            // resets it later, so the mode lasts for the life of the activity.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        }
        // First page shown; later pages replace it only through startWebView.
        startWebView("http://secretariat-portal.example/portal/home.php");
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    }

    //<--------------------------- Checking network Method----------------->>>>>
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns true whenever the system reports an active network; its connected state is not
        // examined.
        return activeNetworkInfo != null;
    }


    //<--------------------------- Start WebView Method----------------->>>>>
    @SuppressWarnings("deprecation")
    private void startWebView(String pageUrl) {


        // Each call installs a fresh anonymous client, replacing whichever was set before, so the
        // loader state below starts empty for each page request.
        webView.setWebViewClient(new WebViewClient() {

            // Shared by onLoadResource and onPageFinished of this client instance; null means no
            // loader dialog is currently shown.
            ProgressDialog progressDialog;
//If you will not use this method url links are opeen in new brovser not in webview
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel:, mailto: and app links go to the app that handles them, when there is one.
                if (!URLUtil.isValidUrl(url)) {
                    // URLUtil.isValidUrl accepts web, file and similar schemes, so only other
                    // schemes reach here. When no app handles the intent, the exception is logged
                    // and control falls through to load the URL in the WebView.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    } catch (ActivityNotFoundException exception) {
                        exception.printStackTrace();
                    }
                }
                // Loading explicitly and returning true means the WebView does not do its own
                // default handling; a tapped https link is loaded here by this client rather than
                // passed to a browser.
                view.loadUrl(url);
                return true;
            }

            // Show loader on url load
            public void onLoadResource(WebView view, String url) {
                // Called for every resource of a page (images, scripts, styles); the null check
                // keeps it to one dialog, so a page with 30 images still shows a single loader.
                if (progressDialog == null) {


                    progressDialog = new ProgressDialog(MainActivity.this);
                    progressDialog.setMessage("بارگیری...");
                    progressDialog.show();
                }
            }


            public void onPageFinished(WebView view, String url) {
                try {
                    // The try also covers onPageFinished arriving without an earlier
                    // onLoadResource, where calling isShowing on a null dialog throws and the
                    // exception is only logged.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Clearing the field lets the first resource of the next page create a new
                    // dialog.
                    progressDialog = null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

        });

        // These settings are re-applied on every call; setting the same values again leaves the
        // WebView in the same state.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(true);
        // With setUseWideViewPort below, pages follow their viewport meta tag and open zoomed out
        // to fit the screen width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        // Scrollbars are drawn over the content at the view's edge rather than taking up space
        // inside it.
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);




        // Downloads are handed to an external app
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only the URL is used; the other parameters are ignored and the system picks
                // whatever app handles ACTION_VIEW for that URL.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        String summary = "<html><body>You scored <b>192</b> points.</body></html>";
        webView.loadData(summary, "text/html", null);
        webView.loadUrl(pageUrl);


    }


    @Override
    public void onBackPressed() {

        // An open drawer is only closed. Otherwise, a press made while the flag is still set
        // exits. Any other press, including one that steps back in WebView history, sets the flag
        // and shows the toast.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        } else if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        // e.g. with three pages in history, a first press goes back one page and arms the flag,
        // and a second press within two seconds exits even though history remains.
        if (webView.canGoBack()) {
            webView.goBack();


        }

        // A second back press within two seconds exits
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "برای بیرون رفتن از برنامه دوباره دکمه ی بک را بزنید. برای ادامه استفاده از منو وارد شوید.", Toast.LENGTH_SHORT).show();
        // Worked timing: a press at 0 s arms the flag, a press at 1.5 s finishes the activity
        // through super.onBackPressed, and a press at 2.5 s finds the flag cleared and arms it
        // again. The Handler is created on the main thread, so the reset runs there too.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true after inflating makes the options menu show.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        // The settings item is consumed with no action; any other id goes to the superclass.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Each branch loads a page in the WebView, launches an outside intent, or only shows a
        // toast; an id matching no branch does nothing except close the drawer below.
        int id = item.getItemId();

        if (id == R.id.nav_wazarbaejan) {
            // These branches load HTML pages bundled in the APK's assets, so they work without a
            // network.
            startWebView("file:///android_asset/html/index1wazar.html");
            Toast.makeText(this, "همکاران آذربایجان غربی", Toast.LENGTH_LONG).show();

        } else if (id == R.id.nav_eazarbaejan) {
            startWebView("file:///android_asset/html/index2eazar.html");
            Toast.makeText(this, "همکاران آذربایجان شرقی", Toast.LENGTH_LONG).show();

        } else if (id == R.id.nav_isf) {
            startWebView("file:///android_asset/html/index3isf.html");
            Toast.makeText(this, "همکاران اصفهان", Toast.LENGTH_LONG).show();

        } else if (id == R.id.nav_bushehr) {
            startWebView("file:///android_asset/html/index4busher.html");
            Toast.makeText(this, "همکاران بوشهر", Toast.LENGTH_LONG).show();

        } else if (id == R.id.nav_tehran) {
            startWebView("file:///android_asset/html/index5tehran.html");
            Toast.makeText(this, "همکاران تهران", Toast.LENGTH_LONG).show();

        } else if (id == R.id.nav_rkorasan) {
            startWebView("file:///android_asset/html/index6rkhorasan.html");
            Toast.makeText(this, "همکاران خراسان رضوی", Toast.LENGTH_LONG).show();

        } else if (id == R.id.nav_nkorasan) {
            startWebView("file:///android_asset/html/index7nkhorasan.html");
            Toast.makeText(this, "همکاران خراسان شمالی", Toast.LENGTH_LONG).show();

        } else if (id == R.id.nav_skorasan) {
            startWebView("file:///android_asset/html/index8skhorasan.html");
            Toast.makeText(this, "همکاران خراسان جنوبی", Toast.LENGTH_LONG).show();

        } else if (id == R.id.nav_khozestan) {
            startWebView("file:///android_asset/html/index9khozestan.html");
            Toast.makeText(this, "همکاران خوزستان", Toast.LENGTH_LONG).show();

        } else if (id == R.id.nav_semnan) {
            startWebView("file:///android_asset/html/index10semnan.html");
            Toast.makeText(this, "همکاران سمنان", Toast.LENGTH_LONG).show();

        } else if (id == R.id.nav_fars) {
            startWebView("file:///android_asset/html/index11fars.html");
            Toast.makeText(this, "همکاران فارس", Toast.LENGTH_LONG).show();

        } else if (id == R.id.nav_gazvin) {
            startWebView("file:///android_asset/html/index12gazvin.html");
            Toast.makeText(this, "همکاران قزوین", Toast.LENGTH_LONG).show();

        } else if (id == R.id.nav_kerman) {
            startWebView("file:///android_asset/html/index13kerman.html");
            Toast.makeText(this, "همکاران کرمان", Toast.LENGTH_LONG).show();

        } else if (id == R.id.nav_golastan) {
            startWebView("file:///android_asset/html/index14golestan.html");
            Toast.makeText(this, "همکاران گلستان", Toast.LENGTH_LONG).show();

        } else if (id == R.id.nav_hormozgan) {
            startWebView("file:///android_asset/html/index15hormozgan.html");
            Toast.makeText(this, "همکاران هرمزگان", Toast.LENGTH_LONG).show();

        } else if (id == R.id.nav_hamedan) {
            startWebView("file:///android_asset/html/index16hamedan.html");
            Toast.makeText(this, "همکاران همدان", Toast.LENGTH_LONG).show();

        } else if (id == R.id.nav_yazd) {
            startWebView("file:///android_asset/html/index17yazd.html");
            Toast.makeText(this, "همکاران یزد", Toast.LENGTH_LONG).show();

        } else if (id == R.id.nav_home) {
            // Reloads the remote home page through startWebView, with the same cache mode as the
            // first load.
            startWebView("http://secretariat.portal.example/portal/home.php");
            Toast.makeText(this, "وب سایت دبیرخانه", Toast.LENGTH_LONG).show();

        } else if (id == R.id.nav_educated) {
            startWebView("file:///android_asset/html/educated.html");
            Toast.makeText(this, "دانش آموختگان", Toast.LENGTH_LONG).show();

        } else if (id == R.id.nav_pish) {
            startWebView("file:///android_asset/html/pish.html");
            Toast.makeText(this, "پیشکسوتان", Toast.LENGTH_LONG).show();

        } else if (id == R.id.nav_anjoman) {
            startWebView("https://www.ics.ir/");
            Toast.makeText(this, "انجمن شیمی ایران", Toast.LENGTH_LONG).show();


        } else if (id == R.id.nav_chemgroup) {
            startWebView("https://www.chemgroup.ir/");
            Toast.makeText(this, "گروه شیمی", Toast.LENGTH_LONG).show();


        } else if (id == R.id.nav_kimical) {
            startWebView("http://kimical.ir/");
            Toast.makeText(this, "وب سایت شیمی کیمیکال", Toast.LENGTH_LONG).show();


        } else if (id == R.id.nav_jam) {
            startWebView("http://jamshimi.ir/");
            Toast.makeText(this, "جم شیمی", Toast.LENGTH_LONG).show();


        } else if (id == R.id.nav_telegram2) {



            // Same Telegram intent as the floating menu button, launched outside the WebView.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/joinchat/EXAMPLE_INVITE_CODE"));
            startActivity(intent);


            Toast.makeText(this, "تلگرام همکاران", Toast.LENGTH_LONG).show();


        } else if (id == R.id.nav_phone) {
            // Same dial intent as the floating menu's phone button.
            String PhoneNo = "03100000000";
            Intent dial = new Intent();
            dial.setAction(Intent.ACTION_DIAL);
            dial.setData(Uri.parse("tel:" + PhoneNo));
            startActivity(dial);
            Toast.makeText(this, "تلفن به دبیرخانه", Toast.LENGTH_LONG).show();


        } else if (id == R.id.nav_developer) {
            // This item only shows a toast and loads nothing.
            Toast.makeText(this, "نام توسعه‌دهنده", Toast.LENGTH_LONG).show();

        } else if (id == R.id.nav_map) {
            // Same map page as the floating menu's location button, loaded inside the WebView.
            startWebView("https://www.google.nl/maps/place/%D9%85%D8%B1%D9%83%D8%B2+%D8%AA%D8%AD%D9%82%D9%8A%D9%82%D8%A7%D8%AA+%D9%85%D8%B9%D9%84%D9%85%D8%A7%D9%86+%D8%A7%D8%B3%D8%AA%D8%A7%D9%86+%D8%A7%D8%B5%D9%81%D9%87%D8%A7%D9%86%E2%80%AD/@32.6515169,51.6635618,17z/data=!4m13!1m7!3m6!1s0x3fbc35e8e0acf16f:0x76bfcee83d1842ab!2sIsfahan+Province,+Isfahan,+Shams+Abadi+St,+Iran!3b1!8m2!3d32.6515124!4d51.6657505!3m4!1s0x3fbc35e62e4502d5:0x782435996b45387!8m2!3d32.652736!4d51.6654289");
            Toast.makeText(this, "نقشه دبیرخانه صنایع شیمیایی", Toast.LENGTH_LONG).show();


        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer closes after every selection, including ids no branch matched; returning true
        // marks the tapped item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


}
