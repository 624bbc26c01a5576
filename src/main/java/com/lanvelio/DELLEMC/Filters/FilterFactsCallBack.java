package com.lanvelio.DELLEMC.Filters;

/**
 * Receives FilterServerSession's raw reply, which may be null or "Session Out".
 */
public interface FilterFactsCallBack {
    void getFacts(String s);
}
