package it.rcs.gazzettadigitaledition.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.s;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Field;

/**
 * A LinearLayoutManager that measures its children itself, so that a RecyclerView can wrap its
 * content.
 * <p/>
 * Unless measuring is skipped, each child up to the size limit is measured; otherwise the cached
 * child size is used for every position.
 */
public class LinearLayoutManager  extends android.support.v7.widget.LinearLayoutManager {


    private final RecyclerView mRecyclerView = null;

    private boolean mSkipMeasure;

    /**
     * Static, so it is shared by every instance; once reflection fails it stays off for the rest
     * of the process.
     */
    private static boolean sReflectionEnabled = true;

    private static Field sLayoutParamsField;

    /**
     * Cached child size as [width, height], margins included. Both zero means nothing is cached
     * yet, which cacheChildSizes and b(int) rely on.
     */
    private final int[] mChildSizes = new int[2];
    /**
     * Size along the scroll axis that is used before any child has been measured.
     */
    private int mDefaultChildSize = 100;

    /**
     * Used for the scroll axis, so children are measured at their own size along it.
     */
    public static int getUnspecifiedMeasureSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    private static void disableReflection() {
        sReflectionEnabled = false;
    }

    private int mCachedOrientation = RecyclerView.SCROLL_STATE_IDLE;

    public LinearLayoutManager(Context context) {
        super(context);
    }



    /**
     * Called for positions past the item count, which are not measured.
     *
     * @param position
     *            Position that is not measured
     */
    private void skipPosition(int position) {
    }

    private final Rect mTempRect = new Rect();

    /**
     * Seeds the cached child size with the given width (vertical) or height (horizontal) and the
     * default child size, unless a size is already cached.
     */
    private void cacheChildSizes(int recyclerViewWidth, int recyclerViewHeight, boolean isVertical) {
        // Seeds only when both entries are zero. For example, a vertical list 1080 wide gives
        // {1080, 100}. A child measured at 0x0 resets this, so it is seeded again on the next
        // pass.
        if (mChildSizes[0] == 0 && mChildSizes[1] == 0) {
            if (isVertical) {
                mChildSizes[0] = recyclerViewWidth;
                mChildSizes[1] = mDefaultChildSize;
            } else {
                mChildSizes[0] = mDefaultChildSize;
                mChildSizes[1] = recyclerViewHeight;
            }
        }
    }

    /**
     * Measures the child at the given position and stores its size, margins included.
     *
     * @param recycler
     *         Recycler to use when measuring (and get a view from)
     * @param position
     *         position to measure.
     * @param recyclerViewWidthSpec
     *         Maximum size that children can fill.
     * @param recyclerViewHeightSpec
     *         Maximum size that children can fill.
     * @param cachedSize
     *         Array to store measured [ width, height ] in. used for temporary caching.
     */
    private void measureChild(RecyclerView.p recycler, int position, int recyclerViewWidthSpec,
                              int recyclerViewHeightSpec, int[] cachedSize) {

        final View view;
        try {
            // When the position throws, the method returns and cachedSize keeps the previous
            // child's size, which the caller adds again.
            view = recycler.c(position);
        } catch (IndexOutOfBoundsException e) {
            // position not available, just skip.
            return;
        }

        RecyclerView.j lp = (RecyclerView.j) view.getLayoutParams();

        int widthUsed = A() + C();
        int heightUsed = B() + D();

        // correct for margins
        widthUsed += lp.leftMargin + lp.rightMargin;
        heightUsed += lp.topMargin + lp.bottomMargin;

        // The flag is set both before and after measuring.
        forceLayoutParamsFlag(lp);

        // support item decorations.
        b(view, mTempRect);
        widthUsed += o(view) + n(view);
        heightUsed += l(view) + m(view);

        final int widthSpec = a(recyclerViewWidthSpec, widthUsed, lp.width,
                e());
        final int heightSpec = a(recyclerViewHeightSpec, heightUsed, lp.height,
                f());

        view.measure(widthSpec, heightSpec);

        // Margins are added so that the sum along the axis matches the space the children take.
        // For example, a height of 200 with margins of 8 and 8 stores 216.
        cachedSize[0] = f(view) + lp.leftMargin + lp.rightMargin;
        cachedSize[1] = g(view) + lp.bottomMargin + lp.topMargin;

        forceLayoutParamsFlag(lp);

        recycler.a(view);
    }

    /**
     * Sets the layout params' boolean field "e" to true through reflection. Reflection is
     * disabled after the first failure.
     *
     * @param lp
     *            layout params to mark
     */
    private static void forceLayoutParamsFlag(RecyclerView.j lp) {
        if (!sReflectionEnabled) {
            return;
        }

        try {
            if (sLayoutParamsField == null) {
                sLayoutParamsField = RecyclerView.j.class.getDeclaredField("e");
                sLayoutParamsField.setAccessible(true);
            }

            sLayoutParamsField.set(lp, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            disableReflection();
        }
    }


    /**
     * Wraps the children in any dimension that is not EXACTLY; if both dimensions are exact, no
     * child is measured here.
     */
    @Override
    public void a(RecyclerView.p recycler, RecyclerView.t state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);

        final int sizeWidth = View.MeasureSpec.getSize(widthSpec);
        final int sizeHeight = View.MeasureSpec.getSize(heightSpec);

        final boolean hasWidthLimit = widthMode != View.MeasureSpec.UNSPECIFIED;
        final boolean hasHeightLimit = heightMode != View.MeasureSpec.UNSPECIFIED;

        boolean widthExact = widthMode == View.MeasureSpec.EXACTLY;
        boolean heightExact = heightMode == View.MeasureSpec.EXACTLY;

        final int unspecifiedMeasureSpec = getUnspecifiedMeasureSpec();

        if (widthExact && heightExact) {
            // let normal bind and measure just do their thing
            super.a(recycler, state, widthSpec, heightSpec);
            return;
        }

        final boolean isVertical = g() == VERTICAL;

        // Seeding before the loop means positions that are skipped, or not measured, still add a
        // size.
        cacheChildSizes(sizeWidth, sizeHeight, isVertical);

        int width;
        int height;

        recycler.a();

        final int itemCount = state.e();

        // sum of the children's sizes along the orientation, first child's size across it.
        int childWidth = 0;
        int childHeight = 0;

        // The loop is bounded by F(), not by itemCount. Positions at or past itemCount are not
        // measured and add the last cached size again.
        final int visibleItemCount = F();
        for (int position = 0; position < visibleItemCount; position++) {
            if (isVertical) {
                if (!mSkipMeasure) {
                    if (position < itemCount) {
                        // have to measure each one, so let's do it and
                        // cache them.
                        measureChild(recycler, position, sizeWidth, unspecifiedMeasureSpec,
                                mChildSizes);
                    } else {
                        skipPosition(position);
                    }
                }

                // Sizes add up along the scroll axis; across it, only the first child counts.
                childHeight += mChildSizes[1];
                // the first child's width is used as the width.
                if (position == 0) {
                    childWidth = mChildSizes[0];
                }

                // The loop stops once the limit is reached, so the sum can pass it. For example,
                // with a limit of 500 and children of 216, it stops at 648, and line 562 clamps
                // the result to 500. An UNSPECIFIED height walks every position.
                if (hasHeightLimit && childHeight >= sizeHeight) {
                    // we've gone past our limit.
                    break;
                }
            } else {
                if (!mSkipMeasure) {
                    if (position < itemCount) {
                        measureChild(recycler, position, unspecifiedMeasureSpec, sizeHeight,
                                mChildSizes);
                    } else {
                        skipPosition(position);
                    }
                }

                childWidth += mChildSizes[0];
                if (position == 0) {
                    childHeight = mChildSizes[1];
                }

                if (hasWidthLimit && childWidth >= sizeWidth) {
                    // we've gone past our limit.
                    break;
                }
            }
        }

        if (widthExact) {
            width = sizeWidth;
        } else {
            // A dimension that is not exact wraps the children and is capped at the spec size when
            // the spec gives one.
            width = childWidth + (A() + C());

            if (hasWidthLimit) {
                width = Math.min(width, sizeWidth);
            }
        }

        if (heightExact) {
            height = sizeHeight;
        } else {
            height = childHeight + (B() + D());

            if (hasHeightLimit) {
                height = Math.min(height, sizeHeight);
            }
        }

        f(width, height);

        if (mRecyclerView != null) {
            if (mCachedOrientation == 1) {
                boolean hasOverflow;
                if (isVertical) {
                    hasOverflow = hasHeightLimit && height >= sizeHeight;
                } else {
                    hasOverflow = hasWidthLimit && width >= sizeWidth;
                }

                s.b(mRecyclerView,
                        hasOverflow ? 0
                                : 2);

            }
        }
    }

    @Override
    public void b(int orientation) {
        // Clears the cache when the argument differs from g(), so the next measure pass seeds it
        // again for the new axis.
        if (mChildSizes != null && g() != orientation) {
            //noinspection Java8ArraySetObviatedByInitializer
            mChildSizes[0] = 0;
            //noinspection Java8ArraySetObviatedByInitializer
            mChildSizes[1] = 0;
        }

        super.b(orientation);
    }

}
