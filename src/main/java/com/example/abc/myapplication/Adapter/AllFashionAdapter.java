/*
 * Shows each DataProvider's image as a RecyclerView item and opens Full_ImageView when an image is
 * tapped. onCreateViewHolder inflates the item layout, and onBindViewHolder defers the image load
 * and click wiring through a Handler post. getItemCount sizes the list from the same arrayList the
 * binder reads. A tap passes the whole list plus the tapped position, so the full-screen view can
 * page through every item starting from the one tapped.
 */
package com.example.abc.myapplication.Adapter;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.abc.myapplication.DataProvider;
import com.example.abc.myapplication.Full_ImageView;
import com.example.abc.myapplication.R;

import java.util.ArrayList;

public class AllFashionAdapter extends RecyclerView.Adapter<AllFashionAdapter.ViewHolder> {
    ArrayList<DataProvider> arrayList;
    Context activity;
    ImageView ivFashionImage;
    SQLiteDatabase sqLiteDatabase;

    public AllFashionAdapter(Context activity, ArrayList<DataProvider> arrayList, SQLiteDatabase sqLiteDatabase) {
        this.arrayList = arrayList;
        this.activity = activity;
        this.sqLiteDatabase = sqLiteDatabase;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(activity).inflate(R.layout.item_layout_fashion, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The Handler is created on the calling thread, so the Runnable runs on that thread's
        // looper after onBindViewHolder has returned, not during the bind itself.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // This field is reassigned on every bind. The click listener reads only the
                // captured position and list, so a later bind doesn't change what an earlier tile
                // opens.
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
                         // Full_ImageView must read these same keys: the list under ARRAYLIST and
                         // the index under Position, both nested inside the BUNDLE extra.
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
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
