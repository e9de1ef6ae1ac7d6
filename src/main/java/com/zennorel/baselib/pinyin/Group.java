package com.zennorel.baselib.pinyin;

/**
 * A group sorted by its pinyin letters ("@" first, "#" last).
 */
public class Group {
    /**
     * No setter or constructor assigns letters, so it stays null unless filled from outside this
     * class.
     */
    private String letters;

    public String getLetters() {
        return letters;
    }
}
