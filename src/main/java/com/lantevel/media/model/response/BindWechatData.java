/*
 * Holds the result of binding a WeChat account: the account string, the member id and a source
 * string, each settable without checks.
 */
package com.lantevel.media.model.response;

public class BindWechatData {
    private String account;
    private long memberId;
    private String source;

    public String getAccount() {
        return account;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getSource() {
        return source;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
