/*
 * Models one animation segment: start and end values, up to three optional interpolators, and a
 * frame range that the getters turn into progress fractions through the composition and cache
 * after the first call. Without a composition the segment always spans progress 0 to 1, which is
 * how Keyframe(T) and withValues copies behave. Numeric getters unbox the values once and keep the
 * result in private cache fields, so values and frames should be settled before any getter runs.
 */
package lottie.value;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

public class Keyframe<T> {
    /**
     * getStartValueFloat reads startValue only while this field still holds this starting
     * sentinel; the other cache fields use the same scheme.
     */
    private float cachedStartValue = -3.9876458E6F;
    private float cachedEndValue;
    private int cachedStartIntValue;
    private int cachedEndIntValue;
    private float endProgress;
    @Nullable
    private final LottieComposition composition;
    /**
     * Public and mutable, but getEndValueFloat and getEndValueInt keep their first read, so later
     * assignments are not seen by them.
     */
    @Nullable
    public T endValue;
    /**
     * Null makes the segment end at progress 1; changing it after the first getEndProgress call
     * has no effect because that result is cached.
     */
    @Nullable
    public Float endFrame;
    public final float startFrame;
    @Nullable
    public final Interpolator startInterpolator;
    @Nullable
    public final Interpolator endInterpolator;
    @Nullable
    public final Interpolator xInterpolator;
    @Nullable
    public final T startValue;
    private float startProgress;
    public PointF pathCp1;
    public PointF pathCp2;

    /**
     * Single-curve form: the given curve becomes startInterpolator and the end and x interpolators
     * stay null.
     */
    public Keyframe(LottieComposition lottieComposition, @Nullable T t, @Nullable T t2, @Nullable Interpolator interpolator, float f, @Nullable Float f2) {
        this.cachedEndValue = -3.9876458E6F;
        this.cachedStartIntValue = 784923401;
        this.cachedEndIntValue = 784923401;
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.pathCp1 = null;
        this.pathCp2 = null;
        this.composition = lottieComposition;
        this.startValue = t;
        this.endValue = t2;
        this.startInterpolator = interpolator;
        this.endInterpolator = null;
        this.xInterpolator = null;
        this.startFrame = f;
        this.endFrame = f2;
    }

    /**
     * Half-open range: with start 0.25 and end 0.5, progress 0.5 returns false, so only the
     * segment that starts at 0.5 claims it.
     */
    public boolean containsProgress(@FloatRange(from = 0.0D, to = 1.0D) float f) {
        return f >= this.getStartProgress() && f < this.getEndProgress();
    }

    /**
     * The copy carries neither composition, frames nor interpolators, so it spans progress 0 to 1
     * and isHold returns true.
     */
    public Keyframe<T> withValues(T t, T t2) {
        return new Keyframe(t, t2);
    }

    public float getEndProgress() {
        if (this.composition == null) {
            return 1.0F;
        } else {
            // Float.MIN_VALUE, the smallest positive float, marks the value as not yet computed.
            if (this.endProgress == Float.MIN_VALUE) {
                if (this.endFrame == null) {
                    this.endProgress = 1.0F;
                } else {
                    // Example: startFrame 10, endFrame 30, composition.p() 0 and composition.e()
                    // 100 give start 0.1 and end 0.1 + 20 / 100 = 0.3.
                    this.endProgress = this.getStartProgress() + (this.endFrame - this.startFrame) / this.composition.e();
                }
            }

            return this.endProgress;
        }
    }

    public float getEndValueFloat() {
        if (this.cachedEndValue == -3.9876458E6F) {
            // Unboxing cast: endValue must be a non-null Float, otherwise this throws
            // ClassCastException or NullPointerException.
            this.cachedEndValue = (Float) this.endValue;
        }

        return this.cachedEndValue;
    }

    public int getEndValueInt() {
        if (this.cachedEndIntValue == 784923401) {
            this.cachedEndIntValue = (Integer) this.endValue;
        }

        return this.cachedEndIntValue;
    }

    public float getStartProgress() {
        if (this.composition == null) {
            return 0.0F;
        } else {
            if (this.startProgress == Float.MIN_VALUE) {
                // With startFrame 10, composition.p() 0 and composition.e() 100 this yields 0.1.
                this.startProgress = (this.startFrame - this.composition.p()) / this.composition.e();
            }

            return this.startProgress;
        }
    }

    public float getStartValueFloat() {
        if (this.cachedStartValue == -3.9876458E6F) {
            this.cachedStartValue = (Float) this.startValue;
        }

        return this.cachedStartValue;
    }

    public int getStartValueInt() {
        if (this.cachedStartIntValue == 784923401) {
            this.cachedStartIntValue = (Integer) this.startValue;
        }

        return this.cachedStartIntValue;
    }

    public boolean isHold() {
        // True whenever all three curves are null, as for Keyframe(T), withValues copies, or the
        // single-curve constructor given null.
        return this.startInterpolator == null && this.endInterpolator == null && this.xInterpolator == null;
    }

    @Override
    public String toString() {
        // Prints only startInterpolator, so curves set by the two-curve constructor never show
        // here.
        return "Keyframe{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.startInterpolator + '}';
    }

    /**
     * Two-curve form: the first curve becomes endInterpolator and the second xInterpolator, while
     * startInterpolator stays null.
     */
    public Keyframe(LottieComposition lottieComposition, @Nullable T t, @Nullable T t2, @Nullable Interpolator interpolator, @Nullable Interpolator interpolator2, float f, @Nullable Float f2) {
        this.cachedEndValue = -3.9876458E6F;
        this.cachedStartIntValue = 784923401;
        this.cachedEndIntValue = 784923401;
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.pathCp1 = null;
        this.pathCp2 = null;
        this.composition = lottieComposition;
        this.startValue = t;
        this.endValue = t2;
        this.startInterpolator = null;
        this.endInterpolator = interpolator;
        this.xInterpolator = interpolator2;
        this.startFrame = f;
        this.endFrame = f2;
    }

    protected Keyframe(LottieComposition lottieComposition, @Nullable T t, @Nullable T t2, @Nullable Interpolator interpolator, @Nullable Interpolator interpolator2, @Nullable Interpolator interpolator3, float f, @Nullable Float f2) {
        this.cachedEndValue = -3.9876458E6F;
        this.cachedStartIntValue = 784923401;
        this.cachedEndIntValue = 784923401;
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.pathCp1 = null;
        this.pathCp2 = null;
        this.composition = lottieComposition;
        this.startValue = t;
        this.endValue = t2;
        this.startInterpolator = interpolator;
        this.endInterpolator = interpolator2;
        this.xInterpolator = interpolator3;
        this.startFrame = f;
        this.endFrame = f2;
    }

    /**
     * Constant keyframe: the same value at both ends and no composition, so progress reads 0 to 1
     * and containsProgress holds on [0, 1).
     */
    public Keyframe(T t) {
        this.cachedEndValue = -3.9876458E6F;
        this.cachedStartIntValue = 784923401;
        this.cachedEndIntValue = 784923401;
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.pathCp1 = null;
        this.pathCp2 = null;
        this.composition = null;
        this.startValue = t;
        this.endValue = t;
        this.startInterpolator = null;
        this.endInterpolator = null;
        this.xInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * Backs withValues; like Keyframe(T) it has no composition or interpolators.
     */
    private Keyframe(T t, T t2) {
        this.cachedEndValue = -3.9876458E6F;
        this.cachedStartIntValue = 784923401;
        this.cachedEndIntValue = 784923401;
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.pathCp1 = null;
        this.pathCp2 = null;
        this.composition = null;
        this.startValue = t;
        this.endValue = t2;
        this.startInterpolator = null;
        this.endInterpolator = null;
        this.xInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }
}
