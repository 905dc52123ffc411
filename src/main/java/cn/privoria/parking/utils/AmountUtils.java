/*
 * Converts an integer string amount in fen to yuan text.
 */
package cn.privoria.parking.utils;

public class AmountUtils {

    /**
     * 分转元，两位小数，不带符号："1250" -> "12.50"
     */
    public static String fenToYuan(String fen) {
        // parseInt throws on null, empty, non-integer or out-of-int-range input.
        return StringUtil.convertFentoYuanWithout(Integer.parseInt(fen));
    }
}
