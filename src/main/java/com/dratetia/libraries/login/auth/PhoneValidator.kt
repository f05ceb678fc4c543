/*
 * Checks whether the whole string matches Android's built-in phone number pattern.
 */
package com.dratetia.libraries.login.auth

import android.util.Patterns

object PhoneValidator {
    fun isValidPhone(number: String): Boolean {
        val pattern = Patterns.PHONE
        val matcher = pattern.matcher(number)
        return matcher.matches()
    }
}
