// The host's start of the app (README: the start command): under Robolectric, with the stand-in backend on this
// machine, it launches SplashActivity as the launcher does, grants the location permission as a user would, and prints
// what the screens it reaches show. It creates no class of the app itself.
package stub.host

import android.Manifest
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelvino.weather.R
import com.pelvino.weather.module.init.SplashActivity
import com.pelvino.weather.module.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppHost {

    @Test
    fun start() {
        val server = Host.backend()
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("[start] SplashActivity shown; asking for location")
        var next = shadowOf(splash).nextStartedActivity
        // The first lookup can miss a start SplashActivity makes only after its location callback,
        // so the loop looks again while the looper runs, keeping a start once found.
        Host.waitUntil { next = next ?: shadowOf(splash).nextStartedActivity; next != null }
        println("[start] opened: ${next?.component?.className}")
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val tabs = main.findViewById<BottomNavigationView>(R.id.navigation)!!.menu
        val city = main.findViewById<TextView>(R.id.tv_city_show)!!
        Host.waitUntil { tabs.size() > 0 && city.text.isNotEmpty() && main.findViewById<TextView>(R.id.tv_now_temperature)?.text?.isNotEmpty() == true }
        println("[main] tabs: " + (0 until tabs.size()).joinToString(" | ") { tabs.getItem(it).title })
        println("[weather] city: ${city.text}")
        main.findViewById<TextView>(R.id.tv_now_temperature)?.let { println("[weather] now: ${it.text} ${main.findViewById<TextView>(R.id.tv_now_cloud)?.text}") }
        println("[backend] requests: " + server.received.joinToString(", ") { it.path })
    }
}
