/*
 * Carries the result of a sign-in call; Gson fills its fields from the JSON keys access_token,
 * user_type and isNewUser.
 */
package com.telmerio.android.common.model.account;

import com.google.gson.annotations.SerializedName;

public class SignInResponse {

    /**
     * The JSON key access_token is stored here and read back through getHsToken.
     */
    @SerializedName("access_token")
    private String mHsToken;

    @SerializedName("user_type")
    private String mUserType;

    /**
     * A primitive field, so an absent isNewUser key reads as false, not null.
     */
    @SerializedName("isNewUser")
    private boolean mIsNewUser;

    public String getHsToken() {
        return mHsToken;
    }

    public void setHsToken(String hsToken) {
        mHsToken = hsToken;
    }

    public String getUserType() {
        return mUserType;
    }

    public void setUserType(String userType) {
        mUserType = userType;
    }

    public boolean isNewUser() {
        return mIsNewUser;
    }

    public void setNewUser(boolean newUser) {
        mIsNewUser = newUser;
    }
}
