/*
 * Filled by Gson from every answer. BzHttp treats code 0 as success and otherwise hands msg to
 * onFailed; a missing code reads as 0.
 */
package com.fensatia.gamesdk.net.bean;

/**
 * Every server answer: code 0 is success.
 */
public class BaseResponse<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
