package com.lantevel.media.ui.tools.task

/**
 * Constants of the task flow. DIALOG_KYC is the scene the account dialog reports when it opens
 * after the KYC guide; the plain task flow reports "1" and the bind guides "4" to "7".
 */
object TaskType {
    const val DIALOG_KYC = "8"
}
