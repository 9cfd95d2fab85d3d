/*
 * Supplies the main tabs. The title list sets both the tab count and each tab's label, while
 * getItem picks the fragment by fixed position.
 */
package com.example.abc.myapplication.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.abc.myapplication.DataProvider;
import com.example.abc.myapplication.Fragment.AllFashionFragment;
import com.example.abc.myapplication.Fragment.FashionsFragment;
import com.example.abc.myapplication.Fragment.FavoriteFragment;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    ArrayList<String> arrayList;
    Context context;
    ArrayList<DataProvider> list;

    public ViewPagerAdapter(FragmentManager fm, ArrayList<String> arrayList, Context context, ArrayList<DataProvider> list) {
        super(fm);
        this.arrayList = arrayList;
        this.list = list;

        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        // Positions are fixed: 2 is favourites, 1 is FashionsFragment, and 0 or any other index
        // gets AllFashionFragment with the fetched list. A title list longer than three therefore
        // yields extra all-items tabs.
        if(position == 2)
        {
            fragment = new FavoriteFragment(context);

        }

        else if(position == 1){
            fragment = new FashionsFragment(context);
        }
        else {
            fragment = new AllFashionFragment(context,list);
        }


        return fragment;
    }


    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String t = null;
        // Returns the title at the same index, or null when position falls outside the title list.
        for (int i = 0; i < arrayList.size(); i++) {
            if (position == i) {
                t = arrayList.get(i);
            }

        }
        return t;
    }
}
