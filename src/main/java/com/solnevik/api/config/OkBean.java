/*
 * Pairs a success flag with a fastjson JSONObject payload; data stays null and succeed false until
 * set.
 */
package com.solnevik.api.config;

import com.alibaba.fastjson.JSONObject;

public class OkBean {
    private boolean succeed;
    private JSONObject data;

    public JSONObject getData() {
        return data;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }
}
