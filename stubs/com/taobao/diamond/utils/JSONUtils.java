// Stand-in for the diamond client's JSON helper (not served by any registry): hands on to fastjson.
package com.taobao.diamond.utils;

import com.alibaba.fastjson.JSON;

public class JSONUtils {

	public static Object deserializeObject(String json, Class<?> type) {
		return JSON.parseObject(json, type);
	}
}
