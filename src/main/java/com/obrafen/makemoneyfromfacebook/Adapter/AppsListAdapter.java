/*
 * Shows a list of SingleApp entries as rows, each inflated from single_ads_row with an app name
 * and an icon. getView reuses recycled rows through a MyViewHolder kept in the row's tag, then
 * fills the name and loads the icon with Glide. getCount reads the list's size on every call.
 */
package com.obrafen.makemoneyfromfacebook.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obrafen.makemoneyfromfacebook.ArrayListHelper.SingleApp;
import com.obrafen.makemoneyfromfacebook.R;

import java.util.ArrayList;

public class AppsListAdapter extends BaseAdapter {
    Context context;
    ArrayList<SingleApp> allappsdata;

    public AppsListAdapter(Context context,ArrayList<SingleApp> allappsdata) {
        this.context = context;
        this.allappsdata=allappsdata;

    }

    @Override
    public int getCount() {
        return allappsdata.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id names a row only within the current list
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder mViewHolder = null;
        // A recycled row already carries its holder in the tag, so inflation and findViewById run
        // only for new rows.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing parent with attachToRoot false applies the parent's layout params while the
            // list view does the attaching itself.
            convertView = mInflater.inflate(R.layout.single_ads_row, parent, false);
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }
        mViewHolder.appName.setText(allappsdata.get(position).getAppName());
        // DiskCacheStrategy.ALL keeps icons on disk, so rows scrolled back into view reload them
        // without the network; loading into a recycled ImageView replaces that view's earlier
        // Glide request.
        Glide.with(context).load(allappsdata.get(position).getAppIcon()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(mViewHolder.appIcon);



        return convertView;
    }

    /**
     * Holds the two child views found once per inflated row.
     */
    class MyViewHolder {
        TextView appName;
        ImageView appIcon;

        MyViewHolder(View item) {

            appName=item.findViewById(R.id.tvAppName);
            appIcon=item.findViewById(R.id.ivAppLogo);



        }
    }
}
