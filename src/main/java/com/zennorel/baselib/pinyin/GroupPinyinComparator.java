package com.zennorel.baselib.pinyin;

import java.util.Comparator;

public class GroupPinyinComparator implements Comparator<Group> {
    public static GroupPinyinComparator instance;
    /**
     * Lazy singleton without locking; calls from two threads may each create an instance, which is
     * harmless since the comparator holds no state.
     */
    public static GroupPinyinComparator getInstance() {
        if (instance == null) {
            instance= new GroupPinyinComparator();
        }
        return instance;
    }
    @Override
    public int compare(Group o1, Group o2) {
        // "@" groups always sort first and "#" groups always sort last; equal letters are equal, and
        // all other letters compare as plain strings.
        if(o1.getLetters().equals(o2.getLetters())){
            return 0;
        }else if(o1.getLetters().equals("@")|| o2.getLetters().equals("#")){
            return -1;
        }else if(o1.getLetters().equals("#")|| o2.getLetters().equals("@")){
            return 1;
        }else{
            return o1.getLetters().compareTo(o2.getLetters()) ;
        }

    }
}
