/*
 * Plain bean for one user space record, where each getter returns its field as stored and each
 * setter replaces it without checks.
 */
package com.lanvelio.DELLEMC;

public class UserSpaceDataModel {

    /**
     * These int fields read 0 until their setters are called, and spaceKey is held as a number
     * here.
     */
    private int userID,spaceID,spaceKey,status;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    /**
     * String fields read null until set, and the two date fields are kept as plain text without
     * parsing.
     */
    private String spaceName,spaceLatUpdateDate,customerKey,spaceCreatedDate;

    public String getSpaceName() {
        return spaceName;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    public String getSpaceLatUpdateDate() {
        return spaceLatUpdateDate;
    }

    public void setSpaceLatUpdateDate(String spaceLatUpdateDate) {
        this.spaceLatUpdateDate = spaceLatUpdateDate;
    }

    public int getSpaceID() {
        return spaceID;
    }

    public void setSpaceID(int spaceID) {
        this.spaceID = spaceID;
    }

    public String getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(String customerKey) {
        this.customerKey = customerKey;
    }

    public String getSpaceCreatedDate() {
        return spaceCreatedDate;
    }

    public void setSpaceCreatedDate(String spaceCreatedDate) {
        this.spaceCreatedDate = spaceCreatedDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSpaceKey() {
        return spaceKey;
    }

    public void setSpaceKey(int spaceKey) {
        this.spaceKey = spaceKey;
    }
}
