/*
 * Null-safe whole-string regex match, exposed to Java as RegexKt; null yields false.
 */
@file:JvmName("RegexKt")

package com.lantevel.media.cache

fun String?.matches(regex: String): Boolean = this?.matches(Regex(regex)) == true
