/*
 * An immutable float rectangle given by its four edges, with derived centre, width and height and
 * with value equality. No ordering between edges is enforced.
 */
package app.ui;

public final class FloatRect {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public FloatRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final FloatPoint center() {
        // Returns the midpoint of each axis; for example, (0, 0, 10, 4) gives (5, 2).
        return new FloatPoint((this.left + this.right) / 2.0f, (this.top + this.bottom) / 2.0f);
    }


    public final float height() {
        // Negative when bottom is above top, since the edges are never normalised; width behaves
        // the same way.
        return this.bottom - this.top;
    }


    public final float width() {
        return this.right - this.left;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FloatRect)) {
            return false;
        }
        FloatRect other = (FloatRect) obj;
        // Float.compare makes NaN edges equal to each other and 0.0 unequal to -0.0, matching
        // hashCode.
        if (Float.compare(this.left, other.left) != 0) {
            return false;
        }
        if (Float.compare(this.top, other.top) != 0) {
            return false;
        }
        if (Float.compare(this.right, other.right) != 0) {
            return false;
        }
        return Float.compare(this.bottom, other.bottom) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds the edges as ((left*31 + top)*31 + right)*31 + bottom using Float.hashCode for
        // each.
        return Float.hashCode(this.bottom) + (Float.hashCode(this.right) + (Float.hashCode(this.top) + Float.hashCode(this.left) * 31) * 31) * 31;
    }

    @Override
    public final String toString() {
        return "DsBox(left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + ")";
    }
}
