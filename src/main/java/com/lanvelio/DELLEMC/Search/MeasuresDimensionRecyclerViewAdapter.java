package com.lanvelio.DELLEMC.Search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MeasuresDimensionRecyclerViewAdapter extends RecyclerView.Adapter<MeasuresDimensionRecyclerViewAdapter.Holder> {
    public MeasuresDimensionRecyclerViewAdapter(Context context, int columns) {
    }

    public void onGetData(GetValueFromRecyclerView receiver) {
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
