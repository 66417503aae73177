package ww

/** One item of a list: its kind and its data. */
data class ListItem<T>(val dataType: T, val data: Any?)
