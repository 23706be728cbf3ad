/*
 * Keeps anti-addiction data in a private preferences file opened through the activity held by
 * CertifiactionConfig. It holds one global server time limit, plus per-user entries whose keys
 * start with the user id: last play date, played seconds and cumulative seconds. A verification
 * step is stored under a key built from both user id and token. Every method catches any
 * exception, prints it and falls back to a default (0, or an empty string for dates), so a null
 * activity or bad stored data never reaches callers.
 */
package com.obtalor.certification.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.certification.config.CertifiactionConfig;

public class SharedPreferencesDataManager {

  /**
   * Fetched anew on each call rather than cached, so it follows whichever activity the config
   * holds at that moment.
   */
  private static SharedPreferences getSharedPreventSp() {

    return CertifiactionConfig.getActivity()
        .getSharedPreferences("PreventAddiction_file", Context.MODE_PRIVATE);
  }

  /**
   * 防沉迷获取本地存储的防沉迷时间
   */
  public static int getPreventAdditionTimeCache() {
    try {
      // The limit is kept as a string. The default "0" parses to 0, and a non-numeric value throws
      // NumberFormatException, which is caught so 0 is returned.
      String s = SharedPreferencesDataManager.getSharedPreventSp().getString("serverPreventAddiction", "0");
      return Integer.parseInt(s);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * 防沉迷存储服务器返回的防沉迷时间
   */
  public static void savePreventAdditionTime(int time) {
    try {
      // Stored as a decimal string, e.g. 5400 becomes "5400", which matches the parseInt in
      // getPreventAdditionTimeCache; commit finishes writing before returning.
      SharedPreferencesDataManager.getSharedPreventSp().edit()
          .putString("serverPreventAddiction", time + "").commit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 防沉迷存储用户游戏日期
   */
  public static void savePreventLastPlayTime(String userId, String date) {
    try {
      SharedPreferencesDataManager.getSharedPreventSp().edit().putString(userId + "_GameDate", date)
          .commit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 防沉迷获取用户游戏游戏日期
   */
  public static String getPreventLastPlayDate(String userId) {
    try {
      // A user with no saved date gets "2018-01-01"; the empty string comes back only when the
      // read itself throws.
      return SharedPreferencesDataManager.getSharedPreventSp().getString(userId + "_GameDate",
          "2018-01-01");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }


  /**
   * 防沉迷获取用户游戏游戏时长
   *
   * @return 秒
   */
  public static int getPreventPlayedTime(String userId) {
    try {
      return SharedPreferencesDataManager.getSharedPreventSp()
          .getInt(userId + "_GametimeLenth", 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * 防沉迷获取用户累积游戏时长
   *
   * @return 秒
   */
  public static int getPreventPlayedTotalTime(String userId) {
    try {
      return SharedPreferencesDataManager.getSharedPreventSp()
          .getInt(userId + "_GametimeLenthTotal", 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * 防沉迷存储用户游戏游戏时长
   *
   * @param times 游戏总时长， 秒
   */
  public static void savePreventPlayedTime(String userId, int times) {
    try {
      // Overwrites only the per-user played time; the cumulative total is left as it is.
      SharedPreferencesDataManager.getSharedPreventSp().edit()
          .putInt(userId + "_GametimeLenth", times)
          .commit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 防沉迷存储用户游戏游戏时长,叠加
   */
  public static void addPreventPlayedTime(String userId, int time) {
    try {
      // Adds time to both counters, e.g. stored 300 and total 1200 with time 60 become 360 and
      // 1260. They are committed separately, so an exception after the first commit leaves the
      // total unchanged.
      int currentplayedtime = getPreventPlayedTime(userId);
      currentplayedtime += time;

      SharedPreferencesDataManager.getSharedPreventSp().edit()
          .putInt(userId + "_GametimeLenth", currentplayedtime)
          .commit();

      int totalPlayTime = getPreventPlayedTotalTime(userId);
      totalPlayTime += time;
      SharedPreferencesDataManager.getSharedPreventSp().edit()
          .putInt(userId + "_GametimeLenthTotal", totalPlayTime)
          .commit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 实名认证步骤
   *
   * @return state 0 一步认证  1 二步
   */
  public static int getAdvanceState(String userId, String token) {
    try {
      // Because the key includes the token, a new token for the same user reads as 0 again.
      return SharedPreferencesDataManager.getSharedPreventSp()
          .getInt(userId + "_" + token + "_AdvanceState", 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * 实名认证步骤，标记为二步
   */
  public static void saveAdvanceState(String userId, String token) {
    try {
      // Only ever writes 1; nothing in this class sets the step back to 0.
      SharedPreferencesDataManager.getSharedPreventSp().edit()
          .putInt(userId + "_" + token + "_AdvanceState", 1)
          .commit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


}
