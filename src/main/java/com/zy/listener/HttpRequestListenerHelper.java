package com.zy.listener;

import com.zy.model.response.RequestResult;

/** Splits an answer into onSuccess when its result is true, else onFailure with its message. */
public abstract class HttpRequestListenerHelper implements HttpRequestListener {

    @Override
    public <T> void onResponse(RequestResult<T> result) {
        if (result.isResult()) {
            onSuccess(result);
        } else {
            onFailure(result.getMsg());
        }
    }

    public abstract <T> void onSuccess(RequestResult<T> result);

    public abstract void onFailure(String msg);
}
