package com.lannera.messagesaver.model

import android.net.Uri
import com.lannera.messagesaver.model.enums.MessageEnum

/** A status file: its path, its kind and the URI that shows it. */
data class Message(val path: String, val type: MessageEnum, val imageUri: Uri)
