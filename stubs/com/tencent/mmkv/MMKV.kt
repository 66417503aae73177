// Stand-in for Tencent's MMKV: the served library's native part is built for devices and cannot load here,
// so values are kept in a SharedPreferences file instead.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val preferences: SharedPreferences) {

    fun decodeString(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

    fun encode(key: String, value: String?): Boolean = preferences.edit().putString(key, value).commit()

    companion object {
        private var default: MMKV? = null

        @JvmStatic
        fun initialize(context: Context): String {
            default = MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE))
            return context.filesDir.absolutePath + "/mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV? = default
    }
}
