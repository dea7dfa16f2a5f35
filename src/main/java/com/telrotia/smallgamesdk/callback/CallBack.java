/*
 * Reports how an operation ended: success text, failure, cancel, denial or another error.
 */
package com.telrotia.smallgamesdk.callback;

public interface CallBack {
    void onSuc(String result);

    void onFail(String msg);

    void onCancel();

    void onDenied();

    void onOtherError(String msg);
}
