/*
 * Binds the views of activity_message_saver by looking each one up by id, once, when the binding
 * is built. It holds no variables or observable fields, so each binding callback does nothing or
 * answers false.
 */
package ww

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.ViewPager
import com.lannera.whatsweb.R

/** The binding of activity_message_saver, written by hand in place of the databinding compiler's. */
class ActivityMessageSaverBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    /**
     * The !! makes construction throw at once if the layout lacks any of these ids, rather than
     * failing later at first use.
     */
    val toolbar: Toolbar = root.findViewById<Toolbar>(R.id.toolbar)!!
    val viewPager: ViewPager = root.findViewById<ViewPager>(R.id.viewPager)!!
    val tabStatus: TextView = root.findViewById<TextView>(R.id.tabStatus)!!
    val tabDownload: TextView = root.findViewById<TextView>(R.id.tabDownload)!!
    val bannerAdLayout: FrameLayout = root.findViewById<FrameLayout>(R.id.bannerAdLayout)!!

    /**
     * Answering false means no field change ever schedules a rebind.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    override fun setVariable(variableId: Int, value: Any?) = false
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
}
