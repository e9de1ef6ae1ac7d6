package com.zennorel.baselib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks a mainland resident ID number (the 18-character form).
 */
public class IDCard {

    private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 17 digits and a check character (a digit or X): a known province, a real birth date not in
     * the future and from 1900 on, and the check character the weighted sum of the digits gives.
     */
    public static boolean IDCardValidate(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        // The commas on both sides make only a whole two-digit entry match, never two digits
        // spanning neighbouring entries.
        if (!PROVINCES.contains("," + id.substring(0, 2) + ",")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects dates such as 20230230 instead of rolling them into March.
        format.setLenient(false);
        try {
            Date birth = format.parse(id.substring(6, 14));
            // The year is read again from digits 6 to 9 because the parsed Date alone does not
            // bound it below.
            if (birth.after(new Date()) || Integer.parseInt(id.substring(6, 10)) < 1900) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // Each weighted sum maps through sum % 11, e.g. a remainder of 2 requires 'X'; a
        // lower-case x is accepted.
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
