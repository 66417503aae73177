/*
 * Shows one source's status files as a three-column grid of image cells loaded with Glide. The
 * source comes from MessageSourceArgs set through FragmentArgs. Each resume lists the folder again
 * with messages and replaces the adapter's items. A tap starts MessagePreviewActivity with the
 * source and the cell's position.
 */
package ww

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lannera.messagesaver.model.Message
import com.lannera.messagesaver.model.enums.MessageEnum
import com.lannera.messagesaver.model.enums.MessageSourceEnum
import com.lannera.messagesaver.ui.messagesaver.MessagePreviewActivity
import com.lannera.ui.view.adapter.RecyclerAdapterBase
import java.io.File

/** The statuses of one source as a grid, newest first; a tap opens the preview at that cell. */
class GridFragment : Fragment() {
    /**
     * Lazy because arguments can only be read after they are set. It throws if the fragment was
     * given no arguments.
     */
    private val source by lazy { FragmentArgs.getArgs<MessageSourceArgs>(this).source }
    private val adapter = object : RecyclerAdapterBase<Message>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CellViewHolder(ImageView(parent.context).apply {
            // Each cell is as tall as a third of the screen width, so cells in the full-width grid
            // come out square; for example, a 1080 px wide screen gives 360 px cells.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.displayMetrics.widthPixels / SPAN_COUNT)
            scaleType = ImageView.ScaleType.CENTER_CROP
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = GridLayoutManager(context, SPAN_COUNT)
            adapter = this@GridFragment.adapter
        }

    // Listed again on every resume, so statuses show once the storage permission is granted.
    override fun onResume() {
        super.onResume()
        adapter.items = messages(source)
    }

    inner class CellViewHolder(view: ImageView) : RecyclerAdapterBase.ViewHolder<Message>(view) {
        override fun bind(item: Message) {
            // Glide ties the load to this fragment's lifecycle.
            Glide.with(this@GridFragment).load(item.imageUri).into(itemView as ImageView)
            itemView.setOnClickListener {
                // bindingAdapterPosition is read when the cell is clicked, not when it is bound,
                // so it gives the cell's current place in the list.
                startActivity(Intent(requireContext(), MessagePreviewActivity::class.java)
                    .putExtra(MessagePreviewActivity.EXTRA_SOURCE, source)
                    .putExtra(MessagePreviewActivity.EXTRA_POSITION, bindingAdapterPosition))
            }
        }
    }

    companion object {
        private const val SPAN_COUNT = 3

        /** The images (jpg, jpeg, png) and videos (mp4) of the source's folder, newest first. */
        fun messages(source: MessageSourceEnum): List<Message> {
            val folder = when (source) {
                MessageSourceEnum.WHATS_APP -> "WhatsApp/Media/.Statuses"
                MessageSourceEnum.LOCAL -> "StatusSaver"
            }
            // listFiles returns null when the folder is missing or cannot be read, for example
            // without the storage permission, and the grid is then empty.
            val files = File(Environment.getExternalStorageDirectory(), folder).listFiles() ?: return emptyList()
            // Sorted by lastModified, newest first, before filtering. Matching is case-sensitive
            // on the text after the last dot. For example, old.jpg (t), .nomedia (t+1), mid.mp4
            // (t+2), note.txt (t+3) and new.png (t+4) give new.png, mid.mp4, old.jpg.
            return files.sortedByDescending { it.lastModified() }.mapNotNull { file ->
                val type = when (file.extension) {
                    "jpg", "jpeg", "png" -> MessageEnum.IMAGE
                    "mp4" -> MessageEnum.VIDEO
                    else -> return@mapNotNull null
                }
                // Uri.fromFile gives a file: URI for the absolute path.
                Message(file.absolutePath, type, Uri.fromFile(file))
            }
        }
    }
}
