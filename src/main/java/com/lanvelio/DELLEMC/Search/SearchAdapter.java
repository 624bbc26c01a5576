/*
 * Binds the suggestion strings to the search ListView, one TextView row per string, capped at the
 * first 20, reusing row views through a ViewHolder stored in each view's tag.
 */
package com.lanvelio.DELLEMC.Search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvelio.DELLEMC.R;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;

    /**
     * Raw list; every element must be a String, since getView casts it.
     */
    private ArrayList arrayList;

    public SearchAdapter(Context context,ArrayList arrayList) {
        layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.arrayList=arrayList;
    }

    @Override
    public int getCount() {
        // Caps the visible rows: with 35 suggestions the list shows only the first 20.
        if(arrayList.size()<=20)
            return arrayList.size();
        else
            return 20;
    }
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when the list has no recycled view to offer; recycled rows
        // reuse the holder saved in their tag.
        if (view == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.adapter_search, null);
            //Find all resources from above layout and store in the ViewHolder.
            holder.tvSearch = (TextView) view.findViewById(R.id.text_searchsuggestion);

            //Use setTag(), getTag() to associate custom data with a view:

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Only the text changes per position, so a recycled row shows the new suggestion.
        holder.tvSearch.setText((String) arrayList.get(position));
        return view;
    }
    class ViewHolder {
        TextView tvSearch;
    }
}
