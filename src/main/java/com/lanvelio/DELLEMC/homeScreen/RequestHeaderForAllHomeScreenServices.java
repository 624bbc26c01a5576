/*
 * Builds the request bodies that the home screen's service calls send, with one static method per
 * operation, each returning a single String. Most methods produce form-urlencoded text: each name
 * and value goes through URLEncoder with UTF-8, pairs are joined with "&", and each such body ends
 * with the spacekey pair read from UserInfoDaataModel. Just before that last run of pairs, a token
 * pair is inserted only when SharedClass.version is "3.5"; bodyForLogout sends its token whatever
 * the version. firstbodyForNewStoryPluginService instead returns JSON text built from maps. The
 * methods keep no state of their own, so each body reflects whatever the UserInfoDaataModel
 * getters and SharedClass.version hold at the moment it is built.
 */
package com.lanvelio.DELLEMC.homeScreen;

import com.lanvelio.DELLEMC.Login.UserInfoDaataModel;
import com.lanvelio.DELLEMC.SharedClass;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static builders, and none of them reads or writes a field of this class, so no
 * instance is needed and calls can come in any order.
 */
public class RequestHeaderForAllHomeScreenServices {
    /**
     * Builds the body that asks for a node's documents by tree id. For nodeid 42 with version
     * "3.5" the result is "treeID=42&orderType=null&token=T&spacekey=K", where T and K stand for
     * the encoded token and space key; any other version drops the token pair.
     */
    public static String bodyForFavDocSession(int nodeid) {
        StringBuilder body = new StringBuilder();
        try {
            // Keys are plain ASCII letters, so encoding leaves them unchanged; only values such as
            // titles can change, for example a space becoming "+".
            body.append(URLEncoder.encode("treeID", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(String.valueOf(nodeid), "UTF-8"));
            body.append("&");

            body.append(URLEncoder.encode("orderType", "UTF-8"));
            body.append("=");
            // orderType carries the four-letter text "null", not an absent value, since the
            // literal string is encoded as is.
            body.append(URLEncoder.encode("null", "UTF-8"));
            body.append("&");

            // A switch on a String compares with equals, so only the exact text "3.5" adds the
            // token; a null SharedClass.version throws NullPointerException here, before spacekey
            // is added.
            switch (SharedClass.version) {
                case "3.5":
                    body.append(URLEncoder.encode("token", "UTF-8"));
                    body.append("=");
                    body.append(URLEncoder.encode(UserInfoDaataModel.getUserAuthToken(), "UTF-8"));
                    body.append("&");
                    break;
                // Other versions only print a console line and go on, so the spacekey pair follows
                // the "&" left by orderType directly.
                default:
                    System.out.println(" no token");
            }

            // spacekey is added last and without a trailing "&", so a completed body never ends in
            // a separator.
            body.append(URLEncoder.encode("spacekey", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(UserInfoDaataModel.getUserSpaceKey(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // String.valueOf on the builder yields the same text as its toString.
        return String.valueOf(body);
    }

    /**
     * Builds the logout body from the stored user id, token and space key, in that order. Unlike
     * the other form builders it does not consult SharedClass.version, so the token pair is
     * present for every version, for example "userid=7&token=T&spacekey=K".
     */
    public static String bodyForLogout() {
        StringBuilder body = new StringBuilder();
        try {
            body.append(URLEncoder.encode("userid", "UTF-8"));
            body.append("=");
            // The id goes through String.valueOf before encoding, so it is sent as its decimal
            // text.
            body.append(URLEncoder.encode(String.valueOf(UserInfoDaataModel.getUserID()), "UTF-8"));
            body.append("&");

            body.append(URLEncoder.encode("token", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(UserInfoDaataModel.getUserAuthToken(), "UTF-8"));
            body.append("&");

            body.append(URLEncoder.encode("spacekey", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(UserInfoDaataModel.getUserSpaceKey(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return String.valueOf(body);
    }

    /**
     * Parameter searchText becomes docName and dashboardtype becomes docType. A null searchText
     * throws NullPointerException from URLEncoder.
     */
    public static String bodyForSearchListService(String searchText, int dashboardtype) {
        StringBuilder body = new StringBuilder();
        try {
            body.append(URLEncoder.encode("docName", "UTF-8"));
            body.append("=");
            // For example searchText "Q1 sales" goes out as "docName=Q1+sales".
            body.append(URLEncoder.encode(searchText, "UTF-8"));
            body.append("&");

            body.append(URLEncoder.encode("docType", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(String.valueOf(dashboardtype), "UTF-8"));
            body.append("&");
            // Same token rule as the other builders: the pair appears only for version "3.5" and
            // sits between docType and spacekey.
            switch (SharedClass.version) {
                case "3.5":
                    body.append(URLEncoder.encode("token", "UTF-8"));
                    body.append("=");
                    body.append(URLEncoder.encode(UserInfoDaataModel.getUserAuthToken(), "UTF-8"));
                    body.append("&");
                    break;
                default:
                    System.out.println(" no token");
            }
            body.append(URLEncoder.encode("spacekey", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(UserInfoDaataModel.getUserSpaceKey(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return String.valueOf(body);
    }

    /**
     * Builds the list-view body for node id, with the same pairs as bodyForFavDocSession except
     * that the first key is "nodeid" instead of "treeID". For id 5 and a version other than "3.5":
     * "nodeid=5&orderType=null&spacekey=K".
     */
    public static String bodyForGetListView(int id) {
        StringBuilder body = new StringBuilder();
        try {
            body.append(URLEncoder.encode("nodeid", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(String.valueOf(id), "UTF-8"));
            body.append("&");
            body.append(URLEncoder.encode("orderType", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode("null", "UTF-8"));
            body.append("&");

            switch (SharedClass.version) {
                case "3.5":
                    body.append(URLEncoder.encode("token", "UTF-8"));
                    body.append("=");
                    body.append(URLEncoder.encode(UserInfoDaataModel.getUserAuthToken(), "UTF-8"));
                    body.append("&");
                    break;
                default:
                    System.out.println(" no token");
            }


            body.append(URLEncoder.encode("spacekey", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(UserInfoDaataModel.getUserSpaceKey(), "UTF-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return String.valueOf(body);
    }

    /**
     * Creates a folder named title under parentId. position, dashboardtype
     * and id are fixed at 0 and imagename at "dashboard.png". description and file are sent with
     * empty values, for example "description=&file=&".
     */
    public static String bodyForSaveFolderAction(String title, int parentId) {
        StringBuilder body = new StringBuilder();
        try {
            body.append(URLEncoder.encode("position", "UTF-8"));
            body.append("=");
            // String.valueOf(0) gives "0", so position, dashboardtype and id each go out as the
            // single digit zero.
            body.append(URLEncoder.encode(String.valueOf(0), "UTF-8"));
            body.append("&");

            body.append(URLEncoder.encode("type", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode("folder", "UTF-8"));
            body.append("&");
            body.append(URLEncoder.encode("parentid", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(String.valueOf(parentId), "UTF-8"));
            body.append("&");

            body.append(URLEncoder.encode("dashboardtype", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(String.valueOf(0), "UTF-8"));
            body.append("&");

            body.append(URLEncoder.encode("id", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(String.valueOf(0), "UTF-8"));
            body.append("&");
            body.append(URLEncoder.encode("imagename", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode("dashboard.png", "UTF-8"));
            body.append("&");

            body.append(URLEncoder.encode("title", "UTF-8"));
            body.append("=");
            // A title such as "New Folder" becomes "title=New+Folder"; a null title makes
            // URLEncoder throw NullPointerException, which the catch below does not handle.
            body.append(URLEncoder.encode(title, "UTF-8"));
            body.append("&");

            body.append(URLEncoder.encode("description", "UTF-8"));
            body.append("=");
            // Encoding the empty string gives the empty string, so the pair reads "description="
            // with nothing after the sign.
            body.append(URLEncoder.encode("", "UTF-8"));
            body.append("&");

            body.append(URLEncoder.encode("file", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode("", "UTF-8"));
            body.append("&");

            // Here the optional token comes after the file pair and before spacekey.
            switch (SharedClass.version) {
                case "3.5":
                    body.append(URLEncoder.encode("token", "UTF-8"));
                    body.append("=");
                    body.append(URLEncoder.encode(UserInfoDaataModel.getUserAuthToken(), "UTF-8"));
                    body.append("&");
                    break;
                default:
                    System.out.println(" no token");
            }


            body.append(URLEncoder.encode("spacekey", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(UserInfoDaataModel.getUserSpaceKey(), "UTF-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return String.valueOf(body);
    }

    /**
     * Returns a JSON body, not a form-encoded one, for creating a story named name. The HashMap
     * gives no fixed key order, so the JSON text can list keys in any order.
     */
    public static String firstbodyForNewStoryPluginService(String name) {

        // Top-level JSON keys are collected in this map and turned into JSON only at the end.
        Map<String, Object> body = new HashMap<>();
        body.put("spaceKey", UserInfoDaataModel.getUserSpaceKey());

        Map<String, Object> storyDefinition = new HashMap<>();
        // An empty list makes the inner object serialize as {"story":[]}.
        storyDefinition.put("story", new ArrayList<>());
        JSONObject jsonObject = new JSONObject(storyDefinition);
        // Echoes the inner JSON to the console, for example "===={"story":[]}".
        System.out.println("====" + jsonObject);

        // The inner object is stored as its text, so in the outer JSON this value is a quoted
        // string with escaped quotes, not a nested object.
        body.put("storyDefenition", jsonObject.toString());
        body.put("name", name);
        body.put("id", null);
        // isActive is put as the integer 0, so it serializes as a number rather than a boolean.
        body.put("isActive", 0);
        body.put("createdDate", null);
        body.put("lastUpdatedDate", null);

        // new JSONObject(body) serializes the map, and String.valueOf returns its compact text.
        return String.valueOf(new JSONObject(body));
    }

    /**
     * Saves a story file entry. The keys sent are position=0 and type=file.
     */
    public static String saveStoryServiceData(int id, int dashboardType, String title) {
        // For id 12, dashboardType 3 and title "Plan" with a version other than "3.5" the body is
        // "position=0&type=file&parentid=12&dashboardtype=3&id=0&imagename=&title=Plan&description=&file=&spacekey=K".
        StringBuilder body = new StringBuilder();
        try {
            body.append(URLEncoder.encode("position", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(String.valueOf(0), "UTF-8"));
            body.append("&");

            body.append(URLEncoder.encode("type", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode("file", "UTF-8"));
            body.append("&");

            body.append(URLEncoder.encode("parentid", "UTF-8"));
            body.append("=");
            // parentid carries the id argument, the folder that takes the story; the "id" pair of
            // the new entry is fixed at 0.
            body.append(URLEncoder.encode(String.valueOf(id), "UTF-8"));
            body.append("&");

            body.append(URLEncoder.encode("dashboardtype", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(String.valueOf(dashboardType), "UTF-8"));
            body.append("&");

            body.append(URLEncoder.encode("id", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(String.valueOf(0), "UTF-8"));
            body.append("&");

            body.append(URLEncoder.encode("imagename", "UTF-8"));
            body.append("=");
            // imagename is sent empty here, while bodyForSaveFolderAction fixes it at
            // "dashboard.png".
            body.append(URLEncoder.encode("", "UTF-8"));
            body.append("&");

            body.append(URLEncoder.encode("title", "UTF-8"));
            body.append("=");
            // A null title throws NullPointerException from URLEncoder and is not caught by the
            // handler below.
            body.append(URLEncoder.encode(title, "UTF-8"));
            body.append("&");

            body.append(URLEncoder.encode("description", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode("", "UTF-8"));
            body.append("&");

            body.append(URLEncoder.encode("file", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode("", "UTF-8"));
            body.append("&");

            // The token, when present, comes after the file pair, as in bodyForSaveFolderAction.
            switch (SharedClass.version) {
                case "3.5":
                    body.append(URLEncoder.encode("token", "UTF-8"));
                    body.append("=");
                    body.append(URLEncoder.encode(UserInfoDaataModel.getUserAuthToken(), "UTF-8"));
                    body.append("&");
                    break;
                default:
                    System.out.println(" no token");
            }
            body.append(URLEncoder.encode("spacekey", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(UserInfoDaataModel.getUserSpaceKey(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return String.valueOf(body);
    }

    /**
     * Renames the item id to newTitle. doctype is fixed at "folder" and comes after the token
     * pair but before spacekey.
     */
    public static String renameBodyData(int id, String newTitle) {
        StringBuilder body = new StringBuilder();
        try {
            // For id 9, newTitle "Q2" and version "3.5":
            // "id=9&title=Q2&token=T&doctype=folder&spacekey=K".
            body.append(URLEncoder.encode("id", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(String.valueOf(id), "UTF-8"));
            body.append("&");

            body.append(URLEncoder.encode("title", "UTF-8"));
            body.append("=");
            // A null newTitle throws NullPointerException from URLEncoder, outside the catch's
            // reach.
            body.append(URLEncoder.encode(newTitle, "UTF-8"));
            body.append("&");

            switch (SharedClass.version) {
                case "3.5":
                    body.append(URLEncoder.encode("token", "UTF-8"));
                    body.append("=");
                    body.append(URLEncoder.encode(UserInfoDaataModel.getUserAuthToken(), "UTF-8"));
                    body.append("&");
                    break;
                default:
                    System.out.println(" no token");
            }

            body.append(URLEncoder.encode("doctype", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode("folder", "UTF-8"));
            body.append("&");

            body.append(URLEncoder.encode("spacekey", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(UserInfoDaataModel.getUserSpaceKey(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return String.valueOf(body);
    }

    /**
     * Deletes item id. The body holds only id, the optional token and spacekey.
     */
    public static String deleteStoryBodyData(int id) {
        StringBuilder body = new StringBuilder();

        try {
            // For id 9 and a version other than "3.5" the whole body is "id=9&spacekey=K".
            body.append(URLEncoder.encode("id", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(String.valueOf(id), "UTF-8"));
            body.append("&");

            switch (SharedClass.version) {
                case "3.5":
                    body.append(URLEncoder.encode("token", "UTF-8"));
                    body.append("=");
                    body.append(URLEncoder.encode(UserInfoDaataModel.getUserAuthToken(), "UTF-8"));
                    body.append("&");
                    break;
                default:
                    System.out.println(" no token");
            }


            body.append(URLEncoder.encode("spacekey", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(UserInfoDaataModel.getUserSpaceKey(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return String.valueOf(body);
    }

    /**
     * Copy and paste body. The "source" key carries sourceNo and the "destination" key carries
     * destinationNo. dashboardType is fixed at "100".
     */
    public static String copyPasteBodyData(int sourceNo, int destinationNo, String title) {
        StringBuilder body = new StringBuilder();

        try {
            body.append(URLEncoder.encode("source", "UTF-8"));
            body.append("=");
            // For sourceNo 3, destinationNo 8 and title "A B":
            // "source=3&destination=8&title=A+B&dashboardType=100&" followed by the optional token
            // and spacekey.
            body.append(URLEncoder.encode(String.valueOf(sourceNo), "UTF-8"));
            body.append("&");

            body.append(URLEncoder.encode("destination", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(String.valueOf(destinationNo), "UTF-8"));
            body.append("&");

            body.append(URLEncoder.encode("title", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(title, "UTF-8"));
            body.append("&");

            // This key is written dashboardType with a capital T, while the save builders above
            // use dashboardtype.
            body.append(URLEncoder.encode("dashboardType", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode("100", "UTF-8"));
            body.append("&");

            switch (SharedClass.version) {
                case "3.5":
                    body.append(URLEncoder.encode("token", "UTF-8"));
                    body.append("=");
                    body.append(URLEncoder.encode(UserInfoDaataModel.getUserAuthToken(), "UTF-8"));
                    body.append("&");
                    break;
                default:
                    System.out.println(" no token");
            }


            body.append(URLEncoder.encode("spacekey", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(UserInfoDaataModel.getUserSpaceKey(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return String.valueOf(body);
    }

    /**
     * Builds the move body; arguments come destination first, source second. destinationNo becomes
     * parentid, sourceNo fills both docid and cutdocid, docType becomes dashboardType and
     * structure becomes doctype. For (20, 4, 1, "folder") with version "3.5":
     * "docid=4&doctype=folder&title=back&dashboardType=1&parentid=20&token=T&cutdocid=4&moveto=0&curDirTypevalue=1&spacekey=K".
     */
    public static String bodyForMoveToServiceSession(int destinationNo, int sourceNo, int docType, String structure) {
        StringBuilder body = new StringBuilder();
        try {
            body.append(URLEncoder.encode("docid", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(String.valueOf(sourceNo), "UTF-8"));
            body.append("&");

            body.append(URLEncoder.encode("doctype", "UTF-8"));
            body.append("=");
            // A null structure throws NullPointerException from URLEncoder.
            body.append(URLEncoder.encode(structure, "UTF-8"));
            body.append("&");

            body.append(URLEncoder.encode("title", "UTF-8"));
            body.append("=");
            // title is always the fixed text "back"; no argument feeds it.
            body.append(URLEncoder.encode("back", "UTF-8"));
            body.append("&");

            body.append(URLEncoder.encode("dashboardType", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(String.valueOf(docType), "UTF-8"));
            body.append("&");

            body.append(URLEncoder.encode("parentid", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(String.valueOf(destinationNo), "UTF-8"));
            body.append("&");

            switch (SharedClass.version) {
                case "3.5":
                    body.append(URLEncoder.encode("token", "UTF-8"));
                    body.append("=");
                    body.append(URLEncoder.encode(UserInfoDaataModel.getUserAuthToken(), "UTF-8"));
                    body.append("&");
                    break;
                default:
                    System.out.println(" no token");
            }

            // cutdocid repeats sourceNo, so it always equals docid.
            body.append(URLEncoder.encode("cutdocid", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(String.valueOf(sourceNo), "UTF-8"));
            body.append("&");


            body.append(URLEncoder.encode("moveto", "UTF-8"));
            body.append("=");
            // moveto is "0" in this body, whereas cutPasteFolderBodyData sends "1".
            body.append(URLEncoder.encode("0", "UTF-8"));
            body.append("&");


            body.append(URLEncoder.encode("curDirTypevalue", "UTF-8"));
            body.append("=");
            // curDirTypevalue is fixed at "1" and, like moveto, comes after the token pair.
            body.append(URLEncoder.encode("1", "UTF-8"));
            body.append("&");

            body.append(URLEncoder.encode("spacekey", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(UserInfoDaataModel.getUserSpaceKey(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return String.valueOf(body);
    }


    /**
     * Cut and paste for a folder. Unlike copyPasteBodyData, source and destination here map
     * straight to their own arguments. moveto is sent as 1.
     */
    public static String cutPasteFolderBodyData(int source, int destination, String title) {
        // For source 6, destination 2 and title "Docs" with a version other than "3.5":
        // "source=6&destination=2&title=Docs&moveto=1&spacekey=K".
        StringBuilder body = new StringBuilder();

        try {
            body.append(URLEncoder.encode("source", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(String.valueOf(source), "UTF-8"));
            body.append("&");

            body.append(URLEncoder.encode("destination", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(String.valueOf(destination), "UTF-8"));
            body.append("&");

            body.append(URLEncoder.encode("title", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(title, "UTF-8"));
            body.append("&");


            // moveto is placed before the optional token pair, so the token still sits just ahead
            // of spacekey.
            body.append(URLEncoder.encode("moveto", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode("1", "UTF-8"));
            body.append("&");

            switch (SharedClass.version) {
                case "3.5":
                    body.append(URLEncoder.encode("token", "UTF-8"));
                    body.append("=");
                    body.append(URLEncoder.encode(UserInfoDaataModel.getUserAuthToken(), "UTF-8"));
                    body.append("&");
                    break;
                default:
                    System.out.println(" no token");
            }


            body.append(URLEncoder.encode("spacekey", "UTF-8"));
            body.append("=");
            body.append(URLEncoder.encode(UserInfoDaataModel.getUserSpaceKey(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return String.valueOf(body);
    }
}
