/*
 * Scoring function that compares two character sequences and returns a result of type R.
 */
package text.similarity;

public interface StringMetric<R> {
    R similarity(CharSequence charSequence, CharSequence charSequence2);
}
