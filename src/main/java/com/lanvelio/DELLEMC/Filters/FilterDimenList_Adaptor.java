/*
 * Backs a list of checkboxes, one per name in a JSON array, and keeps the caller's selection list
 * and SharedClass's selection maps in step with what the user ticks. Each row is checked exactly
 * when its name is in the selection list. A click goes to selectItem or deSelectItem, which change
 * the list in place and store it under "value" in the per-key map. That map is then put under the
 * current key into selectedDimAndFactsLocal or selectedDimAndFacts, as viewType_Global_Local
 * chooses. factlistData switches the adapter to another key and list without building a new
 * adapter.
 */
package com.lanvelio.DELLEMC.Filters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvelio.DELLEMC.Filters.FilterFacts.FilterFactsActivity;
import com.lanvelio.DELLEMC.R;
import com.lanvelio.DELLEMC.SharedClass;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class FilterDimenList_Adaptor extends BaseAdapter {
    int[] imageId;
    private Context context;
    private JSONArray dimenArray;
    private int layoutResourceId;
    /**
     * This map is put into the shared selection map under factKey, and its "value" entry points at
     * selectedFacts.
     */
    private HashMap< String , Object> object;
    private String factKey = "";
    /**
     * Held by reference, not copied, so the adds and removes below change the list the caller
     * passed in.
     */
    private ArrayList<String> selectedFacts = new ArrayList<>();

    /**
     * getView casts this context to Activity to inflate rows, so the object passed here must be an
     * Activity.
     */
    public FilterDimenList_Adaptor(FilterFactsActivity slideSeeAll, int listViewContent, JSONArray dimenlist, ArrayList<String> slectedfacts, String factkey, HashMap<String, Object> object) {
        layoutResourceId = listViewContent;
        context = slideSeeAll;
        dimenArray = dimenlist;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        selectedFacts = slectedfacts;
        factKey = factkey;
        this.object = object;

    }

    @Override
    public int getCount() {
        // One row per array entry; getItem and getItemId below give no per-row data.
        return dimenArray.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Swaps in a new list and selection, then redraws all rows. The new key gets its own copy of
     * the selection map, so the old key's map is left as it was.
     */
    public void factlistData(JSONArray contents, ArrayList<String> slectedfacts, String factkey) {
        dimenArray = contents;
        selectedFacts = slectedfacts;
        factKey = factkey;
        object = new HashMap<String, Object>(object);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();

        View rowView = convertView;
        // A recycled row keeps its inflated layout; its text, check state and listener are reset
        // below.
        if (convertView == null) {
            rowView = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
            rowView.setBackgroundColor(Color.WHITE);
        }
        holder.cb = (CheckBox) rowView.findViewById(R.id.chkAndroid);

        System.out.println(selectedFacts);
        try {
            // Both branches inside the loop set the same text and state. The outcome is that the
            // label is the name at this position, checked when the selection list contains it.
            // Example: selection [East], names [East, West] gives East checked and West unchecked.
            if (selectedFacts.size() != 0) {
                for(int i=0;i<selectedFacts.size();i++){
                    String value = selectedFacts.get(i);
                    if (dimenArray.get(position).equals(value))
                    {
                        holder.cb.setText(dimenArray.getString(position));
                        if (selectedFacts.contains(dimenArray.getString(position))) {
                            holder.cb.setChecked(true);
                        } else {
                            holder.cb.setChecked(false);
                        }
                    }else {
                        holder.cb.setText(dimenArray.getString(position));
                        if (selectedFacts.contains(dimenArray.getString(position))) {
                            holder.cb.setChecked(true);
                        } else {
                            holder.cb.setChecked(false);
                        }
                    }
                }
            }else {
                // With nothing selected, every row shows its name unchecked.
                holder.cb.setText(dimenArray.getString(position));
                holder.cb.setChecked(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // setOnClickListener replaces any listener left on a recycled row, so a click acts on the
        // row as it is now bound.
        holder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("dkfj djsn jsdnjfsfkdjnxkjnk skj"+position);
                // By the time onClick runs the CheckBox has already toggled, so isChecked reports
                // the new state.
                boolean isSelected = ((CheckBox) v).isChecked();
                if (isSelected == false) {
                    deSelectItem(v);
                } else if (isSelected == true) {
                    selectItem(v);
                }
            }
        });

        return rowView;
    }

    public void deSelectItem(View view) {

            System.out.println("coming for deselect");
            CheckBox checkBox = (CheckBox) view;
            checkBox.setChecked(false);
            // Only the first entry equal to the label is removed, then the loop stops.
            for(int i=0;i<selectedFacts.size();i++){
                String value = selectedFacts.get(i);
                if (value.equals(checkBox.getText())){
                    selectedFacts.remove(i);
                    if (SharedClass.viewType_Global_Local) {
                        object.put("value", selectedFacts);
                        SharedClass.selectedDimAndFactsLocal.put(factKey, object);
                        // When the last name is removed, the key is dropped from the shared map
                        // rather than kept with an empty list.
                        if (selectedFacts.size() == 0) {
                            SharedClass.selectedDimAndFactsLocal.remove(factKey);
                        }
                    }else {
                        object.put("value", selectedFacts);
                        SharedClass.selectedDimAndFacts.put(factKey, object);
                        if (selectedFacts.size() == 0) {
                            SharedClass.selectedDimAndFacts.remove(factKey);
                        }
                    }
                    break;
                }
            }
    }

    public void selectItem(View view) {
            System.out.println("coming for sssselect");
            CheckBox checkBox = (CheckBox) view;
            checkBox.setChecked(true);
            // Removing and then putting replaces whatever was stored under factKey with this
            // adapter's map.
            if (selectedFacts.size() == 0) {
                selectedFacts.add((String) checkBox.getText());
                System.out.println(selectedFacts);
                if (SharedClass.viewType_Global_Local) {
                    SharedClass.selectedDimAndFactsLocal.remove(factKey);
                    object.put("value", selectedFacts);
                    SharedClass.selectedDimAndFactsLocal.put(factKey, object);

                }else {
                    SharedClass.selectedDimAndFacts.remove(factKey);
                    object.put("value", selectedFacts);
                    SharedClass.selectedDimAndFacts.put(factKey, object);
                }
            } else if (selectedFacts.size() > 0 &&
                    !(selectedFacts.get(0).equals(checkBox.getText()))) {
                // Only the first stored name is compared. A label equal to it is not added, while
                // a label equal to a later entry is appended again.
                selectedFacts.add((String) checkBox.getText());
                if (SharedClass.viewType_Global_Local) {
                    SharedClass.selectedDimAndFactsLocal.remove(factKey);
                    object.put("value", selectedFacts);
                    SharedClass.selectedDimAndFactsLocal.put(factKey, object);
                }else {
                    object.put("value", selectedFacts);
                    SharedClass.selectedDimAndFacts.remove(factKey);
                    SharedClass.selectedDimAndFacts.put(factKey, object);
                }
            }

    }

    /**
     * A new Holder is built in each getView call and is not attached to the row, so it only groups
     * the checkbox locally.
     */
    public class Holder {
        TextView tv;
        CheckBox cb;
    }




}
