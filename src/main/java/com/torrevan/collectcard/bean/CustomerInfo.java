/*
 * Groups a customer's account data into one Serializable object: a balance, a second balance of
 * the same shape for the niaodan account, basic user details and a certification object. Each
 * nested type is a plain holder with getters and setters and no logic, so values come back exactly
 * as they were set. The three nested classes are static and implement Serializable, so each can be
 * built and serialized on its own or as part of the whole object.
 */
package com.torrevan.collectcard.bean;

import java.io.Serializable;

public class CustomerInfo implements Serializable {
    //返回实体数据
    private BalanceBean  balance;  //余额信息
    private UserBean     user;    //用户基本信息
    private NiaodanBalanceBean niaodanBalance;  //鸟蛋余额
    /**
     * Certification data is stored and returned as is; this class reads none of its fields.
     */
    private CertificationBean certification;
    public BalanceBean getBalance() {
        return balance;
    }
    public UserBean getUser() {
        return user;
    }

    public NiaodanBalanceBean getNiaodanBalance() {
        return niaodanBalance;
    }

    public void setNiaodanBalance(NiaodanBalanceBean niaodanBalance) {
        this.niaodanBalance = niaodanBalance;
    }

    public void setBalance(BalanceBean balance) {
        this.balance = balance;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public CertificationBean getCertification() {
        return certification;
    }

    public void setCertification(CertificationBean certification) {
        this.certification = certification;
    }

    /**
     * Balance record; account is kept as a String, so an amount like the sample 3.24 stays text
     * and must be parsed before any arithmetic.
     */
    public static class BalanceBean implements Serializable{
        /**
         * account : 3.24
         * accountType : 1
         * updateTime : 1554260091000
         * userId : 2
         */

        private String account; //账户余额
        private Integer accountType; //账户类型
        /**
         * updateTime is a primitive long, so an unset value reads as 0 rather than null, unlike
         * the boxed accountType and userId; a 13-digit value like the sample 1554260091000 is far
         * above the int maximum of 2147483647, so it needs a long.
         */
        private long updateTime; //更新时间
        private Integer userId; //用户id

        public String getAccount() {
            return account;
        }

        public Integer getAccountType() {
            return accountType;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public Integer getUserId() {
            return userId;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setAccountType(Integer accountType) {
            this.accountType = accountType;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }
    }

    /**
     * Same fields and accessors as BalanceBean but a separate type, so one balance cannot be
     * passed where the other is expected without copying the fields across.
     */
    public static class NiaodanBalanceBean implements Serializable{
        /**
         * account : 3.24
         * accountType : 1
         * updateTime : 1554260091000
         * userId : 2
         */

        private String account; //账户余额
        private Integer accountType; //账户类型
        private long updateTime; //更新时间
        private Integer userId; //用户id

        public String getAccount() {
            return account;
        }

        public Integer getAccountType() {
            return accountType;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public Integer getUserId() {
            return userId;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setAccountType(Integer accountType) {
            this.accountType = accountType;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }
    }

    /**
     * User details nested inside the customer record; a different type from the top-level UserBean
     * in this package, which holds token and session fields, so imports must name the one they
     * mean.
     */
    public static class UserBean implements Serializable {
        /**
         * appKey : APP_KEY_PLACEHOLDER
         * distSpId : 1
         * id : 3
         * isAgent : 1
         * nickname : null
         * oauthType : 1
         * userState : 未认证
         * userStateCode : 0
         */

        private String appKey; //key
        private Integer distSpId; //分销商id
        private Integer id; //用户id
        private Integer isAgent; //是否为代理
        /**
         * nickname is typed Object, so any value is accepted and the sample shows null; callers
         * must check for null and cast before using it as text.
         */
        private Object  nickname; //用户昵称
        private Integer oauthType; //认证类型
        private String  phone; //用户手机号
        private String  userState; //用户状态
        /**
         * userState holds a text form of the state and userStateCode a numeric one (sample: 未认证
         * with code 0); nothing here checks that the two agree.
         */
        private Integer userStateCode; //用户状态码

        public String getAppKey() {
            return appKey;
        }

        public Integer getDistSpId() {
            return distSpId;
        }

        public Integer getId() {
            return id;
        }

        public Integer getIsAgent() {
            return isAgent;
        }

        public Object getNickname() {
            return nickname;
        }

        public Integer getOauthType() {
            return oauthType;
        }

        public String getPhone() {
            return phone;
        }

        public String getUserState() {
            return userState;
        }

        public Integer getUserStateCode() {
            return userStateCode;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setDistSpId(Integer distSpId) {
            this.distSpId = distSpId;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setIsAgent(Integer isAgent) {
            this.isAgent = isAgent;
        }

        public void setNickname(Object nickname) {
            this.nickname = nickname;
        }

        public void setOauthType(Integer oauthType) {
            this.oauthType = oauthType;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setUserState(String userState) {
            this.userState = userState;
        }

        public void setUserStateCode(Integer userStateCode) {
            this.userStateCode = userStateCode;
        }
    }
}
