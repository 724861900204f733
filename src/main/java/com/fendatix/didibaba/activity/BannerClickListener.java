package com.fendatix.didibaba.activity;

import com.fendatix.base.widget.banner.listener.OnBannerListener;

import java.util.List;

/**
 * Forwards a banner click to AdMainActivity.openWebAt together with the list it was built with.
 */
final class BannerClickListener implements OnBannerListener {

  /**
   * AdMainActivity.
   */
  private final AdMainActivity activity;

  /**
   * List.
   */
  private final List list;

  /**
   * Constructor for BannerClickListener.
   * @param activity AdMainActivity
   * @param list List
   */
  private BannerClickListener(final AdMainActivity
      activity, final List
      list) {
    this.activity = activity;
    // The list is kept by reference, so later changes to it are seen at click time.
    this.list = list;
  }

  public static OnBannerListener create(AdMainActivity
                                            activity,
                                        List list) {
    return (new BannerClickListener(activity, list));
  }

  /**
   * Method obtain.
   * @param activity AdMainActivity
   * @param list List
   * @return OnBannerListener
   */
  private static OnBannerListener obtain(final AdMainActivity
                                        activity,
                                    final List
                                        list) {
    return (new BannerClickListener(activity,
        list));
  }

  /**
   * Method OnBannerClick.
   * @param position int
   */
  @Override
  public void OnBannerClick(int position) {
    // The banner position is used as an index into this same list, so the list must match what the
    // banner shows.
    this.activity.openWebAt(this.list, position);
  }
}
