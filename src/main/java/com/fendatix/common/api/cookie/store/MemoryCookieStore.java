/*
 * Both methods are synchronized over one map keyed only by host, so a cookie's path, domain and
 * secure attributes play no part in storing or sending it.
 */
package com.fendatix.common.api.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies kept in memory per host. A cookie replaces the one of the same name; expired cookies
 * are dropped when read.
 */
public class MemoryCookieStore implements CookieStore {

  private final Map<String, List<Cookie>> cookiesByHost = new HashMap<>();

  @Override
  public synchronized void add(HttpUrl url, List<Cookie> cookies) {
    List<Cookie> stored = cookiesByHost.get(url.host());
    if (stored == null) {
      stored = new ArrayList<>();
      cookiesByHost.put(url.host(), stored);
    }
    for (Cookie cookie : cookies) {
      Iterator<Cookie> it = stored.iterator();
      while (it.hasNext()) {
        // A stored cookie with the same name is removed before the new one is added. A host never
        // holds two cookies of one name, and within one batch the later cookie wins.
        if (it.next().name().equals(cookie.name())) {
          it.remove();
        }
      }
      stored.add(cookie);
    }
  }

  @Override
  public synchronized List<Cookie> get(HttpUrl url) {
    List<Cookie> result = new ArrayList<>();
    List<Cookie> stored = cookiesByHost.get(url.host());
    if (stored != null) {
      long now = System.currentTimeMillis();
      Iterator<Cookie> it = stored.iterator();
      while (it.hasNext()) {
        Cookie cookie = it.next();
        // Expired cookies are deleted from the stored list itself, not just left out of the
        // result.
        if (cookie.expiresAt() < now) {
          it.remove();
        } else {
          result.add(cookie);
        }
      }
    }
    return result;
  }
}
