/*
 * Fetches the image list from a web API, records each image in a local SQLite table, then hands
 * off to ImageActivity. onCreate opens the database and ensures the table exists, then gates the
 * fetch on storage read and write permissions. When both are already granted it fetches at once;
 * otherwise onRequestPermissionsResult resumes the same steps after the user answers. JsonArrayUrl
 * parses the reply and calls tableread for each item, and only after the last item does it start
 * ImageActivity and finish this screen. Pull-to-refresh re-runs JsonArrayUrl and is wired only
 * once both permissions are granted.
 */
package com.example.abc.myapplication;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MainActivity extends AppCompatActivity {
    SwipeRefreshLayout mySwipeRefreshLayout;
    SQLiteDatabase sqLiteDatabase;
    /**
     * Request code matched in onRequestPermissionsResult to recognise answers to the perms
     * request.
     */
    private static final int MY_PERMISSIONS_REQUEST_CODE=1;
    RelativeLayout relativeLayout;
    /**
     * Order matters: onRequestPermissionsResult reads grantResults[0] as read and grantResults[1]
     * as write.
     */
    String[] perms = {READ_EXTERNAL_STORAGE,
            WRITE_EXTERNAL_STORAGE};

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MultiDex.install(this);
        hasConnection();
        mySwipeRefreshLayout = findViewById(R.id.swipeContainer);
        // Opens the favourites database file, creating it on first launch.
        sqLiteDatabase = this.openOrCreateDatabase(Constants.DATABASE_NAME, SQLiteDatabase.CREATE_IF_NECESSARY, null);
        // No key or unique constraint is declared, so keeping one row per id depends on tableread
        // checking before it inserts.
        sqLiteDatabase.execSQL("create table if not exists " + Constants.TABLE_NAME +
                "(id integer ,img text,fav text)");
        relativeLayout = findViewById(R.id.relativeLayout);
        // Without both permissions nothing is fetched here; the work continues in
        // onRequestPermissionsResult once the user has answered.
        if (!checkPermission()) {
            requestPermission();
        } else {
            /* start your work if permission provided */

            if (hasConnection()) {
                JsonArrayUrl();
            } else {
                Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }


            // Each pull re-runs the fetch. Both the success listener and the error listener clear
            // the spinner.
            mySwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            JsonArrayUrl();
                        }
                    }
            );
        }



    }

    /**
     * Issues a GET for the image list and handles the reply later through Volley's listeners. The
     * method itself returns right after queueing the request.
     */
    public void JsonArrayUrl() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "http://api.example/ImagesApi/public/getimages/teen_age_fashion",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Cleared before parsing, so the spinner stops even when the JSON turns
                        // out to be malformed.
                        mySwipeRefreshLayout.setRefreshing(false);
                        try {
                            ArrayList<DataProvider> arrayList = new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(response);
                            // The reply must be an object with a data array whose entries carry
                            // image and id strings. A missing key throws JSONException, which is
                            // caught below; processing stops at that entry and no navigation
                            // happens.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject ob = jsonArray.getJSONObject(i);
                                String img = ob.getString("image");
                                String id = ob.getString("id");
                                DataProvider dp = new DataProvider();
                                dp.setImage(img);
                                dp.setId(id);
                                arrayList.add(dp);

                                // Stored before the last-item check, so every entry, including the
                                // final one, is in the table when ImageActivity starts.
                                tableread(id, img);

                                // open the image screen once the last item is stored
                                if ((i + 1) == jsonArray.length()) {
                                    Log.e("iiii" + i, "size" + arrayList.size());

                                    // With three entries, i = 2 satisfies 2 + 1 == 3, so the jump
                                    // happens once, after the third insert. An empty data array
                                    // skips the loop, and this screen stays.
                                    startActivity(new Intent(MainActivity.this, ImageActivity.class));
                                    finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are logged and the spinner stops; the screen stays until the user refreshes.
                mySwipeRefreshLayout.setRefreshing(false);
                Log.e("Error---->", String.valueOf(error));

            }
        }
        );
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Sets a 50,000 ms initial timeout, one retry and a backoff multiplier of 1.0. Volley adds
        // timeout × multiplier before retrying, so the retry gets 100,000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                1,
                1.0f));

        // add it to the RequestQueue
        requestQueue.add(stringRequest);
    }

    /**
     * Inserts the item only when no row has this id, so a new id starts with fav set to no while a
     * re-fetched id keeps its existing row and fav value. For example, the first fetch of id 7
     * inserts (7, url, no), and later fetches find that row and skip it. Database errors are
     * printed and swallowed, so one failed item doesn't stop the loop in JsonArrayUrl.
     */
    @SuppressLint("WrongConstant")
    public void tableread(String id, String img) {

        String fav = "no";

        Cursor c;
        try {
            c = sqLiteDatabase.rawQuery("SELECT * FROM " + Constants.TABLE_NAME + "  where " + "id" + " = ? ", new String[]{id});
            if (c.moveToNext()) {
            } else {

                sqLiteDatabase.execSQL("insert into " + Constants.TABLE_NAME + "(id,img,fav) values(?,?,?)", new Object[]{id, img, fav});
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true as soon as Wi-Fi, then mobile data, then the active network reports connected.
     * It returns false only when none of them does.
     */
    public boolean hasConnection() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null && wifiNetwork.isConnected()) {
            return true;
        }
        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnected()) {
            return true;
        }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * True only when both read and write storage permissions are granted; if either is missing,
     * onCreate calls requestPermission.
     */
    private boolean checkPermission() {

        int result = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED;

    }

    private void requestPermission() {

        ActivityCompat.requestPermissions(this, perms,MY_PERMISSIONS_REQUEST_CODE);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Resumes onCreate's work after the permission dialog. When both permissions are granted it
     * runs the fetch and wires a refresh listener that also checks connectivity first. A denial
     * shows a Snackbar. On Android M and later, if the system advises a rationale for both
     * permissions, it also offers a dialog whose OK asks again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            case MY_PERMISSIONS_REQUEST_CODE:
                // An empty result array, which the platform delivers when the request is
                // interrupted, is ignored.
                if (grantResults.length > 0)
                {
                    boolean readAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (readAccepted && writeAccepted) {
                        /* start your work if permission provided */

                        if (hasConnection()) {
                            JsonArrayUrl();
                        } else {
                            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }


                        mySwipeRefreshLayout.setOnRefreshListener(
                                new SwipeRefreshLayout.OnRefreshListener() {
                                    @Override
                                    public void onRefresh() {
                                        if (hasConnection()) {
                                            JsonArrayUrl();
                                        } else {
                                            // The spinner is cleared here because no request is
                                            // sent, so neither Volley listener would clear it.
                                            mySwipeRefreshLayout.setRefreshing(false);
                                            Toast.makeText(MainActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                        );
                    }
                    else {
                        Snackbar.make(relativeLayout,"Permission Denied",Snackbar.LENGTH_SHORT).show();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)) {
                                if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                                    showMessageOKCancel("You need to allow access to all the permissions",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                        requestPermissions(perms, MY_PERMISSIONS_REQUEST_CODE);
                                                    }
                                                }
                                            });
                                    return;
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Cancel has no listener, so it only dismisses the dialog and no new request is made.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(MainActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }
}
