/*
 * Holds the signed-in user's session data: a token and its type, an expiry value, name, identify
 * and id strings, and agent and certification markers. It is Serializable, so the whole object can
 * be stored or passed as one unit. It has no logic beyond getters and setters.
 */
package com.torrevan.collectcard.bean;

import java.io.Serializable;

//用户信息实体
public class UserBean implements Serializable {
    private String  mToken;
    private String  mName;
    private String  mIdentify;
    private String  mId;
    private String  mTokenType;
    private Integer isCertification; //认证状态

    public long  getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(long  expiresAt) {
        this.expiresAt = expiresAt;
    }

    private long  expiresAt;
    /**
     * isAgent is stored as an Integer, but its getter and setter use int, so the value is boxed
     * when set and unboxed when read.
     */
    private Integer isAgent;  //是否是代理
    public int  getIsAgent() {
        return isAgent;
    }

    public void setIsAgent(int  isAgent) {
        this.isAgent = isAgent;
    }

    public String getId() {
        return mId;
    }

    public String getIdentify() {
        return mIdentify;
    }

    public String getName() {
        return mName;
    }

    public String getToken() {
        return mToken;
    }

    public String getTokenType() {
        return mTokenType;
    }

    public Integer getIsCertification() {
        return isCertification;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setIdentify(String mIdentify) {
        this.mIdentify = mIdentify;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setToken(String mToken) {
        this.mToken = mToken;
    }

    public void setTokenType(String mTokenType) {
        this.mTokenType = mTokenType;
    }

    public void setIsCertification(Integer isCertification) {
        this.isCertification = isCertification;
    }
}
