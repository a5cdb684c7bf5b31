/*
 * Draws a horizontal row of rounded, numbered cells plus one highlight cell that marks the current
 * page, for use alongside a paging control. setPagerCount builds the cells and the highlight and
 * flags the next onLayout to place them. scrolledTrigger or selectedTrigger then move the
 * highlight depending on the mode, and selectedTrigger also paints earlier cells in the answered
 * color. onDraw draws everything into an offscreen layer, adding any pending Scroller step to
 * every stored position plus a fixed horizontal shift set by initOffsetX.
 */
package com.zy.fmc.libraryviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.zy.fmc.util.IndicatorShapeHolder;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义坐标指示器
 */
public class QtIndicator extends View {
    // 用于记录控件原位置
    private int oldPositionX = 0;
    /**
     * Last Scroller position seen by onDraw, so each frame moves the cells only by the change
     * since the previous frame.
     */
    private int oldPositionY = 0;
    private int scrollDx = 0;
    /**
     * Per-frame shift, zero when no scroll is running; onDraw adds it to every cell and to the
     * highlight.
     */
    private int scrollDy = 0;
    // 坐标位移
    private Scroller mScroller;
    // 判断指示器个数
    private int pageCount = 0;
    /**
     * Corner radius in pixels, copied into all eight entries of outRadiusArr when the attributes
     * are read.
     */
    private float mIndicatorRadius;

    /**
     * 指示器样式枚举，分别是 三种，1在滑动的背后，2,在滑动的前面，3单独的（不会滑动）
     */
    public static enum Mode {INSIDE, OUTSIDE, SOLO}

    /**
     * Decides both when the highlight moves (while scrolling, or only on selection) and how its
     * paint blends with the cells.
     */
    private Mode mIndicatorMode;
    /**
     * Cell width in pixels; if width and height are both still zero at the first flagged layout,
     * they are derived from the view size.
     */
    private float mIndicatorItemWidth;
    /**
     * 高度
     */
    private float mIndicatorItemHeight;
    /**
     * 间距
     */
    private float mIndicatorMargin;
    /**
     * 背景色
     */
    private int mIndicatorBackground;
    /**
     * 选中背景色
     */
    private int mIndicatorSelectedBackground;
    /**
     * 已经答题背景色
     */
    private int mIndicatorQtedBackground;

    /**
     * Highlight cell, drawn after the numbered cells and rebuilt by each setPagerCount.
     */
    private IndicatorShapeHolder movingItem;

    /**
     * 指示器位置（向变向左右）
     */
    public static enum Gravity {LEFT, CENTER, RIGHT}

    private Gravity mIndicatorLayoutGravity;

    // 数字大小
    private float mIndicatorItemTextSize;
    /**
     * Last position and fraction passed to trigger, kept so onLayout can re-place the highlight
     * after the cells are laid out.
     */
    private float mCurItemPositionOffset;
    private int mCurItemPosition;
    /**
     * 圆点集合
     */
    private List<IndicatorShapeHolder> tabItems;
    /**
     * 边角半径集合
     */
    private float[] outRadiusArr;
    // 初始默认值
    private final int DEFAULT_INDICATOR_RADIUS = 10;
    private final int DEFAULT_INDICATOR_MARGIN = 5;
    private final int DEFAULT_INDICATOR_ITEM_WIDTH = 0;
    private final int DEFAULT_INDICATOR_ITEM_HEIGHT = 0;
    private final int DEFAULT_INDICATOR_ITEM_TEXTSIZE = 18;
    private final int DEFAULT_INDICATOR_BACKGROUND = 0xFFFFFFFF;
    // 绿色
    private final int DEFAULT_INDICATOR_QTED_BACKGROUND = 0xFF00FF00;
    private final int DEFAULT_INDICATOR_SELECTED_BACKGROUND = 0xFF0000FF;
    /**
     * Stored as ordinals so they can serve as defaults for the integer attributes and index into
     * values().
     */
    private final int DEFAULT_INDICATOR_LAYOUT_GRAVITY = Gravity.CENTER.ordinal();
    private final int DEFAULT_INDICATOR_MODE = Mode.SOLO.ordinal();

    public QtIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public QtIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public QtIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * The Scroller and cell list are created before the attributes are read, so every constructor
     * leaves the view ready for setPagerCount.
     */
    private void init(Context context, AttributeSet attrs) {
        mScroller = new Scroller(context);
        tabItems = new ArrayList<IndicatorShapeHolder>();
        // 处理属性
        handleTypedArray(context, attrs);
    }

    // 左边偏移量
    private int mInitOffsetX = 0;

    private void handleTypedArray(Context context, AttributeSet attrs) {
        // On this path width and height stay 0, so layoutTabItems sizes the cells from the view.
        if (attrs == null) {
            mIndicatorRadius = DEFAULT_INDICATOR_RADIUS;
            mIndicatorItemTextSize = DEFAULT_INDICATOR_ITEM_TEXTSIZE;
            mIndicatorMargin = DEFAULT_INDICATOR_MARGIN;
            mIndicatorBackground = DEFAULT_INDICATOR_BACKGROUND;
            mIndicatorQtedBackground = DEFAULT_INDICATOR_QTED_BACKGROUND;
            mIndicatorSelectedBackground = DEFAULT_INDICATOR_SELECTED_BACKGROUND;
            mIndicatorLayoutGravity = Gravity.values()[DEFAULT_INDICATOR_LAYOUT_GRAVITY];
            mIndicatorMode = Mode.values()[DEFAULT_INDICATOR_MODE];
            outRadiusArr = new float[]{mIndicatorRadius, mIndicatorRadius, mIndicatorRadius,
                    mIndicatorRadius, mIndicatorRadius, mIndicatorRadius, mIndicatorRadius, mIndicatorRadius};
            return;
        }

        // Dimension attributes are read as whole pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.QtIndicator);

        // Indicator
        mIndicatorItemWidth = typedArray.getDimensionPixelSize(
                R.styleable.QtIndicator_qt_item_width, DEFAULT_INDICATOR_ITEM_WIDTH);

        mIndicatorItemHeight = typedArray.getDimensionPixelSize(
                R.styleable.QtIndicator_qt_item_height, DEFAULT_INDICATOR_ITEM_HEIGHT);
        mIndicatorRadius = typedArray.getDimensionPixelSize(
                R.styleable.QtIndicator_qt_radius, DEFAULT_INDICATOR_RADIUS);

        mIndicatorItemTextSize = typedArray.getDimensionPixelSize(
                R.styleable.QtIndicator_qt_item_textsize, DEFAULT_INDICATOR_ITEM_TEXTSIZE);

        mIndicatorMargin = typedArray.getDimensionPixelSize(
                R.styleable.QtIndicator_qt_margin, DEFAULT_INDICATOR_MARGIN);

        mIndicatorBackground = typedArray.getColor(
                R.styleable.QtIndicator_qt_background, DEFAULT_INDICATOR_BACKGROUND);

        mIndicatorQtedBackground = typedArray.getColor(
                R.styleable.QtIndicator_qt_qted_background, DEFAULT_INDICATOR_QTED_BACKGROUND);

        mIndicatorSelectedBackground = typedArray.getColor(
                R.styleable.QtIndicator_qt_selected_background, DEFAULT_INDICATOR_SELECTED_BACKGROUND);

        // The integer must be an ordinal of Gravity (0 LEFT, 1 CENTER, 2 RIGHT), or the array
        // lookup throws; the same holds for the mode below.
        int gravityIndex = typedArray.getInt(R.styleable.QtIndicator_qt_gravity, DEFAULT_INDICATOR_LAYOUT_GRAVITY);
        mIndicatorLayoutGravity = Gravity.values()[gravityIndex];

        int modeIndex = typedArray.getInt(R.styleable.QtIndicator_qt_mode, DEFAULT_INDICATOR_MODE);
        outRadiusArr = new float[]{mIndicatorRadius, mIndicatorRadius, mIndicatorRadius,
                mIndicatorRadius, mIndicatorRadius, mIndicatorRadius, mIndicatorRadius, mIndicatorRadius};
        mIndicatorMode = Mode.values()[modeIndex];
        // Releases the TypedArray after the last read, as the API requires.
        typedArray.recycle();
    }
    /**
     * 答题个数
     */
    private int qtedCount = 0;

    /**
     * Rebuilds every cell and the highlight with the current colors, radius and mode, then sets
     * onLayoutFlag; without the flag onLayout would leave positions untouched. That layout also
     * resets any positions shifted by earlier scrolling.
     */
    public void setPagerCount(int count) {
        this.pageCount = count;
        tabItems.clear();
        createTabItems();
        createMovingItem();
        onLayoutFlag = true;
        requestLayout();
    }

    /**
     * In INSIDE and OUTSIDE modes the highlight follows the pager's fractional offset, sliding
     * between cells.
     */
    public void scrolledTrigger(int currentItemPosition, float currentPositionOffset) {
        if (mIndicatorMode != Mode.SOLO)
            trigger(currentItemPosition, currentPositionOffset);
    }

    /**
     * In SOLO mode the highlight jumps only on selection. Every mode sets qtedCount to the
     * selected position; selecting position 3 paints cells 0 to 2 in the answered color.
     */
    public void selectedTrigger(int currentItemPosition) {
        if (mIndicatorMode == Mode.SOLO)
            trigger(currentItemPosition, 0);
        qtedCount = currentItemPosition;
    }

    /**
     * 改变位置
     *
     * @param currentItemPos
     * @param currentItemPositionOffset
     */
    private void trigger(int currentItemPos, float currentItemPositionOffset) {
        // onDraw also compares mCurItemPosition against each cell to color that cell's number.
        mCurItemPosition = currentItemPos;
        mCurItemPositionOffset = currentItemPositionOffset;
        layoutMovingItem(mCurItemPosition, mCurItemPositionOffset);
        invalidate();
    }

    /**
     * Each cell gets its own ShapeDrawable and paint, filled with the normal background color.
     */
    private void createTabItems() {
        for (int i = 0; i < pageCount; i++) {
            RoundRectShape roundRectShape = new RoundRectShape(
                    outRadiusArr,
                    null, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
            IndicatorShapeHolder indicatorShapeHolder = new IndicatorShapeHolder(shapeDrawable);
            Paint shapePaint = shapeDrawable.getPaint();
            shapePaint.setColor(mIndicatorBackground);
            shapePaint.setAntiAlias(true);

            indicatorShapeHolder.setPaint(shapePaint);
            tabItems.add(indicatorShapeHolder);
        }
    }

    private void createMovingItem() {
        RoundRectShape roundRectShape = new RoundRectShape(
                outRadiusArr,
                null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        movingItem = new IndicatorShapeHolder(shapeDrawable);
        Paint shapePaint = shapeDrawable.getPaint();
        shapePaint.setColor(mIndicatorSelectedBackground);
        shapePaint.setAntiAlias(true);
        // The blend works inside the layer onDraw opens: SRC_ATOP draws the highlight only where
        // cells already cover the layer, SRC_OVER paints it on top, and SRC replaces the pixels
        // beneath it.
        switch (mIndicatorMode) {
            case INSIDE:
                shapePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                break;
            case OUTSIDE:
                shapePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                break;
            case SOLO:
                shapePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                break;
        }
        movingItem.setPaint(shapePaint);
    }

    /**
     * Set by setPagerCount and cleared after one layout, so later layouts keep the cells' scrolled
     * positions.
     */
    private boolean onLayoutFlag = false;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int canvasWidth = getWidth();
        final int canvasHeight = getHeight();
        if (onLayoutFlag) {
            layoutTabItems(canvasWidth, canvasHeight);
            layoutMovingItem(mCurItemPosition, mCurItemPositionOffset);
            onLayoutFlag = false;
        }
    }

    private void layoutTabItems(int width, int height) {
        if (tabItems == null) {
            return;
        }
        // Zero in both means no size was given. Each cell then takes one sixth of the width less
        // the margin, plus the full height; width 600 and margin 5 give cells 95 wide, placed 100
        // apart.
        if (mIndicatorItemWidth == DEFAULT_INDICATOR_ITEM_WIDTH && mIndicatorItemHeight == DEFAULT_INDICATOR_ITEM_HEIGHT) {
            mIndicatorItemWidth = width / 6 - mIndicatorMargin;
            mIndicatorItemHeight = height;
        }
        // Cells are centred vertically on half the view height.
        final float initY = height * 0.5f;
        final float startPos = startDrawPosition(width);
        // 布局各个 Item 位置
        for (int i = 0; i < tabItems.size(); i++) {
            IndicatorShapeHolder shapeHolder = tabItems.get(i);
            shapeHolder.resizeShape(mIndicatorItemWidth, mIndicatorItemHeight);
            shapeHolder.setY(initY - mIndicatorItemHeight / 2.0f);
            float itemX = startPos + (mIndicatorMargin + mIndicatorItemWidth) * i;
            shapeHolder.setX(itemX);
        }
    }

    /**
     * Row length is count times (width + margin), less one trailing margin. Three cells 95 wide
     * with margin 5 give 295; in a view 600 wide, CENTER starts at 152.5 and RIGHT at 305. A row
     * longer than the view starts at 0.
     */
    private float startDrawPosition(int width) {
        float tabItemsLength = tabItems.size() * (mIndicatorItemWidth + mIndicatorMargin) - mIndicatorMargin;

        float startPos = 0.0f;
        if (mIndicatorLayoutGravity != Gravity.LEFT) {
            startPos = width < tabItemsLength ? 0
                    : mIndicatorLayoutGravity == Gravity.CENTER ? (width - tabItemsLength) / 2.0f : width - tabItemsLength;
        }
        return startPos;
    }

    /**
     * 移动指示器
     *
     * @param currentItemPosition
     * @param currentItemPositionOffset
     */
    private void layoutMovingItem(int currentItemPosition, float currentItemPositionOffset) {
        // Does nothing until setPagerCount has created cells; after that, currentItemPosition must
        // index an existing cell or get throws.
        if (tabItems == null || tabItems.size() == 0) {
            return;
        }
        IndicatorShapeHolder currentIndicatorItem = tabItems.get(currentItemPosition);
        movingItem.resizeShape(currentIndicatorItem.getWidth(), currentIndicatorItem.getHeight());
        // 滑动时， x 轴坐标
        float currentPosX = currentIndicatorItem.getX() + (mIndicatorMargin + mIndicatorItemWidth) * currentItemPositionOffset;
        movingItem.setX(currentPosX);
        movingItem.setY(currentIndicatorItem.getY());
    }

    /**
     * 获取位置，
     */
    public int getPosOffsetDx() {
        // One cell step (width plus margin), truncated to whole pixels.
        return (int) (mIndicatorMargin + mIndicatorItemWidth);
    }

    /**
     * 移动到某个位置
     *
     * @param fx
     * @param fy
     */
    public void smoothScrollTo(int fx, int fy) {
        // The target is in the Scroller's own coordinates, which start at 0, measured from where
        // the previous scroll ends.
        int dx = fx - mScroller.getFinalX();
        int dy = fy - mScroller.getFinalY();
        smoothScrollBy(dx, dy);
    }

    /**
     * 移动一定位置
     *
     * @param dx
     * @param dy
     */
    public void smoothScrollBy(int dx, int dy) {
        // Starting from the previous final position lets consecutive calls chain; invalidate
        // starts the onDraw frames that play the scroll.
        mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy);
        invalidate();
    }

    /**
     * 判断当前位置是否已经被移位
     *
     * @param mItemPosition
     * @return
     */
    public boolean computeScrollByX(int mItemPosition) {
        // True when the cell's stored left edge lies beyond the view or within one step of its
        // right edge; with width 600 and step 100, x 520 gives true and x 480 gives false.
        // mInitOffsetX is not included.
        IndicatorShapeHolder shapeHolder = tabItems.get(mItemPosition);
        if(shapeHolder.getX() >= getWidth()) {
            return true;
        } else {
            if(shapeHolder.getX() < getWidth() && (shapeHolder.getX() > (getWidth() - getPosOffsetDx()))) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 初始化偏移量
     * @param index
     */
    public void initOffsetX(int index) {
        // Both shifting cases draw the cell at width minus one step: x 650 in width 600 with step
        // 100 gives -150, x 550 gives -50, and both draw at 500. Any other cell clears the shift.
        IndicatorShapeHolder shapeHolder = tabItems.get(index);
        if(shapeHolder.getX() >= getWidth()) {
            mInitOffsetX = -(int)(mIndicatorMargin + mIndicatorItemWidth + shapeHolder.getX() - getWidth());
        } else {
            if(shapeHolder.getX() < getWidth() && (shapeHolder.getX() > (getWidth() - getPosOffsetDx()))) {
                mInitOffsetX = -(int)(getPosOffsetDx() - (getWidth() - shapeHolder.getX()));
            } else {
                mInitOffsetX = 0;
            }

        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // computeScrollOffset advances the Scroller, only the change since the last frame is
        // applied, and invalidate keeps frames coming until the scroll ends.
        if(mScroller.computeScrollOffset()) {
            scrollDx = mScroller.getCurrX() - oldPositionX;
            scrollDy = mScroller.getCurrY() - oldPositionY;
            oldPositionX = mScroller.getCurrX();
            oldPositionY = mScroller.getCurrY();
            invalidate();
        } else {
            scrollDx = 0;
            scrollDy = 0;
        }
        // 获取上面的恢复计数，这样 canvas 变换后，可以调用 restoreToCount(int) 方法回到之前的状态。
        int paddingCount = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), null,
                Canvas.MATRIX_SAVE_FLAG |
                        Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        // draw tab items
        int counts = 0;
        for (IndicatorShapeHolder shapeHolder : tabItems) {
            // Cells before qtedCount take the answered color; the others keep the color they
            // already have.
            if(counts < qtedCount) {
                shapeHolder.setColor(mIndicatorQtedBackground);
            }
            // The scroll step is written into the stored positions, so shifts build up across
            // frames.
            shapeHolder.setX(shapeHolder.getX() + scrollDx);
            shapeHolder.setY(shapeHolder.getY() + scrollDy);
            canvas.save();
            canvas.translate(shapeHolder.getX() + mInitOffsetX, shapeHolder.getY());
            shapeHolder.getShape().draw(canvas);
            // 绘制数字
            Paint paint = new Paint();
            paint.setTextSize(mIndicatorItemTextSize);

            paint.setTextAlign(Paint.Align.CENTER);
            //设置文字颜色  
            paint.setColor(Color.parseColor("#666666"));
            // The current page's number is drawn in a different color from the others.
            if(counts == mCurItemPosition) {
                paint.setColor(0xFF0000FF);
            }
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float fontHeight = metrics.bottom - metrics.top;

            // Places the baseline so the font box, from top to bottom, is centred in the cell
            // height.
            float     textBaseY = shapeHolder.getHeight() - (shapeHolder.getHeight() - fontHeight) / 2 - metrics.bottom;
            // Incremented before drawing, so the labels run from 1.
            counts++;
            //居中对其  
            canvas.drawText(counts + "", shapeHolder.getWidth()/ 2.0f, textBaseY,
                    paint);

            canvas.restore();
        }
        // The highlight is drawn after all cells so that its blend mode acts on them.
        count_shape(canvas, movingItem);

        canvas.restoreToCount(paddingCount);
    }



    /**
     * draw shape
     *
     * @param canvas
     * @param shapeHolder
     */
    private void count_shape(Canvas canvas, IndicatorShapeHolder shapeHolder) {
        // Covers the case where setPagerCount has not yet created the highlight.
        if (shapeHolder == null) {
            return;
        }
        // Uses the same scroll step and fixed shift as the cells, so the highlight stays over its
        // cell.
        shapeHolder.setX(shapeHolder.getX() + scrollDx);
        shapeHolder.setY(shapeHolder.getY() + scrollDy);
        canvas.save();


        canvas.translate(shapeHolder.getX() + mInitOffsetX, shapeHolder.getY());
        shapeHolder.getShape().draw(canvas);
        canvas.restore();
    }

    public void setIndicatorRadius(float indicatorRadius) {
        this.mIndicatorRadius = indicatorRadius;
    }

    public void setIndicatorMargin(float indicatorMargin) {
        this.mIndicatorMargin = indicatorMargin;
    }

    /**
     * Read only when setPagerCount next rebuilds the cells; existing cells keep their paint.
     */
    public void setIndicatorBackground(int indicatorBackground) {
        this.mIndicatorBackground = indicatorBackground;
    }

    /**
     * Read only when setPagerCount next rebuilds the highlight.
     */
    public void setIndicatorSelectedBackground(int indicatorSelectedBackground) {
        this.mIndicatorSelectedBackground = indicatorSelectedBackground;
    }

    /**
     * Used by the next layout that runs with onLayoutFlag set.
     */
    public void setIndicatorLayoutGravity(Gravity indicatorLayoutGravity) {
        this.mIndicatorLayoutGravity = indicatorLayoutGravity;
    }

    /**
     * The triggers check this at once, but the highlight's blend mode changes only after the next
     * setPagerCount.
     */
    public void setIndicatorMode(Mode indicatorMode) {
        this.mIndicatorMode = indicatorMode;
    }

    /**
     * Shows at the next draw; this does not call invalidate.
     */
    public void setQtedCount(int qtedCount) {
        this.qtedCount = qtedCount;
    }
}
