package ww

import com.tencent.mmkv.MMKV

object AppPreferences {
    /** The saved value of the key, or "" when it is unset. */
    fun getString(key: String): String = MMKV.defaultMMKV()?.decodeString(key, "") ?: ""
}
