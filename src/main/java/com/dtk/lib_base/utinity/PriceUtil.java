/*
 * Parses and formats price strings, treating unreadable input as 0.
 */
package com.dtk.lib_base.utinity;

import java.math.BigDecimal;

public class PriceUtil {

    /**
     * 价格字符串转 double, 空或非法为 0
     */
    public static double toDouble(String price) {
        try {
            // A null string makes trim throw, which is caught, so null, "" and "abc" all give 0.
            return Double.parseDouble(price.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 最多两位小数, 去掉末尾的 0: "19.90" -> "19.9", "20.00" -> "20"
     */
    public static String formatPrice(String price) {
        // Rounds half-up to two decimals and then drops trailing zeros. For example, "19.995"
        // becomes 20.00, then 2E+1, which prints as "20".
        BigDecimal value = BigDecimal.valueOf(toDouble(price)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        // Zero gets its own branch, so the result is "0" whatever scale stripTrailingZeros leaves
        // on it.
        return value.signum() == 0 ? "0" : value.toPlainString();
    }
}
