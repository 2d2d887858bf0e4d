/*
 * Parcelable request carrying the body text, the button title and the consents. All fields default
 * to empty or false, and granted is the only mutable field, changed by the checkboxes.
 */
package com.zalvaza.privacy.serialization

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class ConsentRequest(
    val body: String = "",
    val confirmButtonTitle: String = "",
    val consents: List<Consent> = emptyList()
) : Parcelable

@Parcelize
class Consent(
    val id: String = "",
    val text: String = "",
    val required: Boolean = false,
    val hidden: Boolean = false,
    var granted: Boolean = false
) : Parcelable
