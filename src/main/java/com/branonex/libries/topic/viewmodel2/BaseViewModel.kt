/*
 * Empty open base class that the topic view models extend.
 */
package com.branonex.libries.topic.viewmodel2

internal open class BaseViewModel
