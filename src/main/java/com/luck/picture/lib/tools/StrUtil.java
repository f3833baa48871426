/*
 * Static string helpers for emptiness checks, placeholders, truncation, validation, parsing,
 * number formatting and joining, holding no state beyond one compiled character pattern and public
 * type codes. Much of it rests on isEmpty, which treats null, blank text and the words null,
 * undefined and nil (trimmed, any case) as empty. Many methods test it first and then return early
 * or substitute a placeholder such as 未设置, 无内容, 0 or "". The getZero parsers print and swallow
 * parse failures and fall back to zero, while the formatters round half-up through BigDecimal,
 * DecimalFormat, NumberFormat or Formatter. The ByCount truncators share the same empty handling,
 * one of them routes through truncateStr for width-based cutting, and the size formatters build on
 * format2 and format0.
 */
package com.luck.picture.lib.tools;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符的工具类，用于字符的处理和判断
 *
 */
public class StrUtil {
    /**
     * Matches any one of \ / : * ? " < > |; htmlTextFilter uses it to delete those characters
     * after stripping tags.
     */
    private static Pattern FilePattern = Pattern.compile("[\\\\/:*?\"<>|]");


    /**
     * 随机的UUID字符
     *
     * @return
     */
    public static String getUUID() {
        // The 36-character UUID text loses its four hyphens, leaving 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 获取最终的字符串
     *
     * @return
     */
    public static String getFinalString(String str) {
        // Anything isEmpty rejects, including "null" or "  ", becomes a single space rather than
        // "".
        if (isEmpty(str)) return " ";
        return str;
    }

    /**
     * 判断字符串是否为空，null，undefined，nil的判断
     *
     * @param s 需要判断的字符串
     * @return true为空，false不为空
     */
    public static boolean isEmpty(Object s) {
        if (s == null) {
            return true;
        }
        // Runs on toString(), so any object works; " NIL ", "Null" and "\t" count as empty while
        // "0" and "none" do not.
        return TextUtils.isEmpty(s.toString()) || s.toString().trim().length() <= 0 || "null".equals(s.toString().trim().toLowerCase()) || "undefined".equals(s.toString().trim().toLowerCase()) || "nil".equals(s.toString().trim().toLowerCase());
    }


    // 字符是否包含中文
    public static boolean isContainChinese(String str) {
        // True as soon as one character from U+4E00 to U+9FA5 appears anywhere in str.
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }


    /**
     * @param str 数据
     * @param len 共多少位数
     *            要返回多少位的字符串
     * @return 补0的字符串
     */
    // 不足添加0
    public static String addZeroFront(String str, int len) {
        // Left-pads to width len with spaces, then turns every space into 0, including spaces
        // inside str: ("7", 3) gives "007", ("a b", 4) gives "0a0b"; text longer than len is not
        // cut.
        return String.format("%" + len + "s", isEmpty(str) ? "" : str).replaceAll(" ", "0");
    }

    /**
     * 功能:检测字符串是否是邮箱
     *
     * @param string(需要验证的字符串)
     * @return(true 或 false)
     */
    public static boolean isEmail(String string) {
        if (isEmpty(string))
            return false;
        String regEx1 = "[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+";
        return string.matches(regEx1);
    }

    /**
     * 功能:检测字符串是否是手机号码
     *
     * @param string(需要验证的字符串)
     * @return
     */
    public static boolean isPhoneNumber(String string) {
        if (isEmpty(string))
            return false;
        // The pattern alone accepts 7 to 11 digits starting with 1 then 3, 4, 5, 7, 8 or 9; the
        // length test narrows that to exactly 11.
        String checkPhoneNumber = "^1[345789][0-9]\\d{4,8}$";
        return string.matches(checkPhoneNumber) && string.length() == 11;
    }

    /**
     * @param phoneNum
     * @return
     */
    public static String getPhoneSecretNumber(String phoneNum, String secretStr) {
        if (isEmpty(phoneNum)) return "";
        String checkPhoneNumber = "^1[345789][0-9]\\d{4,8}$";
        if (phoneNum.matches(checkPhoneNumber) && phoneNum.length() == 11) {
            // Keeps the first 3 and last 4 digits and puts four copies of secretStr in place of
            // digits 4 to 7: ("13812345678", "*") gives "138****5678"; input failing the phone
            // check gives "".
            return phoneNum.substring(0, 3) + secretStr + secretStr + secretStr + secretStr + phoneNum.substring(7, phoneNum.length());
        }
        return "";
    }

    /***
     *
     * 字符串是否是数字
     */
    public static boolean isNumber(String str) {
        if (isEmpty(str))
            return false;
        // At least one digit must be 1-9, so "0" and "000" are rejected while "007" passes; signs,
        // spaces and decimal points fail.
        Pattern pattern = Pattern.compile("^[0-9]*[1-9][0-9]*$");
        return pattern.matcher(str).matches();
    }

    /***
     * 判断字符串中是否是数而且包含小数点
     *
     */
    public static boolean isNumberContainDecimals(String str) {
        if (isEmpty(str))
            return false;
        // Digits with an optional fraction: "0" and "3.14" pass, while "1.", ".5" and "-1" fail.
        Pattern pattern = Pattern.compile("^[0-9]+(\\.[0-9]+)?$");
        return pattern.matcher(str).matches();
    }

    /**
     * 按照指定长度来截取前多少位字符串，第一个字符为0的情况下
     *
     * @param str
     * @param count
     * @return
     */
    public static String subStrFromStartByCount(String str, int count) {
        String result = "";
        if (isEmpty(str)) {
            // Empty input gives "" for a count below 3, otherwise the 3-character placeholder from
            // getEmptyStr.
            if (count < 3) {
                result = "";
            } else {
                result = getEmptyStr(str);
            }
        } else {
            // Cuts by char count, not display width; shorter text comes back unchanged.
            if (str.length() >= count) {
                result = str.substring(0, count);
            } else {
                result = str;
            }

        }
        return result;
    }


    /**
     * 按照指定长度来截取前多少位字符串，第一个字符为0的情况下
     *
     * @param str
     * @param count
     * @return
     */
    public static String subStrFromStartByCountNoContent(String str, int count) {
        String result = "";
        if (isEmpty(str)) {
            // Same as subStrFromStartByCount except that the empty placeholder is 无内容.
            if (count < 3) {
                result = "";
            } else {
                result = getNoContentStr(str);
            }
        } else {
            if (str.length() >= count) {
                result = str.substring(0, count);
            } else {
                result = str;
            }

        }
        return result;
    }

    /**
     * @param str
     * @param count
     * @return
     */
    public static String subStrFromStartByCountObEnglish(String str, int count) {
        String result = "";

        if (isEmpty(str)) {
            if (count < 3) {
                result = "";
            } else {
                result = getEmptyStr(str);
            }
        } else {
            // Text at least count chars long goes through truncateStr, which measures width and
            // pads with dots; any exception it throws turns into "".
            if (str.length() >= count) {
                try {
                    result = truncateStr(str, count);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = "";
                }
            } else {
                result = str;
            }

        }

        return result;
    }

    /**
     * 阶段字符串，中文永远占2个字节数
     *
     * @param str
     * @param maxByteLength
     * @return 不足补英文的点...
     * @throws Exception
     */
    public static String truncateStr(String str, int maxByteLength) throws Exception {
        // The "Unicode" charset encodes UTF-16 big-endian with a leading 2-byte byte-order mark,
        // so after it each char is an even-odd byte pair.
        byte[] bytes = str.trim().getBytes("Unicode");

        // 跳过开头2个字节的字节序标记
        int byteLength = 2;
        int unicodeCount = 0;
        int byteAfterLength = 0;

        int count = 0;// 2个字节加1，

        // Walks the pairs until the running width reaches maxByteLength: each high (even) byte
        // adds 1, a nonzero low (odd) byte adds 1 more and counts in unicodeCount, and a zero low
        // byte only bumps count. For ("abcdef", 6) each char adds 2, so the loop stops at index 8
        // after three chars with unicodeCount 3.
        for (; byteLength < bytes.length && byteAfterLength < maxByteLength; byteLength++) {
            // 每个字是占2个字节的，无论是中文还是英文,我们这里就直接删除后面不需要的数据了
            if (byteLength % 2 == 0) {
                byteAfterLength++;
            } else if (bytes[byteLength] != 0) {
                // 我们这里只是算出中文占不占2个字节
                unicodeCount++;
                byteAfterLength++;// 因为中文需要2个字节

            } else {
                count++;
            }
        }

        // 不能占奇数个字节，不信你试试
        if (byteLength % 2 == 1) byteLength++;

        // The loop can stop on a low byte, and the step above rounds byteLength up to a whole pair
        // so the decode below gets no half character; the last kept low byte then adjusts the
        // counts once more.
        if (bytes[byteLength - 1] == 0) {
            count++;
        } else if (count % 2 != 0) {
            unicodeCount++;
        }
        // 开始截取字符，并返回
        str = new String(bytes, 0, byteLength, "Unicode");

        // The decoded text (the decoder consumes the mark) is padded with 65 dots so the final cut
        // can reach past the kept characters.
        StringBuffer padded = new StringBuffer();
        padded.append(str);
        // 给不足的加...号
        padded.append(".................................................................");
        byte[] bytesA = padded.toString().getBytes("Unicode");// 转换成字节，来方便处理
        // The cut length maxByteLength*4-4-unicodeCount*2 counts bytes including the 2-byte mark;
        // for ("abcdef", 6) it is 24-4-6 = 14, which is the mark plus 6 chars, giving "abc...".
        str = new String(bytesA, 0, maxByteLength * 4 - 4 - unicodeCount * 2, "Unicode");
        return str;
    }


    /**
     * 判断字符是否为中英文
     *
     * @param c
     * @return
     */
    public static boolean isChinese(char c) {
        // getBytes() uses the platform default charset, UTF-8 on Android, so any char above
        // U+007F, such as "é", gives true.
        return String.valueOf(c).getBytes().length > 1;
    }

    /**
     * 按照指定长度来截取前多少位字符串，第一个字符为0的情况下，并在最后加上指定的符号
     *
     * @param str
     * @param count
     * @param endFlag
     * @return
     */
    public static String subStrFromStartByCountWithEndFlag(String str, int count, String endFlag) {
        String result = "";
        if (isEmpty(str)) {
            if (count < 3) {
                result = "";
            } else {
                result = getEmptyStr(str);
            }
        } else {
            // Text longer than count keeps count-1 chars and then endFlag: ("abcdef", 4, "…")
            // gives "abc…"; text exactly count long is returned unchanged.
            if (str.length() > count) {
                result = str.substring(0, count - 1) + "" + endFlag;
            } else {
                result = str;
            }

        }
        return result;
    }

    /**
     * 按照指定长度来截取前多少位字符串，第一个字符为0的情况下，并在最后加上指定的符号
     *
     * @param str
     * @param count
     * @param endFlag
     * @return
     */
    public static String subStrFromStartByCountWithEndFlagNoTipMsg(String str, int count, String endFlag) {
        String result = "";
        if (isEmpty(str)) {
            if (count < 3) {
                result = "";
            } else {
                // Unlike the method above, empty input with count 3 or more returns str itself
                // (null, "", "null" and so on) rather than a placeholder.
                result = str;
            }
        } else {
            if (str.length() > count) {
                result = str.substring(0, count - 1) + "" + endFlag;
            } else {
                result = str;
            }

        }
        return result;
    }

    /**
     * 按照指定长度来截取前多少位字符串，第一个字符为0的情况下，并在最前加上指定的符号
     *
     * @param str
     * @param count
     * @param startFlag
     * @return
     */
    public static String subStrFromStartByCountWithStartFlagNoTipMsg(String str, int count, String startFlag) {
        String result = "";
        if (isEmpty(str)) {
            // Empty input gives "" with no startFlag.
            result = "";
        } else {
            // startFlag is prefixed and "..." appended when cut, so the result can run longer than
            // count.
            if (str.length() <= count) {
                result = startFlag + str;
            } else {
                result = startFlag + str.substring(0, count) + "...";
            }

        }
        return result;
    }

    /**
     * @param str
     * @param from
     * @param end
     * @return
     */
    public static String subStr(String str, int from, int end) {
        String result = "";
        if (isEmpty(str)) {
            result = "";
        } else {
            // Only upper bounds are tested: an end past the string gives "", while from greater
            // than end or a negative index reaches substring, which throws.
            if (str.length() >= end - from && str.length() >= from && str.length() >= end) {
                result = str.substring(from, end);
            } else {
                result = "";
            }
        }

        return result;
    }

    /**
     * 按照指定长度来截取前多少位字符串，第一个字符为0的情况下
     *
     * @param str
     * @param count
     * @return
     */
    public static String subStrFromStartByCountForNoEnter(String str, int count) {
        // Tabs and line breaks become spaces first; empty input becomes 未设置, which then counts as
        // non-empty, so even a count below 3 cuts it, e.g. count 2 gives 未设.
        return subStrFromStartByCount(getEmptyStrByNoEnter(str), count);
    }

    // 去除HTML标记
    public static String htmlTextFilter(String HTMLStr) {
        String result = "";
        Pattern p;

        Matcher m;

        // Script blocks go first with their content; the lazy [\s\S]*? stops at the nearest
        // closing tag, so two blocks are removed separately and text between them stays.
        p = Pattern.compile("<script[^>]*?>[\\s\\S]*?<\\/script>",

                Pattern.CASE_INSENSITIVE);

        m = p.matcher(HTMLStr);

        result = m.replaceAll(""); // 过滤script标签

        p = Pattern.compile("<style[^>]*?>[\\s\\S]*?<\\/style>",

                Pattern.CASE_INSENSITIVE);

        m = p.matcher(result);

        result = m.replaceAll(""); // 过滤style标签

        // Each remaining tag is removed but its inner text stays: "<b>hi</b>" gives "hi".
        p = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);

        m = p.matcher(result);

        result = m.replaceAll(""); // 过滤html标签

        result = result.trim();

        // Also deletes the pattern's characters from the visible text, including quotes and any
        // stray < or >.
        result = result == null ? null : FilePattern.matcher(result).replaceAll("");

        // Removes all whitespace, so words run together: "a b" becomes "ab".
        result = result.replaceAll("\\s*", "");

        // Runs after whitespace removal, so each "&nbsp;" entity becomes a comma.
        result = result.replaceAll("&nbsp;", ",");

        return result;
    }

    /**
     * @param shareType
     * @param type
     * @return
     */
    public static String getShareStr(String shareType, int type) {
        // The codes "0" and "1" swap meaning between STORY and other types ("0" is 私密 for STORY
        // but 公开 otherwise); "2" is 不公开 in both, and any other code gives "".
        if (type == STORY) {
            if ("0".equals(shareType)) {
                return "私密";
            } else if ("1".equals(shareType)) {
                return "公开";
            } else if ("2".equals(shareType)) {
                return "不公开";
            }
        } else {
            if ("0".equals(shareType)) {
                return "公开";
            } else if ("1".equals(shareType)) {
                return "私密";
            } else if ("2".equals(shareType)) {
                return "不公开";
            }

        }

        return "";
    }

    /**
     * @param shareType
     * @param type
     * @return
     */
    public static boolean canShare(String shareType, int type, boolean isSelf, Context mContext) {
        // Every branch, including the final fallthrough, returns true.
        if (type == STORY) {
            if ("0".equals(shareType)) {// 私密
                return true;
            } else if ("1".equals(shareType)) {
                return true;
            } else if ("2".equals(shareType)) {// 不公开
                return true;
            }
        } else {
            if ("0".equals(shareType)) {// 公开
                return true;
            } else if ("1".equals(shareType)) {// 私密
                return true;
            } else if ("2".equals(shareType)) {// 不公开
                return true;
            }

        }

        return true;
    }

    /**
     * Codes for the type argument; getShareStr and canShare compare only against STORY, read at
     * call time since these fields are not final.
     */
    public static int STORY = 1;
    public static int PHOTO = 2;//分享到相册
    public static int VIDEO = 3;//同步到视频
    public static int AUDIO = 4;//分享到音频
    public static int HISTORYMUSEUM = 5;//历史馆
    public static int ANCESTRAL_HALL = 6;//祠堂族谱

    public static int OTHER = 0;//同一个人里面的内容分享

    /**
     * @param src
     * @param dest
     * @return
     */
    public static boolean containsStr(String src, String dest) {
        // dest goes through isEmpty too, so containsStr("x null y", "null") returns false.
        if (isEmpty(src) || isEmpty(dest)) return false;
        return src.contains(dest);
    }

    /**
     * @param str
     * @return
     */
    public static String getEmptyStr(String str) {
        // Anything isEmpty accepts becomes a placeholder; the methods below follow the same shape
        // with other placeholders.
        if (isEmpty(str)) {
            return "未设置";
        }

        return str;
    }


    /**
     * @param str
     * @return
     */
    public static String getNoContentStr(String str) {
        if (isEmpty(str)) {
            return "无内容";
        }

        return str;
    }

    /**
     * @param str
     * @return
     */
    public static String getUnknownStr(String str) {
        if (isEmpty(str)) {
            return "未知";
        }

        return str;
    }

    /**
     * @param str
     * @return
     */
    public static String getEmptyStrHadNo(String str) {
        if (isEmpty(str)) {
            return "暂无";
        }

        return str;
    }

    /**
     * 无内容
     *
     * @param str
     * @return
     */
    public static String getEmptyStrByNoChar(String str) {
        // Maps null, blank text and the words null, undefined and nil to "".
        if (isEmpty(str)) {
            return "";
        }

        return str;
    }


    /**
     * 在末尾加上指定符号
     *
     * @param str
     * @return
     */
    public static String addSignEnd(String str, String endSign) {
        // An empty str yields "" without the sign, and an empty sign adds nothing, so ("abc",
        // "nil") gives "abc".
        if (isEmpty(str)) {
            return "";
        }
        str = str + "" + getEmptyStrByNoChar(endSign);
        return str;
    }


    /**
     * 在开头加上指定符号
     *
     * @param str
     * @return
     */
    public static String addSignStart(String str, String startSign) {
        if (isEmpty(str)) {
            return "";
        }
        str = getEmptyStrByNoChar(startSign) + str;
        return str;
    }

    /**
     * @param str
     * @return
     */
    public static String getEmptyStrByNoEnter(String str) {
        if (isEmpty(str)) {
            return "未设置";
        }

        // Each tab, newline or carriage return becomes one space, so "a\r\nb" becomes "a  b" with
        // two spaces.
        return str.replaceAll("[\\t\\n\\r]", " ");
    }

    /**
     * @param str
     * @return
     */
    public static String getEmptyStrByNoEnterWithNoMsg(String str) {

        // No empty check or placeholder here; str must be non-null.
        return str.replaceAll("[\\t\\n\\r]", " ");
    }


    /**
     * @param str
     * @return
     */
    public static String getNoBlankNoEnterStr(String str) {
        if (isEmpty(str)) {
            return "未设置";
        }
        // \s* matches every whitespace run, and its empty matches change nothing, so all
        // whitespace is removed: "a b\nc" becomes "abc".
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * @param str
     * @return
     */
    public static String getNoBlankNoEnterStrByNoDefaultStr(String str) {
        // Same stripping as getNoBlankNoEnterStr with no placeholder; str must be non-null.
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * @param str 去除空格回车
     * @return
     */
    public static String getNoBlankNoEnterStrNoData(String str) {

        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(str);
        return m.replaceAll("");

    }


    /**
     * @param str 判断是否为零，nil,null,空的词条，
     * @return
     */
    public static String getZeroStr(String str) {
        // getZeroDouble, getZeroDoubleStr and getZeroFloat call this so that empty input parses as
        // 0.
        if (isEmpty(str)) {
            return "0";
        }
        return str;
    }


    /**
     * @param str 判断是否为零，nil,null,空的词条，
     * @return
     */
    public static String getZeroNullStr(String str) {
        String result = "";

        if (isEmpty(str)) {
            return "";
        } else {
            // Non-numeric text also parses to 0 here, so "abc", "0", "0.00" and "-0" all give "",
            // while "1.0" is returned as given.
            double a = getZeroDouble(str);
            if (a == 0) {
                result = "";
            } else {
                result = str;
            }
        }
        return result;
    }

    /**
     * @param str
     * @return
     */
    public static String getOtherStr(String str) {

        if (isEmpty(str)) {
            return "其他";
        }

        return str;
    }

    /***
     * 字符串转换数值
     *
     * @param str
     */
    public static int getZeroInt(String str) {
        int result = 0;
        if (isEmpty(str)) {
            result = 0;
        } else {
            try {
                // A parse failure, such as "12.5", " 12" or a value beyond int range, leaves the
                // result 0 after printing the stack trace.
                result = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /***
     * 字符串转换数值
     *
     * @param str
     */
    public static Long getZeroLong(String str) {
        Long result = 0L;
        if (isEmpty(str)) {
            result = 0L;
        } else {
            try {
                // Same fallback as getZeroInt, boxed; the returned Long is never null.
                result = Long.parseLong(str);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /***
     * 字符串转换数值
     *
     * @param str
     */
    public static double getZeroDouble(String str) {
        double result = 0;

        try {
            // Double.parseDouble ignores surrounding whitespace, so " 1.5 " gives 1.5; text like
            // "abc" falls back to 0.
            result = Double.parseDouble(getZeroStr(str));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    /***
     * 字符串转换数值
     *
     * @param str
     */
    public static String getZeroDoubleStr(String str) {
        String result = "0.00";

        try {
            // The "0.00" default survives only a parse failure; a parsed value uses Double's own
            // text, so "" gives "0.0" and "5" gives "5.0".
            result = String.valueOf(Double.parseDouble(getZeroStr(str)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    /***
     * 字符串转换数值
     *
     * @param str
     */
    public static float getZeroFloat(String str) {
        float result = 0;

        try {
            // Same fallback as getZeroDouble, parsing as float.
            result = Float.parseFloat(getZeroStr(str));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * @param str
     * @return
     */
    public static boolean getBoolean(String str) {
        boolean result = false;
        if (isEmpty(str)) return result;
        try {
            // parseBoolean returns true only for "true" in any case and does not trim, so " true "
            // gives false.
            result = Boolean.parseBoolean(str);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }


    /**
     * @param str nil,null,空的词条返回空字符
     * @return
     */
    public static String getNullStr(String str) {
        if (isEmpty(str)) {
            return "";
        }
        return str;
    }

    /**
     * @param str
     * @return
     */
    public static String getSexEmptyStr(String str) {
        String result = "未设置";

        if (isEmpty(str)) {
            return result;
        }

        // "1" maps to 男, "2" to 女, and anything else, including "3", to 未设置.
        if ("1".equals(str)) {
            result = "男";
        } else if ("2".equals(str)) {
            result = "女";
        } else if ("3".equals(str)) {
            result = "未设置";
        } else {
            result = "未设置";
        }

        return result;
    }

    /**
     * @param str
     * @return
     */
    public static String getSexDefaultStr(String str) {
        String result = "男";

        // Anything but exactly "2", including null, gives 男; getSexDefaultHeStr below follows the
        // same rule with 他 and 她.
        if ("2".equals(str)) {
            result = "女";
        }

        return result;
    }

    /**
     * @param str
     * @return
     */
    public static String getSexDefaultHeStr(String str) {
        String result = "他";

        if ("2".equals(str)) {
            result = "她";
        }

        return result;
    }

    /**
     * @param str
     * @return
     */
    public static String deleteZero(String str) {
        String result = "";

        // Only the exact text "0.0" changes; "0.00" and null are returned unchanged.
        if ("0.0".equals(str)) {
            result = "0";
        } else {
            result = str;
        }

        return result;
    }

    /**
     * @param distance 距离
     * @return
     */
    public static String getDistance(String distance) {
        String cityDistance = "";
        try {
            // Divides by 1000 and rounds half-up to one decimal: "1250" gives "1.3", "40" gives
            // "0.0"; null or non-numeric input throws inside the try and yields "".
            cityDistance = getFinalString(new BigDecimal(distance).divide(new BigDecimal(1000)).setScale(1, BigDecimal.ROUND_HALF_UP).toString());
        } catch (Exception e) {

        }
        return cityDistance;
    }

    /**
     * @param regex 正则表达式
     * @param input 需要判断的字符串
     * @return
     */
    public static boolean strMatches(String regex, String input) {
        // Compiles regex on each call, and matches() requires the whole input to match.
        return Pattern.compile(regex).matcher(input).matches();
    }

    /**
     * 字符串转成list
     *
     * @param str
     * @return
     */
    public static List<String> strToList(String str) {
        List<String> list = new ArrayList<String>();
        if (isEmpty(str)) return list;
        // split drops trailing empty pieces but keeps inner ones, so "a,,b," gives [a, "", b];
        // pieces are not trimmed.
        String[] arr = str.split(",");
        if (arr != null && arr.length > 0) {
            for (int i = 0; i < arr.length; i++) {
                list.add(arr[i]);
            }
        }
        return list;
    }

    /**
     * 遍历计算，先换成StringBuffer，然后append，
     * 然后再删除最后一个“,”
     *
     * @param list
     * @return
     */
    public static String listToStringWithFlag(List<String> list) {
        if (list != null && list.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (String i : list) {
                sb.append(i).append(",");
            }
            // Drops the one trailing comma and trims the ends; a null or empty list gives null,
            // not "".
            return sb.deleteCharAt(sb.length() - 1).toString().trim();
        }
        return null;
    }

    /**
     * 获取每个字符串中间加上指定的分割符号
     *
     * @param list
     * @param flag
     * @return
     */
    public static String getStrFromStrListWithFlag(List<String> list, String flag) {
        StringBuffer sb = new StringBuffer();
        if (list != null && list.size() > 0) {
            for (String str : list) {
                // Empty elements, per isEmpty, are skipped instead of leaving doubled separators.
                if (isEmpty(str)) continue;
                sb.append(str).append(flag);
            }
        }
        // Removes one character, which is the trailing separator when flag is a single char:
        // (["a", "", "b"], "|") gives "a|b".
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * 去掉小数点之后的0，以及小数点后面的0
     *
     * @param str
     * @return
     */
    public static String rvZeroAndDot(String str) {
        if (isEmpty(str)) str = "0";
        // Only text with a dot after its first char is touched; "0+?$" removes the whole trailing
        // run of zeros and "[.]$" a bare dot left behind: "1.500" gives "1.5", "2.00" gives "2",
        // "100" stays.
        if (str.indexOf(".") > 0) {
            //正则表达
            str = str.replaceAll("0+?$", "");//去掉后面无用的零
            str = str.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }
        return str;
    }

    /**
     * 去掉小数点之后的0，以及小数点后面的0
     *
     * @param value
     * @return
     */
    public static String rvZeroAndDotDouble(double value) {
        // String.valueOf(2.0) is "2.0", which strips to "2"; 2.5 stays "2.5".
        String str = String.valueOf(value);
        if (isEmpty(str)) str = "0";
        if (str.indexOf(".") > 0) {
            //正则表达
            str = str.replaceAll("0+?$", "");//去掉后面无用的零
            str = str.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }
        return str;
    }

    /**
     * 去掉小数点之后的0，以及小数点后面的0
     *
     * @param value
     * @return
     */
    public static String rvZeroAndDotFormatDoubleNum(String value, int digit) {
        // Unparseable text becomes 0 first, giving "0".
        double v = getZeroDouble(value);
        return rvZeroAndDotFormatDoubleNum(v, digit);
    }

    /**
     * 去掉小数点之后的0，以及小数点后面的0
     *
     * @param value
     * @return
     */
    public static String rvZeroAndDotFormatDoubleNum(double value, int digit) {
        // Rounds half-up to digit places, then strips trailing zeros: (2.50, 2) gives "2.5", (2.5,
        // 0) gives "3".
        String v = formatByNumPoint(value, digit);
        return rvZeroAndDot(v);
    }


    /**
     * @param dmon
     * @return
     */
    public static String format1(double dmon) {
        // new BigDecimal(double) keeps the exact binary value, so 1.005, stored slightly below,
        // rounds to "1.00".
        BigDecimal bg = new BigDecimal(dmon);
        return bg.setScale(2, RoundingMode.HALF_UP).toString();
    }

    /**
     * @param dmon
     * @return
     */
    public static String formatByNumPoint(double dmon, int nmPoint) {
        // Same exact-value rounding as format1 at a chosen scale; the text keeps trailing zeros,
        // e.g. (1.5, 3) gives "1.500".
        BigDecimal bg = new BigDecimal(dmon);
        return bg.setScale(nmPoint, RoundingMode.HALF_UP).toString();
    }

    /**
     * @param dmon
     * @return
     */
    public static double formatByNumPointDouble(double dmon, int nmPoint) {
        BigDecimal bg = new BigDecimal(dmon);
        // The rounded text is parsed back, so trailing zeros do not survive in the double.
        String results = bg.setScale(nmPoint, RoundingMode.HALF_UP).toString();
        return getZeroDouble(results);
    }

    public static String format2(double dmon) {
        // Always two decimals, rounded half-up, with the decimal separator of the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(dmon);
    }

    public static String format0(double dmon) {
        // Whole numbers rounded half-up: 2.5 gives "3", 0.4 gives "0".
        DecimalFormat decimalFormat = new DecimalFormat("0");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(dmon);
    }


    /**
     * 按照最大相差单位进行转换
     *
     * @param sizeSrc: 原始大小, 单位MB
     * @return
     */
    public static String getFianlSizeFromMB2(String sizeSrc) {
        // Empty input counts as 0 MB; other unparseable text throws NumberFormatException.
        Double resultSize = isEmpty(sizeSrc) ? 0 : Double.parseDouble(sizeSrc);

        String fianlStr = "";
        // Below 1024 the unit stays MB, below 1024*1024 the value is divided by 1024 for GB,
        // otherwise by 1024 twice for TB: 1536 gives "1.50GB", 2097152 gives "2.00TB".
        if (resultSize < 1024) {//小于1G的时候
            fianlStr = format2(resultSize) + "MB";
        } else if (resultSize < 1024 * 1024) {//大于1GB和1TB之间的时候

            double faiSize = resultSize / 1024;
            fianlStr = format2(faiSize) + "GB";

        } else { //大于1TB

            double faiSize = resultSize / 1024 / 1024;
            fianlStr = format2(faiSize) + "TB";
        }

        return fianlStr;
    }


    /**
     * 按照最大相差单位进行转换
     *
     * @param sizeSrc: 原始大小, 单位MB
     * @return
     */
    public static String getFianlSizeFromMB0(String sizeSrc) {
        Double resultSize = isEmpty(sizeSrc) ? 0 : Double.parseDouble(sizeSrc);

        String fianlStr = "";
        if (resultSize < 1024) {//小于1G的时候
            // Below 1024 the input text is shown as given, not formatted; empty text shows 0.
            fianlStr = (isEmpty(sizeSrc) ? "0" : sizeSrc) + "MB";
        } else if (resultSize < 1024 * 1024) {//大于1GB和1TB之间的时候

            // format0 rounds to whole units, so 1536 gives "2GB".
            double faiSize = resultSize / 1024;
            fianlStr = format0(faiSize) + "GB";

        } else { //大于1TB

            double faiSize = resultSize / 1024 / 1024;
            fianlStr = format0(faiSize) + "TB";
        }

        return fianlStr;
    }


    public static String format3(double dmon) {
        // Uses the default locale's number format with grouping turned off below, so 1234.5 gives
        // "1234.50" rather than "1,234.50" in an English locale.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        nf.setRoundingMode(RoundingMode.HALF_UP);
        //如果不需要四舍五入，可以使用RoundingMode.DOWN
        nf.setGroupingUsed(false);
        return nf.format(dmon);
    }


    public static String format4(double dmon) {
        // Formats to two decimals in the default locale, rounding half-up; format5 below does the
        // same through String.format.
        return new Formatter().format("%.2f", dmon).toString();
    }


    public static String format5(double dmon) {

        return String.format("%.2f", dmon).toString();

    }


    public static String getAbs(String durationStr) {
        if (isEmpty(durationStr)) durationStr = "0";
        // Non-integer text throws NumberFormatException; Math.abs leaves Long.MIN_VALUE negative,
        // so "-9223372036854775808" comes back unchanged.
        long durartionLong = Long.parseLong(durationStr);
        return String.valueOf(Math.abs(durartionLong));
    }

    public static String[] spiltArray(String imgUrl, String separator) {
        String[] imgList = null;
        if (!isEmpty(imgUrl)) {
            // separator is a regular expression, so "." or "|" must be escaped; input made only of
            // separators, such as ",", splits to an empty array and yields null.
            String[] newImgList = imgUrl.split(separator);
            if (newImgList.length > 0) {
                imgList = newImgList;
            }
        }
        return imgList;
    }


    public static boolean getIsEmoji(char codePoint) {
        // True for chars outside the listed ranges: surrogate halves D800–DFFF, control chars
        // other than NUL, tab, LF and CR, and FFFE or FFFF; an emoji stored as a surrogate pair
        // tests true on each half.
        return !((codePoint == 0x0) || (codePoint == 0x9) ||
                (codePoint == '\n') || (codePoint == '\r') ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }

    public static boolean getIsSp(char codePoint) {
        // Categories above LETTER_NUMBER are other numbers, separators, controls, format,
        // private-use, surrogate, punctuation and symbols, so ' ', ',' and '²' give true while
        // letters, digits, combining marks and unassigned chars give false.
        return Character.getType(codePoint) > Character.LETTER_NUMBER;
    }

    /**
     * 依次连接字符串
     *
     * @param list
     * @return
     */
    public static String strConnectSafety(String... list) {

        // Null elements are appended as "null"; no arguments or a null array gives null.
        // strConnect below does the same with StringBuilder.
        if (list != null && list.length > 0) {
            StringBuffer sb = new StringBuffer();
            for (String str : list) {
                sb.append(str);
            }

            return sb.toString();
        }
        return null;
    }

    public static String strConnect(String... list) {

        if (list != null && list.length > 0) {

            StringBuilder sb = new StringBuilder();

            for (String str : list) {
                sb.append(str);
            }

            return sb.toString();
        }
        return null;
    }

}
