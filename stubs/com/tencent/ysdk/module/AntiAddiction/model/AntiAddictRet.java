/* Stand-in for Tencent YSDK (a sign-in and billing SDK that cannot be had here): only what this project calls. */
package com.tencent.ysdk.module.AntiAddiction.model;

public class AntiAddictRet {
    public int ret;
    public String ruleFamily = "";
    public int type;
    public int modal;
    public String title = "";
    public String content = "";
}
