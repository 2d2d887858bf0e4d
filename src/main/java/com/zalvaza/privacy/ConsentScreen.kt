/*
 * Holds the optional listener that receives consent results as JSON, and exposes the singleton to
 * Java.
 */
package com.zalvaza.privacy

object ConsentScreen {

    const val TAG = "ConsentScreen"

    fun interface UnityProxyListener {
        fun ConsentUpdated(json: String)
    }

    var unityProxyListener: UnityProxyListener? = null

    @JvmStatic
    fun getInstance() = this
}
