/*
 * Mutable pair of floats: the no-argument constructor starts at (1, 1), set() overwrites both, and
 * isEqualTo uses exact float equality.
 */
package lottie.value;

public class Vector2F {

    private float mX;
    private float mY;

    public Vector2F() {
        this(1, 1);
    }

    public Vector2F(float x, float y) {
        mX = x;
        mY = y;
    }

    public boolean isEqualTo(float x, float y) {
        return mX == x && mY == y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public void set(float x, float y) {
        this.mX = x;
        this.mY = y;
    }

    @Override
    public String toString() {
        // For (2, 3.5) this prints 2.0x3.5.
        return getX() + "x" + getY();
    }
}
