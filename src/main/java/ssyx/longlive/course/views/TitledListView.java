package ssyx.longlive.course.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a section title pinned at its top (the month of the report list). The screen
 * sets the title of the section at the top with updateTitle, and calls moveTitle when the next
 * section's first row arrives, which pushes the pinned title up out of the way of that row.
 */
public class TitledListView extends ListView {
    private TextView mTitle;
    private int mTitleOffset;

    public TitledListView(Context context) {
        super(context);
        init(context);
    }

    public TitledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitledListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mTitle = new TextView(context);
        mTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        mTitle.setPadding(pad * 2, pad, pad * 2, pad);
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTitle.setBackgroundColor(0xFFF0F0F0);
        mTitle.setTextColor(0xFF333333);
        // Hidden until updateTitle is called.
        mTitle.setVisibility(View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The title is not a child of the list, so it is measured and laid out by hand after every
        // measure.
        measureTitle();
    }

    private void measureTitle() {
        int width = getMeasuredWidth();
        mTitle.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Always placed at 0,0; the push-up is applied only when drawing.
        mTitle.layout(0, 0, mTitle.getMeasuredWidth(), mTitle.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the rows so that it stays on top of them.
        super.dispatchDraw(canvas);
        if (mTitle.getVisibility() == View.VISIBLE) {
            int save = canvas.save();
            // mTitleOffset is zero or negative and moves the title up.
            canvas.translate(0, mTitleOffset);
            mTitle.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    /** Shows text as the pinned title, back in its place at the top. */
    public void updateTitle(String text) {
        mTitle.setText(text);
        mTitle.setVisibility(View.VISIBLE);
        // A new section puts the title back at the top.
        mTitleOffset = 0;
        measureTitle();
        invalidate();
    }

    /** Moves the pinned title up by as much as the second visible row overlaps it. */
    public void moveTitle() {
        // Index 1 is the second visible row. It is null when fewer than two rows are shown, which
        // leaves the title in place.
        View next = getChildAt(1);
        int titleHeight = mTitle.getMeasuredHeight();
        if (next != null && next.getTop() < titleHeight) {
            // For example, a 40 px title with the next row's top at 25 gives -15, so the title's
            // bottom meets that row's top.
            mTitleOffset = next.getTop() - titleHeight;
        } else {
            mTitleOffset = 0;
        }
        invalidate();
    }
}
