/*
 * Holds a member's profile, their linked accounts and bindings, language list and risk details in
 * one serializable object. It is a plain holder: each getter and setter reads or writes one field
 * and nothing is checked. Numeric fields that are never set keep the Java default of 0, and object
 * and list fields keep null.
 */
package com.lantevel.media.model.response;

import java.io.Serializable;
import java.util.ArrayList;

public class MemberInfo implements Serializable {
    /**
     * Fixes the serialized form's version, so objects serialized earlier can still be read after
     * the class changes, as long as the field types stay compatible.
     */
    private static final long serialVersionUID = 8752732578377523776L;

    /**
     * Java serialization writes every non-static, non-transient field, so each object reached
     * through the list and object fields must itself be serializable for writeObject to succeed.
     */
    private ArrayList<BindsAccountItem> accounts;
    private int age;
    private ArrayList<DrawMoneyBindsItem> binds;
    private int gender;
    /**
     * A value of 0 here can mean either a real id of 0 or a field that was never set; a long
     * cannot tell these apart.
     */
    private long id;
    private String inviterCode;
    private long inviterId;
    private ArrayList<LanguageData> languages;
    private long lastLoginTime;
    private String mobile;
    private String name;
    private String portrait;
    private int recommend;
    /**
     * Stored as a free-form String, separate from the structured details kept in riskFeatures.
     */
    private String risk;
    private RiskFeaturesItem riskFeatures;
    private String signature;
    private int status;
    private long updateTime;

    public ArrayList<BindsAccountItem> getAccounts() {
        return accounts;
    }

    public int getAge() {
        return age;
    }

    public ArrayList<DrawMoneyBindsItem> getBinds() {
        return binds;
    }

    public int getGender() {
        return gender;
    }

    public long getId() {
        return id;
    }

    public String getInviterCode() {
        return inviterCode;
    }

    public long getInviterId() {
        return inviterId;
    }

    public ArrayList<LanguageData> getLanguages() {
        return languages;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getRecommend() {
        return recommend;
    }

    public String getRisk() {
        return risk;
    }

    public RiskFeaturesItem getRiskFeatures() {
        return riskFeatures;
    }

    public String getSignature() {
        return signature;
    }

    public int getStatus() {
        return status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAccounts(ArrayList<BindsAccountItem> accounts) {
        this.accounts = accounts;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBinds(ArrayList<DrawMoneyBindsItem> binds) {
        this.binds = binds;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInviterCode(String inviterCode) {
        this.inviterCode = inviterCode;
    }

    public void setInviterId(long inviterId) {
        this.inviterId = inviterId;
    }

    public void setLanguages(ArrayList<LanguageData> languages) {
        this.languages = languages;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setRisk(String risk) {
        this.risk = risk;
    }

    public void setRiskFeatures(RiskFeaturesItem riskFeatures) {
        this.riskFeatures = riskFeatures;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Exposes the fixed serialization version as a static value; it is the same for every
     * instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
