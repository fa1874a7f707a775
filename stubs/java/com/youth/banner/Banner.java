/*
 * Stand-in for com.youth.banner.Banner of the "banner" library (1.4-style API), which no registry
 * serves. Only the members the app calls: a ViewPager with one ImageView per image (filled by the
 * ImageLoader), autoplay driven by a Handler, an optional page indicator, a click listener told
 * the page position, and a page-change listener.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the images set with setImages in a ViewPager, one ImageView per image that the
 * ImageLoader makes and fills. start() builds the adapter and the indicator, then posts
 * autoPlayTask on the main-thread handler, and the task reposts itself every delayTime ms.
 * Touches, attaching and detaching only re-time or cancel the posted task. The playing flag keeps
 * it going until stopAutoPlay is called or playCount passes are done.
 */
public class Banner extends FrameLayout {

    // Indicator styles (setBannerStyle)
    private static final int STYLE_NONE = 0;
    private static final int STYLE_CIRCLE = 1;
    private static final int STYLE_NUMBER = 2;
    // Indicator positions (setIndicatorGravity)
    private static final int GRAVITY_LEFT = 5;
    private static final int GRAVITY_CENTER = 6;
    private static final int GRAVITY_RIGHT = 7;

    private final ViewPager viewPager;
    private final LinearLayout dotBar;
    private final TextView numberView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Rect visibleRect = new Rect();
    private final List<Object> images = new ArrayList<>();

    private ImageLoader imageLoader;
    private OnBannerListener bannerListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    /** Passes through all images autoplay makes before it stops on the last one; 0 = no limit. */
    private int playCount;
    private int passesDone;
    private int bannerStyle = STYLE_CIRCLE;
    private int indicatorGravity = GRAVITY_CENTER;
    private boolean playing;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            int count = images.size();
            // A banner that is not on screen (hidden page or tab) keeps its place until shown.
            if (count > 1 && isOnScreen()) {
                int current = viewPager.getCurrentItem();
                // At the last image, autoplay scrolls back to the first one in one smooth run
                // across all the pages. The banner library instead pads the pager with a copy at
                // each end, so paging goes on in one direction.
                if (current >= count - 1) {
                    passesDone++;
                    if (playCount > 0 && passesDone >= playCount) {
                        playing = false;
                        return;
                    }
                    viewPager.setCurrentItem(0, true);
                } else {
                    viewPager.setCurrentItem(current + 1, true);
                }
            }
            handler.postDelayed(this, delayTime);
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
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        dotBar = new LinearLayout(context);
        dotBar.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotParams.bottomMargin = dp(10);
        dotParams.leftMargin = dotParams.rightMargin = dp(10);
        addView(dotBar, dotParams);

        numberView = new TextView(context);
        numberView.setTextColor(Color.WHITE);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LayoutParams numberParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        numberParams.bottomMargin = numberParams.rightMargin = dp(10);
        addView(numberView, numberParams);
        dotBar.setVisibility(GONE);
        numberView.setVisibility(GONE);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /** The images to page through, one per page, handed as they are to the ImageLoader. */
    public Banner setImages(List<?> imageList) {
        images.clear();
        if (imageList != null) {
            images.addAll(imageList);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
        return this;
    }

    public Banner setBannerAnimation(Transformer transformer) {
        viewPager.setPageTransformer(true, transformer);
        return this;
    }

    /** Whether start() pages on by itself every delayTime ms. */
    public Banner isAutoPlay(boolean isAutoPlay) {
        this.autoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /**
     * How many times autoplay goes through all images; after the last pass it stays on the last
     * image. 0 or less: it goes on until stopped.
     */
    public Banner setBannerPlayCount(int playCount) {
        this.playCount = playCount;
        return this;
    }

    /** 0: no indicator, 1: a dot per image, 2: "page/count" text. */
    public Banner setBannerStyle(int bannerStyle) {
        // Only styles 1 and 2 show anything in this stub. The library's title styles (3 to 5) get
        // neither an indicator nor a title here.
        this.bannerStyle = bannerStyle;
        return this;
    }

    /** Where the dots sit at the bottom: 5 left, 6 centre, 7 right. */
    public Banner setIndicatorGravity(int gravity) {
        this.indicatorGravity = gravity;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.bannerListener = listener;
        return this;
    }

    public Banner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
        return this;
    }

    /**
     * Builds the pages from the images set so far, shows the first one and, when autoplay is on,
     * starts paging. Called again after setImages it shows the new images.
     */
    public Banner start() {
        stopAutoPlay();
        passesDone = 0;
        viewPager.setAdapter(new ImagePagerAdapter());
        buildIndicator();
        showIndicator(0);
        startAutoPlay();
        return this;
    }

    /** Starts (or restarts) paging every delayTime ms, if autoplay is on and there is more than one image. */
    public void startAutoPlay() {
        if (!autoPlay || images.size() <= 1 || (playCount > 0 && passesDone >= playCount)) {
            return;
        }
        playing = true;
        handler.removeCallbacks(autoPlayTask);
        handler.postDelayed(autoPlayTask, delayTime);
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(autoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Autoplay waits while a finger is on the banner.
        if (playing) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(autoPlayTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(autoPlayTask);
                handler.postDelayed(autoPlayTask, delayTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            handler.removeCallbacks(autoPlayTask);
            handler.postDelayed(autoPlayTask, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    private boolean isOnScreen() {
        return isShown() && getWindowVisibility() == VISIBLE && getGlobalVisibleRect(visibleRect);
    }

    private void buildIndicator() {
        dotBar.removeAllViews();
        int count = images.size();
        LayoutParams params = (LayoutParams) dotBar.getLayoutParams();
        int horizontal = indicatorGravity == GRAVITY_LEFT ? Gravity.LEFT
                : indicatorGravity == GRAVITY_RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        params.gravity = Gravity.BOTTOM | horizontal;
        dotBar.setLayoutParams(params);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.WHITE);
            dot.setBackground(shape);
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp(8), dp(8));
            dotParams.leftMargin = dotParams.rightMargin = dp(4);
            dotBar.addView(dot, dotParams);
        }
        dotBar.setVisibility(bannerStyle == STYLE_CIRCLE && count > 1 ? VISIBLE : GONE);
        numberView.setVisibility(bannerStyle == STYLE_NUMBER && count > 1 ? VISIBLE : GONE);
    }

    private void showIndicator(int position) {
        for (int i = 0; i < dotBar.getChildCount(); i++) {
            dotBar.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
        if (!images.isEmpty()) {
            numberView.setText((position + 1) + "/" + images.size());
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = imageLoader != null ? imageLoader.createImageView(getContext()) : null;
            if (imageView == null) {
                imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerListener != null) {
                        bannerListener.OnBannerClick(position);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(position), imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
