package top.niunaijun.blackreflection;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import top.niunaijun.blackreflection.utils.ClassUtil;

/**
 * Stand-in for BlackReflection (not served by Maven Central): builds a mirror interface (named by
 * {@link MirrorOf}) over a target object, or over the class's statics when the object is null, by
 * plain Java reflection. A member {@code mX()} reads field mX (or calls method mX), {@code _set_mX(v)}
 * writes it, {@code _check_mX()} gives the field or null, {@code _new(...)} constructs. Errors give
 * null (or throw, when withException is true).
 */
public final class BlackReflection {
    private BlackReflection() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> mirror, Object caller, boolean withException) {
        return (T) Proxy.newProxyInstance(mirror.getClassLoader(), new Class<?>[]{mirror}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(caller == null ? mirror : caller, args);
            }
            try {
                return invoke(target(mirror), caller, method, args == null ? new Object[0] : args);
            } catch (Throwable e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                if (withException) throw cause;
                return defaultValue(method.getReturnType());
            }
        });
    }

    private static Class<?> target(Class<?> mirror) throws ClassNotFoundException {
        Class<?> cls = ClassUtil.classReady(mirror);
        if (cls == null) throw new ClassNotFoundException(mirror.getAnnotation(MirrorOf.class).value());
        return cls;
    }

    private static Object invoke(Class<?> cls, Object caller, Method method, Object[] args) throws Exception {
        String name = method.getName();
        if (name.equals("_new")) {
            Constructor<?> c = cls.getDeclaredConstructor(method.getParameterTypes());
            c.setAccessible(true);
            return c.newInstance(args);
        }
        if (name.startsWith("_set_")) {
            field(cls, name.substring(5)).set(caller, args[0]);
            return null;
        }
        if (name.startsWith("_check_")) {
            return findField(cls, name.substring(7));
        }
        if (args.length == 0 && method.getReturnType() != void.class) {
            Field f = findField(cls, name);
            if (f != null && (caller != null || Modifier.isStatic(f.getModifiers()))) {
                return f.get(caller);
            }
        }
        Method m = findMethod(cls, name, method.getParameterTypes());
        return m.invoke(caller, args);
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        Field f = findField(cls, name);
        if (f == null) throw new NoSuchFieldException(cls.getName() + "." + name);
        return f;
    }

    private static Field findField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    private static Method findMethod(Class<?> cls, String name, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
            }
            // a mirror may declare a parameter as Object where the target has the real type
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == types.length) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name);
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) return null;
        if (type == boolean.class) return false;
        if (type == char.class) return (char) 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == byte.class) return (byte) 0;
        if (type == short.class) return (short) 0;
        return 0;
    }
}
