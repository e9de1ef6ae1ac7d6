/*
 * Checks CashierInputFilter by typing one key at a time or replacing a range, checks
 * GroupPinyinComparator on groups parsed with Gson, and runs CountdownTimer on a TextView by
 * advancing the paused main looper.
 */
package com.zennorel.baselib;

import android.os.Looper;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennorel.baselib.pinyin.Group;
import com.zennorel.baselib.pinyin.GroupPinyinComparator;
import com.zennorel.baselib.utils.CountdownTimer;
import com.zennorel.easywork.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Money input, the code button's countdown and the order of letter groups. */
public class InputRulesTest extends AppTestCase {

    /**
     * Appending one character at a time makes the filter judge each key press on its own, as
     * typing would.
     */
    private static String type(String keys) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[]{new CashierInputFilter()});
        for (char key : keys.toCharArray()) {
            field.getText().append(String.valueOf(key));
        }
        return field.getText().toString();
    }

    @Test
    public void moneyInputTakesTwoDecimalsAndNoLeadingPointOrZero() {
        // In order: a third decimal is refused, a leading point is dropped, a digit after a
        // leading 0 is refused, a second point is dropped, a letter is dropped, and a digit past
        // Integer.MAX_VALUE is refused.
        assertEquals("0.5", type("0.5"));
        assertEquals("12.34", type("12.345"));
        assertEquals("5", type(".5"));
        assertEquals("0", type("05"));
        assertEquals("1.2", type("1..2"));
        assertEquals("38", type("3a8"));
        assertEquals("2147483647", type("21474836479"));
    }

    private static String paste(String text, int from, int to, String pasted) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[]{new CashierInputFilter()});
        field.getText().append(text);
        field.getText().replace(from, to, pasted);
        return field.getText().toString();
    }

    @Test
    public void pastedAmountsKeepOnePointAndTypingReplacesTheSelection() {
        // A paste holding two points is refused whole, and so is a paste that would add a second
        // point. Replacing the selected "2" in "123" with "5" gives "153".
        assertEquals("", paste("", 0, 0, "1.2.3"));
        assertEquals("1.5", paste("1.5", 3, 3, "2.5"));
        assertEquals("153", paste("123", 1, 2, "5"));
    }

    @Test
    public void groupsWithTheSameMarkerAreEqualAndMarkersSortFirstAndLast() {
        List<Group> groups = new Gson().fromJson("[{letters:'#'},{letters:'B'},{letters:'@'},{letters:'#'},{letters:'A'},{letters:'@'}]",
                new TypeToken<List<Group>>() {}.getType());
        // Groups with the same marker compare as 0. After sorting, '@' groups come before the
        // letters and '#' groups after them.
        assertEquals(0, GroupPinyinComparator.getInstance().compare(groups.get(2), groups.get(5)));
        assertEquals(0, GroupPinyinComparator.getInstance().compare(groups.get(0), groups.get(3)));
        groups.sort(GroupPinyinComparator.getInstance());
        StringBuilder letters = new StringBuilder();
        for (Group group : groups) letters.append(group.getLetters());
        assertEquals("@@AB##", letters.toString());
    }

    @Test
    public void codeButtonCountsDownThenAsksAgain() {
        TextView button = new TextView(RuntimeEnvironment.getApplication());
        button.setClickable(false);
        // A 60 s countdown ticking each second. After 20 s the button reads 40 seconds left and
        // can't be clicked. After the full 60 s it is reset to its prompt, becomes clickable and
        // gets the accent colour back.
        new CountdownTimer(60000, 1000, button, RuntimeEnvironment.getApplication()).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("40后重新获取", button.getText().toString());
        assertFalse(button.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isClickable());
        assertEquals(0xFF25D3D1, button.getCurrentTextColor());
    }
}
