/*
 * Static string, number and formatting helpers, with isEmpty also used by the dialog in this
 * package to pick its default text. Many helpers first test isEmpty, which counts null, blank text
 * and the words null, undefined and nil in any case as empty, then substitute a placeholder such
 * as 未设置, "0" or the empty string. The parse helpers getZeroInt, getZeroLong, getZeroDouble and
 * getZeroFloat turn empty or unparseable text into zero instead of throwing, and the rounding and
 * size helpers build on getZeroDouble, BigDecimal, DecimalFormat and Formatter. Regex checks and
 * truncators cover phone numbers, email, digit strings, HTML stripping and byte-weighted cutting.
 */
package com.allenliu.versionchecklib.core;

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

public class StrUtil {
    /**
     * Matches any single one of \ / : * ? " < > |; htmlTextFilter deletes these after stripping
     * tags.
     */
    private static Pattern FilePattern = Pattern.compile("[\\\\/:*?\"<>|]");
    /**
     * Type codes for the type argument of getShareStr and canShare; getShareStr only compares
     * against STORY, and the fields are not final, so they can be reassigned.
     */
    public static int STORY = 1;//故事类型
    public static int PHOTO = 2;//照片
    public static int VIDEO = 3;//视频
    public static int AUDIO = 4;//音频
    public static int HISTORYMUSEUM = 5;//馆藏
    public static int ANCESTRAL_HALL = 6;//宗祠
    public static int OTHER = 0;//其他

    /**
     * 生成32位编码
     *
     * @return
     */
    public static String getUUID() {
        // A random UUID without its four hyphens leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getFinalString(String str) {
        if (StrUtil.isEmpty(str)) {
            // Empty input gives a single space rather than an empty string.
            return " ";
        }
        return str;
    }

    public static boolean isEmpty(Object str) {
        // Any object is tested through its toString(), trimmed and lower-cased, so " NULL ",
        // "Undefined" and "   " are all empty.
        return str == null || TextUtils.isEmpty(str.toString()) ||
                str.toString().trim().length() <= 0 || "null".equals(str.toString().trim().toLowerCase()) ||
                "undefined".equals(str.toString().trim().toLowerCase()) ||
                "nil".equals(str.toString().trim().toLowerCase());
    }

    /**
     * 是否包含汉字
     *
     * @param str
     * @return
     */
    public static boolean isContainChinese(String str) {
        // The class covers U+4E00 to U+9FA5 in the CJK Unified Ideographs block, and one matching
        // character anywhere is enough.
        String regEx = "[\u4e00-\u9fa5]";
        Pattern pat = Pattern.compile(regEx);
        Matcher matcher = pat.matcher(str);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    /**
     * 位数不够前置补0
     *
     * @param str
     * @param strLength
     * @return
     */
    public static String addZeroFront(String str, int strLength) {
        str = isEmpty(str) ? "" : str;
        // "%5s" pads on the left with spaces, and every space is then replaced, so "12" with 5
        // gives "00012"; spaces inside str turn into zeros too, and input longer than strLength is
        // returned whole.
        return String.format("%" + strLength + "s", str).replaceAll(" ", "0");
    }

    /**
     * 验证Email
     *
     * @param email email地址
     * @return 验证成功返回true，验证失败返回false
     */
    public static boolean isEmail(String email) {
        if (!isEmpty(email)) {
            String regex = "[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+";
            return email.matches(regex);
        }
        return false;
    }

    /**
     * 验证手机号码
     *
     * @param mobileNumber 手机号码
     * @return 验证成功返回true，验证失败返回false
     */
    public static boolean isPhoneNumber(String mobileNumber) {
        if (!isEmpty(mobileNumber)) {
            String regex = "^1[3|4|5|7|8|9][0-9]\\d{4,8}$";
            // The regex allows 7 to 13 characters, so the length test is what requires exactly 11.
            return (mobileNumber.matches(regex) && mobileNumber.length() == 11);// 验证手机号
        }
        return false;
    }

    /**
     * 验证手机号码-变密文
     *
     * @return 有效号码返回中间四位替换后的号码，否则返回空串
     */
    public static String getPhoneSecretNumber(String mobileNumber, String ps) {
        if (!isEmpty(mobileNumber)) {
            String regex = "^1[3|4|5|7|8|9][0-9]\\d{4,8}$";
            if ((mobileNumber.matches(regex) && mobileNumber.length() == 11)) {
                // The first three and last four digits are kept and ps is written four times, so
                // "13812345678" with "*" gives "138****5678".
                return mobileNumber.substring(0, 3) + ps + ps + ps + ps + mobileNumber.substring(7, mobileNumber.length());
            } else {
                return "";
            }
        }
        return "";
    }

    // 数字 正整数
    public static boolean isNumber(String number) {
        if (!isEmpty(number)) {
            // At least one nonzero digit is needed, so "0" and "000" fail while "007" passes.
            String regex = "^[0-9]*[1-9][0-9]*$";
            return number.matches(regex);
        }
        return false;
    }

    // 数字 包含小数
    public static boolean isNumberContainDecimals(String number) {
        if (isEmpty(number)) {
            return false;
        }
        // A fraction needs digits on both sides of the dot: "1.5" passes, ".5" and "1." fail, and
        // a sign is rejected.
        String regex = "^[0-9]+(\\.[0-9]+)?$";
        return number.matches(regex);
    }

    /**
     * 根据指定长度截取字符串
     */
    public static String subStrFromStartByCount(String str, int count) {
        if (isEmpty(str)) {
            // For empty input a count below 3 gives "", and otherwise the 未设置 placeholder, even
            // when the placeholder is longer than count.
            if (count < 3) {
                str = "";
            } else {
                str = getEmptyStr(str);
            }
        } else if (str.length() >= count) {
            str = str.substring(0, count);
        }
        return str;
    }

    /**
     * 根据指定长度截取字符串不带提示功能
     */
    public static String subStrFromStartByCountNoContent(String str, int count) {
        if (isEmpty(str)) {
            if (count < 3) {
                str = "";
            } else {
                // Same as subStrFromStartByCount, but empty input with count of 3 or more becomes
                // 无内容.
                str = getNoContentStr(str);
            }
        } else if (str.length() >= count) {
            str = str.substring(0, count);
        }
        return str;
    }

    /**
     * 根据指定长度截取字符串 英文兼容
     */
    public static String subStrFromStartByCountObEnglish(String str, int count) {
        if (isEmpty(str)) {
            if (count < 3) {
                str = "";
            } else {
                str = getEmptyStr(str);
            }
        } else if (str.length() >= count) {
            try {
                // Longer text is cut by truncateStr's weighted count, and any encoding failure
                // there yields "" instead of throwing.
                str = truncateStr(str, count);
            } catch (Exception e) {
                str = "";
                e.printStackTrace();
            }
        }
        return str;
    }

    public static String truncateStr(String strParameter, int cutBytePara)
            throws Exception {
        // The "UnicodeLittle" charset gives little-endian UTF-16 bytes preceded by a two-byte byte
        // order mark, which is why counting starts at index 2.
        byte[] bIncoming = strParameter.trim().getBytes("UnicodeLittle");

        int iOverRunCounter = 0;

        int iBevorCutStarts = 2;

        int iSumLenght = 0;
        int iZeroCounter = 0;
        int iPlaceInArrayCounter = iBevorCutStarts;        //跳过前两个字节（字节序标记）

        // Each character spans two bytes, low byte first. Even indexes are low bytes and always
        // add one unit, and a nonzero high byte adds a second unit plus one overrun, so "中" (high
        // byte 0x4E) counts as 2 while "a" counts as 1.
        while ((iPlaceInArrayCounter < bIncoming.length) && (iSumLenght < cutBytePara)) {

            if (iPlaceInArrayCounter % 2 == 0) {
                iSumLenght++;

            } else if (bIncoming[iPlaceInArrayCounter] != 0) {

                iSumLenght++;

                iOverRunCounter++;
            } else {
                iZeroCounter++;
            }

            iPlaceInArrayCounter++;
        }

        // Rounding an odd stop index up to even keeps whole characters, because the stop index is
        // used as a byte length.
        if (iPlaceInArrayCounter % 2 == 1) {
            iPlaceInArrayCounter++;
        }

        if (bIncoming[iPlaceInArrayCounter - 1] == 0) {
            iZeroCounter++;
        } else if (iZeroCounter % 2 != 0) {

            iOverRunCounter++;
        }

        int iStopPosition = (iPlaceInArrayCounter);

        // "Unicode" reads the byte order mark at the front, so the little-endian bytes decode
        // correctly.
        String huelsePlus = new String(bIncoming, 0, iStopPosition, "Unicode");

        String point = ".................................................................";
        // The dots make sure the final slice, which is computed from cutBytePara and not from the
        // kept text, has enough characters to read from.
        StringBuffer padded = new StringBuffer(huelsePlus).append(point);

        // Re-encoding with "Unicode" writes a mark and big-endian pairs, four bytes per unit less
        // one pair per overrun, which is where the length formula below comes from.
        bIncoming = padded.toString().getBytes("Unicode");

        // The byte length kept includes the two-byte mark. For "abcdef" with cutBytePara 3, the
        // overrun is 0, so 3*4-4 = 8 bytes are kept, which is the mark plus "abc".
        return new String(bIncoming, 0, (cutBytePara * 4) + (-4) - iOverRunCounter * 2, "Unicode");

    }

    public static boolean isChinese(char c) {
        // Uses the platform default charset (UTF-8 on Android), so any non-ASCII character counts,
        // not only Chinese ones.
        return String.valueOf(c).getBytes().length > 1;
    }

    /**
     * 根据指定长度截取字符串带提示是否结束功能
     */
    public static String subStrFromStartByCountWithEndFlag(String str, int count, String end) {
        if (isEmpty(str)) {
            if (count < 3) {
                str = "";
            } else {
                str = getEmptyStr(str);
            }
        } else if (str.length() > count) {
            // One character is dropped to make room for end, so "abcdef" with 4 and "…" gives
            // "abc…"; text of exactly count characters is left unchanged.
            str = str.substring(0, count - 1) + end;
        }
        return str;
    }

    /**
     * 根据指定长度截取字符串带提示是否结束功能 不带提示信息
     */
    public static String subStrFromStartByCountWithEndFlagNoTipMsg(String str, int count, String end) {
        if (isEmpty(str)) {
            // Empty input with count of 3 or more is returned unchanged, which may be null or a
            // word such as "null".
            if (count < 3) {
                str = "";
            }
        } else if (str.length() > count) {
            str = str.substring(0, count - 1) + end;
        }
        return str;
    }

    /**
     * 根据指定长度截取字符串带开始标记 不带提示信息
     */
    public static String subStrFromStartByCountWithStartFlagNoTipMsg(String str, int count, String start) {
        if (isEmpty(str)) {
            return "";
        } else if (str.length() <= count) {
            str = start + str;
        } else {
            // Unlike the end-flag variants, count characters are kept before "..." is added, so
            // "abcdef" with 3 and ">" gives ">abc...".
            str = start + str.substring(0, count) + "...";
        }
        return str;
    }

    public static String subStr(String str, int start, int end) {
        if (isEmpty(str)) {
            return "";
        }
        // Each guard returns "" where substring would otherwise throw for a range past the end,
        // e.g. "abc" with 1 and 5.
        if (str.length() < end - start) {
            return "";
        }
        if (str.length() < start) {
            return "";
        }
        if (str.length() < end) {
            return "";
        }
        return str.substring(start, end);
    }

    /**
     * 根据指定长度截取不带换行符的字符串
     */
    public static String subStrFromStartByCountForNoEnter(String str, int count) {
        // Tabs and line breaks become spaces before cutting, and empty input becomes 未设置 before
        // the length rules apply.
        str = getEmptyStrByNoEnter(str);
        return subStrFromStartByCount(str, count);
    }

    /**
     * @param strInput
     * @return
     * @Description: 删除html标签
     */
    public static String htmlTextFilter(String strInput) {
        Pattern p_script;
        Matcher m_script;
        Pattern p_style;
        Matcher m_style;
        Pattern p_html;
        Matcher m_html;
        // 定义script的正则表达式{或<script[^>]*?>[\\s\\S]*?<\\/script>
        String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>";
        // 定义style的正则表达式{或<style[^>]*?>[\\s\\S]*?<\\/style>
        String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>";
        // 定义HTML标签的正则表达式
        String regEx_html = "<[^>]+>";
        // Script and style blocks are removed whole, including their content, before the generic
        // tag pattern runs; otherwise only their tags would go and their code would remain as
        // text.
        p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
        m_script = p_script.matcher(strInput);
        strInput = m_script.replaceAll(""); // 过滤script标签
        p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        m_style = p_style.matcher(strInput);
        strInput = m_style.replaceAll(""); // 过滤style标签
        p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        m_html = p_html.matcher(strInput);
        strInput = m_html.replaceAll("").trim();
        Matcher m = FilePattern.matcher(strInput);
        strInput = m == null ? null : m.replaceAll("");
        // All whitespace is removed first, so the remaining "&nbsp;" entities become commas with
        // no spaces around them.
        strInput = strInput.replaceAll("\\s*", "");
        strInput = strInput.replaceAll("&nbsp;", ",");
        return strInput;
    }

    /**
     * 公开状态code转字符串
     *
     * @param code
     * @param type STORY 与其他类型的编码含义不同
     * @return
     */
    public static String getShareStr(String code, int type) {
        // STORY swaps the meaning of codes 0 and 1 compared with the other types, and any other
        // code, null included, gives "".
        if (type == STORY) {
            if ("0".equals(code)) {
                return "私密";
            } else if ("1".equals(code)) {
                return "公开";
            } else if ("2".equals(code)) {
                return "不公开";
            }
        } else {
            if ("0".equals(code)) {
                return "公开";
            } else if ("1".equals(code)) {
                return "私密";
            } else if ("2".equals(code)) {
                return "不公开";
            }
        }
        return "";
    }

    /**
     * 是否可以查看，目前始终返回true
     *
     * @param code
     * @param type
     * @param mySelf     是否是本人
     * @param myContext
     * @return
     */
    public static boolean canShare(String code, int type, boolean mySelf, Context myContext) {
        return true;
    }

    public static boolean containsStr(String str, String strContain) {
        // An empty string or an empty search text both give false, whereas String.contains would
        // treat an empty search text as found.
        if (StrUtil.isEmpty(str)) {
            return false;
        }
        if (StrUtil.isEmpty(strContain)) {
            return false;
        }
        return str.contains(strContain);
    }

    public static String getEmptyStr(String str) {
        if (StrUtil.isEmpty(str)) {
            str = "未设置";
        }
        return str;
    }

    public static String getNoContentStr(String str) {
        if (StrUtil.isEmpty(str)) {
            str = "无内容";
        }
        return str;
    }

    public static String getUnknownStr(String noEmptyStr) {
        if (StrUtil.isEmpty(noEmptyStr)) {
            noEmptyStr = "未知";
        }
        return noEmptyStr;
    }

    public static String getEmptyStrHadNo(String noEmptyStr) {
        if (StrUtil.isEmpty(noEmptyStr)) {
            noEmptyStr = "暂无";
        }
        return noEmptyStr;
    }

    public static String getEmptyStrByNoChar(String str) {
        if (StrUtil.isEmpty(str)) {
            str = "";
        }
        return str;
    }

    public static String addSignEnd(String str, String end) {
        if (StrUtil.isEmpty(str)) {
            str = "";
        } else {
            // end is appended only when str is non-empty, and an empty end adds nothing.
            str += getEmptyStrByNoChar(end);
        }
        return str;
    }

    public static String addSignStart(String str, String start) {
        if (StrUtil.isEmpty(str)) {
            str = "";
        } else {
            str = getEmptyStrByNoChar(start) + str;
        }
        return str;
    }

    public static String getEmptyStrByNoEnter(String str) {
        if (StrUtil.isEmpty(str)) {
            str = "未设置";
        } else {
            str = str.replaceAll("[\\t\\n\\r]", " ");
        }
        return str;
    }

    public static String getEmptyStrByNoEnterWithNoMsg(String str) {
        // No empty check here, so str must not be null.
        str = str.replaceAll("[\\t\\n\\r]", " ");
        return str;
    }

    public static String getNoBlankNoEnterStr(String str) {
        String dest = "";
        if (StrUtil.isEmpty(str)) {
            str = "未设置";
        } else {
            // \s* also matches empty runs, and replacing those with "" changes nothing, so the
            // result is the input with all whitespace removed.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            // 空格 换行 回车 处理
            dest = m.replaceAll("");
            str = dest;
        }
        return str;
    }

    public static String getNoBlankNoEnterStrByNoDefaultStr(String str) {
        String dest = "";
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(str);
        // 空格 换行 回车 处理
        dest = m.replaceAll("");
        str = dest;
        return str;
    }

    public static String getNoBlankNoEnterStrNoData(String str) {
        String dest = "";
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(str);
        // 空格 换行 回车 处理
        dest = m.replaceAll("");
        str = dest;
        return str;
    }

    public static String getZeroStr(String noZeroStr) {
        if (StrUtil.isEmpty(noZeroStr)) {
            noZeroStr = "0";
        }
        return noZeroStr;
    }

    public static String getZeroNullStr(String str) {
        if (StrUtil.isEmpty(str)) {
            str = "";
        } else {
            // Non-empty text whose value is zero, such as "0.00", also becomes ""; text that does
            // not parse counts as zero as well, since getZeroDouble returns 0 for it.
            if (getZeroDouble(str) == 0) {
                str = "";
            }
        }
        return str;
    }

    public static String getOtherStr(String noOtherStr) {
        if (StrUtil.isEmpty(noOtherStr)) {
            noOtherStr = "其他";
        }
        return noOtherStr;
    }

    public static int getZeroInt(String zeroStr) {
        int value = 0;
        if (!StrUtil.isEmpty(zeroStr)) {
            try {
                // Text that is not a plain int, such as "1.5" or a value past the int range, stays
                // 0.
                value = Integer.parseInt(zeroStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static Long getZeroLong(String zeroStr) {
        Long value;
        if (StrUtil.isEmpty(zeroStr)) {
            value = 0L;
        } else {
            try {
                value = Long.parseLong(zeroStr);
            } catch (NumberFormatException e) {
                value = 0L;
                e.printStackTrace();
            }
        }
        return value;
    }

    public static double getZeroDouble(String zeroStr) {
        double value;
        try {
            // Empty input is replaced by "0" first, so only non-empty text that does not parse
            // reaches the catch.
            value = Double.parseDouble(StrUtil.getZeroStr(zeroStr));
        } catch (NumberFormatException e) {
            value = 0.00;
            e.printStackTrace();
        }
        return value;
    }

    public static String getZeroDoubleStr(String zeroStr) {
        String value;
        try {
            double zeroDoubleNum = Double.parseDouble(StrUtil.getZeroStr(zeroStr));
            // The value goes through double, so "5" comes back as "5.0".
            value = String.valueOf(zeroDoubleNum);
            return value;
        } catch (NumberFormatException e) {
            value = "0.00";
            e.printStackTrace();
        }
        return value;
    }

    public static float getZeroFloat(String zeroStr) {
        float value;
        try {
            value = Float.parseFloat(StrUtil.getZeroStr(zeroStr));
        } catch (NumberFormatException e) {
            value = 0;
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 字节boolean-默认false
     *
     * @param zeroStr
     * @return
     */
    public static boolean getBoolean(String zeroStr) {
        boolean value = false;
        if (!StrUtil.isEmpty(zeroStr)) {
            Boolean parsed = false;
            try {
                // Only "true" in any case gives true; every other non-empty text gives false.
                parsed = Boolean.parseBoolean(zeroStr);
            } catch (Exception e) {
                parsed = false;
            }
            value = parsed;
        }
        return value;
    }

    /**
     * 空字符判断
     *
     * @param str
     * @return
     */
    public static String getNullStr(String str) {
        if (StrUtil.isEmpty(str)) {
            str = "";
        }
        return str;
    }

    /**
     * 性别值转字符串 判空
     */
    public static String getSexEmptyStr(String sex) {
        String finalStr = "";
        if (isEmpty(sex)) {
            finalStr = "未设置";
        } else {
            // Any value other than "1" or "2", including "3", shows as 未设置.
            if ("1".equals(sex)) {
                finalStr = "男";
            } else if ("2".equals(sex)) {
                finalStr = "女";
            } else if ("3".equals(sex)) {
                finalStr = "未设置";
            } else {
                finalStr = "未设置";
            }
        }
        return finalStr;
    }

    /**
     * 默认男
     *
     * @param sex
     * @return
     */
    public static String getSexDefaultStr(String sex) {
        String finalStr = "";
        // Anything but "2", null included, gives 男.
        if ("2".equals(sex)) {
            finalStr = "女";
        } else {
            finalStr = "男";
        }
        return finalStr;
    }

    public static String getSexDefaultHeStr(String sex) {
        String finalStr = "";
        if ("2".equals(sex)) {
            finalStr = "她";
        } else {
            finalStr = "他";
        }
        return finalStr;
    }

    public static String deleteZero(String value) {
        // 0.0 -> 0
        if ("0.0".equals(value)) {
            value = "0";
        }
        return value;
    }

    /**
     * 获取距离(以千米为单位)
     *
     * @return
     */
    public static String getDistance(String distance) {
        String distanceStr = "";
        try {
            BigDecimal dis = new BigDecimal(distance);
            BigDecimal shou = new BigDecimal(1000);
            // Dividing by 1000 turns metres into kilometres; it always ends exactly, and rounding
            // half up to one place turns "1250" into "1.3". Any exception, including null or
            // non-numeric input, leaves "".
            dis = dis.divide(shou);
            distanceStr = StrUtil.getFinalString(dis.setScale(1, BigDecimal.ROUND_HALF_UP).toString());
        } catch (Exception e1) {
        }
        return distanceStr;
    }

    public static boolean strMatches(String stringRegex, String strContent) {
        Pattern p = Pattern.compile(stringRegex);
        Matcher m = p.matcher(strContent);
        return m.matches();
    }

    /**
     * 字符串转换成列表
     *
     * @param strs
     * @return
     */
    public static List<String> strToList(String strs) {
        List<String> strList = new ArrayList<>();
        if (!isEmpty(strs)) {
            // Empty items between commas are kept and trailing ones are dropped by split, so
            // "a,,b," gives [a, "", b].
            String[] strArr = strs.split(",");
            if (strArr != null && strArr.length > 0) {
                for (int i = 0; i < strArr.length; i++) {
                    strList.add(strArr[i]);
                }
            }
        }
        return strList;
    }

    /**
     * list拼接字符串
     *
     * @param strs
     * @return
     */
    public static String listToStringWithFlag(List<String> strs) {
        String str = null;
        if (strs != null && strs.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (String ss : strs) {
                // Null elements are appended as "null", and an empty or null list returns null
                // instead of "".
                sb.append(ss).append(",");
            }
            str = sb.deleteCharAt(sb.length() - 1).toString().trim();
        }
        return str;
    }

    /**
     * list拼接字符串
     *
     * @param list
     * @param flag
     * @return
     */
    public static String getStrFromStrListWithFlag(List<String> list, String flag) {
        StringBuffer str = new StringBuffer();
        if (list != null && list.size() > 0) {
            for (String ss : list) {
                // Entries that isEmpty rejects are skipped, so ["a", "", "b"] with "-" gives
                // "a-b".
                if (!isEmpty(ss)) {
                    str.append(ss).append(flag);
                }
            }
        }
        if (str.length() > 0) {
            // The whole trailing separator is removed, whatever the length of flag.
            str.setLength(str.length() - String.valueOf(flag).length());
        }
        return str.toString();
    }

    /**
     * 只针对小数点保留
     * 去除多余的0
     *
     * @param str
     * @return
     */
    public static String rvZeroAndDot(String str) {
        if (isEmpty(str)) {
            str = "0";
        } else {
            // Zeros are only stripped when a dot is present after the first character, so "100" is
            // left alone while "1.500" becomes "1.5" and "2.00" becomes "2".
            if (str.indexOf(".") > 0) {
                //正则表达  *使用
                str = str.replaceAll("0+?$", "");//去掉多余的0
                str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
            }
        }
        return str;
    }

    public static String rvZeroAndDotDouble(double f) {
        String str = String.valueOf(f);
        if (isEmpty(str)) {
            str = "0";
        } else {
            // Scientific forms such as "1.0E10" are left as they are; 3.0 becomes "3".
            if (str.indexOf(".") > 0 && str.indexOf("E") < 0) {
                //正则表达  *使用
                str = str.replaceAll("0+?$", "");//去掉多余的0
                str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
            }
        }
        return str;
    }

    public static String rvZeroAndDotFormatDoubleNum(String str, int num) {
        double strNum = StrUtil.getZeroDouble(str);
        return rvZeroAndDotFormatDoubleNum(strNum, num);
    }

    public static String rvZeroAndDotFormatDoubleNum(double strNum, int num) {
        // Rounds half up to num places, then drops trailing zeros, so 2.50 with num 2 gives "2.5".
        String temp = formatByNumPoint(strNum, num);
        temp = rvZeroAndDot(temp);
        return temp;
    }

    /*
     * 保留两位小数
     * java.math.BigDecimal.setScale();
     * */
    public static String format1(double price) {
        return new BigDecimal(price).setScale(2, RoundingMode.HALF_UP).toString();
    }

    /*
     * 自定义 保留位数
     * java.math.BigDecimal.setScale();
     * */
    public static String formatByNumPoint(double price, int scale) {
        return new BigDecimal(price).setScale(scale, RoundingMode.HALF_UP).toString();
    }

    /*
     * 自定义 保留位数 double类型
     * java.math.BigDecimal.setScale();
     * */
    public static double formatByNumPointDouble(double price, int scale) {
        return StrUtil.getZeroDouble(new BigDecimal(price).setScale(scale, RoundingMode.HALF_UP).toString());
    }

    /*
     * 保留两位小数
     * java.text.DecimalFormat
     * */
    public static String format2(double price) {
        // DecimalFormat uses the default locale's decimal separator.
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(price);
    }

    /*
     * 保留0位小数
     * java.text.DecimalFormat
     * */
    public static String format0(double price) {
        DecimalFormat df = new DecimalFormat("0");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(price);
    }

    /**
     * 把MB 转换成 字符串 保留两位 带单位
     *
     * @param str
     * @return
     */
    public static String getFianlSizeFromMB2(String str) {
        Double strDouble = StrUtil.isEmpty(str) ? 0 : Double.parseDouble(str);
        // Sizes below 1024 MB stay in MB, then divide by 1024 for GB and by 1024 twice for TB, so
        // "1536" gives "1.50GB".
        if (strDouble < 1024) {
            return StrUtil.format2(strDouble) + "MB";
        } else if (strDouble < (1024 * 1024)) {
            double sizeInGb = strDouble / 1024;
            return StrUtil.format2(sizeInGb) + "GB";
        } else {
            double sizeInTb = strDouble / 1024.0 / 1024.0;
            return StrUtil.format2(sizeInTb) + "TB";
        }
    }

    /**
     * 把MB 转换成 字符串 不保留小数 带单位
     *
     * @param str
     * @return
     */
    public static String getFianlSizeFromMB0(String str) {
        Double strDouble = StrUtil.isEmpty(str) ? 0 : Double.parseDouble(str);
        if (strDouble < 1024) {
            // Below 1024 the input text is returned as given with "MB" appended; above it, 2048
            // gives "2GB".
            return str + "MB";
        } else if (strDouble < (1024 * 1024)) {
            double sizeInGb = strDouble / 1024;
            return format0(sizeInGb) + "GB";
        } else {
            double sizeInTb = strDouble / 1024.0 / 1024.0;
            return format0(sizeInTb) + "TB";
        }
    }

    /*
     * 保留两位小数
     * java.text.NumberFormat
     *
     * NumberFormat.getInstance() is ok too.
     *
     * */
    public static String format3(double price) {
        // The default locale decides the decimal separator, and grouping is off, so 12345.678
        // gives "12345.68" in an English locale.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        nf.setRoundingMode(RoundingMode.HALF_UP);
        nf.setGroupingUsed(false);
        return nf.format(price);
    }

    /*
     * 保留两位小数
     * java.util.Formatter
     * */
    public static String format4(double price) {
        Formatter formatter = new Formatter();
        return formatter.format("%.2f", price).toString();
    }

    /*
     * 保留两位小数
     * String.format() -- 实例化 java.util.Formatter
     * */
    public static String format5(double price) {
        return String.format("%.2f", price).toString();
    }

    /**
     * 取绝对值
     *
     * @param str
     * @return
     */
    public static String getAbs(String str) {
        str = StrUtil.isEmpty(str) ? "0" : str;
        // The text must be a whole number that fits a long, because Long.parseLong throws on
        // anything else.
        return String.valueOf(Math.abs(Long.parseLong(str)));
    }

    public static String[] spiltArray(String tempStr, String fenge) {
        String[] strings = null;
        if (!StrUtil.isEmpty(tempStr)) {
            // fenge is a regular expression, so "." or "|" need escaping, and empty input returns
            // null instead of an array.
            String[] strings2 = tempStr.split(fenge);
            if (strings2.length > 0) {
                strings = strings2;
            }
        }
        return strings;
    }

    /**
     * 是否是emoji表情
     *
     * @param codePoint
     * @return
     */
    public static boolean getIsEmoji(char codePoint) {
        // A char is at most 0xFFFF, so the last range never matches. The result is true for
        // surrogate halves (0xD800 to 0xDFFF), which is how emoji outside the basic plane appear
        // in UTF-16, and also for control characters such as 0x1 and for 0xFFFE and 0xFFFF.
        return
                !(codePoint == 0x0 ||
                        codePoint == 0x9 ||
                        codePoint == 0xA ||
                        codePoint == 0xD ||
                        (codePoint >= 0x20 && codePoint <= 0xD7FF) ||
                        (codePoint >= 0xE000 && codePoint <= 0xFFFD) ||
                        (codePoint >= 0x10000 && codePoint <= 0x10FFFF));
    }

    /**
     * 是否包含特殊符号
     *
     * @param codePoint
     * @return
     */
    public static boolean getIsSp(char codePoint) {
        // Types up to LETTER_NUMBER cover unassigned characters, letters, marks, decimal digits
        // and letter numbers; everything else, spaces and punctuation included, counts as special.
        if (Character.getType(codePoint) > Character.LETTER_NUMBER) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 适用大量字符串拼接
     *
     * @param array
     * @return
     */
    public static String strConnectSafety(String... array) {
        String str = null;
        if (array != null && array.length > 0) {
            StringBuffer sb = new StringBuffer();
            for (String ss : array) {
                // StringBuffer is synchronized, unlike the StringBuilder in strConnect; in both,
                // null elements are appended as "null", and an empty array gives null.
                sb.append(ss);
            }
            str = sb.toString();
        }
        return str;
    }

    /**
     * 少量字符串拼接
     *
     * @param array
     * @return
     */
    public static String strConnect(String... array) {
        String str = null;
        if (array != null && array.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (String ss : array) {
                sb.append(ss);
            }
            str = sb.toString();
        }
        return str;
    }
}
