// Stand-in for the carrier number-auth SDK's AuthUIControlClickListener: told of clicks on the
// login page, with a click code and a JSON of extras.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {

    void onClick(String code, Context context, String jsonStr);
}
