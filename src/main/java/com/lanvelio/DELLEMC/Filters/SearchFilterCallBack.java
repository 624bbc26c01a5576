/*
 * Receives the per-section item adapters gathered by the section adapter.
 */
package com.lanvelio.DELLEMC.Filters;

import java.util.ArrayList;

public interface SearchFilterCallBack {
    void onClick(ArrayList<FilterRecycleViewAdaptor> arraylist);
}
