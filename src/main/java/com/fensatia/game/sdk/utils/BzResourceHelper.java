/*
 * Turns strings shaped like "R.type.name" into Android resource ids. getIdentifier asks the
 * Resources lookup, while getResource and getResouceArray read the matching static field of the
 * app's generated R class by reflection. A string that doesn't split into three parts, or a lookup
 * that fails, gives 0 or an empty array. For example, "R.layout.main" splits into
 * ["R","layout","main"], so the type is "layout" and the name is "main".
 */
package com.fensatia.game.sdk.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class BzResourceHelper {

    /**
     * 根据 "R.类型.名称" 形式的字符串获取资源id
     */
    public static int getIdentifier(Context context, String param) {
        if (param != null) {
            // The split limit of 3 keeps any further dots inside the name part; the leading "R"
            // piece is never checked.
            String[] str = param.split("\\.", 3);
            if (str.length == 3) {
                // Returns 0 when the name is not found, the same as the malformed-input case.
                return context.getResources().getIdentifier(str[2], str[1], context.getPackageName());
            }
        }
        return 0;
    }

    /*
     * 根据传进来的字符串 ，获取 指定的id值
     */
    public static int getResource(Context context, String param) {
        String[] str = param.split("\\.", 3);
        if (str.length == 3) {
            // The field value is cast to Integer, so this only suits single-id types such as
            // layout, id or drawable.
            Object obj = getResourceId(context, str[2], str[1]);
            if (obj != null) {
                return (Integer) obj;
            }
        }
        return 0;
    }

    /**
     * 根据传进来的字符串 ，获取 指定的id数组值
     */
    public static int[] getResouceArray(Context context, String param) {
        String[] str = param.split("\\.", 3);
        if (str.length == 3) {
            Object obj = getResourceId(context, str[2], str[1]);
            if (obj != null) {
                // Meant for styleable-style fields whose value is an int array; a plain int field
                // would fail this cast.
                return (int[]) obj;
            }
        }
        return new int[0];
    }

    /*
    * 利用反射，以传进来的参数为参考，动态获取 R文件中的数据
    */
    private static Object getResourceId(Context context, String name, String type) {
        // The generated R class is looked up under the app's package name, so resources from other
        // packages are not found here.
        String className = context.getPackageName() + ".R";
        try {
            Class<?> cls = Class.forName(className);
            for (Class<?> childClass : cls.getClasses()) {
                if (childClass.getSimpleName().equals(type)) {
                    for (Field field : childClass.getFields()) {
                        if (field.getName().equals(name)) {
                            // R fields are static, so no instance is needed to read them.
                            return field.get(null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Every reflection failure ends up here and falls through to the null return, which
            // the callers map to 0 or an empty array.
            e.printStackTrace();
        }
        return null;
    }
}
