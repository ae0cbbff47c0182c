package com.xd.intl.common.callback;

import com.xd.intl.common.base.XDGError;

/**
 * 描述：通用回调，成功时 error 为 null
 */
public interface Callback<T> {
    void onCallback(T t, XDGError error);
}
