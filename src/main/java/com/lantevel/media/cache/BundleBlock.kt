/*
 * Java-friendly callback that fills a Bundle before Analytics sends it.
 */
package com.lantevel.media.cache

import android.os.Bundle

interface BundleBlock {
    fun fill(bundle: Bundle)
}
