// Part of the host (Robolectric runs the app here; robolectric.properties names this shadow): a bind to a service that
// this build's manifest doesn't declare fails, as it does on a phone. Robolectric would instead connect it with no
// component, on which the umeng push SDK throws: it binds its own services, which its manifest declares and this
// build doesn't merge.
package stub.host

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowContextImpl

@Implements(className = "android.app.ContextImpl")
class HostContextImpl : ShadowContextImpl() {
    @RealObject
    private lateinit var context: Context

    @Implementation
    override fun bindService(intent: Intent, conn: ServiceConnection, flags: Int): Boolean =
        context.packageManager.resolveService(intent, 0) != null && super.bindService(intent, conn, flags)
}
