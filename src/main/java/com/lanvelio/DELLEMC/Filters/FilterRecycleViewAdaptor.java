/*
 * Shows one section's items as rows with a label and an on/off switch, and narrows the rows by a
 * case-insensitive text search. Each bind sets the switch from a shared selection map in
 * SharedClass, which is the local or the global map as SharedClass.viewType_Global_Local decides.
 * Tapping a label, or switching a row on, finds the row's index in the full list and hands it with
 * the section index to the hosting FilterDimensionActivity. Switching a row off removes its key
 * from the chosen map.
 */
package com.lanvelio.DELLEMC.Filters;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Switch;
import android.widget.TextView;

import com.lanvelio.DELLEMC.R;
import com.lanvelio.DELLEMC.SharedClass;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class FilterRecycleViewAdaptor extends RecyclerView.Adapter<FilterRecycleViewAdaptor.FilterViewHolder> implements Filterable {
    private Context context;
    /**
     * Section index given by the section adapter, passed back unchanged on every tap.
     */
    private int secPos;
    /**
     * Rows on screen, replaced by each search result, so bound positions index into this list.
     */
    private ArrayList<String> arrayList;
    /**
     * Full item list from the constructor. It is never reassigned, so searches and index lookups
     * always run over every item, not the shown subset.
     */
    private ArrayList<String> filteredArraylist;
    /**
     * Shared by label and switch taps of all rows, so one tap blocks any other tap in this section
     * for 1000 ms.
     */
    private long mLastClickTime = 0;

    //constructor
    public FilterRecycleViewAdaptor(Context context,ArrayList<String> arrayList,int secPos) {
        this.context = context;
        this.arrayList = arrayList;
        this.secPos = secPos;
        this.filteredArraylist = arrayList;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.filter_dim_mes_time_item, parent, false);
        return new FilterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final FilterViewHolder holder, final int position) {
        holder.itemLabel.setText(arrayList.get(position));
        // Reset first because holders are reused; the switch stays off unless a matching key is
        // found below.
        holder.switchbtn.setChecked(false);
        ArrayList<String> dimName = new ArrayList<>();
        HashMap<String, Object> dimAndFacts = new HashMap<>();
        // The same flag picks the map again when a switch is turned off, so reads and removals hit
        // the same map.
        if(SharedClass.viewType_Global_Local){
            dimAndFacts = SharedClass.selectedDimAndFactsLocal;
        }
        else {
            dimAndFacts = SharedClass.selectedDimAndFacts;
        }
        for (Map.Entry<String, Object> entry : dimAndFacts.entrySet()) {
            dimName.add(entry.getKey());
        }
        for (int i=0; i<dimName.size(); i++){
            String dim = dimName.get(i);
            System.out.println("dim and faxcts = "+SharedClass.selectedDimAndFacts);
            System.out.println("checking key =="+dim);
            System.out.println("checking text = "+holder.itemLabel.getText());
            if (dim.equals(holder.itemLabel.getText())){
                Object value = dimAndFacts.get(dim);
                try {
                    // A key whose value is null gives -1, not 0, so it also turns the switch on. A
                    // value that cannot be serialized throws, is caught below, and leaves the
                    // switch off.
                    int sizeOfMap = sizeOf(value);
                    System.out.println("checking condition");
                    if (sizeOfMap == 0){
                        holder.switchbtn.setChecked(false);
                    }
                    else {
                        holder.switchbtn.setChecked(true);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        holder.itemLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Stays 0 if the label is not in the full list; the loop keeps the last match. For
                // example, full list [A, B, C] searched by "c" shows only C at row 0, which
                // resolves to index 2.
                int filteredPos = 0;
                for (int i=0; i<filteredArraylist.size(); i++){
                    if (filteredArraylist.get(i).equals(arrayList.get(position))){
                        filteredPos = i;
                    }
                }
                // Throws ClassCastException if the adapter was built with any context other than
                // FilterDimensionActivity.
                try {
                    ((FilterDimensionActivity)context).onClickCalled(filteredPos, secPos);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        holder.switchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The switch has already toggled when this listener runs, so a checked state here
                // means it was just turned on.
                if (holder.switchbtn.isChecked()){
                    System.out.println("checked");
                    // Like the label tap, this maps the shown position to its last match in the
                    // full list.
                    try {
                        ((FilterDimensionActivity)context).onClickCalled(filteredArraylist.lastIndexOf(arrayList.get(position)),secPos);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    if(SharedClass.viewType_Global_Local){
                        SharedClass.selectedDimAndFactsLocal.remove(holder.itemLabel.getText());
                    }
                    else {
                        System.out.println("before switch off = "+SharedClass.selectedDimAndFacts);
                        SharedClass.selectedDimAndFacts.remove(holder.itemLabel.getText());
                        System.out.println("after switch off = "+SharedClass.selectedDimAndFacts);
                    }
                }
            }
        });
    }

    /**
     * Measures an object as the byte length of its Java serialized form written to an in-memory
     * stream. Returns -1 for null, and throws NotSerializableException (an IOException) if any
     * reachable object is not Serializable.
     */
    public static final int sizeOf(Object obj) throws IOException {

        if(obj == null)
            return -1;

        ByteArrayOutputStream byteArrayOutputStream = new
                ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new
                ObjectOutputStream(byteArrayOutputStream);

        objectOutputStream.writeObject(obj);
        objectOutputStream.flush();
        objectOutputStream.close();

        byte[] byteArray =
                byteArrayOutputStream.toByteArray();

        return (byteArray == null ? 0 : byteArray.length);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String searchText = constraint.toString();
                ArrayList<String> filterArrayList = new ArrayList<>();
                // An empty query publishes the full list itself, restoring every row.
                if(searchText.isEmpty()){

                    filterArrayList = filteredArraylist;
                }
                else {
                    // Both sides are lowercased, so "Reg" matches "region".
                    for(String s: filteredArraylist){
                        if (s.toLowerCase().contains(searchText.toLowerCase())){
                            filterArrayList.add(s);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.count = filterArrayList.size();
                filterResults.values = filterArrayList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps in the result and redraws every row, which re-reads the switch states.
            arrayList = (ArrayList<String>)results.values;
            notifyDataSetChanged();
            }
        };
    }


    class FilterViewHolder extends RecyclerView.ViewHolder {
        private TextView itemLabel;
        private Switch switchbtn;


        public FilterViewHolder(View itemView) {
            super(itemView);

            itemLabel = itemView.findViewById(R.id.filterText);
            switchbtn = itemView.findViewById(R.id.switch1);
        }
    }
}
