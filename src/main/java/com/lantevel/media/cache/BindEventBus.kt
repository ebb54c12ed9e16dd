package com.lantevel.media.cache

/**
 * The name Kotlin screens give RuntimeMarker: one annotation, so the base classes' check finds it.
 */
typealias BindEventBus = RuntimeMarker
