/*
 * Saves and reads one holiday date string in its own private preferences file, opened through the
 * activity in CertifiactionConfig. The key has no user prefix, so all users share one value. A
 * missing key reads as "2018-01-01"; any exception is printed, and it yields an empty string on
 * read or is dropped on save.
 */
package com.obtalor.certification.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.certification.config.CertifiactionConfig;

public class SharedPreferencesTimeManager {

  private static SharedPreferences getSharedPreventSp() {

    return CertifiactionConfig.getActivity()
        .getSharedPreferences("Holiday_file", Context.MODE_PRIVATE);
  }

  /**
   * 防沉迷存储用户假期时间
   */
  public static void savePreventPlayedTime(String date) {
    try {
      SharedPreferencesTimeManager.getSharedPreventSp().edit().putString("_HolidayDate", date)
          .commit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 防沉迷获取用户假期时间
   */
  public static String getPreventLastPlayDate() {
    try {
      return SharedPreferencesTimeManager.getSharedPreventSp().getString("_HolidayDate",
          "2018-01-01");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }
}
