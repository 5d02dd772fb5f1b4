package com.zy.utils;

public class BuildConfigReader {

    /** A static field of the named class, or null when the class or field is absent. */
    public static Object read(String className, String fieldName) {
        try {
            return Class.forName(className).getField(fieldName).get(null);
        } catch (Exception e) {
            return null;
        }
    }
}
