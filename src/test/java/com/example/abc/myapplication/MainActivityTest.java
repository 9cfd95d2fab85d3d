/*
 * Robolectric tests of the launch screen MainActivity: its request for both storage permissions,
 * the fetch of the image list from the images API that the class rule starts, the rows it stores
 * and the hand-off to ImageActivity. Permissions are granted on the shadow application before
 * setup or through onRequestPermissionsResult afterwards. rows dumps the whole table as one
 * string, so each test compares all rows at once.
 */
package com.example.abc.myapplication;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @ClassRule
    public static ImagesApiStandIn api = new ImagesApiStandIn();

    /**
     * Order matters: requested permissions are compared to this array element by element, and
     * AppLauncher uses it too.
     */
    static final String[] PERMS = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

    Application app = RuntimeEnvironment.getApplication();

    static String rows(MainActivity activity) {
        StringBuilder rows = new StringBuilder();
        // Ordered by id so the string does not depend on insertion order; each row becomes "id img
        // fav" and a newline.
        Cursor cursor = activity.sqLiteDatabase.rawQuery("select id, img, fav from " + Constants.TABLE_NAME + " order by id", null);
        while (cursor.moveToNext()) {
            rows.append(cursor.getString(0)).append(' ').append(cursor.getString(1)).append(' ').append(cursor.getString(2)).append('\n');
        }
        cursor.close();
        return rows.toString();
    }

    @Test
    public void launchStoresTheImageListAndOpensImageActivity() throws Exception {
        // Two files of today; the table must then hold rows 1 and 2 with fav "no", and the screen
        // finishes after starting ImageActivity.
        api.serve(0, 0);
        shadowOf(app).grantPermissions(PERMS);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ImagesApiStandIn.waitFor(activity::isFinishing);
        assertEquals("1 http://api.example/images/1.png no\n2 http://api.example/images/2.png no\n", rows(activity));
        assertEquals(ImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyListLeavesTheLaunchScreenUp() throws Exception {
        // An empty list: after 1.5 seconds the screen has neither finished nor started anything.
        api.serve();
        shadowOf(app).grantPermissions(PERMS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ImagesApiStandIn.idle(1500);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deniedPermissionsShowTheSnackbarAndTheDialogWhoseOkAsksAgain() throws Exception {
        // With a rationale due for both permissions, a denial shows the dialog as well as the
        // snackbar.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No permission was granted, so setup requested both.
        assertArrayEquals(PERMS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        activity.onRequestPermissionsResult(1, PERMS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ImagesApiStandIn.idle(0);
        TextView snackbar = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Permission Denied", snackbar.getText().toString());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("You need to allow access to all the permissions", message.getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ImagesApiStandIn.idle(0);
        assertArrayEquals(PERMS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void deniedPermissionsThatMayNotBeAskedAgainShowOnlyTheSnackbar() throws Exception {
        // No rationale is set here, so one denied permission out of two shows the snackbar alone.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.onRequestPermissionsResult(1, PERMS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        ImagesApiStandIn.idle(0);
        TextView snackbar = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Permission Denied", snackbar.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noConnectionShowsTheToastAndFetchesNothing() throws Exception {
        api.serve(0);
        shadowOf(app).grantPermissions(PERMS);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With every network info cleared, the toast shows and the table stays empty, which rows
        // reports as "".
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        ImagesApiStandIn.idle(1500);
        assertEquals("", rows(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void grantingFetchesAndPullToRefreshStoresNoIdTwiceAndKeepsAFavorite() throws Exception {
        api.serve(0, 0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 1 exists and is marked "yes" before the fetch, to check that the fetch neither
        // duplicates it nor resets fav.
        activity.tableread("1", "http://api.example/images/1.png");
        activity.sqLiteDatabase.execSQL("update " + Constants.TABLE_NAME + " set fav = 'yes' where id = 1");

        shadowOf(app).grantPermissions(PERMS);
        activity.onRequestPermissionsResult(1, PERMS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ImagesApiStandIn.waitFor(activity::isFinishing);
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        // A third file is added for the refresh to find.
        api.serve(0, 0, 0);
        // SwipeRefreshLayout keeps its listener in the private field mListener, so reflection
        // calls onRefresh as a pull gesture would, after the spinner is set going.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        activity.mySwipeRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.mySwipeRefreshLayout)).onRefresh();
        ImagesApiStandIn.waitFor(() -> rows(activity).contains("\n3 "));
        // The spinner must be off once the fetch has stored row 3.
        assertFalse(activity.mySwipeRefreshLayout.isRefreshing());
        assertEquals("1 http://api.example/images/1.png yes\n2 http://api.example/images/2.png no\n"
                + "3 http://api.example/images/3.png no\n", rows(activity));
    }
}
