/*
 * Carries an ad error's numeric code to an AdView's onError handler.
 */
package io.oblatec.internal.errors

data class ErrorEvent(val code: Int)
