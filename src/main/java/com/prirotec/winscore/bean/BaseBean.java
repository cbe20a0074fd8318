package com.prirotec.winscore.bean;

import java.io.Serializable;

/**
 * Envelope of every HTTP reply: {"code": int, "message": String, "data": T}. code 200 means
 * success. Serializable so subclasses passed through a Bundle keep code and data.
 */
public class BaseBean<T> implements Serializable {

    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
