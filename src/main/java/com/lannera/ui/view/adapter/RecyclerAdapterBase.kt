package com.lannera.ui.view.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list adapter over items of type T, bound by its view holders. */
abstract class RecyclerAdapterBase<T> : RecyclerView.Adapter<RecyclerAdapterBase.ViewHolder<T>>() {
    var items: List<T> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder<T>, position: Int) = holder.bind(items[position])

    open class ViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        open fun bind(item: T) {}
    }
}
