package com.dratetia.support.clchelunhelper.common

/*
 * Null- and emptiness-guards used across the forum and news modules: each runs its block only
 * when the values it guards are present (non-null, and for strings and collections non-empty).
 */

/** Runs func with the string when it is neither null nor empty. */
fun <T : CharSequence> T?.ifNotEmpty(func: (T) -> Unit) {
    if (this != null && this.isNotEmpty()) func(this)
}

/** Runs func with the string when it is neither null nor empty, else funNull. */
fun <T : CharSequence> T?.ifNotEmpty(func: (T) -> Unit, funNull: () -> Unit) {
    if (this != null && this.isNotEmpty()) func(this) else funNull()
}

/** Runs func with the collection when it is neither null nor empty. */
fun <T : Collection<*>> T?.ifNotEmpty(func: (T) -> Unit) {
    if (this != null && this.isNotEmpty()) func(this)
}

/** Runs func with the collection when it is neither null nor empty, else funNull. */
fun <T : Collection<*>> T?.ifNotEmpty(func: (T) -> Unit, funNull: () -> Unit) {
    if (this != null && this.isNotEmpty()) func(this) else funNull()
}

/** Runs block with both values when neither is null (and a string is not empty). */
fun <T1 : Any, T2 : Any> ifNotEmpty(o1: T1?, o2: T2?, block: (T1, T2) -> Unit) {
    if (o1 != null && o2 != null && !(o1 is CharSequence && o1.isEmpty())) block(o1, o2)
}

/** Same as ifNotEmpty with an else branch: func for a non-empty string, funNull otherwise. */
fun <T : CharSequence> T?.ifNotEmptyOrElse(func: (T) -> Unit, funNull: () -> Unit) {
    if (this != null && this.isNotEmpty()) func(this) else funNull()
}

/** The block's result when both values are non-null, else null. */
fun <T1 : Any, T2 : Any, R> letIfNotNull(o1: T1?, o2: T2?, block: (T1, T2) -> R): R? =
    if (o1 != null && o2 != null) block(o1, o2) else null

/** The block's result when the receiver and other are non-null, else null. */
@JvmName("letIfNotNullWith")
fun <T1 : Any, T2 : Any, R> T1?.letIfNotNull(other: T2?, block: (T1, T2) -> R): R? =
    if (this != null && other != null) block(this, other) else null

/** action with the receiver when it is non-null, else noAction. */
fun <T : Any> T?.letIfNotNull(action: (T) -> Unit, noAction: () -> Unit) {
    if (this != null) action(this) else noAction()
}

/** The block's result when all three values are non-null, else null. */
fun <T1 : Any, T2 : Any, T3 : Any, R> letIfAllNotNull(o1: T1?, o2: T2?, o3: T3?, block: (T1, T2, T3) -> R): R? =
    if (o1 != null && o2 != null && o3 != null) block(o1, o2, o3) else null

/** The block's result when the receiver and both others are non-null, else null. */
@JvmName("letIfAllNotNullWith")
fun <T1 : Any, T2 : Any, T3 : Any, R> T1?.letIfAllNotNull(o2: T2?, o3: T3?, block: (T1, T2, T3) -> R): R? =
    if (this != null && o2 != null && o3 != null) block(this, o2, o3) else null

/** The block's result when both values are non-null, else null. */
fun <T1 : Any, T2 : Any, R> safeLet(o1: T1?, o2: T2?, block: (T1, T2) -> R): R? =
    if (o1 != null && o2 != null) block(o1, o2) else null

/** action with the receiver when it is non-null, else onNull. */
fun <T : Any> T?.notNull(action: (T) -> Unit, onNull: () -> Unit) {
    if (this != null) action(this) else onNull()
}

/** The string, or "" for null. */
fun String?.nullToEmpty(): String = this ?: ""

/** The string as an Int, or 0 when it is null or not a number. */
fun String?.parseIntSafe(): Int = this?.trim()?.toIntOrNull() ?: 0

