// Stand-in for the QQ open SDK's result listener (the QQ SDK is not on Maven Central): the
// share's outcome is reported through one of these methods.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
