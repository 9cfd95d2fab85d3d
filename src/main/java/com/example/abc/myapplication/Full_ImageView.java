/*
 * Shows the image list from the launching intent in a swipeable pager and keeps the favorite check
 * box in step with the "fav" column of the database row whose id matches the shown item. onCreate
 * reads the list and start position from the "BUNDLE" extra and fills the pager. showFavorite
 * rereads the column at start and on each page change, and a click writes the box's new state
 * back. shownId ties both directions to the pager's current item, so the list order must match the
 * pages.
 */
package com.example.abc.myapplication;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;

import com.example.abc.myapplication.Adapter.FullImageViewAdapter;

import java.util.ArrayList;

/**
 * Full-size, swipeable view of the list that an adapter sends under "BUNDLE", opened at its
 * "Position". The check box shows and sets whether the shown image is a favorite.
 */
public class Full_ImageView extends AppCompatActivity {
    SQLiteDatabase sqLiteDatabase;
    ArrayList<DataProvider> arrayList;
    ViewPager viewPager;
    CheckBox cbFavorite;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);

        sqLiteDatabase = this.openOrCreateDatabase(Constants.DATABASE_NAME, SQLiteDatabase.CREATE_IF_NECESSARY, null);
        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        arrayList = (ArrayList<DataProvider>) bundle.getSerializable("ARRAYLIST");

        viewPager = findViewById(R.id.viewPager);
        cbFavorite = findViewById(R.id.cbFavorite);
        viewPager.setAdapter(new FullImageViewAdapter(getSupportFragmentManager(), arrayList, this));
        // The page-change listener is added only after this jump, so the jump fires no
        // onPageSelected; that is why showFavorite is called once by hand on the next line.
        viewPager.setCurrentItem(bundle.getInt("Position"));
        showFavorite();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showFavorite();
            }
        });

        cbFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box, so isChecked is the new state: an
                // unchecked box on id "2" writes fav = "yes" where id = "2". The DataProvider in
                // the list is not changed; the database is what showFavorite reads.
                sqLiteDatabase.execSQL("update " + Constants.TABLE_NAME + " set fav = ? where id = ?",
                        new Object[]{cbFavorite.isChecked() ? "yes" : "no", shownId()});
            }
        });
    }

    String shownId() {
        // An empty list makes this get(0) throw.
        return arrayList.get(viewPager.getCurrentItem()).getId();
    }

    void showFavorite() {
        Cursor cursor = sqLiteDatabase.rawQuery("select fav from " + Constants.TABLE_NAME + " where id = ?", new String[]{shownId()});
        // No matching row, or any value other than exactly "yes", leaves the box unchecked.
        cbFavorite.setChecked(cursor.moveToFirst() && "yes".equals(cursor.getString(0)));
        cursor.close();
    }
}
