package app.ui;

public final class FloatPoint {
    public final float x;
    public final float y;

    public FloatPoint(float x2, float y2) {
        this.x = x2;
        this.y = y2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FloatPoint)) {
            return false;
        }
        FloatPoint dsPt = (FloatPoint) obj;
        if (Float.compare(this.x, dsPt.x) != 0) {
            return false;
        }
        return Float.compare(this.y, dsPt.y) == 0;
    }

    @Override
    public final int hashCode() {
        // Combines x times 31 with y, the same fields equals compares.
        return Float.hashCode(this.y) + Float.hashCode(this.x) * 31;
    }

    @Override
    public final String toString() {
        return "DsPt(x=" + this.x + ", y=" + this.y + ")";
    }
}
