/*
 * An immutable pair of float coordinates with value equality. Float.compare is used instead of ==,
 * so NaN equals NaN while 0.0 and -0.0 are unequal.
 */
package app.ui;

public final class FloatPoint {
    public final float x;
    public final float y;

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FloatPoint)) {
            return false;
        }
        FloatPoint other = (FloatPoint) obj;
        if (Float.compare(this.x, other.x) != 0) {
            return false;
        }
        return Float.compare(this.y, other.y) == 0;
    }

    @Override
    public final int hashCode() {
        // Equals 31 * hash(x) + hash(y), which stays consistent with equals because Float.hashCode
        // and Float.compare treat NaN and signed zeros alike.
        return Float.hashCode(this.y) + Float.hashCode(this.x) * 31;
    }

    @Override
    public final String toString() {
        return "DsPt(x=" + this.x + ", y=" + this.y + ")";
    }
}
