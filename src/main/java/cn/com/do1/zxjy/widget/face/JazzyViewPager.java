/*
 * Applies a transition to the two pages shown during a scroll, finding them by position in mObjs,
 * which the adapter fills through setObjectForPosition. On each scroll step both views are first
 * reset, then transformed for mEffect by offset, the fraction from 0 to 1 that the scroll has
 * moved from position toward position + 1. Pages that were never registered get no effect.
 */
package cn.com.do1.zxjy.widget.face;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * A pager that animates the two pages it moves between with one of several transitions. Its
 * adapter tells it which view stands at which position ({@link #setObjectForPosition}).
 */
public class JazzyViewPager extends ViewPager {

    /** How the pages move. */
    public enum TransitionEffect {
        Standard, Tablet, CubeIn, CubeOut, FlipVertical, FlipHorizontal, Stack, ZoomIn, ZoomOut, RotateUp, RotateDown, Accordion
    }

    private TransitionEffect mEffect = TransitionEffect.Standard;
    private final SparseArray<View> mObjs = new SparseArray<View>();

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        mEffect = effect;
    }

    /** The adapter's view at position (null when it is removed). */
    public void setObjectForPosition(View view, int position) {
        if (view == null) {
            mObjs.remove(position);
        } else {
            mObjs.put(position, view);
        }
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        View left = mObjs.get(position);
        View right = mObjs.get(position + 1);
        // Resetting first stops values from an earlier step or effect from lingering; an offset
        // near 0 means the pager rests on a page, which is left untransformed.
        reset(left);
        reset(right);
        if (offset > 0.0001f) {
            transform(left, right, offset);
        }
        super.onPageScrolled(position, offset, offsetPixels);
    }

    private static void reset(View v) {
        if (v != null) {
            v.setRotation(0);
            v.setRotationX(0);
            v.setRotationY(0);
            v.setScaleX(1);
            v.setScaleY(1);
            v.setTranslationX(0);
            v.setAlpha(1);
        }
    }

    private void transform(View left, View right, float offset) {
        int w = getWidth();
        int h = getHeight();
        switch (mEffect) {
            case Tablet:
                // Both pages turn about their vertical center line by up to 30 degrees: the left
                // page turns away as it leaves, and the right page turns back to 0 as it arrives.
                rotateY(left, 30f * offset, w / 2f, h / 2f);
                rotateY(right, -30f * (1 - offset), w / 2f, h / 2f);
                break;
            case CubeIn:
                // The pivots sit at the shared edge, the left page's right side and the right
                // page's left side; at offset 0.5 the pages stand at -45 and 45 degrees.
                rotateY(left, -90f * offset, w, h / 2f);
                rotateY(right, 90f * (1 - offset), 0, h / 2f);
                break;
            case CubeOut:
                rotateY(left, 90f * offset, w, h / 2f);
                rotateY(right, -90f * (1 - offset), 0, h / 2f);
                break;
            case FlipHorizontal:
                flip(left, right, offset, false);
                break;
            case FlipVertical:
                flip(left, right, offset, true);
                break;
            case Stack:
                if (right != null) {
                    // This translation cancels the right page's own slide, so it stays in place
                    // while it grows from half size; at offset 0.25 it is shifted by -0.75w and
                    // scaled to 0.625.
                    right.setTranslationX(-w * (1 - offset));
                    right.setScaleX(0.5f + 0.5f * offset);
                    right.setScaleY(0.5f + 0.5f * offset);
                }
                break;
            case ZoomIn:
                // The leaving page shrinks from 1 to 0.5 while the coming page grows from 0.5 to
                // 1.
                scale(left, 1 - 0.5f * offset);
                scale(right, 0.5f + 0.5f * offset);
                break;
            case ZoomOut:
                // The reverse sizing: the leaving page grows to 1.5, and the coming page shrinks
                // from 1.5 to 1.
                scale(left, 1 + 0.5f * offset);
                scale(right, 1.5f - 0.5f * offset);
                break;
            case RotateUp:
                // Rotates about the top center by up to 15 degrees; RotateDown below uses the
                // bottom center and the opposite signs.
                rotate(left, 15f * offset, w / 2f, 0);
                rotate(right, -15f * (1 - offset), w / 2f, 0);
                break;
            case RotateDown:
                rotate(left, -15f * offset, w / 2f, h);
                rotate(right, 15f * (1 - offset), w / 2f, h);
                break;
            case Accordion:
                if (left != null) {
                    // Each page shrinks toward its outer edge, the left page to width 1 - offset
                    // and the right page to width offset.
                    left.setPivotX(w);
                    left.setScaleX(1 - offset);
                }
                if (right != null) {
                    right.setPivotX(0);
                    right.setScaleX(offset);
                }
                break;
            default:
                break;
        }
    }

    private static void rotateY(View v, float deg, float px, float py) {
        if (v != null) {
            v.setPivotX(px);
            v.setPivotY(py);
            v.setRotationY(deg);
        }
    }

    private static void rotate(View v, float deg, float px, float py) {
        if (v != null) {
            v.setPivotX(px);
            v.setPivotY(py);
            v.setRotation(deg);
        }
    }

    private static void scale(View v, float s) {
        if (v != null) {
            v.setScaleX(s);
            v.setScaleY(s);
        }
    }

    /** The leaving page turns away in the first half, the coming one turns in in the second. */
    private void flip(View left, View right, float offset, boolean vertical) {
        int w = getWidth();
        if (left != null) {
            // The two translations cancel the pager's slide, so both pages stay centered and
            // rotate in place; at offset 0.5 each page is edge-on at 90 degrees.
            left.setTranslationX(w * offset);
            left.setVisibility(offset < 0.5f ? VISIBLE : INVISIBLE);
            if (vertical) {
                left.setRotationX(-180f * offset);
            } else {
                left.setRotationY(180f * offset);
            }
        }
        if (right != null) {
            right.setTranslationX(-w * (1 - offset));
            right.setVisibility(offset >= 0.5f ? VISIBLE : INVISIBLE);
            if (vertical) {
                right.setRotationX(180f * (1 - offset));
            } else {
                right.setRotationY(-180f * (1 - offset));
            }
        }
    }
}
