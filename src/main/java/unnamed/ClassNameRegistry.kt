package unnamed

import android.os.Binder
import java.lang.reflect.Constructor

/** The constructors of the generated stub classes; each lookup makes a new stub. */
class ClassNameRegistry {
    private val constructors = HashMap<Class<*>, Constructor<*>>()

    fun lookup(cls: Class<*>): Binder {
        // A class without a no-argument constructor fails here and is not cached; only
        // construction runs outside the lock, so each call still gets a fresh stub.
        val c = synchronized(constructors) { constructors.getOrPut(cls) { cls.getDeclaredConstructor() } }
        return c.newInstance() as Binder
    }

    fun clearAll() {
        synchronized(constructors) { constructors.clear() }
    }
}
