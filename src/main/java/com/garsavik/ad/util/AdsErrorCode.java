/*
 * Enumerates ad failure codes, each pairing a negative integer code with an English message; parse
 * maps an integer back to its constant by scanning values() in declaration order.
 */
package com.garsavik.ad.util;

/**
 * @description: 广告错误码
 */
public enum AdsErrorCode {
    /**
     * 错误
     */
    UNKNOWN_ERROR(-700000000, "unknown error"),
    NO_AD_DATA(-700000001, "no ad"),
    RENDER_AD_FAILED(-700000002, "render ad failed"),
    TIME_OUT(-700000003, "request ad time out"),
    BIDDING_LOSS_LOWER_PRICE(-700000004, "bidding loss lower price"),
    ROM_NOT_SUPPORT_ADN(-700000005, "rom not support adn"),
    ;
    private int errorCode;
    private String message;

    AdsErrorCode(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.message = msg;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * Returns null when no constant matches, e.g. parse(-700000001) gives NO_AD_DATA while
     * parse(0) gives null.
     */
    public static AdsErrorCode parse(int code) {
        for (AdsErrorCode errorCode : values()) {
            if (errorCode.errorCode == code) return errorCode;
        }
        return null;
    }
}
