package com.brarelor.baselib.base.http;

/** The server's answer envelope: a code (2000 is success), a message and the data. */
public class BaseResponse<T> {
    /**
     * Only 2000 means success, so check the code before trusting data.
     */
    public int code;
    public String msg;
    public T data;

    @Override
    public String toString() {
        return "BaseResponse{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
