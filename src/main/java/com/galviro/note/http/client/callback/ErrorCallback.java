package com.galviro.note.http.client.callback;

import java.io.IOException;

/**
 * 统一异常处理的回调
 */
public abstract class ErrorCallback {
    /**
     * 当Http请求出现异常时被调用
     * @param error 异常类
     */
    public abstract void onError(IOException error);
}
