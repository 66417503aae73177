/*
 * Two named sources a message can come from, WHATS_APP or LOCAL.
 */
package com.lannera.messagesaver.model.enums

enum class MessageSourceEnum {
    WHATS_APP,
    LOCAL
}
