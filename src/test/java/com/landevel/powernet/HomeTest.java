/*
 * Exercises the home tab after sign-in, using the first page of MainActivity's ViewPager as the
 * home view. Helpers click an icon, check which screen it started, and build that screen from the
 * intent. The banner test follows the auto-scroll, a tap and a pull-to-refresh through the dot
 * indicators and the adapter count. The news test also checks the signed detail URL by fetching it
 * from the stub gateway.
 */
package com.landevel.powernet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.landevel.adapter.MainAdapter;
import com.landevel.network.HttpMethods;
import com.landevel.util.Utils;
import com.landevel.view.viewpager.AutoScrollViewPager;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab and the screens it opens: banner, recruitment notices, news, web pages. */
public class HomeTest extends AppTest {

    private View home() throws Exception {
        signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager tabs = main.findViewById(R.id.viewPager);
        // Item 0 of the tab adapter is the home fragment; its view holds the icons, banner and
        // refresh layout.
        return ((MainAdapter) tabs.getAdapter()).getItem(0).getView();
    }

    /** Clicks a home icon and opens the screen it starts. */
    private <T extends Activity> T open(View home, int icon, Class<T> screen) {
        click(home.findViewById(icon));
        // The intent is read from the activity hosting the home view, since the fragment's click
        // starts the screen from there.
        Intent next = shadowOf((Activity) home.getContext()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static boolean selected(View dot) {
        // A dot counts as selected when its background was inflated from the selected-banner
        // mipmap.
        return shadowOf(dot.getBackground()).getCreatedFromResId() == R.mipmap.ic_banner_selected;
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The "\A" delimiter makes the whole stream one token, so next() returns the full
            // body; an empty body would make next() throw.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    @Test
    public void bannerScrollsTapsAndRefreshes() throws Exception {
        View home = home();
        AutoScrollViewPager banner = home.findViewById(R.id.viewpager);
        LinearLayout dots = home.findViewById(R.id.viewGroup);
        // Two dots mean the two ads from the gateway have been bound to the banner.
        waitFor("banner", () -> dots.getChildCount() == 2);
        assertEquals(View.VISIBLE, home.findViewById(R.id.top).getVisibility());
        assertTrue(selected(dots.getChildAt(0)));
        // The banner advances on its own, and the selected dot follows it.
        waitFor("next ad", () -> banner.getCurrentItem() == 1);
        assertTrue(selected(dots.getChildAt(1)) && !selected(dots.getChildAt(0)));

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point make a tap on the current page, which is ad 2 after
        // the auto-scroll, so its title and detail URL are expected.
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        Intent web = shadowOf((Activity) home.getContext()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("南方电网2027年校园招聘公告", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").endsWith("gateway.do?service=advertised.detail&adId=2"));

        JsonObject ad = gateway.find("ads", "adId", 1).deepCopy();
        ad.addProperty("adId", 3);
        gateway.table("ads").add(ad);
        SwipeRefreshLayout refresh = home.findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout has no public way to start a refresh, so the listener is taken from
        // its private field and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Setting refreshing first means isRefreshing turning false shows that the reload
        // finished, not that it never began.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor("three ads", () -> banner.getAdapter().getCount() == 3 && !refresh.isRefreshing());
        // The dots are rebuilt to match the three ads.
        assertEquals(3, dots.getChildCount());
    }

    @Test
    public void recruitmentIconsOpenTheirCompanysNotices() throws Exception {
        View home = home();
        // The first icon shows only its own company's notices, which is checked by the other
        // company's heading being absent.
        AdvertisesActivity state = open(home, R.id.icon0, AdvertisesActivity.class);
        waitShown(state, "国家电网社会招聘");
        assertTrue(shown(state, "国家电网招聘公告") && !shown(state, "南方电网校园招聘"));
        clickText(state.getWindow().getDecorView(), "第二批校园招聘");
        Intent news = shadowOf(state).getNextStartedActivity();
        assertEquals(HomeNewsActivity.class.getName(), news.getComponent().getClassName());
        // The notice opens the news list with type 42 carried in the intent, and that list shows
        // the matching article.
        assertEquals(42, news.getIntExtra("type", 0));

        HomeNewsActivity list = Robolectric.buildActivity(HomeNewsActivity.class, news).setup().get();
        waitShown(list, "国网第二批校园招聘公告");
        assertTrue(shown(list, "第二批校园招聘"));

        AdvertisesActivity south = open(home, R.id.icon4, AdvertisesActivity.class);
        waitShown(south, "南方电网校园招聘");
        assertTrue(shown(south, "南方电网招聘公告") && !shown(south, "国家电网社会招聘"));
    }

    @Test
    public void newsPagesAndOpensTheSignedArticle() throws Exception {
        HomeNewsActivity list = open(home(), R.id.icon1, HomeNewsActivity.class);
        SuperRecyclerView rows = list.findViewById(R.id.recyclerView);
        // At least 10 rows means the first page is bound; the total of 12 then arrives as 10 plus
        // 2.
        waitFor("first page", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 10);
        assertTrue(shown(list, "报考指南") && shown(list, "国网报考指南（1）"));
        rows.getRecyclerView().scrollToPosition(9);
        waitFor("second page", () -> rows.getAdapter().getItemCount() == 12);
        assertTrue("stays where scrolled", ((LinearLayoutManager) rows.getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition() > 0);
        rows.getRecyclerView().scrollToPosition(0);
        // Scrolling back and idling the main looper lays out row 0 again, so findViewByPosition(0)
        // returns a view to click.
        shadowOf(Looper.getMainLooper()).idle();

        click(rows.getRecyclerView().getLayoutManager().findViewByPosition(0));
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("资讯详情", open.getStringExtra("title"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // The loaded URL is the intent's URL with timeStamp and sign appended; group 1 must equal
        // the intent URL, and sign must be the MD5 of the timestamp.
        Matcher signed = Pattern.compile("(.*service=news\\.detail&newsId=2)&timeStamp=(\\d+)&sign=(\\w+)").matcher(url);
        assertTrue(url, signed.matches());
        assertEquals(open.getStringExtra("url"), signed.group(1));
        assertEquals(Utils.md5(signed.group(2)), signed.group(3));
        // Fetching the signed URL shows that the gateway accepts the signature and serves the
        // first article's body.
        assertTrue(fetch(url).contains("国网报考指南的第1篇文章正文。"));
    }

    @Test
    public void sharesThePageThroughUmeng() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "资讯详情").putExtra("content", "国网报考指南")
                .putExtra("url", HttpMethods.BASE_URL + "gateway.do?service=news.detail&newsId=2");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        click(page.findViewById(R.id.share));
        // The share dialog's first target starts a chooser that wraps a SEND intent.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.share_wx));
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("电网人", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the content extra, a newline, and the URL the WebView actually
        // loaded, signature included.
        assertEquals("国网报考指南\n" + url, send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(ShadowToast.showedToast("分享成功"));
    }
}
