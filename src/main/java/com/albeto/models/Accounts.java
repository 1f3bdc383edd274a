/*
 * Holds one account's data as eight text values, set through the constructor and read or replaced
 * through plain getters and setters. Every field is a String, including the active and free flags
 * and the notification amount, so nothing here parses or checks values, and null passes through
 * unchanged.
 */
package com.albeto.models;

public class Accounts {
    private String accountID;
    private String code;
    private String PersonName;
    private String IsActive;
    private String notificationAmmount;
    private String residencyName;
    private String token;
    private String isFree;

    /**
     * Stores each argument in its field in the order given. All eight parameters are Strings, so
     * swapping two at a call site still compiles, and callers must keep to this positional order.
     */
    public Accounts(String accountID, String code, String personName, String isActive, String notificationAmmount, String residencyName, String token, String isFree) {
        this.accountID = accountID;
        this.code = code;
        PersonName = personName;
        IsActive = isActive;
        this.notificationAmmount = notificationAmmount;
        this.residencyName = residencyName;
        this.token = token;
        this.isFree = isFree;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPersonName() {
        return PersonName;
    }

    public void setPersonName(String personName) {
        PersonName = personName;
    }

    /**
     * Returns the active flag as the stored text, so any test for a particular value happens in
     * the caller.
     */
    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }

    public String getNotificationAmmount() {
        return notificationAmmount;
    }

    public void setNotificationAmmount(String notificationAmmount) {
        this.notificationAmmount = notificationAmmount;
    }

    public String getResidencyName() {
        return residencyName;
    }

    public void setResidencyName(String residencyName) {
        this.residencyName = residencyName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }
}
