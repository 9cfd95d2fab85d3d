/*
 * Shows one design image, chosen by position from a list, in its own view, with a placeholder
 * while it loads. The three-argument constructor stores the list and position in the arguments,
 * and onCreateView reads them back from there, so the image also reappears after the fragment is
 * re-created.
 */
package com.example.abc.myapplication.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.abc.myapplication.DataProvider;
import com.example.abc.myapplication.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ImageFragment extends Fragment {

    ImageView imageView;
    View view;
    ArrayList<DataProvider> arrayList;
    Context context;
    int position;

    /**
     * Android re-creates the fragment through this constructor, after a rotation for example; the
     * list and position then come back from the arguments.
     */
    public ImageFragment(){
    }

    public ImageFragment(ArrayList<DataProvider> arrayList, int position , Context context)
    {
        this.arrayList = arrayList;
        this.context = context;
        this.position = position;
        Bundle bundle = new Bundle();
        bundle.putSerializable("arrayList", arrayList);
        bundle.putInt("position", position);
        setArguments(bundle);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_image,container,false);
    // The context is taken from the host activity rather than from the constructor, because the
    // constructor argument is absent after re-creation.
    context = getActivity();
    // position must be a valid index into this list, or get throws IndexOutOfBoundsException.
    arrayList = (ArrayList<DataProvider>) getArguments().getSerializable("arrayList");
    position = getArguments().getInt("position");
    imageView = view.findViewById(R.id.image_frag);

    Glide.with(context)
            .load(arrayList.get(position).getImage().toString())
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .placeholder(R.drawable.ic_placeholder)
            .dontAnimate()
            .into(imageView);

        return view;
    }
}
