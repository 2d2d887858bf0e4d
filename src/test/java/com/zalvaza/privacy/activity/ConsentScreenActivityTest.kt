/*
 * Robolectric tests that launch ConsentScreenActivity with a request in its intent extra. They
 * check the rendered text, the play button gated by required consents, the JSON reported on play
 * with the pause cleared, and the layout after rotation.
 */
package com.zalvaza.privacy.activity

import android.content.Intent
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout

import com.zalvaza.UnityApi
import com.zalvaza.privacy.ConsentScreen
import com.zalvaza.privacy.R
import com.zalvaza.privacy.serialization.*

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConsentScreenActivityTest {

    /**
     * A null ageGranted puts a null extra. Otherwise the request holds a required "terms", an
     * optional "ads", and a required but hidden "age" preset to ageGranted.
     */
    private fun open(ageGranted: Boolean? = true) = Robolectric.buildActivity(ConsentScreenActivity::class.java,
        Intent().putExtra(ConsentScreenActivity.EXTRA_CONSENT_REQUEST, ageGranted?.let {
            ConsentRequest("Hi", "Play", listOf(Consent("terms", "", true), Consent("ads"), Consent("age", "", true, true, it)))
        })).setup()

    private val ConsentScreenActivity.fields get() = requireViewById<LinearLayout>(R.id.consent_field_container)
    private val ConsentScreenActivity.play get() = requireViewById<Button>(R.id.play_button)

    @Test
    fun opensRequest() = with(open().get()) {
        assertEquals("Hi", shadowOf(requireViewById<WebView>(R.id.web_view)).lastLoadData.data)
        // Three consents but two fields: the hidden "age" consent is expected to get no checkbox.
        assertEquals(2, fields.childCount)
        assertEquals("Play", play.text)
    }

    @Test
    fun finishesWithoutRequest() = assertTrue(open(null).get().isFinishing)

    @Test
    fun toggleFollowsRequiredConsents() {
        for (ageGranted in listOf(true, false)) with(open(ageGranted).get()) {
            // The click grants "terms", so play is enabled only when the preset hidden "age" is
            // also granted.
            fields.getChildAt(0).performClick()
            assertEquals(ageGranted, play.isEnabled)
        }
    }

    @Test
    fun playResumesAndReportsEveryConsent() = with(open().get()) {
        var reported: String? = null
        // This listener stays on the shared singleton after the test ends.
        ConsentScreen.getInstance().unityProxyListener = ConsentScreen.UnityProxyListener { reported = it }
        UnityApi.pause(true)
        fields.getChildAt(0).performClick()
        play.performClick()
        assertTrue(isFinishing)
        assertFalse(UnityApi.paused)
        // "ads" was never clicked, so it stays false. "age" keeps its preset true value even
        // though it is never shown.
        assertEquals("""{"consents":{"terms":true,"ads":false,"age":true}}""", reported)
    }

    @Test
    fun rotatesAndSwallowsBack() = with(open()) {
        // The field container's grandparent is the layout root, whose orientation is expected to
        // follow the screen.
        val root = get().fields.parent.parent as LinearLayout
        assertEquals(LinearLayout.VERTICAL, root.orientation)
        // Adding the "land" qualifier and applying the configuration change should switch the root
        // to horizontal.
        RuntimeEnvironment.setQualifiers("+land")
        configurationChange()
        assertEquals(LinearLayout.HORIZONTAL, root.orientation)
        get().onBackPressed()
        // Back is expected to be consumed, so leaving the screen requires pressing play.
        assertFalse(get().isFinishing)
    }
}
