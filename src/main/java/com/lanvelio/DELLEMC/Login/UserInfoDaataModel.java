/*
 * Process-wide holder for the signed-in user's session data. It keeps everything in static fields,
 * so LoginActivity and LoginServicesParser share one copy without passing objects around. The
 * parser writes the token, ids, names and document trees as responses arrive. The activity seeds
 * the credentials before the first request and reads the token and error fields to choose its next
 * step. Values stay until overwritten, so a new login attempt sees whatever the previous one left.
 */
package com.lanvelio.DELLEMC.Login;

public class UserInfoDaataModel {
   private static String userName;
    private static String userPassword;
    private static String userAuthToken;
    private static String userApiToken;
    private static String userSpaceKey;
    private static String userUniqueEmailID;
    /**
     * Declared as a Boolean object, so it reads null rather than false until it is set.
     */
    private static Boolean encryptionEnabled;
    private static String documentTreeTitle;
    private static String[] documentTreeTitles;
    private static String userFullName;
    private static String errorMessage;
    /**
     * Public as well as reachable through its accessors. It stays null until a failed
     * authentication response supplies a code.
     */
    public static String errorCode;

    public static String getErrorCode() {
        return errorCode;
    }

    public static void setErrorCode(String errorCode) {
        UserInfoDaataModel.errorCode = errorCode;
    }

    private static String encryptionKey;

    /**
     * Holds a single tree at a time; the parser uses it as a staging slot while filling the
     * arrays.
     */
    private static int documenttreeID;
    private static int[] documentTreeIDs;
    /**
     * Reads 0 until a response sets it.
     */
    private static int userID;

    /**
     * The arrays are stored and returned by reference, so a caller changing an element changes the
     * shared copy.
     */
    public static int[] getDocumentTreeIDs() {
        return documentTreeIDs;
    }

    public static void setDocumentTreeIDs(int[] documentTreeIDs) {
        UserInfoDaataModel.documentTreeIDs = documentTreeIDs;
    }
/**
 * Reads documentTreeTitles, the array, not the single documentTreeTitle.
 */
public static String[] getDocTitle(){
    return documentTreeTitles;
}
    public static void setDocTitle(String[] titles){
        UserInfoDaataModel.documentTreeTitles =titles;
    }
    public static String getDocumentTreeTitle(){
        return documentTreeTitle;
    }
    public static void setDocumentTreeTitle(String title){
        UserInfoDaataModel.documentTreeTitle = title;
    }
    public static int getDocumenttreeID() {
        return documenttreeID;
    }

    public static void setDocumenttreeID(int documentId) {

        UserInfoDaataModel.documenttreeID = documentId;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String name) {
        UserInfoDaataModel.userName = name;
    }

    public static String getUserPassword() {
        return userPassword;
    }

    /**
     * After a successful authentication the parser replaces this value, so it no longer equals the
     * stored credential seeded by gridViewClick.
     */
    public static void setUserPassword(String password) {
        UserInfoDaataModel.userPassword = password;
    }

    public static String getUserAuthToken() {
        return userAuthToken;
    }

    public static void setUserAuthToken(String token) {
        UserInfoDaataModel.userAuthToken = token;
    }

    public static String getUserApiToken() {
        return userApiToken;
    }

    public static void setUserApiToken(String apiToken) {
        UserInfoDaataModel.userApiToken = apiToken;
    }

    public static String getUserUniqueEmailID() {
        return userUniqueEmailID;
    }

    public static void setUserUniqueEmailID(String uniqueEmailID) {
        UserInfoDaataModel.userUniqueEmailID = uniqueEmailID;
    }

    public static int getUserID() {
        return userID;
    }

    public static void setUserID(int userId) {
        UserInfoDaataModel.userID = userId;
    }

    public static String getUserSpaceKey() {
        return userSpaceKey;
    }

    public static void setUserSpaceKey(String spaceKey) {
        UserInfoDaataModel.userSpaceKey = spaceKey;
    }

    public static Boolean getEncryptionEnabled() {
        return encryptionEnabled;
    }

    public static void setEncryptionEnabled(Boolean encrEnabled) {
        UserInfoDaataModel.encryptionEnabled =encrEnabled;
    }
    public static String getEncryptionKey() {
        return encryptionKey;
    }

    public static void setEncryptionKey(String encrKey) {
        UserInfoDaataModel.encryptionKey = encrKey;
    }
    public static String getUserFullName() {
        return userFullName;
    }

    public static void setUserFullName(String fullName) {
        UserInfoDaataModel.userFullName =fullName;
    }

    public static String getErrorMessage() {
        return errorMessage;
    }

    public static void setErrorMessage(String errorMessage) {
        UserInfoDaataModel.errorMessage = errorMessage;
    }
}
