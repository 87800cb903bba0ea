package unnamed

import android.os.Binder

/** A box app's service as the engine runs it; the record itself is the token its process knows it by. */
open class FServiceRecord : Binder()
