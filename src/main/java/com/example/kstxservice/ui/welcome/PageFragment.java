/*
 * Builds one welcome page from its fragment arguments. It inflates the layout whose resource id
 * arrives under "layoutId" and wires that layout's id_ok view so that a tap opens the main
 * activity with an "is_need_skip" flag and closes the hosting activity.
 */
package com.example.kstxservice.ui.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.kstxservice.ui.Main20190510Activity;
import com.example.kstxservice.ui.R;

public class PageFragment extends Fragment {
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments bundle must have been set before the fragment is shown, and "layoutId"
        // must name a real layout; otherwise the reads and the inflate below throw.
        Bundle arguments = getArguments();
        int index = arguments.getInt("index");
        int layoutId = arguments.getInt("layoutId");
        int count = arguments.getInt("count");
        rootView = inflater.inflate(layoutId, null);
        // Every layout passed in must contain an id_ok view, or findViewById returns null and this
        // call throws.
        rootView.findViewById(R.id.id_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Main20190510Activity.class);
                intent.putExtra("is_need_skip", true);
                startActivity(intent);
                // Finishing the host removes the welcome screen from the back stack, so Back from
                // the main screen does not return here.
                getActivity().finish();
            }
        });
        return rootView;
    }

}
