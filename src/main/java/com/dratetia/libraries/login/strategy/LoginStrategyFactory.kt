package com.dratetia.libraries.login.strategy

/**
 * Hands out the quick login strategy for the login screens.
 */
class LoginStrategyFactory private constructor() {

    fun getStrategy(passive: Boolean): LoginStrategy = UmcLoginStrategy(passive)

    companion object {
        private val instance = LoginStrategyFactory()

        @JvmStatic
        fun getInstanceDelegate(): LoginStrategyFactory = instance
    }
}
