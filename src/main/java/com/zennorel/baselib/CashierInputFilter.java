/*
 * Limits an EditText to a non-negative decimal amount with at most one point and two digits after
 * it. filter() checks each inserted chunk against the current text. It returns "" to drop the
 * chunk, the chunk itself to accept it, or dest's replaced range to leave the text as it was.
 */
package com.zennorel.baselib;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {
    private Pattern mPattern;
    private static final int MAX_VALUE = Integer.MAX_VALUE; // 最大输入值
    private static final int POINTER_LENGTH = 2;            // 小数点后的数字的长度
    private static final String POINTER = ".";
    private static final String ZERO = "0";

    public CashierInputFilter() {
        mPattern = Pattern.compile("[0-9]*\\.?[0-9]*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String sourceText = source.toString();
        String destText = dest.toString();

        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }

        //验证非数字或者小数点的情况
        Matcher matcher = mPattern.matcher(source);

        if (destText.contains(POINTER)) {           // 已经输入过 "."

            if (!matcher.matches()) {
                return "";
            } else {
                if (sourceText.contains(POINTER)) {  // 当前输入含有 "."
                    return "";
                }
                //限制小数点后的位数
                if ((dend - destText.indexOf(POINTER)) > POINTER_LENGTH) {
                    // With dest "1.23" and the cursor at the end, dend is 4 and the point is at
                    // index 1. 4 - 1 = 3 is above POINTER_LENGTH, so the empty replaced range is
                    // returned and the new digit is dropped.
                    return dest.subSequence(dstart, dend);
                }

            }

        } else {                                    // 未输入过 "."
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(source.toString()) && TextUtils.isEmpty(destText)) {
                    // 第一个输入的字符为 "."
                    return "";
                }

                // When the text is exactly "0", only a point may follow: typing "5" is refused,
                // while "." gives "0.".
                if (!POINTER.equals(source.toString()) && ZERO.equals(destText)) {
                    // 第一个输入字符为 "0"
                    return "";
                }

            }
        }


        //验证最大值
        double sumText = Double.parseDouble(destText + sourceText);
        // The new text is parsed as dest followed by source. Anything above Integer.MAX_VALUE is
        // dropped by returning the replaced range.
        if (sumText > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }

        return sourceText;
    }
}
