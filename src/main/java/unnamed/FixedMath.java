/*
 * Fixed-point arithmetic on int values that carry 12 fractional bits, so 4096 stands for 1.0. The
 * static initializer fixes the format once at class load and precomputes shifted copies of four
 * constant tables and a decimal digit count. fixedMultiply and fixedDivide then take and return
 * values in that format.
 */
package unnamed;

public abstract class FixedMath {
    private static int shift = 0;
    private static int digitCount;
    private static int digitScale;
    public static int scale;
    private static int limit;
    private static final int[] coefficientsA = new int[]{16342350, 356589659};
    private static int[] shiftedCoefficientsA = new int[coefficientsA.length];
    private static final int[] coefficientsB = new int[]{
            -20110432, 79737141,
            227756102, 1686557206
    };
    private static int[] shiftedCoefficientsB = new int[coefficientsB.length];
    private static final int[] coefficientsC = new int[]{
            1431655765, 858993459, 613566760,
            477218077, 390489238, 328862160,
            317788895
    };
    private static int[] shiftedCoefficientsC = new int[coefficientsC.length];
    private static final int[] coefficientsD = new int[]{
            357913941, -5965232, 142029,
            -3550, 88
    };
    private static int[] shiftedCoefficientsD = new int[coefficientsD.length];

    static {
        scale = 1 <<
                (shift = 12);
        // π in the same format: 3.141592654 × 4096 truncates to 12867.
        limit = (int) (3.141592654D * scale);
        // remove 19 lower bits
        for (int index = 0; index < coefficientsA.length; index++) {
            shiftedCoefficientsA[index] = coefficientsA[index] >> (8 + shift - 1);
        }
        // remove 18 lower bits
        for (int index = 0; index < coefficientsB.length; index++) {
            // >> is an arithmetic shift, so negative entries keep their sign and round toward
            // negative infinity.
            shiftedCoefficientsB[index] = coefficientsB[index] >> (8 + shift - 2);
        }
        // remove 19 lower bits
        for (int index = 0; index < coefficientsC.length; index++) {
            shiftedCoefficientsC[index] = coefficientsC[index] >> (8 + shift - 1);
        }
        // remove 19 lower bits
        for (int index = 0; index < coefficientsD.length; index++) {
            shiftedCoefficientsD[index] = coefficientsD[index] >> (8 + shift - 1);
        }

        digitScale = 1;
        digitCount = 0;

        // Counts the decimal digits of scale: 4096 becomes 409, 40, 4, then 0, leaving digitCount
        // 4 and digitScale 10000.
        for (int value = scale; value != 0; digitCount++) {
            value /= 10;
            digitScale *= 10;
        }
    }

    public static int fixedMultiply(int x, int y) {
        // The product goes through long so it cannot overflow before the shift: 1.5 × 2.0 is 6144
        // × 8192 = 50331648, and >> 12 gives 12288, which is 3.0.
        return (int) (((long) x * (long) y) >> shift);
    }

    public static int fixedDivide(int numerator, int denominator) {
        if (numerator == 0) return 0;

        // Division by zero saturates to ±Integer.MAX_VALUE, following the numerator's sign.
        if (denominator == 0) return numerator < 0 ? -Integer.MAX_VALUE : Integer.MAX_VALUE;

        boolean signedNumerator = false;
        boolean signedDenominator = false;


        if (numerator < 0) {
            signedNumerator = true;
            numerator = -numerator;
        }

        if (denominator < 0) {
            signedDenominator = true;
            denominator = -denominator;
        }

        int numeratorShift = 0;
        int denominatorShift = 0;

        // The numerator moves up until its top set bit reaches bit 30 and the denominator loses
        // its trailing zero bits, which keeps precision in the integer division; total then
        // restores the scale. For 3.0 / 2.0, 12288 shifts left 17, 8192 shifts right 13 to 1, and
        // the quotient 1610612736 shifts right 18 to 6144, which is 1.5.
        for (; (numerator & 1 << (30 - numeratorShift)) == 0; numeratorShift++) {
        }
        for (; (denominator & 1 << denominatorShift) == 0; denominatorShift++) {
        }
        int total = shift - (numeratorShift + denominatorShift);
        int quotient = (numerator <<= numeratorShift) / (denominator >>= denominatorShift);

        if (total > 0) {
            quotient <<= total;
        } else {
            quotient >>= -total;
        }

        // The sign is applied last, from the two original signs.
        if (signedNumerator ^ signedDenominator) {
            quotient = -quotient;
        }
        return quotient;
    }
}
