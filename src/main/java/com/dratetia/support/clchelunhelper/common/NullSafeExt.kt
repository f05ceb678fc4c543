package com.dratetia.support.clchelunhelper.common

/*
 * The NullSafeUtils guards in the call forms Kotlin callers use: as extensions on the guarded
 * value, and as top-level functions. Each only forwards to NullSafeUtils.
 */

fun <T : String> T?.ifNotEmpty(func: (T) -> Unit) = NullSafeUtils.ifNotEmpty(this, func)

fun <T : String> T?.ifNotEmpty(func: (T) -> Unit, funNull: () -> Unit) = NullSafeUtils.ifNotEmpty(this, func, funNull)

fun <T : Collection<*>> T?.ifNotEmpty(func: (T) -> Unit) = NullSafeUtils.ifNotEmpty(this, func)

fun <T : Collection<*>> T?.ifNotEmpty(func: (T) -> Unit, funNull: () -> Unit) = NullSafeUtils.ifNotEmpty(this, func, funNull)

/** Runs block with both values when neither is null. */
fun <T1 : Any, T2 : Any> ifNotEmpty(o1: T1?, o2: T2?, block: (T1, T2) -> Unit) {
    NullSafeUtils.letIfNotNull(o1, o2, block)
}

fun <T : String> T?.ifNotEmptyOrElse(func: (T) -> Unit, funNull: () -> Unit) = NullSafeUtils.ifNotEmpty(this, func, funNull)

fun <T1 : Any, T2 : Any, R> letIfNotNull(o1: T1?, o2: T2?, block: (T1, T2) -> R): R? = NullSafeUtils.letIfNotNull(o1, o2, block)

@JvmName("letIfNotNullWith")
fun <T1 : Any, T2 : Any, R> T1?.letIfNotNull(other: T2?, block: (T1, T2) -> R): R? = NullSafeUtils.letIfNotNull(this, other, block)

fun <T : Any> T?.letIfNotNull(action: (T) -> Unit, noAction: () -> Unit) = NullSafeUtils.ifNotNull(this, action, noAction)

fun <T1 : Any, T2 : Any, T3 : Any, R> letIfAllNotNull(o1: T1?, o2: T2?, o3: T3?, block: (T1, T2, T3) -> R): R? =
    NullSafeUtils.letIfAllNotNull(o1, o2, o3, block)

@JvmName("letIfAllNotNullWith")
fun <T1 : Any, T2 : Any, T3 : Any, R> T1?.letIfAllNotNull(o2: T2?, o3: T3?, block: (T1, T2, T3) -> R): R? =
    NullSafeUtils.letIfAllNotNull(this, o2, o3, block)

fun <T1 : Any, T2 : Any, R> safeLet(o1: T1?, o2: T2?, block: (T1, T2) -> R): R? = NullSafeUtils.letIfNotNull(o1, o2, block)

fun <T : Any> T?.notNull(action: (T) -> Unit, onNull: () -> Unit) = NullSafeUtils.ifNotNull(this, action, onNull)

/** The string, or "" for null. */
fun String?.nullToEmpty(): String = this ?: ""

/** The string as an Int, or 0 when it is null or not a number. */
fun String?.parseIntSafe(): Int = this?.trim()?.toIntOrNull() ?: 0
