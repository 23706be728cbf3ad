/* Stand-in for Tencent YSDK (a sign-in and billing SDK that cannot be had here): only what this project calls. */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag;
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public String nick_name = "";
    public String payToken = "";
    public String accessToken = "";

    public String getPayToken() {
        return payToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
