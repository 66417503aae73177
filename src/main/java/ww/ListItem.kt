package ww

/** One item of a list: its kind and its data. */
data class pt6<T>(val dataType: T, val data: Any?)
