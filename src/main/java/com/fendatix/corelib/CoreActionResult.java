/*
 * Holds an action's outcome. It is filled through the chained Builder and read through getters,
 * with final fields once built. Builder fields left unset give code 0 and null for msg, data and
 * object.
 */
package com.fendatix.corelib;

/**
 * What an action returns: a code, a message, data text and an optional object.
 */
public class CoreActionResult {

  private final int code;
  private final String msg;
  private final String data;
  private final Object object;

  private CoreActionResult(Builder builder) {
    this.code = builder.code;
    this.msg = builder.msg;
    this.data = builder.data;
    this.object = builder.object;
  }

  public int getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

  public String getData() {
    return data;
  }

  public Object getObject() {
    return object;
  }

  public static class Builder {

    private int code;
    private String msg;
    private String data;
    private Object object;

    public Builder code(int code) {
      this.code = code;
      return this;
    }

    public Builder msg(String msg) {
      this.msg = msg;
      return this;
    }

    public Builder data(String data) {
      this.data = data;
      return this;
    }

    public Builder object(Object object) {
      this.object = object;
      return this;
    }

    /**
     * Each call makes a new result from the builder's current values, so one builder can produce
     * several results.
     */
    public CoreActionResult build() {
      return new CoreActionResult(this);
    }
  }
}
