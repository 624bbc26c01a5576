/*
 * Holds the signed-in user's details in public static fields that a private constructor fills in.
 * getInstance creates the single instance on its first call and copies its arguments into those
 * statics. Later calls return that instance and ignore their arguments, though the statics can
 * still be assigned directly.
 */
package com.lanvelio.DELLEMC;

public class UserInfoDataModel {

    // static variable single_instance of type Singleton
    private static UserInfoDataModel single_instance = null;

    // variable of type String
    public String s;
    /**
     * These fields are static, so the this. assignments in the constructor set one class-wide
     * value that every reader shares.
     */
    public static String userName,userUniqueEmailID,userSpaceKey,userFullName,encryptionKey,userPassword,userAuthToken,userApiToken;
    public static int userID;
    public static Boolean encryptionEnabled;

    // private constructor restricted to this class itself
    private UserInfoDataModel(String userName, String userPassword, String userAuthToken, String userApiToken,
                              String userUniqueEmailID, int userID, String userSpaceKey, Boolean encryptionEnabled, String encrptionKey, String userFullName)
    {
        this.s = "Hello I am a string part of Singleton class";
        this.userName = userName;
        this.userPassword = userPassword;
        this.userAuthToken = userAuthToken;
        this.userApiToken = userApiToken;
        this.userUniqueEmailID = userUniqueEmailID;
        this.userID= userID;
        this.userSpaceKey = userSpaceKey;
        this.encryptionEnabled = encryptionEnabled;
        this.encryptionKey = encrptionKey;
        this.userFullName = userFullName;
    }

    // static method to create instance of Singleton class
    public static UserInfoDataModel getInstance(String userName, String userPassword, String userAuthToken, String userApiToken,
                                                String userUniqueEmailID, int userID, String userSpaceKey, Boolean encryptionEnabled, String encryptionKey, String userFullName)
    {
        // The instance is created only while none exists, so only the first caller's values are
        // stored.
        if (single_instance == null)
            single_instance = new UserInfoDataModel(userName, userPassword, userAuthToken, userApiToken,
                    userUniqueEmailID, userID, userSpaceKey, encryptionEnabled, encryptionKey, userFullName);

        return single_instance;
    }
}
