/*
 * Turns each touch gesture into changes of the shared Edge values: ACTION_DOWN picks what to drag,
 * ACTION_MOVE clamps the dragged sides or shifts the whole frame, and ACTION_UP or CANCEL drops
 * the grab. resetFrame runs whenever the drawable or the size changes, so any frame the user set
 * is replaced on such a change. onDraw shades outside the frame and draws its border, shifting by
 * the padding because Edge values are measured from the content's top left.
 */
package com.brabevio.sdk.oversea.core.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.brabevio.sdk.oversea.core.crop.edge.Edge;

/**
 * Shows the image scaled to fit, anchored at the top left (the image matrix is a pure scale), with
 * a crop frame over it. The frame starts as the centred square of the image; dragging inside it
 * moves it, dragging near a side moves that side. Its sides are kept in Edge.LEFT/TOP/RIGHT/BOTTOM
 * in image-matrix coordinates, which CropDialog maps back to the bitmap with getImageMatrix().
 */
public class CropImageView extends ImageView {

    /** How far from a side, in dp, a touch still grabs that side. */
    private static final float TOUCH_RADIUS_DP = 24.0F;

    /**
     * Reused on every reset; only its scale is set, so the image sits at the content's top left.
     */
    private final Matrix matrix = new Matrix();

    /** The scaled image, where the frame must stay. Empty while there is no image or size. */
    private final RectF imageBounds = new RectF();

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Laid over the image outside the frame.
     */
    private final Paint shadePaint = new Paint();

    /**
     * TOUCH_RADIUS_DP in pixels: 24dp at density 2.0 gives 48px.
     */
    private final float touchRadius;

    /**
     * LEFT or RIGHT while that side is being dragged, else null.
     */
    private Edge dragHorizontal;

    /**
     * TOP or BOTTOM while that side is being dragged, else null.
     */
    private Edge dragVertical;

    /**
     * True while the whole frame is dragged; grab sets it only when no side was grabbed.
     */
    private boolean moving;

    /**
     * Last touch point in content coordinates, so ACTION_MOVE moves the frame by the step since
     * the previous event.
     */
    private float lastX;

    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = TOUCH_RADIUS_DP * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2.0F * density);
        borderPaint.setColor(Color.WHITE);
        shadePaint.setColor(0x99000000);
        // adjustViewBounds lets a wrap_content view take the image's shape; it resets the scale
        // type, so MATRIX is set after it.
        setAdjustViewBounds(true);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The superclass call comes first because resetFrame reads the new drawable through
        // getDrawable().
        super.setImageDrawable(drawable);
        resetFrame();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Runs after layout gives the view a size, which resetFrame needs to scale the image.
        super.onSizeChanged(w, h, oldw, oldh);
        resetFrame();
    }

    /**
     * Scales the image to fit the view and puts the frame on the centred square of the image.
     */
    private void resetFrame() {
        // Also reached from the ImageView constructor (android:src), before this class's fields
        // are set; the view has no size then.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        Drawable drawable = getDrawable();
        if (width <= 0 || height <= 0 || drawable == null
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            // imageBounds is still null when this runs from the superclass constructor, hence the
            // check.
            if (imageBounds != null) {
                imageBounds.setEmpty();
            }
            return;
        }
        // Example: a 1000x500 image in a 400x400 content area gives min(0.4, 0.8) = 0.4, so the
        // image is drawn 400x200.
        float scale = Math.min((float) width / drawable.getIntrinsicWidth(),
                (float) height / drawable.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
        imageBounds.set(0.0F, 0.0F, drawable.getIntrinsicWidth() * scale, drawable.getIntrinsicHeight() * scale);
        // Continuing the example, side is 200, so the frame runs from x 100 to 300 and from y 0 to
        // 200.
        float side = Math.min(imageBounds.width(), imageBounds.height());
        float left = (imageBounds.width() - side) / 2.0F;
        float top = (imageBounds.height() - side) / 2.0F;
        Edge.LEFT.setValue(left);
        Edge.TOP.setValue(top);
        Edge.RIGHT.setValue(left + side);
        Edge.BOTTOM.setValue(top + side);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No image or no size: only the image is drawn, with no frame.
        if (imageBounds.isEmpty()) {
            return;
        }
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        canvas.save();
        // save and restore undo this shift, so later drawing is not offset.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        // Shade the image outside the frame: full-width bands above and below, then the sides.
        canvas.drawRect(imageBounds.left, imageBounds.top, imageBounds.right, top, shadePaint);
        canvas.drawRect(imageBounds.left, bottom, imageBounds.right, imageBounds.bottom, shadePaint);
        canvas.drawRect(imageBounds.left, top, left, bottom, shadePaint);
        canvas.drawRect(right, top, imageBounds.right, bottom, shadePaint);
        canvas.drawRect(left, top, right, bottom, borderPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an image the view behaves as a plain ImageView.
        if (imageBounds.isEmpty()) {
            return super.onTouchEvent(event);
        }
        // Converted to content coordinates to match the Edge values.
        float x = event.getX() - getPaddingLeft();
        float y = event.getY() - getPaddingTop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                grab(x, y);
                lastX = x;
                lastY = y;
                // Returning false for a touch away from the frame means this view gets no more
                // events of the gesture, so the parent can handle it.
                if (dragHorizontal == null && dragVertical == null && !moving) {
                    return false;
                }
                // Keeps a scrolling parent from taking the gesture away in the middle of a drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Each side reads only its own axis from (x, y), so a corner drag moves both sides
                // at once.
                if (dragHorizontal != null) {
                    dragHorizontal.clampEdge(x, y, imageBounds);
                }
                if (dragVertical != null) {
                    dragVertical.clampEdge(x, y, imageBounds);
                }
                if (moving) {
                    moveFrame(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragHorizontal = null;
                dragVertical = null;
                moving = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * Picks what a touch at (x, y) drags: the nearest side within reach on each axis (a corner
     * grabs two sides), or else the whole frame when the touch is inside it. The reach shrinks
     * with a small frame so its middle still moves it.
     */
    private void grab(float x, float y) {
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        // Example: with touchRadius 48 and a 120px-wide frame, reachX is 30, so the LEFT and RIGHT
        // zones never overlap and the middle 60px still moves the frame.
        float reachX = Math.min(touchRadius, Edge.getWidth() / 4.0F);
        float reachY = Math.min(touchRadius, Edge.getHeight() / 4.0F);
        dragHorizontal = null;
        dragVertical = null;
        // A vertical side is grabbed only when the touch is level with the frame, give or take the
        // reach.
        if (y >= top - reachY && y <= bottom + reachY) {
            if (Math.abs(x - left) <= reachX) {
                dragHorizontal = Edge.LEFT;
            } else if (Math.abs(x - right) <= reachX) {
                dragHorizontal = Edge.RIGHT;
            }
        }
        if (x >= left - reachX && x <= right + reachX) {
            if (Math.abs(y - top) <= reachY) {
                dragVertical = Edge.TOP;
            } else if (Math.abs(y - bottom) <= reachY) {
                dragVertical = Edge.BOTTOM;
            }
        }
        // Strictly inside, so a touch exactly on a side that was out of reach moves nothing.
        moving = dragHorizontal == null && dragVertical == null
                && x > left && x < right && y > top && y < bottom;
    }

    /**
     * Moves the whole frame by (dx, dy), stopping at the image bounds.
     */
    private void moveFrame(float dx, float dy) {
        // Example: LEFT at 10, imageBounds.left 0 and dx -25 give a lower limit of -10, so the
        // frame moves 10 left and stops at the image edge.
        dx = Math.max(imageBounds.left - Edge.LEFT.getCoordinate(),
                Math.min(dx, imageBounds.right - Edge.RIGHT.getCoordinate()));
        dy = Math.max(imageBounds.top - Edge.TOP.getCoordinate(),
                Math.min(dy, imageBounds.bottom - Edge.BOTTOM.getCoordinate()));
        Edge.LEFT.offset(dx);
        Edge.RIGHT.offset(dx);
        Edge.TOP.offset(dy);
        Edge.BOTTOM.offset(dy);
    }
}
