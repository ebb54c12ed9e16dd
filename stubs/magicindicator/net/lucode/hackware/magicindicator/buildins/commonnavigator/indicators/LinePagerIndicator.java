// Stand-in for the MagicIndicator library: only the members the app calls, written from those calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

/**
 * A rounded line at the bottom, under the current title, sliding to the next one as the pager
 * scrolls (its left edge eased by the start interpolator, its right by the end one). In
 * MODE_EXACTLY it is lineWidth wide and centred; otherwise it spans the title.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;
    private int mMode;
    private float mLineHeight, mLineWidth, mRoundRadius;
    private Interpolator mStartInterpolator = new LinearInterpolator(), mEndInterpolator = new LinearInterpolator();
    private List<Integer> mColors;
    private List<PositionData> mPositions;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int mode) { mMode = mode; }

    public void setLineHeight(float lineHeight) { mLineHeight = lineHeight; }

    public void setLineWidth(float lineWidth) { mLineWidth = lineWidth; }

    public void setRoundRadius(float roundRadius) { mRoundRadius = roundRadius; }

    public void setStartInterpolator(Interpolator interpolator) { mStartInterpolator = interpolator; }

    public void setEndInterpolator(Interpolator interpolator) { mEndInterpolator = interpolator; }

    /** Several colours blend from one page's to the next as the pager scrolls. */
    public void setColors(Integer... colors) { mColors = Arrays.asList(colors); }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    private float left(PositionData d) { return mMode == MODE_EXACTLY ? d.mLeft + (d.width() - mLineWidth) / 2 : d.mLeft; }

    private float right(PositionData d) { return mMode == MODE_EXACTLY ? d.mLeft + (d.width() + mLineWidth) / 2 : d.mRight; }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositions == null || mPositions.isEmpty()) return;
        int last = mPositions.size() - 1;
        if (mColors != null && !mColors.isEmpty()) {
            int n = mColors.size();
            mPaint.setColor((Integer) new ArgbEvaluator().evaluate(positionOffset, mColors.get(position % n), mColors.get((position + 1) % n)));
        }
        PositionData current = mPositions.get(Math.min(position, last)), next = mPositions.get(Math.min(position + 1, last));
        mLineRect.left = left(current) + (left(next) - left(current)) * mStartInterpolator.getInterpolation(positionOffset);
        mLineRect.right = right(current) + (right(next) - right(current)) * mEndInterpolator.getInterpolation(positionOffset);
        mLineRect.top = getHeight() - mLineHeight;
        mLineRect.bottom = getHeight();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositions = dataList;
    }
}
