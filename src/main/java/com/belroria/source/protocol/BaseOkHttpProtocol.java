/*
 * Abstract base for requests that report through CallBack. Subclasses implement execute,
 * handleResult and handleJSON, and share the fields for the callback, the answer's code and its
 * message.
 */
package com.belroria.source.protocol;

/**
 * 网络请求的基类：保存回调、返回码和返回信息
 */
public abstract class BaseOkHttpProtocol {

    public static final int DEFAULT_CODE = -1;

    protected CallBack myCallback;
    /**
     * Stays DEFAULT_CODE (-1) until a subclass stores a code from an answer.
     */
    protected int errorCode = DEFAULT_CODE;
    protected String msg;

    public interface CallBack {
        void onStart();

        void onSuccess(int code, String message, Object object);

        void onFailure(Throwable throwable);
    }

    public String getMsg() {
        return msg;
    }

    protected abstract void execute();

    public abstract void handleResult(String result);

    /**
     * 解析返回的json，返回交给回调的对象
     */
    protected abstract Object handleJSON(String result) throws Exception;

    protected abstract boolean isGetMode();
}
