package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The service interface (its descriptor) whose binder a ProxyManager hooks. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HookedService {
    /**
     * Kept at runtime so it can be read by reflection from the annotated type.
     */
    String value();
}
