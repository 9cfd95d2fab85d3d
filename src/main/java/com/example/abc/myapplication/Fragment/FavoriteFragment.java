/*
 * Lists the favorited designs stored in the local database in a three-column grid, or shows an
 * empty view when there are none. onCreateView opens the database and binds the views. fetchdata
 * then queries the rows marked as favorite, builds DataProvider items and brings either the grid
 * or the empty view into sight. onResume runs fetchdata again so that changes made on other
 * screens show on return, which means it runs twice on first display.
 */
package com.example.abc.myapplication.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.abc.myapplication.Adapter.FavoriteAdapter;
import com.example.abc.myapplication.Constants;
import com.example.abc.myapplication.DataProvider;
import com.example.abc.myapplication.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FavoriteFragment extends Fragment {

    RecyclerView recyclerView;
    Context context;
    SQLiteDatabase sqLiteDatabase;
    ArrayList<DataProvider> arrayList;
    FavoriteAdapter favoriteAdapter;
    LinearLayout top;
    LinearLayout favoriteLinear;

    /**
     * Android re-creates the fragment through this constructor, after a rotation for example.
     */
    public FavoriteFragment(){
    }

    public FavoriteFragment(Context context){
        this.context = context;
    }

    @Override
    @SuppressLint("WrongConstant")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite,container,false);
        context = getActivity();

        sqLiteDatabase = context.openOrCreateDatabase(Constants.DATABASE_NAME, SQLiteDatabase.CREATE_IF_NECESSARY,null);

        recyclerView = view.findViewById(R.id.recyclerView);
        favoriteLinear = view.findViewById(R.id.favoriteLinear);
        top = view.findViewById(R.id.top);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));

        fetchdata();
        return view;
    }

    public void fetchdata(){

        arrayList = new ArrayList<>();
        // SQLite's LIKE without wildcards matches 'yes' ignoring ASCII case, so rows holding 'YES'
        // count as well.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from Kurti_Design where fav like 'yes'",null);
        if(cursor!= null && cursor.moveToFirst()){
                do{
                    DataProvider provider = new DataProvider();
                    // Columns are read by position, so the table's column order must be id, image,
                    // fav.
                    String id = cursor.getString(0);
                    String image = cursor.getString(1);
                    String fav = cursor.getString(2);

                    provider.setId(id);

                    provider.setImage(image);

                    provider.setFav(fav);
                    arrayList.add(provider);
                }while (cursor.moveToNext());

            top.setVisibility(View.VISIBLE);
            favoriteLinear.setVisibility(View.GONE);
             // The adapter also receives the empty view and the shared database handle, and a new
             // adapter is built on every reload.
             favoriteAdapter = new FavoriteAdapter(getActivity(),arrayList,sqLiteDatabase,favoriteLinear);
            recyclerView.setAdapter(favoriteAdapter);
            favoriteAdapter.notifyDataSetChanged();
        }else {
            // No favorites: show the empty view
            top.setVisibility(View.GONE);
            favoriteLinear.setVisibility(View.VISIBLE);
        }
        cursor.close();
    }
    @Override
    public void onResume() {
        fetchdata();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The handle opened in onCreateView is closed when the view goes, and the next
        // onCreateView opens a new one.
        sqLiteDatabase.close();
        super.onDestroyView();
    }
}
