/*
 * Builds an auto-advancing, wrapping banner pager. The constructor only stores its inputs and
 * converts dot sizes to pixels. initVps must then be called to build the dots, attach the adapter
 * and page listener, and start the timer. Pager positions become banner indices through toIndex,
 * which the adapter, the dots and the click handler all share. The timer and the wrap-around jump
 * both run on the main thread. Every page event is also forwarded to the optional outside
 * listener.
 */
package ssyx.longlive.course.util;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import ssyx.longlive.course.models.Lecture_Banner;

/**
 * Endless banner carousel on a ViewPager: the pictures of the banners (loaded with the given
 * image loader), a row of dots showing the current one, turning to the next picture every
 * AUTO_TIME ms. With more than one banner the pager holds a copy of the last picture before the
 * first and of the first after the last (positions 0 and n+1), and jumps back silently when one
 * of them is reached, so the carousel wraps around. Item clicks report the index into the banner
 * list.
 */
public class AdViewpagerUtil {
    private static final long AUTO_TIME = 3000;

    public interface OnAdItemClickListener {
        void onItemClick(View v, int flag);
    }

    public interface OnAdPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private Activity context;
    private ViewPager viewPager;
    private LinearLayout lydots;
    private int dotSize;
    private int dotSpace;
    private List<Lecture_Banner> banners;
    private ImageLoader imageLoader;
    private List<ImageView> dots = new ArrayList<ImageView>();
    private OnAdItemClickListener onAdItemClickListener;
    private OnAdPageChangeListener onAdPageChangeListener;
    /**
     * Bound to the main looper, so the auto scroll changes the pager on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            // Once the pager has left its window, the runnable returns without posting itself
            // again, which ends the loop.
            if (viewPager.getWindowToken() == null) {
                return;
            }
            // Moving onto position n+1 (the copy of the first banner) is valid because getCount is
            // n+2 while looping; the idle jump then resets it to 1.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            handler.postDelayed(this, AUTO_TIME);
        }
    };

    /**
     * @param dotSize  diameter of a dot, in dp
     * @param dotSpace gap between dots, in dp
     */
    public AdViewpagerUtil(Activity context, ViewPager viewPager, LinearLayout lydots, int dotSize, int dotSpace,
            List<Lecture_Banner> banners, ImageLoader imageLoader) {
        this.context = context;
        this.viewPager = viewPager;
        this.lydots = lydots;
        // dp values are converted once here, so dotSize and dotSpace hold pixels from now on.
        this.dotSize = dip(dotSize);
        this.dotSpace = dip(dotSpace);
        this.banners = banners;
        this.imageLoader = imageLoader;
    }

    public void setOnAdItemClickListener(OnAdItemClickListener listener) {
        this.onAdItemClickListener = listener;
    }

    public void setOnAdPageChangeListener(OnAdPageChangeListener listener) {
        this.onAdPageChangeListener = listener;
    }

    public void initVps() {
        initDots();
        viewPager.setAdapter(new AdAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onAdPageChangeListener != null) {
                    onAdPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Dots follow the banner index, not the pager position: with 3 banners, position 4
                // lights dot 0.
                setDot(toIndex(position));
                if (onAdPageChangeListener != null) {
                    onAdPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The jump waits until the scroll has settled, so the animation onto a copy
                // finishes first. The jump itself is not animated and lands on the same picture,
                // so nothing visibly changes. With 3 banners, swiping back from 1 to 0 (the copy
                // of the last) jumps to 3.
                if (state == ViewPager.SCROLL_STATE_IDLE && isLooping()) {
                    int position = viewPager.getCurrentItem();
                    if (position == 0) {
                        viewPager.setCurrentItem(banners.size(), false);
                    } else if (position == banners.size() + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
                if (onAdPageChangeListener != null) {
                    onAdPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Start on position 1, the first real banner. removeCallbacks stops a repeated initVps
        // from running two timers at once.
        if (isLooping()) {
            viewPager.setCurrentItem(1, false);
            handler.removeCallbacks(autoScroll);
            handler.postDelayed(autoScroll, AUTO_TIME);
        }
        // With fewer than two banners there are no dots, so this changes nothing.
        setDot(0);
    }

    private boolean isLooping() {
        return banners != null && banners.size() > 1;
    }

    /** Index into the banner list of a pager position. */
    private int toIndex(int position) {
        // Without looping, positions equal indices. With n = 3, positions 0 to 4 map to 2, 0, 1,
        // 2, 0.
        if (!isLooping()) {
            return position;
        }
        int n = banners.size();
        if (position == 0) {
            return n - 1;
        } else if (position == n + 1) {
            return 0;
        }
        return position - 1;
    }

    private void initDots() {
        lydots.removeAllViews();
        dots.clear();
        int count = banners == null ? 0 : banners.size();
        // A single banner or none gets no dot row.
        if (count < 2) {
            return;
        }
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            // Half the gap on each side adds up to the full gap between neighbours and half of it
            // at each end of the row.
            params.leftMargin = dotSpace / 2;
            params.rightMargin = dotSpace / 2;
            lydots.addView(dot, params);
            dots.add(dot);
        }
    }

    private void setDot(int index) {
        for (int i = 0; i < dots.size(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // The current dot is opaque white; the others use the same white at half alpha.
            circle.setColor(i == index ? 0xFFFFFFFF : 0x80FFFFFF);
            dots.get(i).setImageDrawable(circle);
        }
    }

    private int dip(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    private class AdAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            if (banners == null) {
                return 0;
            }
            // The two extra pages are the copies at positions 0 and n+1.
            return isLooping() ? banners.size() + 2 : banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A copy resolves to the index of the banner it repeats, so clicking a copy reports
            // the same index as clicking the real page.
            final int index = toIndex(position);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (imageLoader != null) {
                imageLoader.displayImage(banners.get(index).getBanner_img(), imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAdItemClickListener != null) {
                        onAdItemClickListener.onItemClick(v, index);
                    }
                }
            });
            // The adapter adds the view itself and returns it as the page key, which
            // isViewFromObject compares by identity.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
