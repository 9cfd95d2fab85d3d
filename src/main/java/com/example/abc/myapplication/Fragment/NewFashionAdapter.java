/*
 * Binds each design in the list into a grid cell, loading its image with a placeholder, and opens
 * NewFashion_ImageActivity at that design when the image is tapped. Binding is deferred through a
 * Handler. The click passes the whole list plus the index, so the next screen receives every
 * design along with the one chosen.
 */
package com.example.abc.myapplication.Fragment;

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
import com.example.abc.myapplication.NewFashion_ImageActivity;
import com.example.abc.myapplication.R;

import java.util.ArrayList;

public class NewFashionAdapter extends RecyclerView.Adapter<NewFashionAdapter.ViewHolder>{

    Context activity;
    ArrayList<DataProvider> arrayList;
    SQLiteDatabase sqLiteDatabase;
    /**
     * Holds the image view of the cell bound most recently, and every posted bind overwrites it.
     */
    ImageView ivFashionImage;

    public NewFashionAdapter(Context activity, ArrayList<DataProvider> arrayList, SQLiteDatabase sqLiteDatabase) {

        this.arrayList = arrayList;
        this.activity = activity;
        this.sqLiteDatabase = sqLiteDatabase;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_layout_fashion,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The Handler is created on the thread calling onBindViewHolder, which RecyclerView runs
        // on the main thread, so the posted work runs there after the current pass.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            // This method runs in the same thread as the UI.
            @Override
            public void run() {
                ivFashionImage = holder.itemView.findViewById(R.id.ivFashionImage);
                Glide.with(activity)
                        .load(arrayList.get(position).getImage().toString())
                        .placeholder(R.drawable.ic_placeholder)
                        .into(ivFashionImage);

                ivFashionImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(activity, NewFashion_ImageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ARRAYLIST", arrayList);
                        // position is the value captured at bind time, so the index sent matches
                        // the image drawn in that cell.
                        bundle.putInt("Position", position);
                        intent.putExtra("BUNDLE", bundle);
                        activity.startActivity(intent);
                    }
                });
            }
        };

        // Queues the Runnable on the UI thread.
        handler.post(r);
    }

    @Override
    public int getItemCount() {
        // The grid shows one cell per list entry, and an empty list shows none.
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
