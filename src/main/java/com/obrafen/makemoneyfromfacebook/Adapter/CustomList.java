package com.obrafen.makemoneyfromfacebook.Adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.obrafen.makemoneyfromfacebook.R;

/**
 * Backs the list of ways on MainScreen, one row per way.
 */
public class CustomList extends ArrayAdapter<String> {

    public CustomList(Activity context, String[] ways) {
        super(context, R.layout.custom_list_row, R.id.tvWay, ways);
    }
}
