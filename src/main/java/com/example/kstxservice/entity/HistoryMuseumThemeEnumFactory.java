/*
 * Serves the HistoryMuseumThemeEnum constants as lazily built, cached lists and resolves a numeric
 * or string theme type to one constant. getListAllEnum keeps every constant in declaration order,
 * while getListNormalEnum and getListVipEnum split them on isVIPOwner. Each list is built on its
 * first call, and the same instance is returned after that. getThemeEnum and getLocalResourceID
 * resolve through the all-themes list, so the first declared constant is both default and
 * fallback.
 */
package com.example.kstxservice.entity;

import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HistoryMuseumThemeEnumFactory {
	
	/**
	 * Each cache is filled on first use by its synchronized getter and is static, so every caller
	 * in the process shares it.
	 */
	private static List<HistoryMuseumThemeEnum> listAllEnum;
	private static List<HistoryMuseumThemeEnum> listNormalEnum;
	private static List<HistoryMuseumThemeEnum> listVIPEnum;
	
	public synchronized static HistoryMuseumThemeEnum getDefaultThemeEnum() {
		getListAllEnum();
		if (listAllEnum==null || listAllEnum.size()==0) {
			return null;
		}
		
		return listAllEnum.get(0);
	}
	
	public synchronized static String getDefaultThemeStr() {
		HistoryMuseumThemeEnum hmte = getDefaultThemeEnum();
		return hmte!=null ? hmte.getThemeTypeStr() : null;
	}
	
	public synchronized static List<HistoryMuseumThemeEnum> getListAllEnum() {
		if (listAllEnum==null) {
			listAllEnum = Arrays.asList(HistoryMuseumThemeEnum.values());
		}
		return listAllEnum;
	}
	
	public synchronized static List<HistoryMuseumThemeEnum> getListNormalEnum() {
		if (listNormalEnum==null) {
			HistoryMuseumThemeEnum hmtes[] = HistoryMuseumThemeEnum.values();
			if ( hmtes==null || hmtes.length==0 ) return null;
			listNormalEnum = new ArrayList<HistoryMuseumThemeEnum>();
			for (HistoryMuseumThemeEnum hmte : hmtes) {
				// Only non-VIP themes go here; the VIP list below takes the complement, so the two
				// lists together hold every constant exactly once.
				if (!hmte.isVIPOwner()) {
					listNormalEnum.add(hmte);
				}
			}
		}
		return listNormalEnum;
	}
	
	public synchronized static List<HistoryMuseumThemeEnum> getListVipEnum() {
		if (listVIPEnum==null) {
			HistoryMuseumThemeEnum hmtes[] = HistoryMuseumThemeEnum.values();
			if ( hmtes==null || hmtes.length==0 ) return null;
			listVIPEnum = new ArrayList<HistoryMuseumThemeEnum>();
			for (HistoryMuseumThemeEnum hmte : hmtes) {
				if (hmte.isVIPOwner()) {
					listVIPEnum.add(hmte);
				}
			}
		}
		return listVIPEnum;
	}

	public static HistoryMuseumThemeEnum getThemeEnum(String themeTypeStr) {
		return getThemeEnum(StrUtil.getZeroInt(themeTypeStr));
	}
	
	public static HistoryMuseumThemeEnum getThemeEnum(int type) {
		List<HistoryMuseumThemeEnum> list = getListAllEnum();
		if (list.size()==0) {
			return null;
		}
		// types below the first theme's type fall back to the first theme
		int finalType = list.get(0).getThemeType();
		// Example: if the first theme's type is 1, a request for 0 becomes 1 and returns the first
		// theme, while 3 stays 3 and is matched in the loop.
		if (type>finalType) {
			finalType = type;
		}
		for (HistoryMuseumThemeEnum theme : list) {
			if (theme.getThemeType()==finalType) {
				return theme;
			}
		}
		
		// Reached when no theme has the requested type, so an unknown type such as 99 also yields
		// the first theme.
		return list.get(0);
	}

	public static int getLocalResourceID(String themeTypeStr) {
		return getLocalResourceID(StrUtil.getZeroInt(themeTypeStr));
	}
	
	/**
	 * Uses the theme chosen by getThemeEnum, so unmatched types give the first theme's background
	 * resource.
	 */
	public static int getLocalResourceID(int themeType) {
		return getThemeEnum(themeType).getBackgorudRes();
	}
	
}
