// Stand-in for the Unity engine's bridge: it only keeps the paused state.
package com.zalvaza

object UnityApi {

    var paused = false

    @JvmStatic
    fun pause(pause: Boolean) {
        paused = pause
    }
}
