/* Stand-in for Tencent YSDK (a sign-in and billing SDK that cannot be had here): only what this project calls. */
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public int flag;
    public int payState;
    public int realSaveNum;
    public int payChannel;
    public int provideState;
    public String extendInfo = "";

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState + ", realSaveNum=" + realSaveNum + "}";
    }
}
