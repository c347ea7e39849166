/*
 * Binds a metric to a fixed target so that many sources can be scored against it. The metric is
 * validated as non-null at construction, and each distanceTo passes the target first and the
 * source second.
 */
package text.similarity;

import org.apache.commons.lang3.Validate;

public class StringComparator<R> {
    private final StringMetric<R> metric;
    private final CharSequence target;

    public StringComparator(StringMetric<R> metric, CharSequence target) {
        Validate.isTrue(metric != null, "The edit distance may not be null.");
        this.metric = metric;
        this.target = target;
    }

    public R distanceTo(CharSequence source) {
        return this.metric.similarity(this.target, source);
    }
}
