/*
 * Reads every row of the image table into DataProvider objects once, in onCreate, and hands that
 * list with three tab titles to ViewPagerAdapter; the TabLayout is then bound to the pager. The
 * options menu adds a single item whose id is the string resource R.string.more. Selecting it
 * stacks MoreFragment over the whole content area in a back-stack transaction, and any other item
 * goes to the default handling.
 */
package com.example.abc.myapplication;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.example.abc.myapplication.Adapter.ViewPagerAdapter;
import com.example.abc.myapplication.Fragment.MoreFragment;

import java.util.ArrayList;

/**
 * Main screen: tabs of all stored images, today's designs and favorites. The More screen opens
 * from the options menu over the tabs; back returns to them.
 */
public class ImageActivity extends AppCompatActivity {
    SQLiteDatabase sqLiteDatabase;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        sqLiteDatabase = this.openOrCreateDatabase(Constants.DATABASE_NAME, SQLiteDatabase.CREATE_IF_NECESSARY, null);
        ArrayList<DataProvider> list = new ArrayList<>();
        // "select *" is read by column position below (0 id, 1 image, 2 fav), so a change in the
        // table's column order would put values in the wrong fields.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from " + Constants.TABLE_NAME, null);
        while (cursor.moveToNext()) {
            DataProvider provider = new DataProvider();
            provider.setId(cursor.getString(0));
            provider.setImage(cursor.getString(1));
            provider.setFav(cursor.getString(2));
            list.add(provider);
        }
        cursor.close();

        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.tab_all));
        titles.add(getString(R.string.tab_new));
        titles.add(getString(R.string.tab_favorite));

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), titles, this, list));
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The string resource id doubles as the item id, which is what onOptionsItemSelected
        // compares against.
        menu.add(Menu.NONE, R.string.more, Menu.NONE, R.string.more);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.string.more) {
            // add rather than replace keeps the tabs' views underneath, and addToBackStack lets
            // back pop the fragment off again.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new MoreFragment())
                    .addToBackStack(null)
                    .commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
