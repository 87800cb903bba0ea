package unnamed;

import android.os.Bundle;

/**
 * A Bundle as "Bundle[{key=value, ...}]".
 */
public class BundleHandler implements TypeHandler<Bundle> {

    /**
     * A null bundle formats as "null"; nested bundles are written out in full.
     */
    @Override
    public String format(Bundle bundle) {
        return EngineUtils.INSTANCE.bundleToString(bundle);
    }
}
