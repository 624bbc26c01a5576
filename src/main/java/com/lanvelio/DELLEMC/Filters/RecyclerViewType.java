/*
 * Layout choices for a section's item list; only vertical linear exists.
 */
package com.lanvelio.DELLEMC.Filters;

public enum RecyclerViewType {
    LINEAR_VERTICAL}
