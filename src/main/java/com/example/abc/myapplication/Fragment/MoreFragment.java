/*
 * Settings screen with a switch that turns the notification about today's designs on or off. The
 * choice is stored in the default shared preferences under the key that FashionsFragment reads
 * before notifying.
 */
package com.example.abc.myapplication.Fragment;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.abc.myapplication.Constants;
import com.example.abc.myapplication.R;

@SuppressLint("ValidFragment")
public class MoreFragment extends Fragment {

    TextView btnMoreApp;
    SwitchCompat swNotification;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_more,container,false);

        btnMoreApp = view.findViewById(R.id.btnMoreApp);
        // The switch shows and saves whether today's designs are notified; on by default.
        swNotification = view.findViewById(R.id.swNotification);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The default of true here must match the default in FashionsFragment, so that a value
        // never saved reads as on in both places.
        swNotification.setChecked(preferences.getBoolean(Constants.KEY_ENABLE_NOTIFICATION, true));
        // The listener is attached after setChecked so that setting the initial state is not
        // written back as a change.
        swNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply writes the preference in the background without blocking the UI thread.
                preferences.edit().putBoolean(Constants.KEY_ENABLE_NOTIFICATION, isChecked).apply();
            }
        });

        btnMoreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return view;
    }

}
