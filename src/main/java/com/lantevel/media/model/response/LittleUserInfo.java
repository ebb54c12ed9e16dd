/*
 * Holds a user's identity and profile strings as plain fields with a getter and a setter for each,
 * and adds a readable text form for logging or debugging. Every field is a String, so the creation
 * and edit times are kept as text rather than parsed into numbers or dates.
 */
package com.lantevel.media.model.response;

public class LittleUserInfo {
    private String avatarUrl;           //头像
    private String gmtCreate;           //创建时间
    private String gmtModified;         //编辑时间
    private String id;
    private String nickName;            //昵称
    /**
     * Carries the token string exactly as it was set; nothing in this class checks its format or
     * when it expires.
     */
    private String token;
    private String userId;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Prints the fields in a fixed order that differs from the declaration order, starting with id
     * and userId and ending with token. An unset field appears in quotes as the text null, for
     * example nickName='null'.
     */
    @Override
    public String toString() {
        return "LittleUserInfo{" +
                "id='" + id + '\'' +
                ", userId='" + userId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", gmtCreate='" + gmtCreate + '\'' +
                ", gmtModified='" + gmtModified + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
