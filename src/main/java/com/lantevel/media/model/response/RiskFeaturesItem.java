/*
 * Groups risk details such as device identifiers, level and score, all stored as Strings with a
 * getter and setter each. Nothing is parsed or checked, so numeric-looking values like score and
 * level stay text.
 */
package com.lantevel.media.model.response;

public class RiskFeaturesItem {
    private String aid;
    private String day;
    private String fimei;
    private String imei;
    private String level;
    private String member;
    private String openid;
    /**
     * Kept as text, so numeric comparisons need parsing first; compared as text, "9" sorts after
     * "10".
     */
    private String score;
    private String sim;

    public String getAid() {
        return aid;
    }

    public String getDay() {
        return day;
    }

    public String getFimei() {
        return fimei;
    }

    public String getImei() {
        return imei;
    }

    public String getLevel() {
        return level;
    }

    public String getMember() {
        return member;
    }

    public String getOpenid() {
        return openid;
    }

    public String getScore() {
        return score;
    }

    public String getSim() {
        return sim;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setFimei(String fimei) {
        this.fimei = fimei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }
}
