/*
 * A LinearLayout that inflates a view pager, a row of page dots and an open button, and wraps them
 * with chainable setters for a guide sequence. setPages supplies the holder creator and data,
 * setPageIndicatorImages builds one clickable dot per item, and a page listener installed in init
 * shows the open button and hides the dots on the last item. Page listeners are chained: once dots
 * exist the pager's listener is indicatorListener, and the caller's listener is handed on to it.
 * Auto-play posts AutoScrollTask repeatedly on this view, and touches pause and resume it.
 */
package com.megvii.alfar.ui.splash;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.ViewPagerScroller;
import com.bigkoo.convenientbanner.view.CBLoopViewPager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.alfar.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 可循环的引导页viewpager
 */
public class ConvenientGuide<T> extends LinearLayout {
    /**
     * Row of page dots; hidden on the last page and rebuilt by setPageIndicatorImages.
     */
    private ViewGroup indicatorContainer;
    /**
     * Shown only while the last item is selected.
     */
    private TextView openButton;
    private CBLoopViewPager viewPager;
    /**
     * One ImageView per item, in item order, rebuilt from scratch on each setPageIndicatorImages
     * call.
     */
    private ArrayList<ImageView> pageIndicators = new ArrayList<>();
    private long autoPlayInterval;
    private boolean autoPlaying;
    /**
     * Set by the first startAutoPlay; stopAutoPlay does not clear it, so later touches resume
     * auto-play.
     */
    private boolean autoPlayStarted = false;
    private boolean pageable = true;
    /**
     * Read from attribute index 0 of the styled attributes (default true) and passed to the pager
     * in setPages.
     */
    private boolean canLoop = true;
    /**
     * Caller's listener, kept so it can be chained again each time indicatorListener is rebuilt.
     */
    private ViewPager.OnPageChangeListener userPageChangeListener;
    private ViewPagerScroller scroller;
    private AutoScrollTask autoScrollTask;
    /**
     * Remembered so setPages and refresh can rebuild the dots when the item list changes.
     */
    private int[] imageResIds;
    private com.bigkoo.convenientbanner.listener.CBPageChangeListener indicatorListener;
    private com.bigkoo.convenientbanner.adapter.CBPageAdapter adapter;
    private List<T> items;

    /**
     * Without attributes, canLoop keeps its default of true.
     */
    public ConvenientGuide(Context context) {
        super(context);
        init(context);
    }

    public ConvenientGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, com.bigkoo.convenientbanner.R.styleable.ConvenientBanner);
        canLoop = a.getBoolean(0, true);
        a.recycle();
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ConvenientGuide(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, com.bigkoo.convenientbanner.R.styleable.ConvenientBanner);
        canLoop = a.getBoolean(0, true);
        a.recycle();
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ConvenientGuide(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = context.obtainStyledAttributes(attrs, com.bigkoo.convenientbanner.R.styleable.ConvenientBanner);
        canLoop = a.getBoolean(0, true);
        a.recycle();
        init(context);
    }

    private void init(Context context) {
        // initScroller has to follow the lookup of viewPager because it reaches into that pager.
        View hView = LayoutInflater.from(context).inflate(R.layout.view_guide_viewpager, this, true);
        viewPager = (CBLoopViewPager) hView.findViewById(R.id.cbLoopViewPager);
        indicatorContainer = (ViewGroup) hView.findViewById(R.id.loPageTurningPoint);
        openButton = (TextView) hView.findViewById(R.id.tv_open);
        initScroller();
        // Created once and reused, so removeCallbacks in stopAutoPlay matches every pending post.
        autoScrollTask = new AutoScrollTask(this);

        // Added to the pager's own listener list, so it survives when dots are built later and when
        // a caller sets its listener.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With 4 items, selecting the page of item 3 shows the open button and hides the
                // dots; items 0 to 2 do the reverse. Before setPages, items is null and every
                // position shows the dots.
                if (items != null && adapter.toRealPosition(position) == items.size() - 1) {
                    openButton.setVisibility(VISIBLE);
                    hideIndicator();
                } else {
                    openButton.setVisibility(GONE);
                    showIndicator();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 设置页面和数据
     */
    public ConvenientGuide setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.items = datas;
        adapter = new com.bigkoo.convenientbanner.adapter.CBPageAdapter<T>(holderCreator, items);
        // Passes canLoop as it stands now; a later setCanLoop updates the pager directly.
        viewPager.setAdapter(adapter, canLoop);

        // Dot images set before any pages were only stored; the dots are built here once the item
        // count is known.
        if (imageResIds != null) {
            setPageIndicatorImages(imageResIds);
        }

        return this;
    }


    public void refresh() {
        // Dots are rebuilt afterwards in case the item count changed.
        viewPager.getAdapter().notifyDataSetChanged();
        if (imageResIds != null) {
            setPageIndicatorImages(imageResIds);
        }
    }


    /**
     * 设置切换器是否可见
     */
    public ConvenientGuide setIndicatorVisible(boolean visible) {
        indicatorContainer.setVisibility(visible ? VISIBLE : GONE);

        return this;
    }

    private void showIndicator() {
        indicatorContainer.setVisibility(VISIBLE);
    }

    private void hideIndicator() {
        indicatorContainer.setVisibility(GONE);
    }

    /**
     * 设置翻页指示器图片
     */
    public ConvenientGuide setPageIndicatorImages(int[] resIds) {
        // Old dots are removed first so repeated calls never duplicate them.
        indicatorContainer.removeAllViews();
        pageIndicators.clear();
        imageResIds = resIds;
        // With no items yet, only the resource ids are kept and setPages builds the dots later.
        if (this.items == null)
            return this;

        // resIds needs at least two entries: index 1 for the first dot, index 0 for the rest. With
        // four items and {thum, thum_checked}, dot 0 gets thum_checked and dots 1 to 3 get thum.
        for (int i = 0; i < items.size(); i++) {
            ImageView pageIndicatorView = new ImageView(getContext());
            pageIndicatorView.setPadding(30, 30, 30, 30);
            if (pageIndicators.isEmpty()) {
                pageIndicatorView.setImageResource(resIds[1]);
            } else {
                pageIndicatorView.setImageResource(resIds[0]);
            }

            final int position = i;
            pageIndicatorView.setOnClickListener(new OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    setcurrentitem(position);
                }
            });

            pageIndicators.add(pageIndicatorView);
            indicatorContainer.addView(pageIndicatorView);
        }

        // indicatorListener replaces whatever listener the pager had, and the caller's listener is
        // handed to it below, so both still receive page changes.
        indicatorListener = new com.bigkoo.convenientbanner.listener.CBPageChangeListener(pageIndicators, resIds);
        viewPager.setOnPageChangeListener(indicatorListener);
        // Syncs the dots with the page already showing instead of waiting for the next page
        // change.
        indicatorListener.onPageSelected(viewPager.getRealItem());

        if (userPageChangeListener != null) {
            indicatorListener.setOnPageChangeListener(userPageChangeListener);
        }

        return this;
    }

    /**
     * 翻页控制器相对于父节点的位置设定
     *
     * @param align 控制器朝对齐方式
     */
    public ConvenientGuide setPageIndicatorAlign(PageIndicatorAlign align) {
        // The cast assumes the dot row sits in a RelativeLayout in the inflated layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorContainer.getLayoutParams();
        // Each rule is either set or cleared with 0, so only one alignment stays active;
        // CENTER_HORIZONTAL clears left and right and sets centering.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? RelativeLayout.TRUE : 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? RelativeLayout.TRUE : 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? RelativeLayout.TRUE : 0);

        indicatorContainer.setLayoutParams(params);
        return this;
    }

    public boolean isAutoPlaying() {
        return this.autoPlaying;
    }

    static class AutoScrollTask implements Runnable {
        /**
         * Weak reference, so a pending post does not keep the guide view alive.
         */
        private final WeakReference<ConvenientGuide> guideRef;

        AutoScrollTask(ConvenientGuide guide) {
            this.guideRef = new WeakReference<>(guide);
        }

        @Override
        public void run() {
            ConvenientGuide guide = guideRef.get();
            if (guide != null) {
                // Stops rescheduling once autoPlaying is false or the guide is gone.
                if (guide.viewPager != null && guide.autoPlaying) {
                    // Advances one page and reposts itself; with an interval of 3000 ms, pages
                    // move at 3 s, 6 s and 9 s after start.
                    int page = guide.viewPager.getCurrentItem() + 1;
                    guide.viewPager.setCurrentItem(page);
                    guide.postDelayed(guide.autoScrollTask, guide.autoPlayInterval);
                }
            }
        }
    }

    /**
     * 设置自动翻页时间间隔
     *
     * @param autoPlayInterval 间隔时间
     */
    public ConvenientGuide startAutoPlay(long autoPlayInterval) {
        // 已经开始则先停止
        if (autoPlaying) {
            // Removes the pending post so two chains of the task never run at once.
            stopAutoPlay();
        }

        autoPlayStarted = true;
        this.autoPlayInterval = autoPlayInterval;
        autoPlaying = true;
        postDelayed(autoScrollTask, autoPlayInterval);

        return this;
    }

    /**
     * 停止自动翻页
     */
    public void stopAutoPlay() {
        autoPlaying = false;
        removeCallbacks(autoScrollTask);
    }

    /**
     * 设置翻页动画
     */
    public ConvenientGuide setPageTransformer(ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(true, transformer);
        return this;
    }

    private void initScroller() {
        try {
            // Replaces ViewPager's private mScroller field by reflection with a ViewPagerScroller built on the
            // pager's context; failures are only printed, and scroller is assigned only after the
            // field lookup succeeds.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scroller = new ViewPagerScroller(viewPager.getContext());

            scrollerField.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 手动翻页是否有效
     */
    public boolean isManualPageable() {
        return this.viewPager.isCanScroll();
    }

    /**
     * 手动翻页
     *
     * @param manualPageable true,可以翻页；false，不能翻页。
     */
    public void setManualPageable(boolean manualPageable) {
        viewPager.setCanScroll(manualPageable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pauses auto-play on press and restarts it with the same interval on release, cancel or
        // outside touch, only once auto-play has been started; the event is always passed on.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (autoPlayStarted) {
                    stopAutoPlay();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (autoPlayStarted) {
                    startAutoPlay(autoPlayInterval);
                }
                break;

        }
        return super.dispatchTouchEvent(ev);
    }

    public int getCurrentItem() {
        if (viewPager != null) {
            // Real item index from the pager; -1 only when there is no pager.
            return viewPager.getRealItem();
        }

        return -1;
    }

    public void setcurrentitem(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return userPageChangeListener;
    }

    public ConvenientGuide setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.userPageChangeListener = onPageChangeListener;
        // Once dots exist, the pager's listener slot holds indicatorListener, so the new listener
        // is handed to it instead of replacing it.
        if (indicatorListener != null) {
            indicatorListener.setOnPageChangeListener(onPageChangeListener);
        } else {
            viewPager.setOnPageChangeListener(onPageChangeListener);
        }
        return this;
    }

    public boolean isCanLoop() {
        return viewPager.isCanLoop();
    }

    /**
     * 监听器代理
     */
    public ConvenientGuide setOnItemClickListener(OnItemClickListener onItemClickListener) {
        if (onItemClickListener == null) {
            viewPager.setOnItemClickListener(null);
            return this;
        }
        viewPager.setOnItemClickListener(onItemClickListener);
        return this;
    }

    /**
     * 设置翻页动画时长
     *
     * @param duration 时长（毫秒）
     */
    public void setScrollDuration(int duration) {
        scroller.setScrollDuration(duration);
    }

    /**
     * 获取翻页效果时长
     *
     * @return 效果时长（毫秒）
     */
    public int getScrollDuration() {
        return scroller.getScrollDuration();
    }

    public CBLoopViewPager getViewPager() {
        return viewPager;
    }

    public void setCanLoop(boolean canLoop) {
        // Stored as well, so a later setPages passes the same value to the pager.
        this.canLoop = canLoop;
        viewPager.setCanLoop(canLoop);
    }

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }
}
