/*
 * Static string helpers: regex checks for mobile, fixed-line, postal-code, e-mail and web-address
 * formats, cleanup of location and phone-list strings, and a reminder lead-time label.
 * formatLocation and getPhoneString share one pass: map a list of punctuation marks to a single
 * separator, collapse runs of it, then drop it from both ends. The validators return false for
 * null input.
 */
package custom.base.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils {
    public static boolean isMobile(String mobile) {
        if (mobile == null) {
            return false;
        } else {
            // Whole-string match: an optional "+digits" prefix, then 1, one of 1345789 and nine
            // more digits, so "+8613812345678" matches.
            String regex = "(\\+\\d+)?1[1345789]\\d{9}$";
            return Pattern.matches(regex, mobile);
        }
    }

    public static boolean isFixedPhone(String fixedPhone) {
        if (fixedPhone == null) {
            return false;
        } else {
            // Either a "(+86)" or a plain optional "86" prefix, then an optional area code of 0
            // plus 2-3 digits, a local number of 7-8 digits starting 2-9, and an optional
            // extension. For example, "010-62345678-123" matches.
            String reg = "(?:(\\(\\+?86\\))(0[0-9]{2,3}\\-?)?([2-9][0-9]{6,7})+(\\-[0-9]{1,4})?)|" +
                    "(?:(86-?)?(0[0-9]{2,3}\\-?)?([2-9][0-9]{6,7})+(\\-[0-9]{1,4})?)";
            return Pattern.matches(reg, fixedPhone);
        }
    }

    //检测是否为中国的邮编
    public static boolean isPostCode(String postCode) {
        if (postCode == null) {
            return false;
        } else {
            // Six digits, the first not 0, for example "100080".
            String reg = "[1-9]\\d{5}";
            return Pattern.matches(reg, postCode);
        }
    }

    public static boolean isEmail(String email) {
        if (email == null) {
            return false;
        } else {
            // Anchored with ^ and $ although find() is used, so the whole string must match;
            // surrounding whitespace is allowed, as in " a.b@x-y.com ".
            Pattern pattern = Pattern.compile("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$");
            Matcher mat = pattern.matcher(email);
            if (!mat.find()) {
                return false;
            } else {
                return true;
            }

        }
    }

    public static boolean isWebsite(String website) {
        if (website == null) {
            return false;
        } else {
            String reg = "^([hH][tT]{2}[pP]:/*|[hH][tT]{2}[pP][sS]:/*|[fF][tT][pP]:/*|)(([a-zA-z0-9]|-){1,}\\.){1,}[a-zA-z0-9]{1,}-*+([A-Za-z0-9-~\\/])+(\\?{0,1}(([A-Za-z0-9-~]+\\={0,1})([A-Za-z0-9-~]*)\\&{0,1})*)$";
            return Pattern.matches(reg, website);
        }
    }

    /**
     * Example: "Beijing, Haidian." becomes "Beijing--Haidian-" after the marks are replaced, then
     * "Beijing-Haidian-" after the collapse, then "Beijing-Haidian". Null gives "".
     */
    public static String formatLocation(String location) {

        if (location == null) {
            location = "";
        } else {

            List<String> gapList = new ArrayList<>();
            gapList.add(" ");
            gapList.add(",");
            gapList.add("，");
            gapList.add("/");
            gapList.add("\\");
            gapList.add("`");
            gapList.add(".");
            gapList.add("。");
            gapList.add("*");
            gapList.add("^");
            gapList.add("：");
            gapList.add(":");
            gapList.add(";");
            gapList.add("；");
            gapList.add("_");
            // "——" is replaced before "—", so a doubled dash becomes a single "-".
            gapList.add("——");
            gapList.add("—");
            gapList.add("+");

            if (location == null) {
                location = "";
            } else {
                for (int i = 0; i < gapList.size(); i++) {
                    location = location.replace(gapList.get(i), "-").trim();
                }

                if ("".equals(location)) {
                    location = "";
                } else {

                    String gapStr = "-";

                    int appearCount = 0;
                    // Once a second "-" in a row is seen, it is removed and i steps back so the
                    // next character lands at the same index; a run of any length ends as one "-".
                    for (int i = 0; i < location.length(); i++) {
                        String s = location.substring(i, i + 1);
                        if (gapStr.equals(s)) {
                            appearCount++;
                        } else {
                            appearCount = 0;
                        }

                        if (appearCount >= 2) {
                            //去重复
                            location = location.substring(0, i) + location.substring(i + 1, location.length());
                            i--;
                        }
                    }

                    //去开头
                    if (location.indexOf("-") == 0) {
                        location = location.substring(1, location.length());
                    }

                    //去结尾
                    if (!"".equals(location) && location.lastIndexOf("-") == location.length() - 1) {
                        location = location.substring(0, location.length() - 1);
                    }
                }
            }
        }
        return location;
    }

    /**
     * 获取号码列表
     */
    public static List<String> getPhoneList(String phoneStr) {
        // Splits on ","; an empty or null input gives a list holding one empty string.
        List<String> result = new ArrayList<String>();
        String[] res = getPhoneString(phoneStr).split(",");
        for (int i = 0; i < res.length; i++) {
            result.add(res[i]);
        }
        return result;
    }

    //指定分隔符
    public static List<String> getPhoneList(String phoneStr, String gapStr) {
        List<String> result = new ArrayList<String>();
        // split reads gapStr as a regular expression, whereas replace in getPhoneString treats it
        // literally.
        String[] res = getPhoneString(phoneStr, gapStr).split(gapStr);
        for (int i = 0; i < res.length; i++) {
            result.add(res[i]);
        }
        return result;
    }

    public static String getPhoneString(String phoneStr) {
        return getPhoneString(phoneStr, ",");
    }

    //指定分隔符
    public static String getPhoneString(String phoneStr, String gapStr) {
        // A null separator yields "" whatever phoneStr holds.
        if (gapStr == null) {
            phoneStr = "";
        } else {

            List<String> gapList = new ArrayList<>();
            gapList.add(" ");
            gapList.add("，");
            gapList.add(",");
            gapList.add("、");
            gapList.add("/");
            gapList.add("\\");
            gapList.add("`");
            gapList.add(".");
            gapList.add("。");
            gapList.add("*");
            gapList.add("^");
            gapList.add("：");
            gapList.add(":");
            gapList.add(";");
            gapList.add("；");
            gapList.add("_");
            gapList.add("——");
            gapList.add("—");
            gapList.add("+");

            if (phoneStr == null) {
                phoneStr = "";
            } else {

                for (int i = 0; i < gapList.size(); i++) {
                    if (!gapList.equals(gapStr)) {
                        phoneStr = phoneStr.replace(gapList.get(i), gapStr).trim();
                    }
                }

                if ("".equals(phoneStr)) {
                    phoneStr = "";
                } else {


                    int appearCount = 0;
                    // The collapse and the end trimming compare and remove single characters, so
                    // they assume gapStr is one character long.
                    for (int i = 0; i < phoneStr.length(); i++) {
                        String s = phoneStr.substring(i, i + 1);
                        if (gapStr.equals(s)) {
                            appearCount++;
                        } else {
                            appearCount = 0;
                        }

                        if (appearCount >= 2) {
                            //去重复
                            phoneStr = phoneStr.substring(0, i) + phoneStr.substring(i + 1, phoneStr.length());
                            i--;
                        }
                    }

                    //去开头
                    if (phoneStr.indexOf(gapStr) == 0) {
                        phoneStr = phoneStr.substring(1, phoneStr.length());
                    }

                    //去结尾
                    if (!"".equals(phoneStr) && phoneStr.lastIndexOf(gapStr) == phoneStr.length() - 1) {
                        phoneStr = phoneStr.substring(0, phoneStr.length() - 1);
                    }

                    String[] tmp = phoneStr.split(gapStr);

                    // Segments of up to four digits are joined to the next one with "-", e.g.
                    // "010,12345678" gives "010-12345678"; replace() changes every occurrence, not
                    // just this segment, unless the occurrence is preceded by a digit.
                    for (int i = 0; i < tmp.length; i++) {
                        String s = tmp[i];
                        if (s.length() <= 4) {
                            if (isNumeric(s)) {
                                //短数字段与后一段用-连接
                                phoneStr = phoneStr.replaceAll("(?<!\\d)" + Pattern.quote(s + gapStr), Matcher.quoteReplacement(s + "-"));
                            }
                        }

                        // Removal uses gapStr as the separator.
                        if ("null".equals(s)) {
                            // For example, "13800000000,null,13900000000" loses "null," and
                            // becomes "13800000000,13900000000".
                            phoneStr = phoneStr.replace("null" + gapStr, "").replace(gapStr + "null", "");
                        }
                    }


                }
            }
        }
        return phoneStr;
    }

    /**
     * An empty string returns true because the loop never runs. Character.isDigit also accepts
     * non-ASCII digits.
     */
    public static boolean isNumeric(String str) {
        if (str != null) {
            for (int i = str.length(); --i >= 0; ) {
                if (!Character.isDigit(str.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * time is in seconds. 5400 gives hour 1 and shows only the hours, "提前1小时". 1800 gives
     * "提前30分钟". Any value below 60 gives "不提醒".
     */
    public static String formatRemaindHour(int time) {
        StringBuilder res = new StringBuilder();
        int hour = time / 3600;
        int minute = (time - (hour * 3600)) / 60;
        if (hour > 0) {
            res.append("提前" + hour + "小时");
        } else if (minute > 0) {
            res.append("提前" + minute + "分钟");
        } else {
            return "不提醒";
        }

        return res.toString();
    }
}
