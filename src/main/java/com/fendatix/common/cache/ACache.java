package com.fendatix.common.cache;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * A small file cache under the app's cache directory: one file per key, each holding its expiry
 * time on the first line and the value after it.
 */
public class ACache {

  private static final Charset UTF_8 = Charset.forName("UTF-8");

  private final File cacheDir;

  private ACache(File cacheDir) {
    this.cacheDir = cacheDir;
  }

  public static ACache get(Context context) {
    return new ACache(new File(context.getCacheDir(), "ACache"));
  }

  /**
   * Keeps value under key for saveTimeSeconds seconds.
   */
  public void put(String key, String value, int saveTimeSeconds) {
    long expiresAt = System.currentTimeMillis() + saveTimeSeconds * 1000L;
    synchronized (ACache.class) {
      cacheDir.mkdirs();
      OutputStream out = null;
      try {
        out = new FileOutputStream(fileFor(key));
        out.write((expiresAt + "\n" + value).getBytes(UTF_8));
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        close(out);
      }
    }
  }

  /**
   * Null when nothing is stored under key or it has expired.
   */
  public String getAsString(String key) {
    synchronized (ACache.class) {
      File file = fileFor(key);
      if (!file.exists()) {
        return null;
      }
      String content;
      InputStream in = null;
      try {
        in = new FileInputStream(file);
        byte[] bytes = new byte[(int) file.length()];
        int read = 0;
        while (read < bytes.length) {
          int n = in.read(bytes, read, bytes.length - read);
          if (n < 0) {
            break;
          }
          read += n;
        }
        content = new String(bytes, 0, read, UTF_8);
      } catch (IOException e) {
        e.printStackTrace();
        return null;
      } finally {
        close(in);
      }
      int newline = content.indexOf('\n');
      long expiresAt;
      try {
        expiresAt = Long.parseLong(content.substring(0, Math.max(newline, 0)));
      } catch (NumberFormatException e) {
        expiresAt = 0;
      }
      if (newline < 0 || System.currentTimeMillis() > expiresAt) {
        file.delete();
        return null;
      }
      return content.substring(newline + 1);
    }
  }

  /**
   * Null when nothing is stored under key, it has expired, or it is not a JSON array.
   */
  public JSONArray getAsJSONArray(String key) {
    String value = getAsString(key);
    if (value == null) {
      return null;
    }
    try {
      return new JSONArray(value);
    } catch (JSONException e) {
      return null;
    }
  }

  private File fileFor(String key) {
    return new File(cacheDir, key);
  }

  private static void close(java.io.Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
