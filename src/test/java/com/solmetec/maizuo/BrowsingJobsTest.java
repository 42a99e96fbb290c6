/*
 * Drives the browsing screens under Robolectric against the stub ticket server that AppTest
 * starts, by clicking views, scrolling and dragging lists, or calling the screens' reply and
 * loading callbacks directly, then checking rows, toasts, popups and started intents. Replies
 * arrive off the main thread, so each step that depends on one polls with waitFor, which also runs
 * the main looper. The helpers at the end share no fields. They read Robolectric's
 * application-wide records of the latest toast, popup and log, so a test resets those before it
 * asserts that something did not happen. Tests that need a failing or different server swap it
 * with withServer, which restarts the usual server at the same port afterwards.
 */
package com.solmetec.maizuo;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solmetec.maizuo.bean.FindCarouselBean;
import com.solmetec.maizuo.bean.FindForPageBean;
import com.solmetec.maizuo.bean.FindSearchPageBean;
import com.solmetec.maizuo.bean.InfoItemBean;
import com.solmetec.maizuo.ui.MainActivity;
import com.solmetec.maizuo.ui.SearchActivity;
import com.solmetec.maizuo.ui.ShowChangeActivity;
import com.solmetec.maizuo.ui.WebViewAtivity;
import com.solmetec.maizuo.ui.fragment.HomePageFragment;
import com.solmetec.maizuo.ui.fragment.InfoFragment;
import com.solmetec.maizuo.ui.fragment.InfoItemFragment;
import com.solmetec.maizuo.ui.fragment.MineFragment;
import com.solmetec.maizuo.ui.fragment.ShowChangeItemFragment;
import com.solmetec.maizuo.view.FlowLayout;
import com.solmetec.maizuo.view.IRecyclerView;
import com.solmetec.maizuo.view.ScrollViewPager;
import com.solmetec.maizuo.view.TabPagerIndicator;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Browsing jobs: home carousel and hot list, category popup, all shows by type, search, news,
 * bottom tabs. Lists wrap their rows: a refresh row, the header views, the items, a footer row.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowsingJobsTest extends AppTest {

    /**
     * Toast text the lists show when load more finds no further page; the tests match it exactly,
     * so it must follow the app's string.
     */
    private static final String LAST_PAGE = "已经是最后一页了";

    // ------------------------------------------------------------------ jobs

    @Test
    public void homeCarouselOpensTheTappedBanner() throws Exception {
        // setup() runs create, start and resume, so the home fragment is attached and its first
        // requests are already sent.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // In the wrapped hot list, row 0 is the refresh row and rows 1 and 2 are the header views,
        // so the carousel is row 1 and the first show is row 3.
        ScrollViewPager carousel = (ScrollViewPager) row(main.findViewById(R.id.xrecy_list), 1);
        ViewPager pager = carousel.findViewById(R.id.vp_homepager);
        // The pager gets its adapter only once the carousel reply has been handled.
        waitFor(() -> pager.getAdapter() != null);
        // The stub carousel reply yields three dot buttons.
        assertEquals(3, ((RadioGroup) carousel.findViewById(R.id.rg_dot)).getChildCount());

        // The click lands on the page showing at the pager's scroll position, not on one of the
        // neighbouring pages the pager keeps laid out.
        currentPage(pager).performClick();

        // getNextStartedActivity removes the intent it returns, so each later check sees only
        // intents started after this one.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewAtivity.class.getName(), web.getComponent().getClassName());
        // The tests pin the "from" extra per entry point: 6 here, 0 for a hot show, 7 for a news
        // item.
        assertEquals(6, web.getIntExtra("from", -1));
        assertEquals("projectDetail/1001.html?vid=1", web.getStringExtra("url"));

        // a reply with fewer banners: the pages made for the old ones are made again
        FindCarouselBean one = new FindCarouselBean();
        // Handed straight to the fragment's reply method, as if the server had answered with a
        // single banner.
        one.setData(new ArrayList<>());
        one.getData().add(new FindCarouselBean.DataEntry());
        one.getData().get(0).setRelateUrl("projectDetail/1005.html");
        fragment(main, HomePageFragment.class).getFindCarousel(one);
        // Moves one page back without animation, so the page that gets tapped is one laid out from
        // the new reply.
        pager.setCurrentItem(pager.getCurrentItem() - 1, false);
        currentPage(pager).performClick();
        assertEquals("projectDetail/1005.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));

        // the auto-scroll thread ends with the screen
        Field field = ScrollViewPager.class.getDeclaredField("thread");
        // Reads the private field named "thread" by reflection; renaming that field in
        // ScrollViewPager breaks this test.
        field.setAccessible(true);
        Thread autoScroll = (Thread) field.get(carousel);
        assertTrue(autoScroll.isAlive());
        // The whole lifecycle runs down to destroy; join then waits at most five seconds for the
        // thread to end before the check.
        controller.pause().stop().destroy();
        autoScroll.join(5000);
        assertFalse(autoScroll.isAlive());
    }

    @Test
    public void homeHotListShowsPageOneAndOpensTheTappedShow() {
        MainActivity main = home();
        IRecyclerView list = main.findViewById(R.id.xrecy_list);
        // Two header views; 20 is a full first page.
        assertEquals(20, items(list, 2));
        View first = row(list, 3);
        assertEquals("星河乐队2027巡回演唱会 北京站", text(first, R.id.tv_project_name));
        assertEquals("国家体育场", text(first, R.id.tv_perform_name));
        // The time is shown to the minute; the hot row test below traces the cut.
        assertEquals("2027-01-01 19:30", text(first, R.id.tv_time));
        assertEquals("180.00", text(first, R.id.tv_money));

        first.findViewById(R.id.ll_perform).performClick();

        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewAtivity.class.getName(), web.getComponent().getClassName());
        // The show is opened by its id string, not by a url as the banners are.
        assertEquals(0, web.getIntExtra("from", -1));
        assertEquals("1001", web.getStringExtra("id"));
    }

    @Test
    public void categoryPopupPicksATypeAndOpensItsTab() {
        MainActivity main = home();
        // openPopup waits until the popup is showing, because the types may still be on their way.
        PopupWindow popup = openPopup(main);
        FlowLayout types = popup.getContentView().findViewById(R.id.fl_category);
        assertEquals(List.of("演唱会", "话剧歌剧", "体育赛事"), texts(types));
        // The first type is preselected before any tap.
        assertSame(types.getChildAt(0), types.getSelectView());

        types.getChildAt(2).performClick();
        // A tap moves the selection to the tapped child.
        assertSame(types.getChildAt(2), types.getSelectView());
        popup.getContentView().findViewById(R.id.tv_submit).performClick();

        Intent all = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowChangeActivity.class.getName(), all.getComponent().getClassName());
        // The position extra is the index of the chosen type, here the third.
        assertEquals(2, all.getIntExtra("position", -1));

        // the same popup on the search screen, from the type list home hands on
        popup.dismiss();
        // searchIntent carries home's type list, so the search popup needs no request of its own.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searchIntent(main)).setup().get();
        search.findViewById(R.id.iv_popup).performClick();
        // latestPopup is the latest popup in the whole application, which is now the search
        // screen's.
        PopupWindow searchPopup = latestPopup();
        assertTrue(searchPopup.isShowing());
        assertEquals(List.of("演唱会", "话剧歌剧", "体育赛事"),
                texts(searchPopup.getContentView().findViewById(R.id.fl_category)));
    }

    @Test
    public void lookAllOpensOneTabPerTypeEachListingItsShows() {
        MainActivity main = home();
        // Row 2 is the second header, whose load-more view opens the all-shows screen.
        row(main.findViewById(R.id.xrecy_list), 2).findViewById(R.id.tv_load_more).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowChangeActivity.class.getName(), intent.getComponent().getClassName());

        // Robolectric only records started intents, so the screen is built by hand from the
        // captured one.
        ShowChangeActivity all = Robolectric.buildActivity(ShowChangeActivity.class, intent).setup().get();
        ViewPager pager = all.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(List.of("演唱会", "话剧歌剧", "体育赛事"), tabs(all.findViewById(R.id.pagerIndicator)));
        assertEquals(0, pager.getCurrentItem());

        // Tab lists have no header views: the first item is row 1, and items counts with zero
        // headers.
        IRecyclerView concerts = tabList(pager, 0);
        assertEquals(20, items(concerts, 0));
        assertEquals("星河乐队2027巡回演唱会 北京站", text(row(concerts, 1), R.id.tv_project_name));
        IRecyclerView plays = tabList(pager, 1);
        // The play tab has a single page of five shows.
        assertEquals(5, items(plays, 0));
        assertEquals("话剧《雷雨》", text(row(plays, 1), R.id.tv_project_name));
    }

    @Test
    public void searchListsMatchingShowsAndLoadsMore() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searchIntent(home())).setup().get();
        EditText field = search.findViewById(R.id.et_search);
        IRecyclerView list = search.findViewById(R.id.ir_search);

        // An empty field gives a prompt toast and no request.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        field.setText("乐队");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // 20 results for the keyword on page one; the scroll to the end brings the other 3.
        assertEquals(20, items(list, 0));
        scrollToEnd(list);
        waitFor(() -> count(list, 0) == 23);
        // With the refresh row at 0, items sit at rows 1 to 23, so row 23 is the last result.
        assertEquals("远山乐队2027巡回演唱会 上海站", text(row(list, 23), R.id.tv_project_name));

        field.setText("没有这个演出");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("没有搜索到相关项目");
        // The no-data view shows when the search has no matches.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_no_data).getVisibility());
    }

    @Test
    public void infoTabListsNewsPerTypeAndOpensTheTappedItem() {
        MainActivity main = home();
        // The bottom tab switch brings up the news fragment in place of home.
        main.findViewById(R.id.rb_info).performClick();
        InfoFragment info = fragment(main, InfoFragment.class);
        ViewPager pager = info.getView().findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(List.of("演出资讯", "场馆公告"), tabs(info.getView().findViewById(R.id.pagerIndicator)));

        IRecyclerView shows = tabList(pager, 0);
        assertEquals(20, items(shows, 0));
        IRecyclerView venues = tabList(pager, 1);
        // The venue tab has three notices, a single page.
        assertEquals(3, items(venues, 0));
        View newest = row(shows, 1);
        assertEquals("星河乐队开票:2027巡演最新消息", text(newest, R.id.tv_name));

        newest.findViewById(R.id.item_start).performClick();

        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewAtivity.class.getName(), web.getComponent().getClassName());
        assertEquals(7, web.getIntExtra("from", -1));
        // News items open a full url, unlike shows, which open by id.
        assertEquals("http://www.ticketsite.example/m/#/newsDetail/1?vid=1", web.getStringExtra("url"));
    }

    @Test
    public void bottomTabsShowExactlyOneFragmentEachCreatedOnce() {
        // Each switch waits until exactly the chosen fragment is visible; assertSame then shows
        // that the news fragment is reused, not created again.
        MainActivity main = home();
        main.findViewById(R.id.rb_info).performClick();
        waitFor(() -> shownOnly(main, InfoFragment.class));
        Fragment info = fragment(main, InfoFragment.class);
        main.findViewById(R.id.rb_mine).performClick();
        waitFor(() -> shownOnly(main, MineFragment.class));
        main.findViewById(R.id.rb_home).performClick();
        waitFor(() -> shownOnly(main, HomePageFragment.class));
        main.findViewById(R.id.rb_info).performClick();
        waitFor(() -> shownOnly(main, InfoFragment.class));
        assertSame(info, fragment(main, InfoFragment.class));
        // Called only for the check inside fragment() that each type exists exactly once.
        fragment(main, MineFragment.class);
        fragment(main, HomePageFragment.class);
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void listsAppendTheNextPageUntilTheLastThenSayLastPage() {
        // home hot list: 25 hot shows at 20 a page; refresh goes back to page one
        MainActivity main = home();
        // Page two adds the last 5 of 25; a second scroll finds no page three; the pull-down
        // refresh reloads page one only, 20 rows.
        IRecyclerView hot = main.findViewById(R.id.xrecy_list);
        scrollToEnd(hot);
        waitFor(() -> count(hot, 2) == 25);
        scrollToEnd(hot);
        waitForToast(LAST_PAGE);
        pullDown(hot);
        waitFor(() -> count(hot, 2) == 20);

        // a show type tab: 22 concerts in 北京 (the 上海 one is not asked for)
        ShowChangeActivity all = Robolectric.buildActivity(ShowChangeActivity.class).setup().get();
        ViewPager types = all.findViewById(R.id.viewPager);
        waitFor(() -> types.getAdapter() != null);
        IRecyclerView concerts = tabList(types, 0);
        assertEquals(20, items(concerts, 0));
        // Reset so the null check below proves that loading a partial last page shows no last-page
        // toast; only the load after it does.
        ShadowToast.reset();
        scrollToEnd(concerts);
        waitFor(() -> count(concerts, 0) == 22);
        assertNull(ShadowToast.getTextOfLatestToast());
        scrollToEnd(concerts);
        waitForToast(LAST_PAGE);

        // a news tab: 23 items
        main.findViewById(R.id.rb_info).performClick();
        // News follows the same rule: 20 rows on page one, then 3 more, then the last-page toast.
        ViewPager news = fragment(main, InfoFragment.class).getView().findViewById(R.id.viewPager);
        waitFor(() -> news.getAdapter() != null);
        IRecyclerView shows = tabList(news, 0);
        assertEquals(20, items(shows, 0));
        ShadowToast.reset();
        scrollToEnd(shows);
        waitFor(() -> count(shows, 0) == 23);
        assertNull(ShadowToast.getTextOfLatestToast());
        scrollToEnd(shows);
        waitForToast(LAST_PAGE);
    }

    @Test
    public void hotRowCutsTheStartTimeAndShowsThePriceWithTwoDecimals() {
        // 话剧《雷雨》 (page two): start "2027-02-10 19:30:00", minPrice "80.5"
        MainActivity main = home();
        IRecyclerView hot = main.findViewById(R.id.xrecy_list);
        scrollToEnd(hot);
        waitFor(() -> count(hot, 2) == 25);
        // After 3 leading rows, index 22 is the 23rd hot show, which is the play on page two.
        View play = row(hot, 3 + 22);
        assertEquals("话剧《雷雨》", text(play, R.id.tv_project_name));
        // "2027-02-10 19:30:00" loses its seconds and becomes "2027-02-10 19:30".
        assertEquals("2027-02-10 19:30", text(play, R.id.tv_time));
        // "80.5" is padded to two decimals, giving "80.50".
        assertEquals("80.50", text(play, R.id.tv_money));
    }

    @Test
    public void blankKeywordIsNotSearchedAndLoadMoreKeepsTheSubmittedOne() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searchIntent(home())).setup().get();
        EditText field = search.findViewById(R.id.et_search);
        IRecyclerView list = search.findViewById(R.id.ir_search);
        field.setText("乐队");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(20, items(list, 0));

        // A keyword of spaces counts as blank.
        field.setText("   ");
        ShadowToast.reset();
        // The activity is the editor listener; calling it directly exposes its false return for a
        // blank keyword.
        assertFalse(search.onEditorAction(field, EditorInfo.IME_ACTION_SEARCH, null));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // Load more still sends "乐队", the last keyword submitted, so the list grows to 23 rather
        // than being cleared.
        scrollToEnd(list);
        waitFor(() -> count(list, 0) == 23);
    }

    @Test
    public void anEmptyTypeShowsNoProjects() {
        // the popup's extras: the third type, 体育赛事, has no shows
        ShowChangeActivity all = Robolectric.buildActivity(ShowChangeActivity.class,
                new Intent().putExtra("position", 2)).setup().get();
        ViewPager pager = all.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getCurrentItem());
        // Taken up front, so that its visibility can be checked after the empty reply.
        IRecyclerView sports = tabList(pager, 2);
        // the empty view shows before any reply too: wait until the empty first page is in (load
        // more then says last page; before it, it only asks for page one again)
        ShadowToast.reset();
        waitFor(() -> {
            ((IRecyclerView.LoadingListener) tab(pager, 2)).onLoadMore();
            return LAST_PAGE.equals(ShadowToast.getTextOfLatestToast());
        });
        View page = tab(pager, 2).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals("暂无项目", text(page, R.id.tv_des));
        // With no projects, the list itself is hidden, and only the no-data view shows.
        assertEquals(View.GONE, sports.getVisibility());
        // The neighbouring tab keeps its 5 shows and its own no-data view stays hidden.
        assertEquals(5, items(tabList(pager, 1), 0));
        assertEquals(View.GONE, tab(pager, 1).getView().findViewById(R.id.ll_no_data).getVisibility());
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        MainActivity main = home();
        HomePageFragment homePage = fragment(main, HomePageFragment.class);
        IRecyclerView hot = main.findViewById(R.id.xrecy_list);
        // Load more runs while the port has no server; failsWithNoServer returns once the failure
        // has been logged.
        failsWithNoServer(homePage::onLoadMore);
        homePage.onLoadMore();
        // 25 rows show that the retry asked for page two again, not page three.
        waitFor(() -> count(hot, 2) == 25);

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searchIntent(main)).setup().get();
        EditText field = search.findViewById(R.id.et_search);
        IRecyclerView list = search.findViewById(R.id.ir_search);
        field.setText("乐队");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(20, items(list, 0));
        // The search screen reports the failure with a toast, which is awaited before the server
        // comes back.
        withServer(null, () -> {
            search.onLoadMore();
            waitForToast("网络连接失败，请检查网络");
        });
        search.onLoadMore();
        // The retry brings the same 3 rows the failed page would have.
        waitFor(() -> count(list, 0) == 23);
    }

    @Test
    public void aReplyWithoutAListShowsNoRowsAndTheNextPagesStillCome() {
        // home: a first page without a list, then page two; a later page without one adds nothing
        MainActivity main = home();
        HomePageFragment homePage = fragment(main, HomePageFragment.class);
        IRecyclerView hot = main.findViewById(R.id.xrecy_list);
        FindSearchPageBean noList = new FindSearchPageBean();
        // A reply whose data is null, handed straight to the fragment as page one.
        noList.setData(null);
        homePage.getHotProjects(noList);
        waitFor(() -> count(hot, 2) == 0);
        homePage.onLoadMore();
        // Load more after the empty page one still brings page two, the last 5 hot shows.
        waitFor(() -> count(hot, 2) == 5);
        homePage.getHotProjects(noList);
        // A later reply without a list leaves the 5 rows in place.
        assertEquals(5, count(hot, 2));

        // a news tab: its page one comes again without a list, then load more brings page two
        main.findViewById(R.id.rb_info).performClick();
        ViewPager news = fragment(main, InfoFragment.class).getView().findViewById(R.id.viewPager);
        waitFor(() -> news.getAdapter() != null);
        IRecyclerView shows = tabList(news, 0);
        assertEquals(20, items(shows, 0));
        InfoItemFragment newsTab = (InfoItemFragment) tab(news, 0);
        failsWithNoServer(newsTab::onRefresh);   // the tab is on page one again
        // Being on page one again, the tab takes this empty bean as its page one reply and clears
        // the list.
        newsTab.getNewsFindForPage(new InfoItemBean());
        waitFor(() -> count(shows, 0) == 0);
        newsTab.onLoadMore();
        // 3 rows are news page two, 23 items less 20.
        waitFor(() -> count(shows, 0) == 3);

        // a show type tab: the same with an empty page body, and a body without data ends the refresh
        ShowChangeActivity all = Robolectric.buildActivity(ShowChangeActivity.class).setup().get();
        ViewPager types = all.findViewById(R.id.viewPager);
        waitFor(() -> types.getAdapter() != null);
        IRecyclerView concerts = tabList(types, 0);
        assertEquals(20, items(concerts, 0));
        ShowChangeItemFragment concertTab = (ShowChangeItemFragment) tab(types, 0);
        // The failed refresh puts the tab back on page one without a reply, so the next call is
        // taken as page one.
        failsWithNoServer(concertTab::onRefresh);
        FindForPageBean emptyBody = new FindForPageBean();
        // The body is there, but its list is not set.
        emptyBody.setData(new FindForPageBean.PageData());
        concertTab.getFindForPage(emptyBody);
        waitFor(() -> count(concerts, 0) == 0);
        concertTab.onLoadMore();
        // Page two of the 22 concerts adds 2 rows.
        waitFor(() -> count(concerts, 0) == 2);

        // The refresh row is a TextView whose label follows the refresh state.
        TextView refreshRow = (TextView) row(concerts, 0);
        pullDown(concerts);
        // The drag switches the row to its refreshing label.
        assertEquals("正在刷新...", refreshRow.getText().toString());
        // A bean with no data at all ends the refresh and puts the label back to the idle pull
        // prompt.
        concertTab.getFindForPage(new FindForPageBean());
        assertEquals("下拉刷新", refreshRow.getText().toString());
    }

    @Test
    public void aTapBeforeTheTypesOpensThePopupOnceAndAnEmptyListNone() throws IOException {
        // Copies the usual data with an empty type list into target/no-types.json, which
        // withServer then serves.
        JsonObject data = JsonParser.parseString(
                new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), UTF_8)).getAsJsonObject();
        data.add("showTypes", new JsonArray());
        File noTypes = new File("target/no-types.json");
        Files.write(noTypes.toPath(), data.toString().getBytes(UTF_8));
        String types = "app/showtype/findParentForList";
        withServer(noTypes, () -> {
            MainActivity main = home();
            // Home asks for the types once on start.
            waitFor(() -> server.hits(types) == 1);
            main.findViewById(R.id.iv_popup).performClick();
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
            search.findViewById(R.id.iv_popup).performClick();
            // Waits about a second for a popup that must not appear; each tap asked for the types
            // again, making 3 requests.
            idle(1000);
            assertEquals(3, server.hits(types));
            assertNull(latestPopup());
        });

        // a second tap while the types are on their way: the second reply leaves the popup open
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.iv_popup).performClick();
        search.findViewById(R.id.iv_popup).performClick();
        idle(1000);
        assertEquals(2, server.hits(types));
        // Both taps sent a request, and the reply to the second one leaves the popup showing.
        assertTrue(latestPopup().isShowing());
    }

    // ------------------------------------------------------------------ helpers

    /** Sends the request with no server there and waits until its failure is handled (logged). */
    private static void failsWithNoServer(Runnable request) {
        withServer(null, () -> {
            // Cleared first so only this request's log entry under the tag "maizuo" ends the wait;
            // waiting inside the step keeps the server down until the failure is handled.
            ShadowLog.reset();
            request.run();
            waitFor(() -> !ShadowLog.getLogsForTag("maizuo").isEmpty());
        });
    }

    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        IRecyclerView list = main.findViewById(R.id.xrecy_list);
        // Returns once the hot list has at least one item, which means the first hot reply is in.
        waitFor(() -> count(list, 2) > 0);
        return main;
    }

    /** Opens the home category popup (the types may still be on their way). */
    private static PopupWindow openPopup(MainActivity main) {
        main.findViewById(R.id.iv_popup).performClick();
        // latestPopup is read again on each poll, since the popup is created only when the types
        // arrive.
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        return latestPopup();
    }

    private static PopupWindow latestPopup() {
        // Robolectric's record of the newest popup window in the application, null if none has
        // been made.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The intent home's search box starts, once the show types are in. */
    private static Intent searchIntent(MainActivity main) {
        if (latestPopup() == null) {
            // The popup opens only once the types are in, so opening and dismissing it makes sure
            // the search box passes the three types on.
            openPopup(main).dismiss();
        }
        main.findViewById(R.id.rl_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, ((List<?>) intent.getSerializableExtra("typelist")).size());
        return intent;
    }

    /** Item rows in a wrapped list: all rows less the refresh row, the headers and the footer. */
    private static int count(IRecyclerView list, int headers) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // Total rows less the headers and two wrappers, the refresh row and the footer: page one
        // of the hot list has 20 + 2 + 2 = 24 rows, which gives 20. No adapter counts as 0.
        return adapter == null ? 0 : adapter.getItemCount() - headers - 2;
    }

    private static int items(IRecyclerView list, int headers) {
        // Waits for at least one item, so it never returns 0; empty lists are checked with count
        // instead.
        waitFor(() -> count(list, headers) > 0);
        return count(list, headers);
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView binds only rows near the screen, so the row is scrolled to before its
        // holder is looked for.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolling to the last row and stopping is the list's load-more gesture, once its rows are laid out. */
    private static void scrollToEnd(RecyclerView list) {
        waitFor(() -> laidOut(list));
        // The target is the last adapter position, the footer; stopping there is what starts load
        // more.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    /** No adapter change waits for the list's next layout pass, and that pass has placed rows. */
    private static boolean laidOut(RecyclerView list) {
        return !list.hasPendingAdapterUpdates() && !list.isLayoutRequested() && list.getChildCount() > 0;
    }

    /** Back to the top, then a downward drag past the refresh height and release. */
    private static void pullDown(RecyclerView list) {
        // The drag starts only from the top, where the refresh row can be pulled open.
        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        long t = SystemClock.uptimeMillis();
        // Every event reuses time t; the finger goes down at y 100.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Fifteen moves in steps of 20 take the finger to y 400, a 300 pixel drag.
        for (int y = 120; y <= 400; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    private static IRecyclerView tabList(ViewPager pager, int tab) {
        Fragment fragment = tab(pager, tab);
        // The pager creates a tab's view only when it lays that tab out, so this waits for it.
        waitFor(() -> fragment.getView() != null);
        // Both kinds of tab hold their list under the same id.
        return fragment.getView().findViewById(R.id.irv_info);
    }

    private static View currentPage(ViewPager pager) {
        // Width 0 would mean the pager is not yet laid out, and the left edges below would not
        // mean anything.
        waitFor(() -> pager.getChildCount() > 0 && pager.getWidth() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager keeps neighbouring pages as children; the current one is the child whose
            // left edge equals the scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no current page");
    }

    private static List<String> tabs(TabPagerIndicator indicator) {
        // The indicator's first child holds one TextView per tab.
        return texts((ViewGroup) indicator.getChildAt(0));
    }

    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** The tab's fragment, once its view is up; fails if there are two of it. */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        List<T> found = new ArrayList<>();
        waitFor(() -> {
            // Cleared on each poll so a failed pass leaves no stale matches.
            found.clear();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Fragments without a view are skipped, so an instance that was created but never
                // shown does not count.
                if (type.isInstance(f) && f.getView() != null) {
                    found.add(type.cast(f));
                }
            }
            return !found.isEmpty();
        });
        // Two matches of one type mean the tab's fragment was created twice.
        assertEquals(1, found.size());
        return found.get(0);
    }

    private static boolean shownOnly(MainActivity main, Class<? extends Fragment> type) {
        int shown = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown++;
                if (!type.isInstance(f)) {
                    // Any visible fragment of another type fails at once.
                    return false;
                }
            }
        }
        // True only when exactly one fragment is visible.
        return shown == 1;
    }

    /** A tab's fragment, which is also its list's loading listener. */
    private static Fragment tab(ViewPager pager, int tab) {
        // Relies on getItem returning the instance the pager shows; a new instance would never get
        // a view, and tabList would time out.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
    }
}
