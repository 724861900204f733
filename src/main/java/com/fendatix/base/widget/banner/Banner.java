/*
 * The setters fill the image list, loader, delay and listener and return the banner for chaining.
 * start() turns the images into page views and dots, installs a new adapter and marks the banner
 * started. Turning is done by the autoPlay runnable posted on this view. startAutoPlay posts it
 * only after start(), and touch, attach and detach stop it or post it again. The page-change
 * listener keeps the dots in step whether a page moves by swipe or by the runnable. Image and
 * loader changes show only at the next start(), where pages are built.
 */
package com.fendatix.base.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fendatix.base.widget.banner.listener.OnBannerListener;
import com.fendatix.base.widget.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture carousel: one page per image, loaded by the image loader, with a row of dots below.
 * After start() it moves to the next page every delay time (back to the first after the last)
 * while it is shown and not touched. A tap on a page reaches the banner listener with its index.
 */
public class Banner extends FrameLayout {

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    /**
     * setImages copies the elements, so later changes to the caller's list have no effect here.
     */
    private final List<Object> images = new ArrayList<>();
    private final List<View> pages = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int delayTime = 2000;
    /**
     * Stays false until the first start(), so attaching or touching alone never schedules turning.
     */
    private boolean started;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            // With zero or one page the runnable ends without posting itself again.
            if (pages.size() > 1) {
                // The modulo wraps from the last page to the first: with 3 pages, index 2 goes to
                // 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
                // The runnable posts itself again, so one post keeps it turning until it is
                // removed.
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        // The pager is added before the dot row, so the dots draw on top of the pages.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(10);
        addView(indicator, indicatorParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Builds the pages from the images set and starts turning them.
     */
    public Banner start() {
        // The pending post is removed before the lists are cleared, so a rebuild does not run with
        // an old schedule still queued.
        stopAutoPlay();
        pages.clear();
        indicator.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            // Copied into a final local so each click listener reports its own index.
            final int position = i;
            View page = createPage(getContext(), images.get(i));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            pages.add(page);
            // A single image gets no dots, which leaves the indicator empty.
            if (images.size() > 1) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp(6), dp(6));
                dotParams.leftMargin = dp(3);
                dotParams.rightMargin = dp(3);
                indicator.addView(dot, dotParams);
            }
        }
        // A new adapter each time makes the pager build its pages from the new list.
        viewPager.setAdapter(new BannerPagerAdapter());
        // The dots are painted here for page 0, because the page-change listener fires only when
        // the page changes.
        selectDot(0);
        started = true;
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        // Removing first keeps at most one post pending, however often this is called.
        removeCallbacks(autoPlay);
        if (started) {
            postDelayed(autoPlay, delayTime);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(autoPlay);
    }

    /**
     * A page showing one image; the loader fills it in.
     */
    protected View createPage(Context context, Object path) {
        // A loader may supply its own ImageView; a null from it, or no loader at all, gives a
        // plain one.
        ImageView imageView = imageLoader == null ? null : imageLoader.createImageView(context);
        if (imageView == null) {
            imageView = new ImageView(context);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (imageLoader != null) {
            imageLoader.displayImage(context, path, (View) imageView);
        }
        return imageView;
    }

    protected ImageLoader getImageLoader() {
        return imageLoader;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Touching down stops turning, and a lift or cancel posts it again with the full delay, so
        // the page does not move under a finger.
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        // The event still goes on to the pager, so swiping works.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching again resumes turning, but only once start() has run.
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the post here ends the runnable's loop, so a detached banner stops posting.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // A new drawable is made for every dot on every call, so no two dots share one
            // drawable.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            // The selected dot is white, and every other dot gets the second colour.
            drawable.setColor(i == position ? Color.WHITE : Color.parseColor("#88ffffff"));
            indicator.getChildAt(i).setBackground(drawable);
        }
    }

    private int dp(float value) {
        // Adding 0.5 rounds to the nearest pixel: at density 1.5, 3dp gives 5 rather than 4.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are built in start(); the adapter only adds and removes those same views, and
            // destroyItem takes a page out before it is added again.
            View page = pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
