package com.lanvelio.DELLEMC.Login;

/**
 * Gets one call per task with the raw reply, which may be null or empty.
 */
public interface CallBackDelegateMethods {

 // Asynchronous Response here...

     void processFinish(String result);

}
