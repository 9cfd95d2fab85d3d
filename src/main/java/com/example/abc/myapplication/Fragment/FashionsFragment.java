/*
 * Shows a three-column grid of today's fashion designs fetched from a remote images API, or a
 * coming-soon panel when none match. onCreateView opens the app database, binds the views, loads
 * the coming-soon image and fixes today's date as a yyyy-MM-dd string before starting the request,
 * because the response handler reads all of these fields. The Volley response arrives later on the
 * main thread. It keeps only items dated today, fills the grid through NewFashionAdapter and, when
 * the saved preference allows, posts a notification with the match count.
 */
package com.example.abc.myapplication.Fragment;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.abc.myapplication.Constants;
import com.example.abc.myapplication.DataProvider;
import com.example.abc.myapplication.MainActivity;
import com.example.abc.myapplication.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FashionsFragment extends Fragment {

    RecyclerView recyclerView;
    Context context;
    SQLiteDatabase sqLiteDatabase;
    ArrayList<DataProvider> list;
    LinearLayout top;
    LinearLayout linearLayout;
    ImageView commingImg;
    String formattedDate;

    /**
     * Android re-creates the fragment through this constructor, after a rotation for example.
     */
    public FashionsFragment(){
    }

    /**
     * The context kept here is replaced with the host activity in onCreateView, so this argument
     * matters only before the view exists.
     */
    public FashionsFragment(Context context){
        this.context = context;
    }

    @Override
    @SuppressLint("WrongConstant")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fashions,container,false);

        context = getActivity();
        // The database handle opened here is closed in onDestroyView and is passed to every
        // adapter built from the response.
        sqLiteDatabase = context.openOrCreateDatabase(Constants.DATABASE_NAME, SQLiteDatabase.CREATE_IF_NECESSARY,null);

        linearLayout = view.findViewById(R.id.commingSoon);
        top = view.findViewById(R.id.top);
        commingImg = view.findViewById(R.id.commingImg);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context,3));

        Glide.with(context)
                .load(R.drawable.comming_soon)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(commingImg);

        // formattedDate is set before JsonArrayUrl runs because the response listener compares
        // each item's "date" with it by exact string equality, so an item dated with a time part
        // or in another format never matches.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        formattedDate = df.format(c.getTime());

        JsonArrayUrl();
        return view;
    }

    /**
     * Builds a GET request whose listener expects a JSON object with a "data" array of objects
     * carrying "date", "image" and "id" strings. A missing key or bad JSON throws JSONException,
     * which is only printed and leaves the views as they are at that point.
     */
    public void JsonArrayUrl(){

        // Matches are collected here, and the list is final so that the anonymous listener can add
        // to it.
        final ArrayList<DataProvider> arrayList = new ArrayList<>();


        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://images-api.example/ImagesApi/public/getimages/teen_age_fashion",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject js = new JSONObject(response);
                            JSONArray jsonArray = js.getJSONArray("data");
                            // An empty "data" array has no design for today either.
                            if (jsonArray.length() == 0) {
                                top.setVisibility(View.GONE);
                                linearLayout.setVisibility(View.VISIBLE);
                            }
                            for (int i=0;i<jsonArray.length();i++)
                            {
                                JSONObject ob = jsonArray.getJSONObject(i);
                                String update = ob.getString("date");
                                // Only items whose "date" string is identical to the device's
                                // local date in yyyy-MM-dd form are kept. The others are skipped,
                                // but they still move the loop toward the last-pass check below.
                                if(update.equals(formattedDate)){
                                    DataProvider dataProvider = new DataProvider();
                                    String img = ob.getString("image");
                                    String id = ob.getString("id");
                                    dataProvider.setImage(img);
                                    dataProvider.setId(id);
                                    arrayList.add(dataProvider);
                                    // A new adapter is set after each match, all over the same
                                    // arrayList, so the adapter set last shows every match found.
                                    recyclerView.setAdapter(new NewFashionAdapter(context,arrayList,sqLiteDatabase));
                                }

                                // The outcome is decided on the last pass.
                                if (i == jsonArray.length()-1)
                                {
                                    // An empty "data" array never enters the loop, so that case is
                                    // handled by the length check above instead.
                                    if (arrayList.size() == 0) {

                                        top.setVisibility(View.GONE);
                                        linearLayout.setVisibility(View.VISIBLE);
                                    }
                                    // Notified only while the More screen's switch is on.
                                    else if (PreferenceManager.getDefaultSharedPreferences(context)
                                            .getBoolean(Constants.KEY_ENABLE_NOTIFICATION, true)) {
                                        showNotification(arrayList.size());
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Network failures are only logged, and the views keep the state set in
                        // onCreateView.
                        Log.e("Error---->", String.valueOf(error));

                    }
                });
        // Each call creates a new request queue from the fragment's context.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        // Volley's DefaultRetryPolicy takes the timeout in milliseconds, the retry count and the
        // backoff multiplier, which here gives a 50-second timeout with at most one retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1,1));
        requestQueue.add(stringRequest);

    }


    //    Notification about today's new designs
    @SuppressLint("NewApi")
    private void showNotification(int count) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(context.getString(R.string.app_name));
        // With three matches the text reads "3", then a space, a tab and a newline, then the fixed
        // sentence.
        builder.setContentText( count+" \t\n" +"Teenage Fashion Design Available.");
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        builder.setSmallIcon(R.drawable.notification_icon);
        // setColor exists only from Lollipop on, so older devices keep the default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        Intent intent = new Intent(context,MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses and updates any matching pending intent
        // instead of making another one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification noti = builder.build();
        // Notifying with the same id each time replaces an earlier notification instead of adding
        // a second one.
        notificationManager.notify(100,noti);
    }

    @Override
    public void onDestroyView() {
        // Closes the handle opened in onCreateView, so the two calls pair up once per view
        // lifetime.
        sqLiteDatabase.close();
        super.onDestroyView();
    }

}
