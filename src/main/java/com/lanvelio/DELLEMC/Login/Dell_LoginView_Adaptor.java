/*
 * Supplies a list or grid view with the user name it is given, reporting one row when a name is
 * set and none otherwise. setGridData replaces the name and notifies the view, which then calls
 * getCount and getView again to redraw.
 */
package com.lanvelio.DELLEMC.Login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvelio.DELLEMC.R;

/**
 * Shows at most one row: the user name beside a user icon.
 */
public class Dell_LoginView_Adaptor extends BaseAdapter {

    private LayoutInflater inflater =null;
    String userName;
    Context context;

    private int layoutResourceId;
    int[] imageId;

    /**
     * mainActivity must be an Activity, since getView casts context to one to get its inflater.
     */
    public Dell_LoginView_Adaptor(LoginActivity mainActivity, int dell_logindetails,String userName) {

        layoutResourceId = dell_logindetails;
        this.userName = userName;
        context = mainActivity;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        if(userName==null || userName.equals(""))
        {
            return 0;
        }
        else
        {
            return 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    public void setGridData(String userName)
    {
        this.userName = userName;
        notifyDataSetChanged();

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a fresh row on every call without reusing convertView, and fills it with the same
     * name and icon whatever the position, on a light grey background.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        Holder holder = new Holder();
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();

        rowView = inflater.inflate(layoutResourceId, parent, false);
        rowView.setBackgroundColor(Color.rgb(246, 246, 246));

        holder.tv = (TextView) rowView.findViewById(R.id.textView1);
        holder.img=(ImageView)rowView.findViewById(R.id.userImage);

                holder.tv.setText(userName);
                holder.img.setImageResource(R.drawable.user_icons);


                return rowView;
    }

    public class Holder
    {
        TextView tv;
        ImageView img;

    }
}
