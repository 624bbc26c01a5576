/*
 * Callbacks for a logout reply string and a no-argument notice.
 */
package com.lanvelio.DELLEMC.homeScreen;

public interface LogoutCallBack {

    void logoutServiceCallBack(String s);

    void isMobileConnectedToInternet();
}
