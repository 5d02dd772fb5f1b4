package com.zy.listener;

import com.zy.model.response.RequestResult;

/** Gets every server answer on the main thread; onError is a transport or parse error. */
public interface HttpRequestListener {
    <T> void onResponse(RequestResult<T> result);

    void onError(String msg);
}
