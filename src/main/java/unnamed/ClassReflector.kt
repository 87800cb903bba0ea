package unnamed

import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * Reflection over one class, optionally bound to a target object: its fields and methods, found in
 * the class or its superclasses and made accessible.
 */
class ClassReflector(val cls: Class<*>) {
    /**
     * Null means static access: fields and methods are then read and called with no instance.
     */
    var target: Any? = null

    fun target(target: Any?): ClassReflector = apply { this.target = target }

    fun unwrap(obj: Any?): Any? = obj

    /**
     * Lookup is on cls and its superclasses, not on the target's runtime class, and throws
     * NoSuchFieldException when none declares the name.
     */
    fun field(name: String): FieldRef = FieldRef(findField(cls, name), target)

    fun method(name: String, vararg types: Class<*>): MethodRef = MethodRef(findMethod(cls, name, *types), target)

    class FieldRef(val field: Field, val target: Any?) {
        fun <T> get(): T? {
            @Suppress("UNCHECKED_CAST")
            return field.get(target) as T?
        }

        // Writes to the object passed here, not to the one bound in this reference; pass null for
        // a static field.
        fun set(target: Any?, value: Any?) = field.set(target, value)
    }

    class MethodRef(val method: Method, val target: Any?) {
        /**
         * An exception thrown by the method arrives wrapped in InvocationTargetException.
         */
        fun invoke(vararg args: Any?): Any? = method.invoke(target, *args)
    }

    companion object {
        @JvmStatic
        fun of(cls: Class<*>): ClassReflector = ClassReflector(cls)

        /**
         * Binds obj and reflects over its runtime class.
         */
        @JvmStatic
        fun of(obj: Any): ClassReflector = ClassReflector(obj.javaClass).target(obj)

        /** A method of the class by name; with types given, the one taking exactly those. */
        @JvmStatic
        fun findMethod(cls: Class<*>, name: String, vararg types: Class<*>): Method {
            var c: Class<*>? = cls
            while (c != null) {
                // With no types, the first declared method of that name wins, and declaredMethods
                // has no fixed order, so overloads need their types.
                c.declaredMethods.firstOrNull {
                    it.name == name && (types.isEmpty() || it.parameterTypes.contentEquals(types))
                }?.let { return it.apply { isAccessible = true } }
                // Only the superclass chain is searched; interfaces are not.
                c = c.superclass
            }
            throw NoSuchMethodException("${cls.name}.$name")
        }

        private fun findField(cls: Class<*>, name: String): Field {
            var c: Class<*>? = cls
            while (c != null) {
                // A miss, or any other failure to get the field at this level, moves on to the
                // superclass.
                runCatching { return c!!.getDeclaredField(name).apply { isAccessible = true } }
                c = c.superclass
            }
            throw NoSuchFieldException("${cls.name}.$name")
        }
    }
}
