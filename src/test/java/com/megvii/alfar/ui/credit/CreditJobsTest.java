/*
 * Robolectric tests run the coin and check-in screens against a local BackendServer, started once
 * per class on a free port, with APIConfig pointed at it. Each server test logs in its own mobile
 * number, so accounts on the shared server do not collide. Before each test the click guard is
 * reset; after each test the main looper is drained, the user is logged out and the default time
 * zone is restored. Helpers find a coin-details tab's list by its type argument, read its adapter
 * data, fake a pull-up drag and read a row's text.
 */
package com.megvii.alfar.ui.credit;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.megvii.alfar.APIConfig;
import com.megvii.alfar.R;
import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.data.CreditRepository;
import com.megvii.alfar.data.model.credit.CoinListData;
import com.megvii.alfar.data.remote.request.UserActionRequest;
import com.megvii.alfar.ui.coins.CoinDetailsActivity;
import com.megvii.alfar.ui.coins.CoinTaskActivity;
import com.megvii.alfar.ui.coins.adapter.CoinsListAdapter;
import com.megvii.alfar.ui.common.WebActivity;
import com.megvii.alfar.ui.credit.push.LocalPushReceiver;
import com.megvii.alfar.ui.identify.UploadIdCardActivity;
import com.megvii.alfar.ui.main.MainActivity;
import com.megvii.alfar.util.AlfarPreferences;
import com.megvii.common.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.megvii.alfar.AppTestSupport.logIn;
import static com.megvii.alfar.AppTestSupport.toast;
import static com.megvii.alfar.AppTestSupport.idle;
import static com.megvii.alfar.AppTestSupport.idleFailingOnCrash;
import static com.megvii.alfar.AppTestSupport.await;
import static com.megvii.alfar.AppTestSupport.resetClickGuard;

/** Coins and check-in against the backend replacement: check-in, coin history, task jumps, the daily reminder. */
@RunWith(RobolectricTestRunner.class)
public class CreditJobsTest {
    /**
     * Shared by every test in the class, so changes to server.data() made by one test stay in
     * place for the tests after it.
     */
    private static BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server choose a free port; baseUrl() reports the address that was
        // chosen.
        server = BackendServer.start(0);
        APIConfig.setBaseUrl(server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void passTheClickGuard() throws Exception {
        resetClickGuard();
    }

    @After
    public void logout() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again in the next test
        AccountManager.getInstance().logout();
        // theReminderAlarmFiresTheCheckInNotificationOncePerDay sets a custom default zone; null
        // returns to the system default.
        TimeZone.setDefault(null);
    }

    @Test
    public void checkingInRaisesTheBalanceAndMarksTodayDone() throws Exception {
        logIn(server, "13700000001");
        CreditActivity page = Robolectric.buildActivity(CreditActivity.class).setup().get();
        TextView balance = page.findViewById(R.id.tv_integral_number);
        TextView signIn = page.findViewById(R.id.tv_sign_in);
        // Polls until the server's first answer shows: a zero balance and the not-yet-checked-in
        // label.
        await(() -> "0".equals(balance.getText().toString()) && "签到".equals(signIn.getText().toString()));
        TextView tip = page.findViewById(R.id.tv_tip1);
        assertEquals("今天", ((TextView) page.findViewById(R.id.tv_day_2)).getText().toString());
        assertEquals("今日签到可得 5 精灵币", tip.getText().toString());
        View lock = page.findViewById(R.id.view_bg_transparent);
        // The transparent cover view is visible before the check-in.
        assertEquals(View.VISIBLE, lock.getVisibility());

        // The first check-in of the day takes the balance from 0 to 5 and saves the day in both
        // preference stores.
        signIn.performClick();
        await(() -> "5".equals(balance.getText().toString()));
        assertEquals("签到成功", toast());
        assertEquals("已连续签到1天", signIn.getText().toString());
        assertTrue(AlfarPreferences.isCheckedInToday());
        assertTrue(PrefsUtil.getBoolean(app, "file_params_data", "is_checkin", false));
        await(() -> "明日签到可得 10 精灵币".equals(tip.getText().toString()));
        // The cover is hidden only by work delayed on the main looper, so the looper is run 3
        // seconds ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, lock.getVisibility());

        // A second check-in on the same day fails and writes is_checkin back to false; the default
        // of true in the read proves the false was written.
        signIn.performClick();
        await(() -> "签到失败".equals(toast()));
        assertFalse(PrefsUtil.getBoolean(app, "file_params_data", "is_checkin", true));
    }

    @Test
    public void coinHistoryPagesOnAndFiltersIncomeAndExpense() throws Exception {
        String userId = logIn(server, "13700000002");
        // the share rule without its daily cap gives more than a page of records
        server.data().getAsJsonArray("creditRules").get(0).getAsJsonObject().addProperty("dayMaxNum", 0);
        CreditRepository credit = new CreditRepository();
        // Twenty-one actions at 10 coins each give a balance of 210 and 21 records, one more than
        // the 20 of a first page.
        for (int i = 0; i < 21; i++) {
            credit.postUserAction(new UserActionRequest("100001", "", userId)).toBlocking().first();
        }
        CreditActivity page = Robolectric.buildActivity(CreditActivity.class).setup().get();
        await(() -> "210".equals(((TextView) page.findViewById(R.id.tv_integral_number)).getText().toString()));
        page.findViewById(R.id.tv_integral_details).performClick();
        CoinDetailsActivity details = Robolectric.buildActivity(CoinDetailsActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("210", ((TextView) details.findViewById(R.id.tv_integral_number)).getText().toString());

        RecyclerView all = list(details, 0);
        await(() -> records(all).size() == 20);
        // Scrolling to the end first makes the pull-up count as loading the next page; the list's
        // parent is the view that handles the drag.
        all.scrollBy(0, 100000);
        pullUp((View) all.getParent());
        await(() -> records(all).size() == 21);

        ((ViewPager) details.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Tabs are found by their type argument: 0 for all records, 1 for income and 2 for
        // expense.
        RecyclerView income = list(details, 1);
        RecyclerView expense = list(details, 2);
        // The expense list stays empty, so its size cannot show that it has loaded; the observer
        // flags its first data change instead, and the one-element array lets the inner class
        // write the flag.
        boolean[] expenseLoaded = {false};
        expense.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                expenseLoaded[0] = true;
            }
        });
        await(() -> records(income).size() == 20 && expenseLoaded[0]);
        assertEquals(0, records(expense).size());
        TextView count = income.getChildAt(0).findViewById(R.id.tv_count);
        // Income rows show a signed amount in the plus colour.
        assertEquals("+10", count.getText().toString());
        assertEquals(app.getResources().getColor(R.color.credit_plus_text_color), count.getCurrentTextColor());
    }

    @Test
    public void closingTheCoinScreensWhileTheirLoadsRunShowsNothingLate() throws Exception {
        logIn(server, "13700000006");
        // Routing the IO scheduler to a TestScheduler holds back the loads the screens start until
        // triggerActions, which runs only after both screens are destroyed.
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        try {
            Robolectric.buildActivity(CoinDetailsActivity.class).setup().pause().stop().destroy();
            Robolectric.buildActivity(CreditActivity.class).setup().pause().stop().destroy();
            io.triggerActions();
        } finally {
            // Resetting in finally keeps the hook out of later tests even if building a screen
            // throws.
            RxJavaHooks.reset();
        }
        idleFailingOnCrash(); // the loads' answers wait on the main looper: none may reach the closed screens
    }

    @Test
    public void aTaskJumpOpensItsScreen() throws Exception {
        String userId = logIn(server, "13700000003");
        // One user action is posted before the task list opens; the expected rows and labels
        // follow from the server's data for this user.
        new CreditRepository().postUserAction(new UserActionRequest("200001", "", userId)).toBlocking().first();
        CoinTaskActivity tasks = Robolectric.buildActivity(CoinTaskActivity.class).setup().get();
        RecyclerView list = tasks.findViewById(R.id.recycler_view);
        // Six rows are expected: the header at row 0, the real-name task at row 1 still to be
        // claimed, and the daily check-in at row 5 already claimed.
        await(() -> list.getAdapter() != null && list.getChildCount() == 6);
        assertEquals("新手任务", text(list.getChildAt(0), R.id.tv_header_text));
        assertEquals("完成实名认证", text(list.getChildAt(1), R.id.tv_name));
        assertEquals("领取", text(list.getChildAt(1), R.id.tv_goto_task));
        assertEquals("每日签到", text(list.getChildAt(5), R.id.tv_name));
        assertEquals("已领取", text(list.getChildAt(5), R.id.tv_goto_task));

        list.getChildAt(1).findViewById(R.id.tv_goto_task).performClick();
        assertEquals(UploadIdCardActivity.class.getName(),
                shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theReminderAlarmFiresTheCheckInNotificationOncePerDay() throws Exception {
        logIn(server, "13700000004");
        CreditActivity page = Robolectric.buildActivity(CreditActivity.class).setup().get();
        ToggleButton reminder = page.findViewById(R.id.tb_signin_switch);
        assertFalse(reminder.isChecked());
        // turned on at half past ten, local time: the first notice comes tomorrow at ten
        long day = AlarmManager.INTERVAL_DAY;
        // The zone offset that makes the current instant read 10:30 local time; for example, at
        // 03:00 UTC it gives (37800000 - 10800000 + 86400000) % 86400000 = 27000000 ms, which is
        // UTC+7:30.
        long offset = ((10 * 60 + 30) * 60000 - System.currentTimeMillis() % day + day) % day;
        // Offsets over half a day are moved negative to stay between -12 h and +12 h; for example,
        // +20 h becomes -4 h.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "half past ten"));
        reminder.performClick();
        assertTrue(AlfarPreferences.isCheckIn());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The alarm is set for 10:00 local time, which at 10:30 can only be tomorrow, as the next
        // check shows; it then repeats daily.
        assertEquals(10, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fires the alarm's pending intent by hand; the idle lets the receiver post notification
        // 1, which opens MainActivity.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        notifications.cancelAll();
        // Once the first notice is cancelled, a second firing on the same day must post nothing.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());

        // Turning the switch off clears the preference and cancels the alarm.
        reminder.performClick();
        assertFalse(AlfarPreferences.isCheckIn());
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void noReminderOnADayAlreadyCheckedIn() {
        AlfarPreferences.setCheckIn(true);
        AlfarPreferences.setCheckInToday();
        // Calls the receiver directly with the reminder on and today already checked in; no notice
        // may appear.
        new LocalPushReceiver().onReceive(app, new Intent(app, LocalPushReceiver.class));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void theMallMenuOpensTheUsersMallPage() throws Exception {
        String userId = logIn(server, "13700000005");
        CreditActivity page = Robolectric.buildActivity(CreditActivity.class).setup().get();
        GridView menus = page.findViewById(R.id.gridview);
        await(() -> menus.getChildCount() == 1);
        assertEquals("精灵币商城", text(menus.getChildAt(0), R.id.tv_title));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        menus.performItemClick(menus.getChildAt(0), 0, 0);
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("商城", web.getStringExtra(WebActivity.TITLE_KEY));
        // The expected mall link logs in by user id with the balance of 0 and carries the
        // URL-encoded home address as its redirect.
        assertEquals(server.baseUrl() + "/mall/autologin?uid=" + userId + "&credits=0&redirect="
                + URLEncoder.encode(server.baseUrl() + "/mall/home", "UTF-8"), web.getStringExtra(WebActivity.URL_KEY));
    }

    /**
     * Returns the list of the tab fragment whose "type" argument matches, or throws AssertionError
     * if no tab has it.
     */
    private static RecyclerView list(CoinDetailsActivity details, int type) {
        for (Fragment fragment : details.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("type") == type) {
                return fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no tab of type " + type);
    }

    private static List<CoinListData.ResultBean.ContentBean> records(RecyclerView list) {
        // The list is the adapter's own data, so it grows as pages arrive.
        return ((CoinsListAdapter) list.getAdapter()).getData();
    }

    /** Drags the list up from its end, as a finger does to load the next page. */
    private static void pullUp(View refresh) {
        // Four events at x = 100, 10 ms apart: down at y 400, moves to 300 and 100, then up at
        // 100, an upward drag of 300 px.
        float[] ys = {400, 300, 100, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent event = MotionEvent.obtain(0, i * 10, actions[i], 100, ys[i], 0);
            refresh.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
