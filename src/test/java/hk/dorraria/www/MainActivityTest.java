/*
 * Robolectric tests run the app against a local MenuHost that serves a temporary folder. The JVM's
 * HTTP proxy settings send requests for menu-host.example to that server. Each test writes the
 * answers it needs with answer, then start waits for the menu thread and banner task and runs
 * their posted results. The tests then check buttons, slides, visibility and started intents.
 * serve, start and slides are static so Launch can reuse them.
 */
package hk.dorraria.www;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import host.MenuHost;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer host;

    @Before
    public void startHost() throws Exception {
        // The server root is the parent of mobile, so a request for /mobile/x.json maps to
        // root/mobile/x.json; anything not written gets 404.
        host = serve(folder.newFolder("mobile").getParentFile());
    }

    @After
    public void stopHost() {
        // Frees the socket at once; the proxy properties stay set until the next serve overwrites
        // them.
        host.stop(0);
    }

    /** Serves root in place of menu-host.example, through the JVM's proxy settings. */
    static HttpServer serve(File root) throws Exception {
        // Port 0 lets the system pick a free port, which is then read back from the server
        // address.
        HttpServer server = MenuHost.start(root, 0);
        // These JVM-wide properties route every http URL the app opens to the local server, which
        // answers by path alone, whatever the host.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        return server;
    }

    /** Starts MainActivity and lets its menu thread and banner task hand on their results. */
    static MainActivity start() throws Exception {
        // setupActivity runs create, start and resume, so the fragment is added and the banner
        // task is queued before this returns.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((IndexFragment) activity.getSupportFragmentManager().findFragmentById(R.id.index)).thread.join();
        // AsyncTask.execute uses SERIAL_EXECUTOR, which runs tasks one after another. A task
        // queued now runs only after the banner task's background work ends, so awaiting it means
        // the fetch is done.
        CountDownLatch bannerTaskDone = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(bannerTaskDone::countDown);
        bannerTaskDone.await();
        // Runs what the menu thread and the banner task posted to the main thread, so buttons and
        // slides exist before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static SliderAdapter slides(MainActivity activity) {
        // The slider library wraps its adapter in an InfinitePagerAdapter for looping;
        // getRealAdapter gives the adapter holding the actual slides.
        ViewPagerEx pager = (ViewPagerEx) activity.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        return ((InfinitePagerAdapter) pager.getAdapter()).getRealAdapter();
    }

    /**
     * Writes under root/mobile, so answer("banners.json", …) is served at /mobile/banners.json,
     * the path MainActivity requests.
     */
    private void answer(String path, String text) throws Exception {
        Files.write(new File(folder.getRoot(), "mobile/" + path).toPath(), text.getBytes("UTF-8"));
    }

    @Test
    public void startsWithSliderMenuAndBottomBar() throws Exception {
        MainActivity activity = start();
        assertNotNull(activity.findViewById(R.id.slider));
        assertNotNull(activity.findViewById(R.id.indexContainer));
        assertNotNull(activity.findViewById(R.id.navigation));
    }

    @Test
    public void bottomBarStartsHomeAndVoiceInput() throws Exception {
        MainActivity activity = start();
        BottomNavigationView navigation = (BottomNavigationView) activity.findViewById(R.id.navigation);
        // Selecting home starts a new MainActivity; selecting mic starts a speech-recognition
        // intent.
        navigation.setSelectedItemId(R.id.navigation_home);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        navigation.setSelectedItemId(R.id.navigation_mic);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(activity).getNextStartedActivity().getAction());

        // setMenuDisable is checked by visibility: the item ends up hidden.
        new Common().setMenuDisable(navigation.getMenu(), R.id.navigation_mic);
        assertFalse(navigation.getMenu().findItem(R.id.navigation_mic).isVisible());
    }

    @Test
    public void webViewLoadsItsUrl() {
        Intent intent = new Intent().putExtra("url", "http://x/a.html");
        // The intent must be given to buildActivity so getIntent carries the extra; setup runs
        // through resume.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("http://x/a.html", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks the next start and
     * a later null means nothing more was started.
     */
    private void assertOpens(ShadowActivity activity, String url) {
        Intent started = activity.getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra("url"));
    }

    @Test
    public void menuEntriesBecomeButtonsThatOpenHttpLinks() throws Exception {
        answer("mobileMenuLink.xml", "<Menus>"
                + "<Menu><Name>News</Name><Link>http://x/news</Link><Order>1</Order><Id>1</Id><Color>red</Color></Menu>"
                + "<Menu><Name>Call</Name><Link>tel:123</Link><Order>2</Order><Id>2</Id><Color>red</Color></Menu>"
                + "<Menu><Name>Shop</Name><Link>http://x/shop</Link><Order>3</Order><Id>3</Id><Color>red</Color></Menu></Menus>");
        MainActivity activity = start();
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.indexContainer);
        // Three buttons plus one fixed child; with no menu, the container holds only that one
        // child.
        assertEquals(4, container.getChildCount());
        // Each button's view id is its entry's Id, which is why ids 1 to 3 find them.
        assertEquals("News", ((Button) container.findViewById(1)).getText().toString());
        assertEquals("Call", ((Button) container.findViewById(2)).getText().toString());
        assertEquals("Shop", ((Button) container.findViewById(3)).getText().toString());

        container.findViewById(3).performClick();
        assertOpens(shadowOf(activity), "http://x/shop");
        // The tel: entry is still shown as a button, but clicking it starts no activity.
        container.findViewById(2).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bannersBecomeSlidesThatOpenTheirLinks() throws Exception {
        // banners.json is a JSON object whose "d" value is a string holding a JSON array, hence
        // three levels of escaping: Java, outer JSON and inner JSON.
        answer("banners.json", "{\"d\": \"[{\\\"Caption\\\":\\\"Sale\\\",\\\"Image\\\":\\\"http://x/1.png\\\",\\\"Link\\\":\\\"http://x/sale\\\"},"
                + "{\\\"Caption\\\":\\\"New\\\",\\\"Image\\\":\\\"http://x/2.png\\\",\\\"Link\\\":\\\"http://x/new\\\"}]\"}");
        MainActivity activity = start();
        SliderAdapter slides = slides(activity);
        assertEquals(2, slides.getCount());
        assertEquals("Sale", slides.getSliderView(0).getDescription());
        assertEquals("New", slides.getSliderView(1).getDescription());

        slides.getSliderView(1).getView().performClick();
        assertOpens(shadowOf(activity), "http://x/new");
    }

    @Test
    public void missingAnswersGiveNoButtonsAndHideTheSlider() throws Exception {
        // No answer files are written, so both requests get 404.
        MainActivity activity = start();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.indexContainer)).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.slider).getVisibility());
    }

    @Test
    public void leavingBeforeTheMenuArrivesDoesNotCrash() throws Exception {
        // Only create and start run; the menu thread is joined, then the activity is stopped and
        // destroyed before its result is delivered.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        ((IndexFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.index)).thread.join();
        controller.stop().destroy();
        // Runs the menu result against the destroyed activity; the test passes as long as nothing
        // throws.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
