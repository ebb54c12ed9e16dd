package com.lantevel.media.model.im;

import com.google.gson.Gson;
import com.lantevel.media.model.response.MemberInfo;

/**
 * One chat message: its sender and its body, a JSON text that getBodyJson reads.
 */
public class ImMessage {
    private MemberInfo member;
    private String body;

    public MemberInfo getMember() {
        return member;
    }

    public String getBody() {
        return body;
    }

    /**
     * The body read as a work offer; null when there is no body.
     */
    public Body getBodyJson() {
        return body == null ? null : new Gson().fromJson(body, Body.class);
    }

    /**
     * A work offer: the coins it pays, for how many days, and its status (0 is open).
     */
    public static class Body {
        private String profit;
        private int day;
        private int status;

        public String getProfit() {
            return profit;
        }

        public int getDay() {
            return day;
        }

        public int getStatus() {
            return status;
        }
    }
}
