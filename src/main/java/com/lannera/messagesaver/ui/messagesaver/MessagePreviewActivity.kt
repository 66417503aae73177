/*
 * Builds a full-screen ViewPager in code. Its adapter gets one ListItem per status file of the
 * source named in the intent, and the pager opens at the position given there. The list comes from
 * GridFragment.messages, the same call the grid makes. A grid cell's position therefore picks the
 * same file here, provided the folder has not changed between the tap and this screen.
 */
package com.lannera.messagesaver.ui.messagesaver

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.lannera.messagesaver.model.enums.HomeEnum
import com.lannera.messagesaver.model.enums.MessageSourceEnum
import com.lannera.messagesaver.ui.adapter.MessagePagerAdapter
import com.lannera.whatsweb.R
import ww.GridFragment
import ww.ListItem

/** Pages through the statuses of one source, starting at the tapped one. */
class MessagePreviewActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws when the extra is missing, so every caller must put EXTRA_SOURCE.
        val source = intent.getSerializableExtra(EXTRA_SOURCE) as MessageSourceEnum
        // The WhatsApp folder's items are tagged STATUS, and every other source's items
        // LOCAL_STATUS.
        val dataType = if (source == MessageSourceEnum.WHATS_APP) HomeEnum.STATUS else HomeEnum.LOCAL_STATUS
        setContentView(ViewPager(this).apply {
            // The id lets code and tests find the pager with findViewById(R.id.viewPager), though
            // it was built without a layout.
            id = R.id.viewPager
            adapter = MessagePagerAdapter(this@MessagePreviewActivity).apply {
                items = GridFragment.messages(source).map { ListItem(dataType, it) }
            }
            // This is set after the adapter has its items, so the index falls in range. A missing
            // extra opens page 0.
            currentItem = intent.getIntExtra(EXTRA_POSITION, 0)
        })
    }

    companion object {
        const val EXTRA_SOURCE = "source"
        const val EXTRA_POSITION = "position"
    }
}
