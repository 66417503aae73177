package ww

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.lannera.messagesaver.model.enums.MessageSourceEnum
import java.io.Serializable

/** A page of a tabbed screen. */
interface FragmentTab {
    fun fragment(): Fragment
}

/** One page for each tab, in the order given. */
@Suppress("DEPRECATION")
class FragmentTabAdapter(fm: FragmentManager, private val tabs: List<FragmentTab>) : FragmentPagerAdapter(fm) {
    override fun getCount() = tabs.size
    override fun getItem(position: Int) = tabs[position].fragment()
}

/** What a tab shows about itself. */
class TabScope {
    @StringRes
    private var title = 0

    fun setTitle(@StringRes title: Int) {
        this.title = title
    }
}

class TabScopeFactory {
    fun create() = TabScope()

    companion object {
        val instance = TabScopeFactory()
    }
}

/** Hands a fragment its arguments. */
object FragmentArgs {
    private const val KEY = "fragment_args"

    fun setArgs(fragment: Fragment, args: Serializable) {
        fragment.arguments = (fragment.arguments ?: Bundle()).apply { putSerializable(KEY, args) }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Serializable> getArgs(fragment: Fragment): T = fragment.requireArguments().getSerializable(KEY) as T
}

/** Which folder a grid lists. */
data class MessageSourceArgs(val source: MessageSourceEnum) : Serializable
