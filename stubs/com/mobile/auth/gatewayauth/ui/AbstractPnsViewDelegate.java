// Stand-in for the carrier number-auth SDK's AbstractPnsViewDelegate: handed the view inflated
// from a registered layout, and finds its children.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {

    private View mRootView;

    /**
     * Called by the login page once the registered layout is inflated.
     */
    public void setRootView(View rootView) {
        this.mRootView = rootView;
    }

    public View findViewById(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    public abstract void onViewCreated(View view);
}
