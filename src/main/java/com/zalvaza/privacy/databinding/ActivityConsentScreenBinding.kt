/*
 * Inflates the consent layout once and resolves its web view, consent-field container and play
 * button at construction. requireViewById throws if any id is missing, so a layout change surfaces
 * immediately rather than as a later null.
 */
package com.zalvaza.privacy.databinding

import android.view.LayoutInflater
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout

import com.zalvaza.privacy.R

/** Hand-written view binding of activity_consent_screen.xml. */
class ActivityConsentScreenBinding private constructor(val root: LinearLayout) {

    val webView: WebView = root.requireViewById(R.id.web_view)
    val bottomContainer: LinearLayout = root.requireViewById(R.id.bottom_container)
    val consentFieldContainer: LinearLayout = root.requireViewById(R.id.consent_field_container)
    val playButton: Button = root.requireViewById(R.id.play_button)

    companion object {
        // The parent is null, so the root is not attached anywhere, and the cast throws unless the
        // layout's root element is a LinearLayout.
        fun inflate(inflater: LayoutInflater) =
            ActivityConsentScreenBinding(inflater.inflate(R.layout.activity_consent_screen, null) as LinearLayout)
    }
}
