/*
 * Three operation modes as plain constants, with no behavior of their own.
 */
package com.lannera.messagesaver.model.enums

enum class OperateEnum {
    NONE,
    EDIT,
    MULTI_DOWNLOAD
}
