package util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MoneyUtils {

    /**
     * An amount sent as text, with two decimals and its sign kept, e.g. "-5" -> "-5.00".
     */
    public static String formatAmount(String amount) {
        return new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
