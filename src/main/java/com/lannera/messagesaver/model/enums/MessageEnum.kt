/*
 * Media kind of a message: IMAGE gets an image view, VIDEO a player view.
 */
package com.lannera.messagesaver.model.enums

enum class MessageEnum {
    VIDEO,
    IMAGE
}
