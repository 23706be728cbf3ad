/* Stand-in for Tencent YSDK (a sign-in and billing SDK that cannot be had here): only what this project calls. */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    None(0), QQ(1), WX(2), Guest(3);

    private final int value;

    ePlatform(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
