package com.zennorel.baselib.utils;

/**
 * The bank of a card number, from the issuer prefix (BIN) its first six digits are.
 */
public class BankInfoUtils {

    private static final String[][] BINS = {
            {"622202", "中国工商银行"},
            {"621226", "中国工商银行"},
            {"622848", "中国农业银行"},
            {"622700", "中国建设银行"},
            {"621700", "中国建设银行"},
            {"621661", "中国银行"},
            {"622262", "交通银行"},
            {"622588", "招商银行"},
            {"621799", "中国邮政储蓄银行"},
    };

    /** The bank whose prefix the digits from offset start with; "" when none is known. */
    public static String getNameOfBank(char[] cardNo, int offset) {
        // An offset past the array's end, a negative offset or a null array throws. An offset
        // equal to the length gives no digits.
        String digits = new String(cardNo, offset, cardNo.length - offset);
        for (String[] bin : BINS) {
            // The first match wins; every prefix is six digits, so none shadows another.
            if (digits.startsWith(bin[0])) {
                return bin[1];
            }
        }
        return "";
    }
}
