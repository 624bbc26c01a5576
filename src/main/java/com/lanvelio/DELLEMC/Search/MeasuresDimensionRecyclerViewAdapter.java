/*
 * Turns the open story's cube definition at SharedClass.dataStoreIndex into a flat list of names,
 * one per row. The constructor reads the definition's fieldDef object once, taking its measures
 * array and, when groups allows, its facts array. Rows are bound from that list, and a tap passes
 * the row's name to the receiver set by onGetData, which must be called before any row is tapped.
 */
package com.lanvelio.DELLEMC.Search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelio.DELLEMC.R;
import com.lanvelio.DELLEMC.SharedClass;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the measures, then the dimensions (facts), of the data store at SharedClass.dataStoreIndex,
 * read from the cube definitions of the open story. A tapped name goes to the receiver.
 */
public class MeasuresDimensionRecyclerViewAdapter extends RecyclerView.Adapter<MeasuresDimensionRecyclerViewAdapter.Holder> {
    /**
     * The order sets what groups means: 1 lists measures only, 2 or more lists measures then
     * facts, and 0 or less lists nothing.
     */
    private static final String[] GROUPS = {"measures", "facts"};
    private final LayoutInflater inflater;
    private final ArrayList<String> names = new ArrayList<>();
    private GetValueFromRecyclerView receiver;

    /** groups: how many of the name groups to list, measures first, then dimensions. */
    public MeasuresDimensionRecyclerViewAdapter(Context context, int groups) {
        inflater = LayoutInflater.from(context);
        try {
            JSONObject fieldDef = new JSONObject(SharedClass.cubeDefinition.get(SharedClass.dataStoreIndex)).getJSONObject("fieldDef");
            for (int g = 0; g < Math.min(groups, GROUPS.length); g++) {
                JSONArray group = fieldDef.getJSONArray(GROUPS[g]);
                for (int i = 0; i < group.length(); i++) {
                    names.add(group.getString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onGetData(GetValueFromRecyclerView receiver) {
        this.receiver = receiver;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.adapter_search, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ((TextView) holder.itemView).setText(names.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so the name matches the row's current
                // position rather than the one it was bound at.
                receiver.getValue(names.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
