/*
 * Callbacks a list screen implements to receive service replies as raw strings, a parsed node
 * list, or a no-argument notice.
 */
package com.lanvelio.DELLEMC.homeScreen;

import com.lanvelio.DELLEMC.DocumentNodeProperties;

import java.util.ArrayList;

public interface GetListViewServiceCallBack {

    void saveFolderResponseParsercallBack(String s);

    void saveStoryResponseParser(String s);

    /**
     * Receives nodes that are already parsed, not raw reply text.
     */
    void getListdata(ArrayList<DocumentNodeProperties> list);

    void logoutServiceCallBack(String s);

    void callBackAfterRenameDelete(String s);

    void callBackMoveToList(String s);

    void isMobileConnectedToInternet();
}
