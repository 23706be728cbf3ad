/*
 * Models a game account and converts it to and from JSON. Parse(String, boolean) parses text and
 * delegates with type USER_CACHE, the two-argument Parse passes an empty key, and the
 * three-argument Parse fills fields using opt defaults. toJson writes fields back, but
 * isLoginUIDChanged goes out under "changed" and is never read back. userType comes from the
 * caller's type, and the client flags from openPreventAddiction to forceNetConnType are neither
 * written nor read.
 */
package com.obtalor.gamecenter.sdk.acc;

import android.text.TextUtils;

import org.json.JSONObject;

public class AccUser {
	private String uid;
	public int isLoginUIDChanged;
	public String nickname;
	public String uuid;
	public String username;
	public String pwd;
	public String token;
	public long regTime;
	public int userType;
	public boolean openPreventAddiction =true;
	public boolean  showcolsebutton = true;
	public JSONObject archive;
	public boolean DLcontrol=true;
	public int SmsLoadControl=0;
	public int GuestTime=60;//游客访问的时间
	public int forceNetConnType=0;//是否强制网络网关
	public int isBlack = 0;//是否是黑名单用户

	/**
	 * USER_CACHE is the type given to users parsed from a stored string; the others are values
	 * callers may pass as type.
	 */
	public static int USER_CACHE = -1;
	public static int USER_GUEST = 1;
	public static int USER_ACCOUNT = 2;
	public static int USER_THIRD = 3;

	public void setUid(String uid){
		this.uid = uid;
	}
	
	public String getUid(){
		return this.uid;
	}

	public static AccUser Parse(String response,boolean mode) {
		AccUser user = null;
		try {
			// Text that isn't valid JSON is printed and yields null; the result's type is always
			// USER_CACHE.
			user = Parse(new JSONObject(response),USER_CACHE);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("uid", uid);
			json.put("nickname", nickname);
			json.put("uuid", uuid);
			json.put("username", username);
			json.put("password", pwd);
			json.put("token", token);
			json.put("regTime", regTime);
			json.put("userType", userType);
			json.put("changed", isLoginUIDChanged);
			json.put("archive", archive);
			json.put("is_black", isBlack);
		} catch (Exception e) {
			e.printStackTrace();
			// In org.json, put with a null value removes the key, so a null uid, archive or string
			// field is simply absent. On an exception an empty object is returned rather than a
			// partial one.
			json = new JSONObject();
		}

		return json;
	}

	   /*
     * 构建AccUser对象
     *
     * @param obj
     *
     * @param type
     */
    public static AccUser Parse(JSONObject obj, int type) {
        return Parse(obj, type, "");
    }

    /*
     * 构建AccUser对象
     *
     * @param obj
     *
     * @param type
     */
    public static AccUser Parse(JSONObject obj, int type, String key) {
        AccUser muser = null;
        try {
            muser = new AccUser();
            muser.nickname = obj.optString("nickname", "");
            muser.uuid = obj.optString("uuid", "");
            muser.username = obj.optString("username", "");
            // With key "name" and username {"name":"abc"}, username becomes "abc". A username that
            // isn't JSON keeps its raw value, and JSON without that key gives "".
            if (!TextUtils.isEmpty(key)) {
                JSONObject jo = null;
                try {
                    jo = new JSONObject(muser.username);
                    muser.username = jo.optString(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            muser.pwd = obj.optString("password", "");
            muser.token = obj.optString("token", "");
            muser.regTime = obj.optLong("regTime");
            muser.setUid(obj.optString("uid", ""));
            muser.userType = type;
            muser.archive = obj.optJSONObject("archive");
            muser.isBlack = obj.optInt("is_black", 0);
        } catch (Exception e) {
            e.printStackTrace();
            // A null obj throws on the first optString and lands here, which is the case that
            // returns null.
            muser = null;
        }
        return muser;
    }

}
