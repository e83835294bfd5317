/*
 * Drives the Loan tab of the main screen under Robolectric against a backend replacement whose
 * loan list gains 24 extra products. The tests then check the amount filter, the sort and paging
 * through the RecyclerView's adapter. setUp starts the server and points APIConfig at it before
 * any activity is built, so the tab's requests go there. Each test assigns controller itself, and
 * tearDown needs that to destroy the activity before the server stops. choose, text and
 * loanFragment reach the filter bar, its popups and the tab's fragment through the fragment's
 * view.
 */
package com.megvii.alfar.ui.loan;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.megvii.alfar.APIConfig;
import com.megvii.alfar.R;
import com.megvii.alfar.data.model.loan.Loan;
import com.megvii.alfar.ui.loan.adapter.LoanListAdapter;
import com.megvii.alfar.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.megvii.alfar.AppTestSupport.idle;
import static com.megvii.alfar.AppTestSupport.idleFailingOnCrash;
import static com.megvii.alfar.AppTestSupport.await;

/** The Loan tab: an amount filter and a sort from the filter bar, then paging on as the list scrolls. */
@RunWith(RobolectricTestRunner.class)
public class LoanListTest {
    /**
     * A new server per test, so the 24 products added in setUp never pile up across tests.
     */
    private BackendServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        APIConfig.setBaseUrl(server.baseUrl());
        JsonArray loans = server.data().getAsJsonArray("loans");
        // Each copy of the first stored loan gets id 100+i, its own name, minimum 1000 and maximum
        // 4500+1000*i (4500 for i=0, 27500 for i=23), so every added product overlaps 3000-5000
        // and no two share a maximum.
        for (int i = 0; i < 24; i++) {
            // deepCopy keeps the edits off the original first loan, which stays in the array too.
            JsonObject loan = loans.get(0).getAsJsonObject().deepCopy();
            loan.addProperty("id", 100 + i);
            loan.addProperty("name", "产品" + i);
            loan.addProperty("minimumAmount", 1000);
            loan.addProperty("maximumAmount", 4500 + 1000 * i);
            loan.addProperty("weight", 10);
            loans.add(loan);
        }
    }

    @After
    public void tearDown() {
        // Tears down the activity before the server it talks to goes away.
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void amountFilterAndSortShowMatchingProductsInOrderAndPageOn() throws Exception {
        // setup() runs the activity through resume, and the LOAN push type in intent() opens the
        // Loan tab.
        controller = Robolectric.buildActivity(MainActivity.class, intent()).setup();
        LoanNewFragment fragment = loanFragment(controller.get());
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        final LoanListAdapter adapter = (LoanListAdapter) list.getAdapter();
        // The unfiltered first page holds 20 items, fewer than the products on offer, so only
        // paging reaches the rest.
        await(() -> adapter.getData().size() == 20);

        // Item 2 of the amount popup is the 3千-5千 range, as the next assertion confirms on the tab
        // label.
        choose(fragment, R.id.rl_tab1, 2);
        assertEquals("3千-5千", text(fragment, R.id.tv_tab1));
        // The reload is done once product 3, which lies outside 3000-5000, has left a full first
        // page.
        await(() -> adapter.getData().size() == 20 && !ids(adapter.getData()).contains(3));
        // Item 2 of the sort popup orders by the largest amount.
        choose(fragment, R.id.rl_tab0, 2);
        assertEquals("金额最大", text(fragment, R.id.tv_tab0));
        // 27 products reach into 3000-5000: 闪电贷, 工薪宝, 学易贷 and the 24 added ones
        await(() -> adapter.getData().get(0).getId() == 2);
        assertMatchingInOrder(adapter.getData());

        // Scrolling far past the end makes the list ask for the next page.
        list.scrollBy(0, 100000); // a fling past the point where the next page is fetched
        idle();
        // 27 is every matching product, so the second page brings the last 7.
        await(() -> adapter.getData().size() == 27);
        assertMatchingInOrder(adapter.getData());
        // Product 1 ends the list, its maximum being the lowest of the matches, below 4500.
        assertEquals(1, adapter.getData().get(26).getId());
        // 27 products plus one footer row give 28.
        assertEquals("the all-loaded footer follows the list", 28, adapter.getItemCount());
    }

    @Test
    public void pagesLetGoOfTheirViewsAndShowWholeWhenRecreated() throws Exception {
        // a pager marks its page visible before the page has a view
        LoanNewFragment.newInstance(true, null, "").setUserVisibleHint(true);

        controller = Robolectric.buildActivity(MainActivity.class, intent()).setup();
        LoanNewFragment tab = loanFragment(controller.get());
        LoanFragment sorted = LoanFragment.newInstance(true, null, "");
        FragmentManager manager = controller.get().getSupportFragmentManager();
        // With the TestScheduler in place of io, every request started below stays pending until
        // triggerActions.
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        try {
            // Two sort choices in a row, items 2 then 3, each start a load that the scheduler
            // holds.
            choose(tab, R.id.rl_tab0, 2);
            choose(tab, R.id.rl_tab0, 3);
            // commitNow adds the sorted LoanFragment into fl_container at once, so its view and
            // loads exist before the detach.
            manager.beginTransaction().add(R.id.fl_container, sorted).commitNow();
            idle();
            // Detaching both drops their views while their loads are still held.
            manager.beginTransaction().detach(tab).detach(sorted).commitNow();
            // Releases the held loads; their answers are posted to the main looper, which
            // idleFailingOnCrash then runs.
            io.triggerActions();
        } finally {
            // In finally so later tests get the normal io scheduler even if a step above fails.
            RxJavaHooks.setOnIOScheduler(null);
        }
        idleFailingOnCrash(); // the loads of the views now gone answer: none may reach them

        // Reattaching builds a fresh view with a new ViewPager.
        manager.beginTransaction().attach(sorted).commitNow();
        idle();
        ViewPager pager = sorted.getView().findViewById(R.id.viewpager);
        // The sorted fragment shows 4 pages.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("each sorted page shows in the new pager", 4, pager.getChildCount());
    }

    private static Intent intent() {
        // The LOAN push type opens the main screen on the Loan tab.
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.pushTypeExtra, "LOAN");
    }

    /**
     * Ids let the test ask with contains whether a given product is still listed.
     */
    private static List<Integer> ids(List<Loan> loans) {
        List<Integer> ids = new ArrayList<>();
        for (Loan loan : loans) {
            ids.add(loan.getId());
        }
        return ids;
    }

    /**
     * Each loan must overlap 3000-5000, that is maximum at least 3000 and minimum at most 5000,
     * and maxima must fall strictly, e.g. 27500 then 26500; two equal maxima would fail.
     */
    private static void assertMatchingInOrder(List<Loan> loans) {
        for (int i = 0; i < loans.size(); i++) {
            Loan loan = loans.get(i);
            assertTrue(loan.getName(), loan.getMaximumAmount() >= 3000 && loan.getMinimumAmount() <= 5000);
            assertTrue(i == 0 || loans.get(i - 1).getMaximumAmount() > loan.getMaximumAmount());
        }
    }

    /** Taps a tab of the filter bar and the item at the position in the popup it opens. */
    private static void choose(LoanNewFragment fragment, int tab, int position) {
        fragment.getView().findViewById(tab).performClick();
        idle();
        // The latest popup window the shadow application recorded is the one the tab click just
        // opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView items = popup.getContentView().findViewById(R.id.listview);
        // getChildAt needs the popup's list laid out, which the idle above gives it.
        items.performItemClick(items.getChildAt(position), position, position);
        idle();
        // Picking an item must close the popup.
        assertTrue(!popup.isShowing());
    }

    private static String text(LoanNewFragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static LoanNewFragment loanFragment(MainActivity activity) {
        // Returns the first LoanNewFragment among the activity's fragments and fails the test if
        // the Loan tab has none.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoanNewFragment) {
                return (LoanNewFragment) fragment;
            }
        }
        throw new AssertionError("Loan tab not shown");
    }
}
