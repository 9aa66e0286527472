/*
 * JSON helpers over one shared Gson instance, plus a placeholder filler that replaces {key} tokens
 * in a string with values from a map.
 */
package com.cyreza.jetpack.data.local;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("all")
public final class GsonUtil {
    private static final Gson DEFAULT_GSON = new Gson();
    /**
     * Matches a brace pair with no closing brace inside it, such as "{name}".
     */
    private static final String CARD_TOKEN_REGEX = "(\\{[^\\}]*\\})";

    private GsonUtil() {
    }

    public static String marshal(Object pObject) {
        if (pObject == null) {
            // A null argument therefore marshals to the JSON string "\"\"", not to "null".
            pObject = "";
        }
        return DEFAULT_GSON.toJson(pObject);
    }

    public static <T> T unmarshal(Class<T> pClass, String pJson) {
        try {
            return DEFAULT_GSON.fromJson(pJson, pClass);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static <T> T unmarshal(TypeToken<T> pTypeToken, String pJson) {
        return DEFAULT_GSON.fromJson(pJson, pTypeToken.getType());
    }

    public static String translatePlaceholder(String pOriginalString, Map<String, String> pPlaceholderMap) {
        if (StringUtils.isEmpty(pOriginalString) || pPlaceholderMap == null) {
            return pOriginalString;
        }

        Matcher matcher = Pattern.compile(CARD_TOKEN_REGEX).matcher(pOriginalString);
        List<String> tokenList = new ArrayList<>();
        while (matcher.find()) {
            String token = matcher.group();
            // Strips the braces: "{name}" becomes "name".
            tokenList.add(token.substring(1, token.length() - 1));
        }
        if (tokenList.isEmpty()) {
            return pOriginalString;
        }

        String newString = pOriginalString;
        for (String key : tokenList) {
            // A key with a null or empty value is skipped, so its "{key}" stays literally in the
            // result.
            if (StringUtils.isEmpty(pPlaceholderMap.get(key))) {
            } else {
                // "Hi {name}" with name→"Bo" becomes "Hi Bo"; Pattern.quote keeps regex characters
                // in the key literal, and quoteReplacement does the same for $ and \ in the value.
                // replaceAll fills every copy of a repeated token on the first pass.
                newString = newString.replaceAll("\\{" + Pattern.quote(key) + "\\}",
                        Matcher.quoteReplacement(pPlaceholderMap.get(key)));
            }
        }
        return newString;
    }
}
