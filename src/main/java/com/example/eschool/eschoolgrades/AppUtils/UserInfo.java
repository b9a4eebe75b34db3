/*
 * Holds the signed-in user's credentials, token, locale, sort preference and profile details in
 * public fields, and clearUserInfo resets them to a signed-out state.
 */
package com.example.eschool.eschoolgrades.AppUtils;

public class UserInfo {
    public ThreeCompositeId userId;
    public String userName;
    public String passWord;
    public String jwt;
    public String locale;
    public int sortFlag;
    public boolean userExists;
    public String profileImage;
    public String userLocalizedName;


    public UserInfo(Boolean userExists) {
        this.userExists = userExists;
    }


    public UserInfo(String userName, String passWord, String jwt, String locale, int sortFlag, String profileImage,String userLocalizedName) {
        this.userName = userName;
        this.passWord = passWord;
        this.jwt = jwt;
        this.locale = locale;
        this.sortFlag = sortFlag;
        // Any object built with full details counts as an existing user.
        this.userExists = true;
        this.profileImage = profileImage;
        this.userLocalizedName = userLocalizedName;
    }

    /**
     * Resets sort order to first-last-name and leaves locale and userId unchanged.
     */
    public void clearUserInfo() {
        userName = null;
        passWord = null;
        jwt = null;
        sortFlag = CONSTANTS.SORT_FIRST_LAST_NAME;
        userExists = false;
        profileImage = null;
        userLocalizedName = null;
    }
}
