package com.pritedor.app.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页-国别升学用到的固定数据：国家列表和学历列表（id 即按学历搜索咨询师的关键词）
 */
public class HomeGetDate {

	static final String[][] COUNTRIES = { { "10000", "中国" }, { "20000", "美国" }, { "70000", "英国" }, { "30000", "澳洲" },
			{ "40000", "加拿大" }, { "90000", "日本" }, { "50000", "韩国" }, { "60000", "新加坡" }, { "100000", "香港" },
			{ "80001", "德国" }, { "80002", "法国" }, { "80003", "瑞士" }, { "80004", "荷兰" }, { "80007", "挪威" },
			{ "80008", "意大利" }, { "80009", "瑞典" } };
	static final String[][] XL = { { "本科", "本科" }, { "硕士", "硕士" }, { "博士", "博士" } };

	public static List<Map<String, String>> getCounryList() {
		return toMaps(COUNTRIES);
	}

	public static List<Map<String, String>> getXlDate() {
		return toMaps(XL);
	}

	private static List<Map<String, String>> toMaps(String[][] rows) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (String[] row : rows) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", row[0]);
			map.put("name", row[1]);
			list.add(map);
		}
		return list;
	}
}
