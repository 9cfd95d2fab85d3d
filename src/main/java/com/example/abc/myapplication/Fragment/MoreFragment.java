package com.example.abc.myapplication.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.abc.myapplication.R;

@SuppressLint("ValidFragment")
public class MoreFragment extends Fragment {

    TextView btnMoreApp;
    SwitchCompat swNotification;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view  = inflater.inflate(R.layout.fragment_more,container,false);

        btnMoreApp = (TextView) view.findViewById(R.id.btnMoreApp);
        // The switch is only looked up here. Nothing in this class reads or sets its state.
        swNotification = (SwitchCompat)view.findViewById(R.id.swNotification);

        btnMoreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return view;
    }

}
