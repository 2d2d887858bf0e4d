/*
 * Checkbox bound to one Consent. It shows the consent's text and initial state, and writes every
 * toggle back into that Consent before notifying.
 */
package com.zalvaza.privacy.view

import android.content.Context
import android.widget.CheckBox

import com.zalvaza.privacy.serialization.Consent

class ConsentField(consent: Consent, context: Context) : CheckBox(context) {

    private var consentUpdatedListener = {}

    init {
        text = consent.text
        isChecked = consent.granted
        setOnCheckedChangeListener { _, isChecked ->
            consent.granted = isChecked
            // The listener runs after granted is updated, so it reads the new state. Until a
            // listener is set, a toggle does nothing more.
            consentUpdatedListener()
        }
    }

    fun setConsentUpdatedListener(listener: () -> Unit) {
        consentUpdatedListener = listener
    }
}
