/*
 * Bean whose three properties Gson writes as authSecretKey, decreaseCount and iamUserToken.
 */
package com.drarenor.service.permission.auth.param;

/**
 * 扣減授權次數的參數, sent to the CAC as JSON
 */
public class DeductAuthorizationCountParam {

    private String authSecretKey;

    /**
     * This is a primitive, so if it is never set it is 0, and 0 is still sent in the JSON.
     */
    private int decreaseCount;

    private String iamUserToken;

    public String getAuthSecretKey() {
        return authSecretKey;
    }

    public void setAuthSecretKey(String authSecretKey) {
        this.authSecretKey = authSecretKey;
    }

    public int getDecreaseCount() {
        return decreaseCount;
    }

    public void setDecreaseCount(int decreaseCount) {
        this.decreaseCount = decreaseCount;
    }

    public String getIamUserToken() {
        return iamUserToken;
    }

    public void setIamUserToken(String iamUserToken) {
        this.iamUserToken = iamUserToken;
    }
}
