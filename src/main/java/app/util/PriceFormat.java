/*
 * Turns a number, or numeric text, into a currency string by rounding with BigDecimal to two
 * places, half up.
 */
package app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money text: "¥" followed by the amount with two decimals, e.g. 1234.5 -> "¥1234.50".
 * Some callers drop the currency sign with substring(1).
 */
public class PriceFormat {

    public static String formatPrice(double price) {
        // BigDecimal.valueOf goes through Double.toString, so 2.675 is rounded as written and
        // gives 2.68, not its slightly smaller binary value.
        return "¥" + BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The same for an amount sent by the server as text, e.g. "-5" -> "¥-5.00".
     */
    public static String formatPriceString(String price) {
        // Null or non-numeric text throws. Exponent forms such as "1E+3" print as "1000.00"
        // because toPlainString is used.
        return "¥" + new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
