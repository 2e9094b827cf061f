/*
 * Static helper that reports whether a string is null or empty by delegating to TextUtils.isEmpty.
 */
package com.android.dsstartstrong.utils;

import android.text.TextUtils;

public class utils {
    /**
     * 判断字符串是否为空
     *
     * @param string
     * @return
     */
    public static boolean jugeStrIsEmpty(String string) {
        return TextUtils.isEmpty(string);
    }
}
