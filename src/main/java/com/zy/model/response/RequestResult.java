/*
 * Envelope of every answer. Gson fills data as the class that post asks for, and result decides
 * success in HttpRequestListenerHelper and CommonApiRequest.login.
 */
package com.zy.model.response;

/** Every server answer: {"result":bool,"code":int,"msg":string,"data":...}. */
public class RequestResult<T> {
    private boolean result;
    private int code;
    private String msg;
    private T data;

    public boolean isResult() {
        return result;
    }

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
