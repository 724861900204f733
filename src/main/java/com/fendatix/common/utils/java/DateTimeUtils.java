package com.fendatix.common.utils.java;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateTimeUtils {

  private DateTimeUtils() {
  }

  /**
   * Turns a server time "yyyy-MM-dd HH:mm:ss" into "yyyy-MM-dd HH:mm". Null or blank gives "";
   * text in another form is returned unchanged.
   */
  public static String getTimeInfo(String time) {
    if (TextUtils.isEmpty(time) || TextUtils.isEmpty(time.trim())) {
      return "";
    }
    try {
      Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time.trim());
      return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    } catch (ParseException e) {
      return time;
    }
  }
}
