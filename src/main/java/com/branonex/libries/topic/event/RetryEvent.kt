/*
 * A bodiless class with no state, so only its type distinguishes it.
 */
package com.branonex.libries.topic.event

class RetryEvent
