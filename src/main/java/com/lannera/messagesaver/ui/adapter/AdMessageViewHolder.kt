/*
 * Holder for ad rows of a Message list, adding nothing to the base ViewHolder.
 */
package com.lannera.messagesaver.ui.adapter

import android.view.View
import com.lannera.messagesaver.model.Message
import com.lannera.ui.view.adapter.RecyclerAdapterBase

class AdMessageViewHolder(itemView: View) : RecyclerAdapterBase.ViewHolder<Message>(itemView)
