/*
 * Shows a consent screen built from the ConsentRequest passed in the launching intent: its HTML
 * body in a web view, one ConsentField per non-hidden consent, and a confirm button. Each field's
 * update listener re-runs checkPlayRequirements, so the button is enabled only while every
 * required consent is granted. Confirming finishes the activity, calls UnityApi.pause(false) and
 * sends the serialized response to the proxy listener. The layout is rebuilt for portrait or
 * landscape at creation and on each configuration change.
 */
package com.zalvaza.privacy.activity

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.zalvaza.UnityApi
import com.zalvaza.privacy.ConsentScreen
import com.zalvaza.privacy.R
import com.zalvaza.privacy.databinding.ActivityConsentScreenBinding
import com.zalvaza.privacy.serialization.ConsentRequest
import com.zalvaza.privacy.serialization.ConsentResponse
import com.zalvaza.privacy.view.ConsentField

internal class ConsentScreenActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_CONSENT_REQUEST = "com.zalvaza.privacy.activity.ConsentScreenActivity.EXTRA_CONSENT_REQUEST"
    }

    /**
     * Replaced by the intent's request in onCreate; the other methods read it from there.
     */
    private var consentRequest: ConsentRequest = ConsentRequest()
    private lateinit var activityBinding: ActivityConsentScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing request closes the activity before the binding is inflated.
        val consentRequest = intent.getParcelableExtra<ConsentRequest>(EXTRA_CONSENT_REQUEST)
        if(consentRequest == null) {
            Log.e(ConsentScreen.TAG, "Trying to open a Consent Screen Activity without consent request, aborting")
            finish()
            return
        }

        this.consentRequest = consentRequest

        activityBinding = ActivityConsentScreenBinding.inflate(layoutInflater)
        setContentView(activityBinding.root)

        // getDimension returns pixels as a float, which is truncated to an int.
        activityBinding.webView.settings.defaultFontSize = resources.getDimension(R.dimen.webview_default_font_size).toInt()
        activityBinding.webView.loadData(consentRequest.body, "text/html; charset=UTF-8", null)

        for (consent in consentRequest.consents) {
            // Hidden consents get no field but still count in checkPlayRequirements, so a hidden,
            // required, ungranted consent keeps the button disabled.
            if(consent.hidden) continue

            val consentField = ConsentField(consent, this).apply {
                setConsentUpdatedListener {
                    activityBinding.playButton.isEnabled = checkPlayRequirements()
                }
            }

            activityBinding.consentFieldContainer.addView(consentField)
        }

        activityBinding.playButton.text = consentRequest.confirmButtonTitle
        // Sets the starting state before any field changes.
        activityBinding.playButton.isEnabled = checkPlayRequirements()
        activityBinding.playButton.setOnClickListener {
            playButtonOnClick()
        }

        setupOrientation(resources.configuration)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupOrientation(newConfig)
    }

    override fun onBackPressed() {
        // Disable back button press by overriding and not call super()
    }

    private fun playButtonOnClick() {
        // The response is built from the current consent states, which the fields share with
        // consentRequest.
        finish()
        UnityApi.pause(false)

        val unityProxyListener = ConsentScreen.getInstance().unityProxyListener
        unityProxyListener?.ConsentUpdated(ConsentResponse(consentRequest).jsonString())
    }

    private fun setupOrientation(config: Configuration)  {
        // Any orientation other than landscape, including undefined, uses the portrait layout.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setupLandscape()
        } else {
            setupPortrait()
        }
    }

    private fun setupPortrait() {
        activityBinding.root.orientation = LinearLayout.VERTICAL
        // Zero height with weight 1 makes the web view fill whatever height the bottom container
        // leaves.
        activityBinding.webView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            0, 1f)
        activityBinding.bottomContainer.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT, 0f)
    }

    private fun setupLandscape() {
        activityBinding.root.orientation = LinearLayout.HORIZONTAL
        // Zero widths with weights 0.55 and 0.45 split the screen width between the two views.
        activityBinding.webView.layoutParams = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.MATCH_PARENT, 0.55f)
        activityBinding.bottomContainer.layoutParams = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.MATCH_PARENT, 0.45f)
    }

    private fun checkPlayRequirements(): Boolean {
        // Stops at the first required consent that is not granted; an empty list returns true.
        consentRequest.consents.forEach {
            if(it.required && !it.granted) return false
        }

        return true
    }
}
