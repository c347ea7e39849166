/*
 * Wraps exactly one non-null Boolean, Number or String, as the three constructors require, and
 * converts it when asked. The numeric getters parse the text form when the value is not already a
 * Number, and o renders any of the three as text. Equality and hashing compare numbers by value
 * rather than by class, so Integer 5 and Long 5 are equal and both hash to 5. Whole numbers
 * compare as long or BigInteger, two BigDecimals compare through compareTo, and other numbers
 * compare as double.
 */
package com.nimbusds.jose.shaded.gson;

import com.nimbusds.jose.shaded.gson.internal.LazilyParsedNumber;
import com.nimbusds.jose.shaded.gson.internal.a0_2;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Objects;

public final class n extends k {
    private final Object a;

    public n(Boolean bool) {
        Objects.requireNonNull(bool);
        this.a = bool;
    }

    // True when the value is a whole-number type.
    private static boolean r(n primitive) {
        Object obj = primitive.a;
        if (obj instanceof Number) {
            Number number = (Number) obj;
            return (number instanceof BigInteger) || (number instanceof Long) || (number instanceof Integer) || (number instanceof Short) || (number instanceof Byte);
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals;
        if (this == obj) {
            return true;
        }
        if (obj == null || n.class != obj.getClass()) {
            return false;
        }
        n other = (n) obj;
        if (this.a == null) {
            return other.a == null;
        }
        if (r(this) && r(other)) {
            // If either side is a BigInteger, both sides go through k(), which widens the other
            // side using BigInteger.valueOf.
            if ((this.a instanceof BigInteger) || (other.a instanceof BigInteger)) {
                equals = k().equals(other.k());
            } else {
                // Neither side is a BigInteger here, so both values fit in a long and compare
                // exactly.
                equals = n().longValue() == other.n().longValue();
            }
            return equals;
        }
        Object ownValue = this.a;
        if ((ownValue instanceof Number) && (other.a instanceof Number)) {
            // compareTo ignores scale, so 1.0 and 1.00 are equal here, unlike BigDecimal.equals.
            if ((ownValue instanceof BigDecimal) && (other.a instanceof BigDecimal)) {
                return i().compareTo(other.i()) == 0;
            }
            double ownDouble = m();
            double otherDouble = other.m();
            // Differing doubles mean not equal, unless both are NaN; two NaN values count as equal
            // even though NaN != NaN.
            if (ownDouble != otherDouble && (!Double.isNaN(ownDouble) || !Double.isNaN(otherDouble))) {
                return false;
            }
            return true;
        }
        // A String or Boolean meets Object.equals, so the Number 5 never equals the String "5".
        return ownValue.equals(other.a);
    }

    public BigInteger k() {
        Object obj = this.a;
        if (obj instanceof BigInteger) {
            return (BigInteger) obj;
        }
        if (r(this)) {
            return BigInteger.valueOf(n().longValue());
        }
        // Values that are not whole numbers, such as Double or a String, reach a0_2.c as the text
        // from o().
        return a0_2.c(o());
    }

    public boolean l() {
        if (p()) {
            return ((Boolean) this.a).booleanValue();
        }
        // Any non-Boolean value goes through parseBoolean, so only the text "true" in any letter
        // case gives true, and a Number gives false.
        return Boolean.parseBoolean(o());
    }

    public double m() {
        if (s()) {
            return n().doubleValue();
        }
        // A Boolean reaches parseDouble("true") and throws NumberFormatException, as does
        // non-numeric text.
        return Double.parseDouble(o());
    }

    public Number n() {
        Object obj = this.a;
        if (obj instanceof Number) {
            return (Number) obj;
        }
        if (obj instanceof String) {
            // The string is wrapped without being parsed here, so bad text fails only when the
            // number is later used.
            return new LazilyParsedNumber((String) obj);
        }
        throw new UnsupportedOperationException("Primitive is neither a number nor a string");
    }

    public String o() {
        Object obj = this.a;
        if (obj instanceof String) {
            return (String) obj;
        }
        if (s()) {
            return n().toString();
        }
        if (p()) {
            return ((Boolean) this.a).toString();
        }
        throw new AssertionError("Unexpected value type: " + this.a.getClass());
    }

    @Override
    public int hashCode() {
        long doubleToLongBits;
        if (this.a == null) {
            return 31;
        }
        // The long is folded into an int as Long.hashCode does, so equal whole numbers of
        // different classes hash alike.
        if (r(this)) {
            doubleToLongBits = n().longValue();
        } else {
            Object obj = this.a;
            if (obj instanceof Number) {
                // Non-integral numbers hash their double bits, which agrees with equals: Float 1.5
                // and Double 1.5 give the same hash.
                doubleToLongBits = Double.doubleToLongBits(n().doubleValue());
            } else {
                return obj.hashCode();
            }
        }
        return (int) (doubleToLongBits ^ (doubleToLongBits >>> 32));
    }

    public boolean p() {
        return this.a instanceof Boolean;
    }

    public boolean s() {
        return this.a instanceof Number;
    }

    public boolean t() {
        return this.a instanceof String;
    }

    public n(Number number) {
        Objects.requireNonNull(number);
        this.a = number;
    }

    public n(String str) {
        Objects.requireNonNull(str);
        this.a = str;
    }

    public BigDecimal i() {
        Object obj = this.a;
        if (obj instanceof BigDecimal) {
            return (BigDecimal) obj;
        }
        return a0_2.b(o());
    }
}
