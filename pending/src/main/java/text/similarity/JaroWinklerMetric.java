/*
 * Computes Jaro-Winkler similarity between two character sequences, from 0 when no characters
 * match to 1 for equal input. matchCounts pairs characters within a sliding window, then counts
 * out-of-order pairs and the shared prefix. similarity turns those three counts into the Jaro
 * score and, at 0.7 or above, raises it with the prefix bonus.
 */
package text.similarity;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public class JaroWinklerMetric implements StringMetric<Double> {
    // Returns {matching characters, transpositions, common prefix length (max 4)}.
    protected static int[] matchCounts(CharSequence s1, CharSequence s2) {
        CharSequence longer;
        CharSequence shorter;
        if (s1.length() > s2.length()) {
            longer = s1;
            shorter = s2;
        } else {
            longer = s2;
            shorter = s1;
        }
        // Characters may pair only when their positions differ by at most half the longer length
        // minus one, floored at zero; a length of 6 gives 2.
        int range = Math.max((longer.length() / 2) - 1, 0);
        int[] matches = new int[shorter.length()];
        // A value of -1 marks a character of the shorter sequence that found no partner.
        Arrays.fill(matches, -1);
        boolean[] matchFlags = new boolean[longer.length()];
        int matchesReal = 0;
        for (int j = 0; j < shorter.length(); j++) {
            char character = shorter.charAt(j);
            // The search window runs from j-range to j+range, clamped to the longer sequence; the
            // first unused equal character wins, and its flag stops it from being paired twice.
            int i = Math.max(j - range, 0);
            int l = Math.min(j + range + 1, longer.length());
            int i2 = i;
            while (true) {
                if (i2 >= l) {
                    break;
                }
                if (matchFlags[i2] || character != longer.charAt(i2)) {
                    i2++;
                } else {
                    matches[j] = i2;
                    matchFlags[i2] = true;
                    matchesReal++;
                    break;
                }
            }
        }
        char[] shorterMatched = new char[matchesReal];
        char[] longerMatched = new char[matchesReal];
        int si = 0;
        for (int i3 = 0; i3 < shorter.length(); i3++) {
            if (matches[i3] != -1) {
                shorterMatched[si] = shorter.charAt(i3);
                si++;
            }
        }
        int si2 = 0;
        // Matched characters are gathered in each sequence's own order, so the next loop can
        // compare them slot by slot.
        for (int i4 = 0; i4 < longer.length(); i4++) {
            if (matchFlags[i4]) {
                longerMatched[si2] = longer.charAt(i4);
                si2++;
            }
        }
        // Counts mismatched slots, which similarity halves; for MARTHA and MARHTA the slots T/H
        // and H/T give 2, which is one transposition.
        int transpositions = 0;
        for (int mi = 0; mi < shorterMatched.length; mi++) {
            if (shorterMatched[mi] != longerMatched[mi]) {
                transpositions++;
            }
        }
        int prefix = 0;
        // The prefix is read from s1 and s2 directly, up to four characters and no further than
        // the shorter length.
        for (int mi2 = 0; mi2 < Math.min(4, shorter.length()) && s1.charAt(mi2) == s2.charAt(mi2); mi2++) {
            prefix++;
        }
        return new int[]{matchesReal, transpositions, prefix};
    }

    @Override // text.similarity.StringMetric
    public Double similarity(CharSequence s1, CharSequence s2) {
        double hybrid;
        if (s1 == null || s2 == null) {
            throw new IllegalArgumentException("CharSequences must not be null");
        }
        // Equal sequences, including two empty ones, return 1 before any counting.
        if (StringUtils.equals(s1, s2)) {
            return Double.valueOf(1.0d);
        }
        int[] data = matchCounts(s1, s2);
        double m = data[0];
        // With no matches the Jaro formula would divide by zero, so 0 is returned.
        if (m == 0.0d) {
            return Double.valueOf(0.0d);
        }
        // MARTHA vs MARHTA: m=6, t=1, so j=(1+1+5/6)/3≈0.944; with prefix 3 the boost gives
        // 0.944+0.3×0.056≈0.961.
        double j = ((m / s1.length()) + (m / s2.length()) + ((m - (data[1] / 2.0d)) / m)) / 3.0d;
        // Below 0.7 the Jaro score is returned without the prefix boost.
        if (j < 0.7d) {
            hybrid = j;
        } else {
            // Each shared prefix character closes 10% of the remaining gap to 1, up to 40% with
            // four.
            hybrid = j + ((0.1d * data[2]) * (1.0d - j));
        }
        return Double.valueOf(hybrid);
    }
}
