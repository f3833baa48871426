/*
 * Static helpers for an Android app: they normalise empty or placeholder values, parse numbers
 * with zero fallbacks, cut text for display, format sizes and decimals, check input with regexes,
 * and start clipboard, dialer, toast and input-filter actions. Almost every helper decides
 * emptiness through isEmpty, so the strings "null", "undefined" and "nil" act like null
 * throughout. Fallback methods return a fixed label in place of empty input, and the truncation
 * methods reuse those labels. The class keeps no instance state, and toasts go through MyToast.
 */
package com.example.kstxservice.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.example.kstxservice.ui.MyApplication;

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
	 * Matches the characters backslash, slash, colon, star, question mark, double quote, angle
	 * brackets and pipe; htmlTextFilter strips them from the extracted text.
	 */
	private static Pattern FilePattern = Pattern.compile("[\\\\/:*?\"<>|]");
	
	// 内容类型
	public static int STORY = 1; // 故事
	public static int PHOTO = 2; // 图片
	public static int VIDEO = 3; // 视频
	public static int AUDIO = 4; // 音频
	public static int HISTORYMUSEUM = 5;// 地方史馆
	public static int ANCESTRAL_HALL = 6; // 祠堂
	public static int OTHER = 0; // 其他
	
	/**
	 * 获取UUID
	 */
	public static String getUUID() {
		// Removing the hyphens leaves the 32 hex digits of a random UUID.
		return UUID.randomUUID().toString().replace("-", "");
	}
	
	/**
	 * 获取finalStr
	 */
	public static String getFinalString(String str){
		if(StrUtil.isEmpty(str)){
			return " ";
		}else{
			return str;
		}
	}
	
	/**
	 * Null, blank or whitespace-only input counts as empty, and so does any value whose trimmed
	 * text is "null", "undefined" or "nil" in any letter case; toString is used, so non-String
	 * objects are judged by their text.
	 */
	public static boolean isEmpty(Object obj) {
		return obj == null || TextUtils.isEmpty(obj.toString())
				|| obj.toString().trim().length() <= 0
				|| "null".equals(obj.toString().trim().toLowerCase())
				|| "undefined".equals(obj.toString().trim().toLowerCase())
				|| "nil".equals(obj.toString().trim().toLowerCase());
	}

	// 复制到粘贴板
	public static void copyToClipboard(Context context, CharSequence label,
			String text) {
		// Empty text is skipped with no toast; otherwise the text goes on the clipboard as plain
		// text and a short toast confirms it.
		if (!StrUtil.isEmpty(text)) {
			ClipboardManager cmb = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText(label, getNullStr(text));
			cmb.setPrimaryClip(clip);
			showToastShortTime("已复制到粘贴板", context);
		}
	}

	/**
	 * 七牛域名
	 */
	public static String getQiNiuDomain() {
		return MyApplication.getInstance().getQiNiuDamainStr();
	}

	/**
	 * 获取七牛完整路径
	 */
	public static String getQiNiuUrl(String url) {
		if (isEmpty(url)) {
			url = "";
		} else {
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				StringBuffer sb = new StringBuffer();
				sb.append(StrUtil.getQiNiuDomain()).append(url);
				url = sb.toString();
			}
		}
		return url;
	}

	/**
	 * 打电话
	 */
	public static void makeACall(Context context, String number, boolean isToast) {
		// The toast branch runs only when the number is empty and isToast is true; in every other
		// case the dial screen opens with "tel:" plus the number.
		if (isEmpty(number) && isToast) {
			showToastShortTime("无法拨打电话，电话号码不能为空", context);
		} else {
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + number));
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 判断是否包含中文
	 */
	public static boolean isContainChinese(String str) {
		// Finds any character in the range U+4E00 to U+9FA5; str must not be null because matcher
		// is called on it.
		Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
		Matcher m = p.matcher(str);
		return m.find();
	}

	/**
	 * 补位函数 向字符串左边补0，直到达到size位
	 */
	public static String addZeroFront(String orgstr, int size) {
		if (StrUtil.isEmpty(orgstr)) {
			orgstr = "";
		}
		// The value is right-aligned and space-padded to size, then every space becomes 0: "42"
		// with size 5 gives "00042". A longer value is not cut, and spaces inside the value turn
		// into zeros as well.
		return String.format("%" + size + "s", orgstr).replaceAll(" ", "0");
	}

	/**
	 * 判断邮箱
	 */
	public static boolean isEmail(String strEmail) {
		if (!StrUtil.isEmpty(strEmail)) {
			String strPattern = "[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+";
			if (strEmail.matches(strPattern)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 判断电话号码
	 */
	public static boolean isPhoneNumber(String str) {
		if (!StrUtil.isEmpty(str)) {
			String reg = "^1[345789][0-9]\\d{4,8}$";
			// The regex alone allows 7 to 11 digits after a 1 followed by 3, 4, 5, 7, 8 or 9; the
			// length check narrows it to exactly 11.
			if (str.matches(reg) && str.length() == 11) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 获取电话加密数字
	 */
	public static String getPhoneSecretNumber(String str, String secretStr) {
		if (!StrUtil.isEmpty(str)) {
			String reg = "^1[345789][0-9]\\d{4,8}$";
			if (str.matches(reg) && str.length() == 11) {
				// Keeps the first three and last four digits and puts secretStr four times between
				// them: "13812345678" with "*" gives "138****5678".
				return str.substring(0, 3) + secretStr + secretStr + secretStr
						+ secretStr + str.substring(7, str.length());
			} else {
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * 调用拨号界面
	 */
	public static void call(Context context, String phoneNum, String warnMsg) {
		// The number is trimmed before dialling, and warnMsg is shown only when it is not empty.
		if (!StrUtil.isEmpty(phoneNum)) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ phoneNum.trim()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			if (!StrUtil.isEmpty(warnMsg)) {
				MyToast.makeText(context, warnMsg, Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 判断是否为数字
	 */
	public static boolean isNumber(String strNumber) {
		if (!StrUtil.isEmpty(strNumber)) {
			// Digits only, with at least one non-zero digit, so "0" and "000" are false while
			// "007" is true; signs and decimals fail.
			String pattern = "^[0-9]*[1-9][0-9]*$";
			if (strNumber.matches(pattern)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 判断是否为数字（可含小数）
	 */
	public static boolean isNumberContainDecimals(String strNumber) {
		if (StrUtil.isEmpty(strNumber)) {
			return false;
		} else {
			// 判断是否为正常数字
			String pattern = "^[0-9]+(\\.[0-9]+)?$";
			// A decimal point must have digits on both sides: "3.5" passes, "3." and ".5" fail.
			if (strNumber.matches(pattern)) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * 从前截取字符串
	 */
	public static String subStrFromStartByCount(String str, int count) {
		if (isEmpty(str)) {
			// An empty value with count 3 or more becomes the getEmptyStr label; a smaller count
			// gives "".
			if (count < 3) {
				str = "";
			} else {
				str = getEmptyStr(str);
			}
		} else {
			// Strings shorter than count are returned unchanged.
			if (str.length() >= count) {
				str = str.substring(0, count);
			}
		}
		return str;
	}
	/**
	 * 从前截取字符串
	 */
	public static String subStrFromStartByCountNoContent(String str, int count) {
		if (isEmpty(str)) {
			if (count < 3) {
				str = "";
			} else {
				// Same as subStrFromStartByCount, except that empty input with count 3 or more
				// gets the getNoContentStr label.
				str = getNoContentStr(str);
			}
		} else {
			if (str.length() >= count) {
				str = str.substring(0, count);
			}
		}
		return str;
	}

	/**
	 * 从前截取字符串
	 */
	public static String subStrFromStartByCountObEnglish(String str, int count) {
		if (isEmpty(str)) {
			if (count < 3) {
				str = "";
			} else {
				str = getEmptyStr(str);
			}
		} else {
			if (str.length() >= count) {
				try {
					// Any exception thrown by truncateStr makes the result "".
					str = StrUtil.truncateStr(str, count);
				} catch (Exception e) {
					e.printStackTrace();
					str = "";
				}
			}
		}
		return str;
	}

	public static String truncateStr(String str, int maxlength) throws Exception {
		// With the "Unicode" charset Java writes a byte-order mark and then two big-endian bytes
		// per char, so bytes[2], bytes[4] and so on are high bytes, and the odd indexes are low
		// bytes.
		byte[] bytes = str.trim().getBytes("Unicode");
		int chineseLenght = 0; // 低位字节不为0的字符数
		int i = 2; // 第i个字节，前两个字节为BOM
		int n = 0; // 已计算的长度
		int chineseCount = 0; // 低位字节为0的字符数
		// Each high byte adds 1 to n, and each non-zero low byte adds another 1, so an ordinary
		// ASCII or CJK char uses 2 units of maxlength. For "abcdef" with maxlength 4 the loop
		// stops at i = 6, after "ab".
		for (; i < bytes.length && n < maxlength; i++) {
			if (i % 2 == 0) {
				n++;
			} else if (bytes[i] != 0) {
				n++;
				chineseLenght++;
			} else {
				chineseCount++;
			}
		}
		// An odd i would split a char in two, so i moves on to include that char's second byte.
		if (i % 2 == 1) { // 如果最后的一个是半个字符
			i = i + 1; // 把这半个字符包含
		}
		if (bytes[i - 1] != 0) {
			if (chineseCount % 2 != 0) {
				chineseLenght++;
			}
		} else {
			chineseCount++;
		}
		str = new String(bytes, 0, i, "Unicode");
		StringBuffer sb = new StringBuffer(str);
		sb.append(".................................................................");
		byte[] page = sb.toString().getBytes("Unicode");
		// The cut is measured in encoded bytes, BOM included. For "abcdef" with maxlength 4 that
		// is 16 - 4 - 2*2 = 8 bytes: the BOM, "a", "b" and one padding dot, so the result is
		// "ab.".
		str = new String(page, 0, maxlength * 4 - 4 - chineseLenght * 2, "Unicode");
		return str;
	}
	public static boolean isChinese(char c) {
		// Uses the default charset, UTF-8 on Android, so every non-ASCII char gives more than one
		// byte and returns true.
		return String.valueOf(c).getBytes().length > 1;
	}
	// 超出长度时截取并添加结尾标识
	public static String subStrFromStartByCountWithEndFlag(String str,
			int count, String endFlag) {
		if (isEmpty(str)) {
			if (count < 3) {
				str = "";
			} else {
				str = getEmptyStr(str);
			}
		} else {
			// Only strings longer than count are cut; they keep count - 1 chars plus endFlag, so
			// "abcdef" with 4 and "…" gives "abc…". When a cut happens, count must be at least 1.
			if (str.length() > count) {
				str = str.substring(0, count - 1) + endFlag;
			}
		}
		return str;
	}

	// 超出长度时截取并添加结尾标识
	public static String subStrFromStartByCountWithEndFlagNoTipMsg(String str,
			int count, String endFlag) {
		if (isEmpty(str)) {
			// Unlike the method above, empty input with count 3 or more is returned as it came,
			// which may be null or a placeholder word.
			if (count < 3) {
				str = "";
			}
		} else {
			if (str.length() > count) {
				str = str.substring(0, count - 1) + endFlag;
			}
		}
		return str;
	}

	public static String subStrFromStartByCountWithStartFlagNoTipMsg(
			String str, int count, String startFlag) {
		if (isEmpty(str)) {
			return "";
		} else {
			// "abcdef" with count 3 and ">" gives ">abc...", while "abc" gives ">abc"; empty input
			// gives "" with no flag.
			if (str.length() <= count) {
				return startFlag + str;
			} else {

				return startFlag + str.substring(0, count) + "...";
			}
		}
	}

	public static String subStr(String str, int firstIndex, int lastIndex) {
		// Returns "" rather than throwing when either index is past the end of the string or the
		// span is longer than the string.
		if (isEmpty(str) || str.length() < lastIndex - firstIndex
				|| str.length() < firstIndex || str.length() < lastIndex) {
			return "";
		} else {
			return str.substring(firstIndex, lastIndex);
		}
	}

	public static String subStrFromStartByCountForNoEnter(String str, int count) {
		// Tabs and line breaks become spaces before the cut, and empty input becomes "未设置", which
		// is then cut to count chars like any other text.
		str = getEmptyStrByNoEnter(str);
		if (isEmpty(str)) {
			if (count < 3) {
				str = "";
			} else {
				str = getEmptyStr(str);
			}
		} else {
			if (str.length() >= count) {
				str = str.substring(0, count);
			}
		}
		return str;
	}

	/**
	 * 过滤html标签，获取纯文本
	 */
	public static String htmlTextFilter(String HTMLStr) {
		Pattern p_script;
		Matcher m_script;
		Pattern p_style;
		Matcher m_style;
		Pattern p_html;
		Matcher m_html;
		String htmlStr = HTMLStr; // 含html标签的字符串
		String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式
		String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式
		String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式

		// Script and style blocks are removed with their contents before generic tags are
		// stripped, so their code never shows up in the text; HTMLStr must not be null.
		p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
		m_script = p_script.matcher(htmlStr);
		htmlStr = m_script.replaceAll(""); // 过滤script标签

		p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
		m_style = p_style.matcher(htmlStr);
		htmlStr = m_style.replaceAll(""); // 过滤style标签

		p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
		m_html = p_html.matcher(htmlStr);
		htmlStr = m_html.replaceAll("").trim(); // 过滤html标签
		if (htmlStr == null) {
			return null;
		}
		// Characters matched by FilePattern are removed, then all whitespace, and only after that
		// does &nbsp; become a comma.
		Matcher m = FilePattern.matcher(htmlStr);
		htmlStr = m.replaceAll(""); // 将非法字符移除
		htmlStr = htmlStr.replaceAll("\\s*", ""); // 回车键、换行符、制表符
		htmlStr = htmlStr.replaceAll("&nbsp;", ",");
		return htmlStr; // 返回文本字符串
	}

	/**
	 * 转换隐私权限
	 */
	public static String getShareStr(String privacyStr, int type) {
		// The same code maps to a different label for stories than for other types; a code outside
		// 0 to 2 gives "".
		if (type == STORY) {
			// 故事权限
			if ("0".equals(privacyStr)) { // 谁可见（0：私密；1：公开；2：不公开）
				return "私密";
			} else if ("1".equals(privacyStr)) {
				return "公开";
			} else if ("2".equals(privacyStr)) {
				return "不公开";
			}
		} else {
			// 访问权限（0：公开，1：私密，2：不公开）
			if ("0".equals(privacyStr)) {
				return "公开";
			} else if ("1".equals(privacyStr)) {
				return "私密";
			} else if ("2".equals(privacyStr)) {
				return "不公开";
			}
		}
		return "";
	}

	/**
	 * 判断是否可以分享，当前不做限制，均可分享
	 */
	public static boolean canShare(String privacyStr, int type,
			boolean isImport, Context context) {
		// Ignores all of its arguments.
		return true;
	}

	/**
	 * 显示Toast(短)
	 */
	public static void showToastShortTime(String str, Context context) {
		// Empty messages show no toast.
		if (!StrUtil.isEmpty(str)) {
			MyToast.makeText(context, str, Toast.LENGTH_SHORT);
		}
	}
	/**
	 * 显示Toast(长)
	 */
	public static void showToastLongTime(String str, Context context) {
		if (!StrUtil.isEmpty(str)) {
			MyToast.makeText(context, str, Toast.LENGTH_LONG);
		}
	}

	/**
	 * 判断字符串是否包含子字符串
	 */
	public static boolean containsStr(String str, String subStr) {
		// Both strings must be non-empty by isEmpty, so a subStr of "" gives false even though
		// every string contains it.
		if (!isEmpty(str) && !isEmpty(subStr)) {
			if (str.contains(subStr)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 获取非空字符串
	 */
	// 切换成为未设置
	public static String getEmptyStr(String str) {
		if (isEmpty(str)) {
			return "未设置";
		} else {
			return str;
		}
	}
	/**
	 * 获取非空字符串
	 */
	// 切换成为无内容
	public static String getNoContentStr(String str) {
		if (isEmpty(str)) {
			return "无内容";
		} else {
			return str;
		}
	}
	/**
	 * 获取非空字符串
	 */
	// 切换成为未知
	public static String getUnknownStr(String str) {
		if (isEmpty(str)) {
			return "未知";
		} else {
			return str;
		}
	}

	/**
	 * 获取非空字符串
	 */
	// 切换成为暂无
	public static String getEmptyStrHadNo(String str) {
		if (isEmpty(str)) {
			return "暂无";
		} else {
			return str;
		}
	}

	/**
	 * 获取非空字符串
	 */
	// 切换成为空字符串
	public static String getEmptyStrByNoChar(String str) {
		if (isEmpty(str)) {
			return "";
		} else {
			return str;
		}
	}

	// 添加文字结尾
	public static String addSignEnd(String str, String end) {
		if (isEmpty(str)) {
			return "";
		}
		// An empty suffix adds nothing; an empty str gives "" whatever the suffix is.
		return str + getEmptyStrByNoChar(end);
	}

	// 添加文字前缀
	public static String addSignStart(String str, String start) {
		if (isEmpty(str)) {
			return "";
		}
		return getEmptyStrByNoChar(start) + str;
	}

	// 切换成为未设置
	public static String getEmptyStrByNoEnter(String str) {
		if (isEmpty(str)) {
			return "未设置";
		} else {
			// Each tab, newline or carriage return becomes one space, so "a\r\nb" turns into "a
			// b".
			return str.replaceAll("[\\t\\n\\r]", " ");
		}
	}

	// 将制表符、换行符替换为空格
	public static String getEmptyStrByNoEnterWithNoMsg(String str) {
		// Unlike getEmptyStrByNoEnter, no empty check is made, so null input throws.
		return str.replaceAll("[\\t\\n\\r]", " ");
	}

	/**
	 * 获取非空字符串(去掉空格换行符)
	 */
	public static String getNoBlankNoEnterStr(String str) {
		if (isEmpty(str)) {
			return "未设置";
		} else {
			// \s* also matches the empty string, so replaceAll removes every whitespace run,
			// spaces included; the other alternatives never get to match.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			return m.replaceAll("");
		}
	}

	/**
	 * 获取字符串(去掉空格换行符)
	 */
	public static String getNoBlankNoEnterStrByNoDefaultStr(String str) {
		// Null input throws, because no empty check comes first.
		Pattern p = Pattern.compile("\\s*|\t|\r|\n");
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}

	/**
	 * 获取字符串(去掉空格换行符)无数据
	 */
	public static String getNoBlankNoEnterStrNoData(String str) {
		Pattern p = Pattern.compile("\\s*|\t|\r|\n");
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}

	/**
	 * 获取非空Zero字符串
	 */
	public static String getZeroStr(String str) {
		if (isEmpty(str)) {
			return "0";
		} else {
			return str;
		}
	}

	/**
	 * 获取非空ZeroNull字符串
	 */
	public static String getZeroNullStr(String str) {
		if (isEmpty(str)) {
			str = "";
		} else {
			// Numeric zero in any form, and text that cannot be parsed (getZeroDouble turns it
			// into 0), both give "": "0.00" and "abc" turn into "", while "1.5" stays.
			double value = getZeroDouble(str);
			if (value == 0) {
				str = "";
			}
		}
		return str;
	}

	/**
	 * 获取非空字符串
	 */
	// 切换成为其他
	public static String getOtherStr(String str) {
		if (isEmpty(str)) {
			return "其他";
		} else {
			return str;
		}
	}

	/**
	 * 转换为中文数字
	 */
	public static String getChineseNumStr(String str) {
		return ChineseNumToArabicNumUtil.getChineseNum(str, true);
	}

	/**
	 * 获取非空int
	 */
	// 切换成为0
	public static int getZeroInt(String str) {
		int value = 0;
		if (!StrUtil.isEmpty(str)) {
			try {
				// Anything Integer.parseInt rejects, such as "12.5" or a value out of int range,
				// gives 0.
				value = Integer.parseInt(str);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * 获取非空Long
	 */
	// 切换成为0
	public static Long getZeroLong(String str) {
		Long value = 0L;
		if (StrUtil.isEmpty(str)) {
			value = 0L;
		} else {
			try {
				value = Long.parseLong(str);
			} catch (NumberFormatException e) {
				value = 0L;
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * 获取非空double
	 */
	// 切换成为0
	public static double getZeroDouble(String str) {
		double value = 0.00d;
		try {
			// Empty input is turned into "0" first, so only text that cannot be parsed reaches the
			// catch.
			value = Double.parseDouble(getZeroStr(str));
		} catch (NumberFormatException e) {
			value = 0.00d;
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 获取非空double字符串
	 */
	// 切换成为0
	public static String getZeroDoubleStr(String str) {
		String value = "0.00";
		try {
			// Parsed values come back in Java's double text form, so "5" gives "5.0", not the
			// "0.00" style of the fallback.
			value = String.valueOf(Double.parseDouble(getZeroStr(str)));
		} catch (NumberFormatException e) {
			value = "0.00";
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 获取非空float
	 */
	// 切换成为0
	public static float getZeroFloat(String str) {
		float value = 0.00f;
		try {
			value = Float.parseFloat(getZeroStr(str));
		} catch (NumberFormatException e) {
			value = 0.00f;
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 获取boolean
	 */
	public static boolean getBoolean(String str) {
		boolean value = false;
		if (!isEmpty(str)) {
			Boolean it = false;
			try {
				// parseBoolean never throws; only "true" in any letter case gives true.
				it = Boolean.parseBoolean(str);
				value = it;
			} catch (Exception e) {
				value = false;
			}
		}
		return value;
	}

	/**
	 * 获取非空字符串
	 */
	// 切换成为空字符串
	public static String getNullStr(String str) {
		if (isEmpty(str)) {
			return "";
		} else {
			return str;
		}
	}

	/**
	 * 获取性别字符串，空则为未设置
	 */
	public static String getSexEmptyStr(String str) {
		if (isEmpty(str)) {
			return "未设置";
		} else {
			// "3" and any unknown code share the same label as empty input.
			if ("1".equals(str)) {
				return "男";
			} else if ("2".equals(str)) {
				return "女";
			} else if ("3".equals(str)) {
				return "未设置";
			} else {
				return "未设置";
			}
		}

	}

	/**
	 * 获取性别默认字符串
	 */
	public static String getSexDefaultStr(String str) {
		// Anything other than "2", null included, gives the male label.
		if ("2".equals(str)) {
			return "女";
		} else {
			return "男";
		}

	}

	/**
	 * 获取性别默认称呼
	 */
	public static String getSexDefaultHeStr(String str) {
		if ("2".equals(str)) {
			return "她";
		} else {
			return "他";
		}

	}

	/**
	 * 将0.0转换为0
	 */
	public static String deleteZero(String str) {
		if ("0.0".equals(str))
			str = "0";
		return str;
	}

	/**
	 * 获取距离
	 */
	public static String getDistance(String strDis) {
		String str = "";
		try {
			// Meters to kilometers at one decimal place, half up: "1234" gives "1.2" and "1250"
			// gives "1.3". Null or non-numeric input is caught and gives "".
			BigDecimal b1 = new BigDecimal(strDis);
			BigDecimal b2 = new BigDecimal(1000);
			str = b1.divide(b2).setScale(1, BigDecimal.ROUND_HALF_UP)
					.toString();
			str = getFinalString(str);
		} catch (Exception e) {
		}
		return str;
	}

	/**
	 * 正则表达式判断
	 */
	public static boolean strMatches(String regex, String str) {
		Pattern ps = Pattern.compile(regex);
		Matcher ms = ps.matcher(str);
		return ms.matches();
	}

	/**
	 * 字符串转list
	 */
	public static List<String> strToList(String str) {
		List<String> datas = new ArrayList<String>();
		if (!StrUtil.isEmpty(str)) {
			// split keeps empty middle parts but drops trailing ones: "a,,b," gives [a, , b].
			String strArray[] = str.split(",");
			if (strArray != null && strArray.length > 0) {
				for (int i = 0; i < strArray.length; i++) {
					datas.add(strArray[i]);
				}
			}
		}
		return datas;
	}

	/**
	 * List<String> | String=null to string
	 */
	public static String listToStringWithFlag(List<String> datas) {
		if (datas != null && datas.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (String str : datas) {
				// Null elements are appended as the text "null"; an empty or null list gives null
				// rather than "".
				sb.append(str).append(",");
			}
			sb.deleteCharAt(sb.length() - 1);
			return sb.toString().trim();
		} else {
			return null;
		}
	}

	/**
	 * getStringByListWithFlag
	 */
	public static String getStrFromStrListWithFlag(List<String> datas,
			String subStr) {
		StringBuffer sb = new StringBuffer();
		if (datas != null && datas.size() > 0) {
			for (String str : datas) {
				if (!StrUtil.isEmpty(str)) {
					sb.append(str).append(subStr);
				}
			}
		}
		if (sb.length() > 0) {
			// Only the last char is removed, so a one-char separator is stripped completely while
			// a longer one leaves its front part at the end.
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	/**
	 * rv0AndDot
	 */
	public static String rvZeroAndDot(String str) {
		if (isEmpty(str)) {
			str = "0";
		} else {
			// Only text with a dot after its first char is trimmed, so "100" keeps its zeros;
			// "12.500" gives "12.5" and "3.00" gives "3".
			if (str.indexOf(".") > 0) {
				str = str.replaceAll("0+?$", "");// 去掉多余的0
				str = str.replaceAll("[.]$", "");// 如最后一位是.则去掉
			}
		}
		return str;
	}

	/**
	 * rvZeroAndDot
	 */
	public static String rvZeroAndDotDouble(double number) {
		String str = String.valueOf(number);
		if (isEmpty(str)) {
			str = "0";
		} else {
			// Scientific forms such as "1.0E10" are left alone, because stripping zeros there
			// would change the value.
			if (str.indexOf(".") > 0 && str.indexOf("E") < 0) {
				str = str.replaceAll("0+?$", "");// 去掉多余的0
				str = str.replaceAll("[.]$", "");// 如最后一位是.则去掉
			}
		}
		return str;
	}

	/**
	 * rv0AndDotFormatDoubleNum
	 */
	public static String rvZeroAndDotFormatDoubleNum(String str, int index) {
		double number = getZeroDouble(str);
		return rvZeroAndDotFormatDoubleNum(number, index);
	}

	/**
	 * rvZeroAndDotFormatDoubleNum(double)
	 */
	public static String rvZeroAndDotFormatDoubleNum(double number, int index) {
		String str = formatByNumPoint(number, index);
		str = rvZeroAndDot(str);
		return str;

	}

	/**
	 * 保留小数点后2位(精确)
	 */
	public static String format1(double number) {
		// new BigDecimal(double) keeps the exact binary value, so 2.675, stored just below that,
		// rounds to "2.67".
		BigDecimal b = new BigDecimal(number);
		return b.setScale(2, RoundingMode.HALF_UP).toString();
	}

	/**
	 * 根据小数点位数保留小数点后n位(精确)
	 */
	public static String formatByNumPoint(double number, int point) {
		BigDecimal b = new BigDecimal(number);
		return b.setScale(point, RoundingMode.HALF_UP).toString();
	}

	/**
	 * 根据小数点位数保留小数点后n位(精确)
	 */
	public static double formatByNumPointDouble(double number, int point) {
		BigDecimal b = new BigDecimal(number);
		// The rounded text is parsed back, so trailing zeros of the scale are lost in the double.
		return getZeroDouble(b.setScale(point, RoundingMode.HALF_UP).toString());
	}

	/**
	 * 保留小数点后2位(精确)
	 */
	public static String format2(double number) {
		DecimalFormat df = new DecimalFormat("0.00");
		df.setRoundingMode(RoundingMode.HALF_UP);
		return df.format(number);
	}

	/**
	 * 保留小数点后0位(精确)
	 */
	public static String format0(double number) {
		DecimalFormat df = new DecimalFormat("0");
		df.setRoundingMode(RoundingMode.HALF_UP);
		return df.format(number);
	}

	/**
	 * 保留小数点后2位(精确) 获取最后的容量字符串（兆为单位）
	 */
	public static String getFianlSizeFromMB2(String size) {
		Double mbSize = 0.0;
		if (StrUtil.isEmpty(size)) {
			mbSize = 0.0;
		} else {
			// Non-numeric size throws NumberFormatException, which is not caught here.
			mbSize = Double.parseDouble(size);
		}
		// Sizes are in megabytes: 1536 gives "1.50GB", and 1024 * 1024 or more is shown in TB.
		if (mbSize < 1024) {
			return format2(mbSize) + "MB";
		} else if (mbSize < 1024 * 1024) {
			return format2(mbSize / 1024) + "GB";
		} else {
			return format2(mbSize / 1024 / 1024) + "TB";
		}

	}

	/**
	 * 保留小数点后0位(精确) 获取最后的容量字符串（兆为单位）
	 */
	public static String getFianlSizeFromMB0(String size) {
		Double mbSize = 0.0;
		if (StrUtil.isEmpty(size)) {
			mbSize = 0.0;
			size = "0";
		} else {
			mbSize = Double.parseDouble(size);
		}
		if (mbSize < 1024) {
			// Below 1024 the input text is returned as it came, not rounded, so "512.7" gives
			// "512.7MB".
			return size + "MB";
		} else if (mbSize < 1024 * 1024) {
			return format0(mbSize / 1024) + "GB";
		} else {
			return format0(mbSize / 1024 / 1024) + "TB";
		}

	}

	/**
	 * 保留小数点后2位(精确)
	 */
	public static String format3(double number) {
		// The number instance follows the default locale, so the decimal separator can be a comma.
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		nf.setRoundingMode(RoundingMode.HALF_UP);

		// 如果不需要四舍五入，可以使用RoundingMode.DOWN
		nf.setGroupingUsed(false);
		return nf.format(number);
	}

	/**
	 * 保留小数点后2位(精确)
	 */
	public static String format4(double number) {
		Formatter f = new Formatter();
		return f.format("%.2f", number).toString();
	}

	/**
	 * 保留小数点后2位(精确)
	 */
	public static String format5(double number) {
		return String.format("%.2f", number).toString();

	}

	// 获取绝对值
	public static String getAbs(String string) {
		long value = 0L;
		if (StrUtil.isEmpty(string)) {
			value = 0;
		} else {
			// Non-numeric text throws NumberFormatException; "-5" gives "5".
			value = Long.parseLong(string);
		}
		value = Math.abs(value);
		return String.valueOf(value);
	}

	/**
	 * 将字符串按分隔符进行分割
	 */
	public static String[] spiltArray(String string, String str) {
		if (StrUtil.isEmpty(string)) {
			return null;
		} else {

			// str is a regular expression, so "a.b" split by "." gives only empty parts, the array
			// is empty and null is returned.
			String arrNums[] = string.split(str);
			if (arrNums.length > 0) {
				return arrNums;
			} else {
				return null;
			}
		}
	}

	/**
	 * 获取标识码
	 */
	public static String getAuto() {
		Long currentTimeFromInternet = InternetTime
				.getTimeLong(InternetTime.EnumTime.BAI_DU);
		// 网络时间加5分钟
		String class2 = String.valueOf(300000L + currentTimeFromInternet.longValue());
		// MyApplication.NUM comes first, then the adjusted time in milliseconds as decimal digits.
		class2 = MyApplication.NUM + class2;
		return class2;
	}

	/**
	 * 禁止输入emoji表情
	 */
	public static void setProhibitEmoji(final EditText editText,
			final Context context) {
		InputFilter inputFilter = getInputFilterProhibitEmoji(context);
		InputFilter[] filters = { inputFilter };
		// Replaces every filter the EditText already has, such as a length limit.
		editText.setFilters(filters);
	}

	public static InputFilter getInputFilterProhibitEmoji(final Context context) {
		return new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {

				StringBuffer buffer = new StringBuffer();

				for (int i = start; i < end; i++) {
					char codePoint = source.charAt(i);
					if (!getIsEmoji(codePoint)) {
						buffer.append(codePoint);
					} else {
						// Flagged chars include UTF-16 surrogates, so skipping the next index
						// drops the second half of a surrogate pair along with the first.
						i++;
						MyToast.makeText(context, "不能含有表情", Toast.LENGTH_SHORT);
					}
				}
				// Spans are copied only when nothing was removed, because the span offsets would
				// no longer fit a shorter text.
				if (source instanceof Spanned && buffer.length() == end - start) {
					SpannableString sp = new SpannableString(buffer);
					TextUtils.copySpansFrom((Spanned) source, start, end, null,
							sp, 0);
					return sp;
				} else {
					return buffer;
				}
			}
		};
	}

	/**
	 * 根据Unicode编码判断是否为emoji表情字符
	 */
	public static boolean getIsEmoji(char codePoint) {
		// Returns true for control chars other than tab, LF and CR, for surrogates 0xD800 to
		// 0xDFFF, and for 0xFFFE and 0xFFFF; a char can never reach 0x10000, so that range never
		// matches.
		return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
				|| (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
	}

	/**
	 * 禁止输入特殊字符
	 */
	public static InputFilter getInputFilterProhibitSP(final Context context) {
		return new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				StringBuffer buffer = new StringBuffer();
				for (int i = start; i < end; i++) {
					char codePoint = source.charAt(i);
					if (!getIsSp(codePoint)) {
						buffer.append(codePoint);
					} else {
						// A toast is shown for each rejected char.
						MyToast.makeText(context, "不能含有特殊字符",
								Toast.LENGTH_SHORT);
					}
				}
				if (source instanceof Spanned && buffer.length() == end - start) {
					SpannableString sp = new SpannableString(buffer);
					TextUtils.copySpansFrom((Spanned) source, start, end, null,
							sp, 0);
					return sp;
				} else {
					return buffer;
				}
			}
		};
	}

	/**
	 * 判断特殊字符
	 */
	public static boolean getIsSp(char codePoint) {
		int type = Character.getType(codePoint);
		// Character type codes above LETTER_NUMBER cover spaces, punctuation, symbols, controls,
		// format, private-use and surrogate chars; letters, digits, marks and unassigned chars
		// pass.
		return type > Character.LETTER_NUMBER;
	}

	/**
	 * 拼接字符串
	 */
	public static String strConnectSafety(String... str) {
		// Null elements are appended as "null"; a call with no arguments gives null, not "".
		if (str != null && str.length > 0) {
			StringBuffer sb = new StringBuffer();
			for (String strTemp : str) {
				sb.append(strTemp);
			}
			return sb.toString();
		} else {
			return null;
		}
	}

	/**
	 * 拼接字符串
	 */
	public static String strConnect(String... str) {
		// Same result as strConnectSafety, but built with the unsynchronised StringBuilder.
		if (str != null && str.length > 0) {
			StringBuilder sb = new StringBuilder();
			for (String strTemp : str) {
				sb.append(strTemp);
			}
			return sb.toString();
		} else {
			return null;
		}
	}
}
