/*
 * Home item kinds; the pager shows STATUS and LOCAL_STATUS items as messages.
 */
package com.lannera.messagesaver.model.enums

enum class HomeEnum {
    STATUS,
    LOCAL_STATUS,
    AD_STATUS
}
