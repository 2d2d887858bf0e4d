/*
 * Serializes each consent's id and current granted flag into an object under "consents", where a
 * duplicate id keeps its last value.
 */
package com.zalvaza.privacy.serialization

import org.json.JSONObject

class ConsentResponse(private val consentRequest: ConsentRequest) {

    fun jsonString() = JSONObject().put("consents",
        JSONObject(consentRequest.consents.associate { it.id to it.granted })).toString()
}
