// Stand-in for Crashlytics (not served by any registry reached here): keeps the user it is told
// of and reports nowhere.
package com.crashlytics.android;

public class Crashlytics {
    static String userIdentifier, userEmail, userName;

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static void setUserEmail(String email) {
        userEmail = email;
    }

    public static void setUserName(String name) {
        userName = name;
    }
}
