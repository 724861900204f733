// Stand-in for the Alipay and WeChat payment SDKs (outside billing services, not rebuilt here).
package com.fendatix.stubs;

/**
 * Takes the order string (Alipay) or the pay parameters (WeChat) the backend signed and answers
 * as the payment app would. The user is never charged here: every payment answers UNPAID
 * (cancelled by the user) unless a test has set the next answer to paid with
 * {@link #setNextResultPaid(boolean)}. That setting is used by one payment only.
 */
public final class PayChannel {

  public static final String PAID = "paid";
  public static final String UNPAID = "cancelled";

  private static boolean nextResultPaid = false;

  private PayChannel() {
  }

  /**
   * For tests only: the answer of the next payment.
   */
  public static synchronized void setNextResultPaid(boolean paid) {
    nextResultPaid = paid;
  }

  /**
   * Hands the signed payment data to the channel. Without data there is nothing to pay, so the
   * answer is UNPAID.
   */
  public static synchronized String pay(String payInfo) {
    boolean paid = nextResultPaid;
    nextResultPaid = false;
    if (payInfo == null || payInfo.length() == 0) {
      return UNPAID;
    }
    return paid ? PAID : UNPAID;
  }
}
