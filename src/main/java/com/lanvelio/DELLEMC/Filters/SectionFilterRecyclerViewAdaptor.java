/*
 * Shows a list of sections, each a label over a nested list whose rows come from a
 * FilterRecycleViewAdaptor. A new child adapter is built on every bind, with the section's
 * position as its section index. The child adapters are kept in a list indexed by section, and
 * that list goes to the SearchFilterCallBack when the section being bound is the last one
 * recorded. When SharedClass.viewType_Global_Local is true, section labels are hidden.
 */
package com.lanvelio.DELLEMC.Filters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelio.DELLEMC.R;
import com.lanvelio.DELLEMC.SharedClass;

import java.util.ArrayList;

public class SectionFilterRecyclerViewAdaptor extends RecyclerView.Adapter<SectionFilterRecyclerViewAdaptor.SectionViewHolder> {
    private Context context;
    private RecyclerViewType recyclerViewType;
    private ArrayList<SectionModel> sectionModelArrayList;
    private SearchFilterCallBack searchFilterCallBack;
    /**
     * Child adapters by section position. The same list object is passed to the callback each
     * time, so the receiver sees later replacements.
     */
    private ArrayList arrayList;

    //constructor
    public SectionFilterRecyclerViewAdaptor(Context context, RecyclerViewType recyclerViewType, ArrayList<SectionModel> sectionModelArrayList, SearchFilterCallBack searchFilterCallBack) {
        this.context = context;
        this.recyclerViewType = recyclerViewType;
        this.sectionModelArrayList = sectionModelArrayList;
        this.searchFilterCallBack = searchFilterCallBack;
        arrayList = new ArrayList<>();
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.filter_sectionview, parent, false);
        return new SectionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        SectionModel sectionModel = sectionModelArrayList.get(position);
        holder.sectionLabel.setText(sectionModel.getSectionLabel());
        if (SharedClass.viewType_Global_Local) {
            holder.sectionLabel.setVisibility(View.GONE);
        }
        else {
            holder.sectionLabel.setVisibility(View.VISIBLE);
        }
        holder.itemRecyclerView.setHasFixedSize(true);
        // Inner lists do not scroll on their own, so the outer list carries all scrolling.
        holder.itemRecyclerView.setNestedScrollingEnabled(false);
        // With one enum value, every section gets a vertical LinearLayoutManager; the default case
        // sets none.
        switch (recyclerViewType) {
            case LINEAR_VERTICAL:
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                holder.itemRecyclerView.setLayoutManager(layoutManager);
                break;
            default:
        }
        // A new adapter on every bind, so a search applied to the row's old child adapter is lost
        // when the row is rebound.
        FilterRecycleViewAdaptor FilterRecycleViewAdaptor = new FilterRecycleViewAdaptor(context, sectionModel.getItemArrayList(),position);
        holder.itemRecyclerView.setAdapter(FilterRecycleViewAdaptor);
        // Keeps one child adapter per section: a rebound section replaces its own entry.
        if (position < arrayList.size()) arrayList.set(position, FilterRecycleViewAdaptor);
        else arrayList.add(FilterRecycleViewAdaptor);
        if (arrayList != null){
            // Fires when the list size equals position+1, which holds on the first pass when
            // sections bind in order, and when the last section is rebound.
            if (arrayList.size() == position+1) {
                searchFilterCallBack.onClick(arrayList);
            }
        }

        // Label taps only print to standard output.
        holder.sectionLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("coming  jsjndjsdm kjdsmnfj");
            }
        });



    }

    @Override
    public int getItemCount() {
        // One row per SectionModel.
        return sectionModelArrayList.size();
    }

    /**
     * Holds the section label and nested list from filter_sectionview.
     */
    class SectionViewHolder extends RecyclerView.ViewHolder {
        private TextView sectionLabel;
        private RecyclerView itemRecyclerView;

        SectionViewHolder(View itemView) {
            super(itemView);

            sectionLabel = itemView.findViewById(R.id.section_label);
            itemRecyclerView = itemView.findViewById(R.id.item_recycler_view);
        }
    }
}
