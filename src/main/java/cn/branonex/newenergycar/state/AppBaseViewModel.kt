/*
 * Abstract BaseHolder subclass that keeps the Application in a private field.
 */
package cn.branonex.newenergycar.state

import android.app.Application

/**
 * ### ViewModel
 */
abstract class AppBaseViewModel(app: Application) : BaseHolder() {
    private val application = app
}
