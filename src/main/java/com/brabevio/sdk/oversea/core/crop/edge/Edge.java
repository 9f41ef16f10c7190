/*
 * Keeps the crop frame as four shared floats, one per side, and moves them under two rules: a side
 * stays inside the given bounds and, while inside, at least 80px from the opposite side. clampEdge
 * applies both rules to a drag, offset moves a side freely, and width and height are read from the
 * current values. Each side checks against the other side's stored value, so the opposite side
 * must be placed before a side is clamped.
 */
package com.brabevio.sdk.oversea.core.crop.edge;

import android.graphics.RectF;
import android.support.annotation.NonNull;

/**
 * Each constant holds one coordinate of the crop rectangle; enum constants are single instances,
 * so these values are shared by every user.
 */
public enum Edge {
    LEFT, TOP, RIGHT, BOTTOM;

    /**
     * Starts at 0 for every side until set, so width and height read 0 before the first setValue.
     */
    private float value;

    /**
     * values() already returns a fresh array, and the clone adds one more copy; changing the
     * result never changes the enum.
     */
    public static Edge[] valuesCopy() {
        return values().clone();
    }

    /**
     * Example: LEFT 20 and RIGHT 220 give a width of 200.
     */
    public static float getWidth() {
        return RIGHT.value - LEFT.value;
    }

    public static float getHeight() {
        // Example: TOP 30 and BOTTOM 130 give a height of 100.
        return BOTTOM.value - TOP.value;
    }

    /**
     * Sets the side with no bounds or gap check; CropImageView uses it to place the starting
     * frame.
     */
    public final void setValue(float value) {
        this.value = value;
    }

    // Moves the edge to the given coordinate, kept inside the bounds and at least 80px from the opposite edge
    public final void clampEdge(float x, float y, @NonNull RectF bounds) {
        // Example with bounds.left 0 and RIGHT at 300: x of -10 becomes 0, and x of 250 becomes
        // 220, keeping 80 to the right edge. The bounds check wins, so a point outside the bounds
        // is not also checked for the 80px gap.
        switch (this) {
            case LEFT:
                if (x - bounds.left < 0.0F) {
                    x = bounds.left;
                } else if (x + 80.0F >= RIGHT.value) {
                    x = RIGHT.value - 80.0F;
                }

                this.value = x;
                break;
            case TOP:
                if (y - bounds.top < 0.0F) {
                    y = bounds.top;
                } else if (y + 80.0F >= BOTTOM.value) {
                    y = BOTTOM.value - 80.0F;
                }

                this.value = y;
                break;
            // Example with bounds.right 400 and LEFT at 100: x of 420 becomes 400, and x of 150
            // becomes 180.
            case RIGHT:
                if (bounds.right - x < 0.0F) {
                    x = bounds.right;
                } else if (x - 80.0F <= LEFT.value) {
                    x = LEFT.value + 80.0F;
                }

                this.value = x;
                break;
            // Mirror of TOP: with TOP at 50, a y of 100 becomes 130.
            case BOTTOM:
                if (bounds.bottom - y < 0.0F) {
                    y = bounds.bottom;
                } else if (y - 80.0F <= TOP.value) {
                    y = TOP.value + 80.0F;
                }

                this.value = y;
        }

    }

    /**
     * An edge lying exactly on the bound counts as inside.
     */
    public final boolean isOutOfBounds(@NonNull RectF bounds) {
        // Starts true and is cleared only when the side lies on the inner side of its own bound.
        boolean outOfBounds = true;
        switch (this) {
            case LEFT:
                if (this.value - bounds.left >= 0.0F) {
                    outOfBounds = false;
                }

                return outOfBounds;
            case TOP:
                if (this.value - bounds.top >= 0.0F) {
                    outOfBounds = false;
                }

                return outOfBounds;
            case RIGHT:
                if (bounds.right - this.value >= 0.0F) {
                    outOfBounds = false;
                }

                return outOfBounds;
            case BOTTOM:
            // BOTTOM shares the default branch, so every path of the switch returns.
            default:
                if (bounds.bottom - this.value >= 0.0F) {
                    outOfBounds = false;
                }

                return outOfBounds;
        }
    }

    public final float getCoordinate() {
        return this.value;
    }

    /**
     * Moves the edge with no bounds or minimum-size check.
     */
    public final void offset(float delta) {
        this.value += delta;
    }
}
