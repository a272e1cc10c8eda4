/*
 * Null-tolerant readers for Gson objects that turn a missing key or a JSON null into "" or 0, plus
 * a float-to-text helper that avoids exponent notation.
 */
package com.zenrira.yixun.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

public class JsonUtils {
    // 添加通用的判断方法
    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    public static String getJsonString(JsonObject jsonObject, String key) {
        if (jsonObject != null && jsonObject.has(key)) {
            JsonElement element = jsonObject.get(key);
            // 检查是否为 null
            if (element != null && !element.isJsonNull()) {
                // Values are converted, not type-checked: a number 5 gives "5", while a nested
                // object makes getAsString throw.
                return jsonObject.get(key).getAsString();
            }
        }
        return "";
    }

    public static int getJsonInt(JsonObject jsonObject, String key) {
        if (jsonObject != null && jsonObject.has(key)) {
            JsonElement element = jsonObject.get(key);
            // 检查是否为 null
            if (element != null && !element.isJsonNull()) {
                // A string such as "12" parses to 12, but non-numeric text makes getAsInt throw
                // NumberFormatException.
                return jsonObject.get(key).getAsInt();
            }
        }
        return 0;
    }

    //防止科学计数法
    public static String floatToPlainString(float value) {
        // From the float's shortest decimal form, so 0.1f gives 0.1 and 5000f gives 5000.
        BigDecimal bigDecimal = new BigDecimal(Float.toString(value)).stripTrailingZeros();
        return bigDecimal.toPlainString();
    }

}
