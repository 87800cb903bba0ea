package top.niunaijun.blackreflection.utils;

import top.niunaijun.blackreflection.MirrorOf;

/**
 * Part of the BlackReflection stand-in: the class behind a mirror interface, or null where this
 * platform does not have it.
 */
public final class ClassUtil {
    private ClassUtil() {
    }

    public static Class<?> classReady(Class<?> mirror) {
        try {
            return Class.forName(mirror.getAnnotation(MirrorOf.class).value(), false, ClassUtil.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
