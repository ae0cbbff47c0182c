package com.xd.ads.subpkg;

/**
 * Receives the errors the ad SDK helpers report. Register it with XDADs.setAdsCallback after init.
 */
public interface XDADsCallback {

    /**
     * @param code    one of ErrorCode's codes
     * @param message what went wrong, may be null
     */
    void onError(int code, String message);

    enum ErrorCode {
        /**
         * 参数缺失或取值不合法
         */
        PARAMS_ERROR(1001),
        /**
         * 广告SDK调用失败
         */
        OTHER_ERROR(1002);

        private final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
