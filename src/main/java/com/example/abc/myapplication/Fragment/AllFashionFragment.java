package com.example.abc.myapplication.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.abc.myapplication.Adapter.AllFashionAdapter;
import com.example.abc.myapplication.Constants;
import com.example.abc.myapplication.DataProvider;
import com.example.abc.myapplication.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class AllFashionFragment extends Fragment {

    RecyclerView recyclerView;

    Context context;
    SQLiteDatabase sqLiteDatabase;
    ArrayList<DataProvider> list;

    /**
     * Android re-creates the fragment through this constructor, after a rotation for example; the
     * list then comes back from the arguments.
     */
    public AllFashionFragment(){
    }

    /**
     * Keeps the caller's list as is and hands the same instance to the adapter, so it is not
     * copied here. The arguments hold it too, for a re-created fragment.
     */
    public AllFashionFragment(Context context,ArrayList<DataProvider> list){
        this.list = list;
        this.context = context;
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        setArguments(bundle);
    }

    @Override
    @SuppressLint("WrongConstant")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fashions,container,false);
        context = getActivity();
        list = (ArrayList<DataProvider>) getArguments().getSerializable("list");

        // Opens or creates the favorites database file that the other fragments also open, and
        // passes the handle to the adapter.
        sqLiteDatabase = context.openOrCreateDatabase(Constants.DATABASE_NAME, SQLiteDatabase.CREATE_IF_NECESSARY,null);

        recyclerView = view.findViewById(R.id.recyclerView);
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        recyclerView.setAdapter(new AllFashionAdapter(getActivity(),list,sqLiteDatabase));

        return view;
    }

    @Override
    public void onDestroyView() {
        sqLiteDatabase.close();
        super.onDestroyView();
    }
}
