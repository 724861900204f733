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
   * @param paramAdMainActivity AdMainActivity
   * @param paramCommonListDataModel List
   */
  private BannerClickListener(final AdMainActivity
      paramAdMainActivity, final List
      paramCommonListDataModel) {
    this.activity = paramAdMainActivity;
    // The list is kept by reference, so later changes to it are seen at click time.
    this.list = paramCommonListDataModel;
  }

  public static OnBannerListener create(AdMainActivity
                                            paramAdMainActivity,
                                        List paramCommonListDataModel) {
    return (new BannerClickListener(paramAdMainActivity, paramCommonListDataModel));
  }

  /**
   * Method obtain.
   * @param paramAdMainActivity AdMainActivity
   * @param paramCommonListDataModel List
   * @return OnBannerListener
   */
  private static OnBannerListener obtain(final AdMainActivity
                                        paramAdMainActivity,
                                    final List
                                        paramCommonListDataModel) {
    return (new BannerClickListener(paramAdMainActivity,
        paramCommonListDataModel));
  }

  /**
   * Method OnBannerClick.
   * @param paramInt int
   */
  @Override
  public void OnBannerClick(int paramInt) {
    // The banner position is used as an index into this same list, so the list must match what the
    // banner shows.
    this.activity.openWebAt(this.list, paramInt);
  }
}
