/*
 * Maps layout ids to bindings for the databinding runtime. Only activity_message_saver gets a
 * binding, built over its inflated root view. Every other lookup answers null or zero.
 */
package androidx.databinding

import android.view.View
import com.lannera.whatsweb.R
import ww.ActivityMessageSaverBinding

/** The databinding compiler normally generates these two; DataBindingUtil and ViewDataBinding load them. */
interface DataBindingComponent

class DataBinderMapperImpl : DataBinderMapper() {
    override fun getDataBinder(c: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        if (layoutId == R.layout.activity_message_saver) ActivityMessageSaverBinding(c, view) else null

    /**
     * Layouts bound through several root views never get a binding here, whatever their id.
     */
    override fun getDataBinder(c: DataBindingComponent?, views: Array<View>, layoutId: Int): ViewDataBinding? = null
    override fun getLayoutId(tag: String?) = 0
    override fun convertBrIdToString(id: Int): String? = null
}
