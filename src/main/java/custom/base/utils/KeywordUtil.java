/*
 * Builds SpannableStrings that colour parts of a text with a ForegroundColorSpan. The keyword
 * overloads colour only the first occurrence of each keyword found by indexOf. The list overloads
 * build an array and pass it to the String[] version, adding lower- and upper-case forms when
 * matching is not case sensitive. Null text returns null.
 */
package custom.base.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

public class KeywordUtil {

    public static SpannableString matcherSearchTitle(int color, String text, String keyword) {
        if (text == null) {
            return null;
        } else {
            SpannableString ss = new SpannableString(text);
            // Example: text "abcabc" with keyword "bc" colours only indices 1 to 3.
            if (keyword != null && text.contains(keyword)) {
                int spanStart = text.indexOf(keyword);
                int spanEnd = spanStart + keyword.length();
                ss.setSpan(new ForegroundColorSpan(color), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return ss;
        }
    }

    public static SpannableString matcherSearchTitle(int color, String text, String[] keyword) {
        if (text == null) {
            return null;
        } else {
            SpannableString ss = new SpannableString(text);

            for (int i = 0; i < keyword.length; i++) {
                // Every keyword that occurs gets its own span, even when its range overlaps
                // another keyword's.
                if (keyword != null && text.contains(keyword[i])) {
                    int spanStart = text.indexOf(keyword[i]);
                    int spanEnd = spanStart + keyword[i].length();
                    ss.setSpan(new ForegroundColorSpan(color), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return ss;
        }
    }


    public static SpannableString matcherSearchTitle(int color, String text, int start, int end) {
        if (text == null) {
            return null;
        } else {
            SpannableString ss = new SpannableString(text);

            // start and end are passed through unchecked, so they must lie within the text for
            // setSpan to accept them.
            ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        }
    }

    public static SpannableString matcherSearchTitle(int color, String text, List<String> keywordList, boolean caseSensitive) {
        List<String> list = new ArrayList<String>();
        if (caseSensitive) {
            for (int j = 0; j < keywordList.size(); j++) {
                list.add(keywordList.get(j));
            }
        } else {
            // Only all-lower and all-upper forms are added, so "java" does not colour "Java" in
            // the text.
            for (int j = 0; j < keywordList.size(); j++) {
                list.add(keywordList.get(j).toLowerCase());
                list.add(keywordList.get(j).toUpperCase());
            }
        }

        String[] tmp = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            tmp[i] = list.get(i);
        }
        return matcherSearchTitle(color, text, tmp);
    }


    /**
     * Defaults to case-sensitive matching.
     */
    public static SpannableString matcherSearchTitle(int color, String text, List<String> keywordList) {
        return matcherSearchTitle(color, text, keywordList, true);
    }

}
