/*
 * Robolectric tests of ImageActivity and the full-size screens, run against the images API that
 * the class rule api starts. store writes rows through MainActivity.tableread, and open builds
 * ImageActivity on that table. page and grid find a tab's fragment view and its RecyclerView by
 * the pager's "android:switcher:" tag, and tap clicks one image and returns the intent it started.
 * Each test seeds files with api.serve or rows with store, opens the screen, and runs the main
 * looper through ImagesApiStandIn.waitFor before checking grids, rows and notifications. A serve
 * value is the file's age in days, so 0 means a design of today.
 */
package com.example.abc.myapplication;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {
    @ClassRule
    public static ImagesApiStandIn api = new ImagesApiStandIn();

    /**
     * Shadow of the application's NotificationManager, read by the tests that check notification
     * id 100.
     */
    ShadowNotificationManager notifications = shadowOf((NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

    /** Stores the ids as the launch screen does, with fav "no". */
    static MainActivity store(String... ids) {
        // Only create() runs, which is enough here for tableread and sqLiteDatabase to be used.
        MainActivity launch = Robolectric.buildActivity(MainActivity.class).create().get();
        for (String id : ids) {
            launch.tableread(id, "http://api.example/images/" + id + ".png");
        }
        return launch;
    }

    static String fav(MainActivity launch, String id) {
        Cursor cursor = launch.sqLiteDatabase.rawQuery("select fav from " + Constants.TABLE_NAME + " where id = ?", new String[]{id});
        // Assumes the row exists; an empty cursor makes getString throw.
        cursor.moveToFirst();
        String fav = cursor.getString(0);
        cursor.close();
        return fav;
    }

    /**
     * Builds ImageActivity after the launch screen has made its table, showing the middle tab so
     * that all three pages are attached.
     */
    static ActivityController<ImageActivity> open() throws Exception {
        // With no ids, rows a test stored before are kept, so the first test still counts three
        // images.
        store();
        ActivityController<ImageActivity> controller = Robolectric.buildActivity(ImageActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.viewPager)).setCurrentItem(1, false);
        ImagesApiStandIn.idle(0);
        return controller;
    }

    static View page(ImageActivity activity, int position) {
        // A page that was never attached has no fragment here, and getView then throws a
        // NullPointerException.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position).getView();
    }

    static RecyclerView grid(ImageActivity activity, int position) {
        return page(activity, position).findViewById(R.id.recyclerView);
    }

    static int count(RecyclerView grid) {
        // A grid whose adapter is not set yet counts as empty.
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    static Intent tap(Activity activity, RecyclerView grid, int position) throws Exception {
        // Only a laid-out item has a view holder, so pending layout runs first.
        ImagesApiStandIn.idle(0);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivFashionImage).performClick();
        // Only the started intent is read; the target activity is built by the test itself.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theFirstOfThreeTabsShowsEveryStoredImageInThreeColumns() throws Exception {
        store("1", "2", "3");
        ActivityController<ImageActivity> controller = open();
        ImageActivity activity = controller.get();

        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount());
        assertEquals(3, count(grid(activity, 0)));
        assertEquals(3, ((GridLayoutManager) grid(activity, 0).getLayoutManager()).getSpanCount());
        // After a rotation Android re-creates the tabs' fragments itself.
        assertEquals(3, count(grid(controller.recreate().get(), 0)));
    }

    @Test
    public void aTappedImageOpensFullSizeWhereItIsMarkedAndUnmarkedAsFavorite() throws Exception {
        MainActivity launch = store("1", "2", "3");
        ActivityController<ImageActivity> controller = open();
        ImageActivity activity = controller.get();
        // With no row marked "yes" the favorites tab shows favoriteLinear; after one is marked it
        // is expected gone.
        assertEquals(View.VISIBLE, page(activity, 2).findViewById(R.id.favoriteLinear).getVisibility());

        // Position 1 of the first tab is expected to be id "2", which the database check after the
        // click confirms.
        Intent intent = tap(activity, grid(activity, 0), 1);
        assertEquals(Full_ImageView.class.getName(), intent.getComponent().getClassName());
        Full_ImageView full = Robolectric.buildActivity(Full_ImageView.class, intent).setup().get();
        assertEquals(1, full.viewPager.getCurrentItem());
        assertFalse(full.cbFavorite.isChecked());
        full.cbFavorite.performClick();
        assertEquals("yes", fav(launch, "2"));
        // Paging away and back rereads the column each time: id "1" is still "no", id "2" now
        // "yes".
        full.viewPager.setCurrentItem(0, false);
        assertFalse(full.cbFavorite.isChecked());
        full.viewPager.setCurrentItem(1, false);
        assertTrue(full.cbFavorite.isChecked());

        // The favorites tab is expected to pick up the new favorite after pause and resume,
        // showing one image.
        controller.pause().resume();
        assertEquals(View.VISIBLE, page(activity, 2).findViewById(R.id.top).getVisibility());
        assertEquals(View.GONE, page(activity, 2).findViewById(R.id.favoriteLinear).getVisibility());
        assertEquals(1, count(grid(activity, 2)));

        // The full-size screen is still alive, and unchecking writes "no" back.
        full.cbFavorite.performClick();
        assertEquals("no", fav(launch, "2"));
    }

    @Test
    public void todaysDesignsFillTheGridAndAreCountedInOneNotification() throws Exception {
        // Files 1 and 3 are dated today and 2 three days ago, so two designs are today's and the
        // notification text starts with "2 ".
        api.serve(0, 3, 0);
        final ImageActivity activity = open().get();

        ImagesApiStandIn.waitFor(() -> notifications.getNotification(100) != null);
        assertEquals(2, count(grid(activity, 1)));
        Notification notification = notifications.getNotification(100);
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("2 "));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(1, notifications.getAllNotifications().size());
    }

    @Test
    public void todaysDesignsAreNotifiedWhenTheyArriveAfterTheScreenIsLeft() throws Exception {
        api.serve(0);
        store();
        // STOP holds the list's answer back until the screen has been destroyed; CONT then
        // releases it, and notification 100 must still be posted.
        api.signal("STOP");
        Robolectric.buildActivity(ImageActivity.class).setup().pause().stop().destroy();
        api.signal("CONT");

        ImagesApiStandIn.waitFor(() -> notifications.getNotification(100) != null);
    }

    @Test
    public void withNoDesignTodayTheComingSoonViewShowsAndNothingIsPosted() throws Exception {
        // Neither file is dated today, so the coming-soon view shows, top is hidden and nothing is
        // posted.
        api.serve(1, 3);
        final ImageActivity activity = open().get();

        ImagesApiStandIn.waitFor(() -> page(activity, 1).findViewById(R.id.commingSoon).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page(activity, 1).findViewById(R.id.top).getVisibility());
        assertEquals(0, notifications.size());
    }

    @Test
    public void aTappedDesignOfTodayOpensFullSizeAtItsPosition() throws Exception {
        api.serve(0, 0);
        final ImageActivity activity = open().get();
        ImagesApiStandIn.waitFor(() -> count(grid(activity, 1)) == 2);

        Intent intent = tap(activity, grid(activity, 1), 1);
        assertEquals(NewFashion_ImageActivity.class.getName(), intent.getComponent().getClassName());
        // recreate() checks that the position and list survive re-creation, as they come from the
        // intent; index 1 is id "2".
        NewFashion_ImageActivity full = Robolectric.buildActivity(NewFashion_ImageActivity.class, intent).setup().recreate().get();
        assertEquals(1, full.viewPager.getCurrentItem());
        assertEquals("2", full.arrayList.get(1).getId());
    }

    @Test
    public void theFavoritesTabShowsRowsMarkedYesAndOpensThemFullSize() throws Exception {
        MainActivity launch = store("1", "2", "3");
        // Ids 1 and 3 become favorites, so the favorites grid has two items and its position 1 is
        // id "3".
        launch.sqLiteDatabase.execSQL("update " + Constants.TABLE_NAME + " set fav = 'yes' where id in (1, 3)");
        ImageActivity activity = open().get();

        assertEquals(2, count(grid(activity, 2)));
        assertEquals(3, ((GridLayoutManager) grid(activity, 2).getLayoutManager()).getSpanCount());
        Intent intent = tap(activity, grid(activity, 2), 1);
        assertEquals(Full_ImageView.class.getName(), intent.getComponent().getClassName());
        ArrayList<DataProvider> list = (ArrayList<DataProvider>) intent.getBundleExtra("BUNDLE").getSerializable("ARRAYLIST");
        assertEquals("3", list.get(intent.getBundleExtra("BUNDLE").getInt("Position")).getId());
    }

    @Test
    public void theMoreScreenSwitchTurnsTodaysNotificationOff() throws Exception {
        // A single design three days old makes the coming-soon view show before More is opened.
        api.serve(3);
        final ImageActivity activity = open().get();
        ImagesApiStandIn.waitFor(() -> page(activity, 1).findViewById(R.id.commingSoon).getVisibility() == View.VISIBLE);
        // R.string.more is the id that onCreateOptionsMenu gave the item.
        assertTrue(shadowOf(activity).getOptionsMenu().performIdentifierAction(R.string.more, 0));
        ImagesApiStandIn.idle(0);
        SwitchCompat swNotification = activity.findViewById(R.id.swNotification);
        assertTrue(swNotification.isChecked());
        swNotification.performClick();
        // The click stores false under KEY_ENABLE_NOTIFICATION; the default passed is true, so
        // only a stored false passes.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean(Constants.KEY_ENABLE_NOTIFICATION, true));

        // A design of today is served again, but with the preference off, waiting until the grid
        // shows it must find no notification 100.
        api.serve(0);
        final ImageActivity again = open().get();
        ImagesApiStandIn.waitFor(() -> count(grid(again, 1)) == 1);
        assertNull(notifications.getNotification(100));
    }
}
