package com.lanvelio.DELLEMC.Search;

/**
 * Receives the measure or dimension name tapped in MeasuresDimensionRecyclerViewAdapter.
 */
public interface GetValueFromRecyclerView {
    void getValue(String value);
}
