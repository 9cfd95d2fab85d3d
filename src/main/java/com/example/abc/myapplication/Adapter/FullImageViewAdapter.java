/*
 * Feeds a full-screen pager with one ImageFragment per DataProvider, and takes the page count from
 * the same list's size.
 */
package com.example.abc.myapplication.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.abc.myapplication.DataProvider;
import com.example.abc.myapplication.Fragment.ImageFragment;

import java.util.ArrayList;

public class FullImageViewAdapter extends FragmentPagerAdapter {
    ArrayList<DataProvider> arrayList;
    Context context;

    public FullImageViewAdapter(FragmentManager fm, ArrayList<DataProvider> arrayList, Context context) {
        super(fm);
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment= null;

        // The loop only confirms that position is a valid index. For position 2 in a five-item
        // list it builds ImageFragment(list, 2, context), while an index outside 0..size-1 leaves
        // fragment null.
        for (int i = 0; i <arrayList.size() ; i++) {
            if(position == i)
            {
                fragment = new ImageFragment(arrayList,position,context);

            }
        }
        return fragment;
    }


    @Override
    public int getCount() {
        return arrayList.size();
    }
}
