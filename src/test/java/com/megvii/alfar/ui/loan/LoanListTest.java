package com.megvii.alfar.ui.loan;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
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
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.megvii.alfar.AppTestSupport.idle;
import static com.megvii.alfar.AppTestSupport.await;

/** The Loan tab: an amount filter and a sort from the filter bar, then paging on as the list scrolls. */
@RunWith(RobolectricTestRunner.class)
public class LoanListTest {
    private BackendServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        APIConfig.setBaseUrl(server.baseUrl());
        JsonArray loans = server.data().getAsJsonArray("loans");
        for (int i = 0; i < 24; i++) {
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
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void amountFilterAndSortShowMatchingProductsInOrderAndPageOn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.pushTypeExtra, "LOAN");
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        LoanNewFragment fragment = loanFragment(controller.get());
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
        final LoanListAdapter adapter = (LoanListAdapter) list.getAdapter();
        await(() -> adapter.getData().size() == 20);

        choose(fragment, R.id.rl_tab1, 2);
        assertEquals("3千-5千", text(fragment, R.id.tv_tab1));
        await(() -> adapter.getData().size() == 20 && !ids(adapter.getData()).contains(3));
        choose(fragment, R.id.rl_tab0, 2);
        assertEquals("金额最大", text(fragment, R.id.tv_tab0));
        // 27 products reach into 3000-5000: 闪电贷, 工薪宝, 学易贷 and the 24 added ones
        await(() -> adapter.getData().get(0).getId() == 2);
        assertMatchingInOrder(adapter.getData());

        for (int i = 0; i < 100 && adapter.getData().size() == 20; i++) {
            list.scrollBy(0, 20);
            idle();
        }
        await(() -> adapter.getData().size() == 27);
        assertMatchingInOrder(adapter.getData());
        assertEquals(1, adapter.getData().get(26).getId());
        assertEquals("the all-loaded footer follows the list", 28, adapter.getItemCount());
    }

    private static List<Integer> ids(List<Loan> loans) {
        List<Integer> ids = new ArrayList<>();
        for (Loan loan : loans) {
            ids.add(loan.getId());
        }
        return ids;
    }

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
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView items = (ListView) popup.getContentView().findViewById(R.id.listview);
        items.performItemClick(items.getChildAt(position), position, position);
        idle();
        assertTrue(!popup.isShowing());
    }

    private static String text(LoanNewFragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static LoanNewFragment loanFragment(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoanNewFragment) {
                return (LoanNewFragment) fragment;
            }
        }
        throw new AssertionError("Loan tab not shown");
    }


}
