/*
 * Reformats an amount string with PriceFormat, then drops the first character of the result before
 * returning it.
 */
package util;

import app.util.PriceFormat;

public class MoneyUtils {

    /**
     * An amount sent as text, with two decimals and its sign kept, e.g. "-5" -> "-5.00".
     */
    public static String formatAmount(String amount) {
        return PriceFormat.formatPriceString(amount).substring(1);
    }
}
