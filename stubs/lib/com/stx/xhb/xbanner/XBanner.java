// Stand-in for com.stx.xhb.xbanner.XBanner (XBanner): an auto-playing image banner.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through one ImageView per model, moving to the next page every 3 s while attached (when there are several).
 * The images are filled by the {@link XBannerAdapter} given to {@link #loadImage}; a tapped page is reported to the
 * {@link OnItemClickListener}. A tip, when given for a page, is shown along its bottom.
 */
public class XBanner extends FrameLayout {
    private static final long INTERVAL_MS = 3000;

    private final ViewPager pager;
    private final TextView tip;
    private List<?> models = new ArrayList<>();
    private List<String> tips;
    private XBannerAdapter bannerAdapter;
    private OnItemClickListener itemClickListener;
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            // Wraps from the last page back to page 0, scrolling across every page; XBanner itself
            // keeps looping forward without that jump.
            if (models.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % models.size());
            postDelayed(this, INTERVAL_MS);
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        // Layout attributes are ignored here, so XML settings of XBanner such as auto play, the
        // play interval or indicator style have no effect.
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(new Pages());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTip(position);
            }
        });
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // No indicator points are drawn here, unlike XBanner, which shows them by default.
        tip = new TextView(context);
        tip.setTextColor(Color.WHITE);
        tip.setBackgroundColor(0x66000000);
        tip.setPadding(16, 8, 16, 8);
        tip.setVisibility(GONE);
        addView(tip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Replaces the pages with one per model; tips (may be null) are the per-page texts. */
    public void setData(List<?> models, List<String> tips) {
        this.models = models == null ? new ArrayList<>() : new ArrayList<>(models);
        this.tips = tips;
        refresh();
        pager.setCurrentItem(0, false);
        showTip(0);
    }

    /** Sets who fills each page's ImageView, and refills the pages. */
    public void loadImage(XBannerAdapter adapter) {
        bannerAdapter = adapter;
        refresh();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private void refresh() {
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private void showTip(int position) {
        boolean has = tips != null && position < tips.size() && tips.get(position) != null;
        tip.setVisibility(has ? VISIBLE : GONE);
        if (has) tip.setText(tips.get(position));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(autoPlay);
        postDelayed(autoPlay, INTERVAL_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /** Every page is rebuilt on a data or adapter change. */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Object model = models.get(position);
            image.setOnClickListener(v -> {
                if (itemClickListener != null) itemClickListener.onItemClick(XBanner.this, model, position);
            });
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (bannerAdapter != null) bannerAdapter.loadBanner(XBanner.this, model, image, position);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /** Fills the view (an ImageView) of the page at position with its model. */
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    /** Told which page was tapped. */
    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, int position);
    }
}
