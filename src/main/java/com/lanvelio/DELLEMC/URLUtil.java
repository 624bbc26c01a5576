/*
 * Keeps the server base addresses and the fixed service paths; each path begins with a slash and
 * is appended to serverURL.
 */
package com.lanvelio.DELLEMC;

/**
 * The portal server's address, set at sign-in, and the path of each service under it.
 */
public class URLUtil {
    public static String serverURL;
    public static String staticServerURL;

    // Sign-in
    public static final String getCustomerKey = "/cxf/login/getCustomerKey";
    public static final String authenticateUser = "/cxf/login/authenticateUser";
    public static final String resetUserSession = "/cxf/login/resetUserSession";
    public static final String getUserInfoToken = "/cxf/login/getUserInfoByToken";
    public static final String logoutSession = "/cxf/login/logout";
    public static final String changePasswordSession = "/cxf/user/changePassword";

    // Document trees
    public static final String getListSession = "/cxf/tree/getList";
    public static final String searchListSession = "/cxf/tree/search";
    public static final String favouriteListSession = "/cxf/tree/favourites";
    public static final String saveFolderSession = "/cxf/tree/saveFolder";
    public static final String saveNewStorySession = "/cxf/tree/saveStoryFile";
    public static final String renameSession = "/cxf/tree/rename";
    public static final String deleteSession = "/cxf/tree/delete";
    public static final String copyPasteSession = "/cxf/tree/copyPaste";
    public static final String cutPasteSession = "/cxf/tree/cutPaste";
    public static final String moveToSession = "/cxf/tree/moveTo";
    public static final String getWikiByDocIDSession = "/cxf/tree/getWikiByDocID";

    // Stories, cubes and questions
    public static final String pluginService = "/cxf/plugin/execute";
    public static final String getDSDataService = "/cxf/cube/getCubeViewData";
    public static final String getDistinctdimName = "/cxf/cube/getDistinctValues";
}
