package com.cyreza.vpn.data.local;

import com.cyreza.jetpack.data.local.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GsonUtil {

    /**
     * Matches braces with no closing brace inside, e.g. "{name}" in "Hi {name}".
     */
    private static final String CARD_TOKEN_REGEX = "(\\{[^\\}]*\\})";
    private static final Gson DEFAULT_GSON = new Gson();

    private GsonUtil() {
    }

    /**
     * 序列化
     *
     * <p>参数为 null 时按空字符串序列化；参数为其他值时，由 Gson 进行转化。
     *
     * @param object 需要序列化的对象
     * @return 序列化字符串
     */
    public static String marshal(Object object) {
        if (object == null) {
            // Null is serialized as the JSON string "\"\"", not "null".
            object = "";
        }
        return DEFAULT_GSON.toJson(object);
    }

    /**
     * 反序列化，JSON 语法错误时返回 null
     */
    public static <T> T unmarshal(Class<T> classOfT, String json) {
        try {
            // Only syntax errors are caught; Gson also returns null for a null or empty string.
            return DEFAULT_GSON.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            return null;
        }

    }

    /**
     * 反序列化
     *
     * @param typeToken 对象类型
     * @param json      JSON 字符串
     * @return 构造对象
     */
    public static <T> T unmarshal(TypeToken<T> typeToken, String json) {
        // Unlike the Class overload, a JsonSyntaxException propagates to the caller.
        return DEFAULT_GSON.fromJson(json, typeToken.getType());
    }

    /**
     * 翻译模板字符串。
     * <p> 声明类似 {xxx} 的占位符，且与 {@code dataMap} 中的键相同的值，将被此键值对的值替换。
     *
     * @param template 文本模板
     * @param dataMap  源数据
     * @return 翻译后的字符串
     */
    public static String translatePlaceholder(String template, Map<String, String> dataMap) {
        if (StringUtils.isEmpty(template) || dataMap == null) {
            return template;
        }
        Matcher matcher = Pattern.compile(CARD_TOKEN_REGEX).matcher(template);
        List<String> nameList = new ArrayList<>();
        while (matcher.find()) {
            String placeholder = matcher.group();
            // Strips the braces: "{name}" gives "name".
            nameList.add(placeholder.substring(1, placeholder.length() - 1));
        }
        if (nameList.isEmpty()) {
            return template;
        }
        for (String groupName : nameList) {
            // Names missing or empty in dataMap leave their placeholder in place.
            if (!StringUtils.isEmpty(dataMap.get(groupName))) {
                // Replaces every occurrence as plain text, so a repeated name is finished on its
                // first pass and a "$" or a backslash in a name or value stays as it is.
                template = template.replace("{" + groupName + "}", dataMap.get(groupName));
            }
        }
        return template;
    }
}
