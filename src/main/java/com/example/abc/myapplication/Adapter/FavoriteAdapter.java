/*
 * Renders the favourites list as image tiles and opens Full_ImageView on a tap, using the same
 * binding flow as the all-items grid. The constructor takes an Activity, which is used both for
 * Glide and for startActivity. onBindViewHolder posts the image load and click wiring to a
 * Handler. The click hands over the entire list and the tapped index, so paging starts at that
 * tile.
 */
package com.example.abc.myapplication.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.example.abc.myapplication.DataProvider;
import com.example.abc.myapplication.Full_ImageView;
import com.example.abc.myapplication.R;

import java.util.ArrayList;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> {
    ArrayList<DataProvider> arrayList;
    Activity activity;
    ImageView ivFashionImage;
    SQLiteDatabase sqLiteDatabase;
     LinearLayout favoriteLinear;

    public FavoriteAdapter(Activity activity, ArrayList<DataProvider> arrayList, SQLiteDatabase sqLiteDatabase, LinearLayout favoriteLinear) {
        this.arrayList = arrayList;
        this.activity = activity;
        this.sqLiteDatabase = sqLiteDatabase;
        this.favoriteLinear = favoriteLinear;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(activity).inflate(R.layout.item_layout_fashion, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // A Handler built here posts to the current thread's looper, so loading and listener setup
        // happen just after the bind call returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Shared field, overwritten per bind. Each listener captures its own final
                // position, so taps still open the right item.
                ivFashionImage = holder.itemView.findViewById(R.id.ivFashionImage);
                Glide.with(activity)
                        .load(arrayList.get(position).getImage().toString())
                        .placeholder(R.drawable.ic_placeholder)
                        .into(ivFashionImage);
                ivFashionImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                         Intent intent = new Intent(activity, Full_ImageView.class);
                        Bundle bundle=new Bundle();
                        // The receiver reads the list from ARRAYLIST and the start index from
                        // Position, inside the BUNDLE extra. Renaming any key here breaks that
                        // hand-off.
                        bundle.putSerializable("ARRAYLIST",arrayList);
                        bundle.putInt("Position",position);
                        intent.putExtra("BUNDLE",bundle);
                         activity.startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed in, so an empty favourites list shows no tiles.
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
