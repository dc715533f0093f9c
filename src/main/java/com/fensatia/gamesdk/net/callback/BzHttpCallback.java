/*
 * BzHttp calls exactly one of these, once per request.
 */
package com.fensatia.gamesdk.net.callback;

/**
 * Answer of a server call, on the main thread.
 */
public interface BzHttpCallback<T> {

    void onSuccess(T response);

    void onFailed(String msg);
}
