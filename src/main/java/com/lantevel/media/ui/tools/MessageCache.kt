/*
 * Offers get, load and save calls for ImMessage lists keyed by a Long id; getMessages returns the
 * list it is given.
 */
package com.lantevel.media.ui.tools

import com.lantevel.media.model.im.ImMessage

object MessageCache {
    private const val KEY_MESSAGE_LIST = "message_list_cache"

    fun getMessages(id: Long, messages: List<ImMessage>?, refresh: Boolean = false): List<ImMessage>? {
       return messages
    }

    fun loadMessages(id: Long, lastId: Long): List<ImMessage>? {
        return null
    }

    fun saveMessage(id: Long, data: ImMessage) {
    }
}
