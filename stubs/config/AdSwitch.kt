// Stand-in for the remote ad switch (ad services are not rebuilt): always off.
package config

import android.content.Context

object AdSwitch {

    fun isOpen(context: Context): Boolean = false
}
