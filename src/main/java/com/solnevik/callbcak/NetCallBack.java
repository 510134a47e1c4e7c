package com.solnevik.callbcak;

/**
 * Answer of an ApiManager call: success gets the server's answer as text, failed the reason.
 */
public interface NetCallBack {
    void success(String response);

    void failed(String err);
}
