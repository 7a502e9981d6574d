/*
 * A base full-screen dialog that shows a title, a description and a vertical list, with subclasses
 * supplying the list through setAdapter. The view binding is created in onCreateView and used by
 * every setter, so the setters only work once the view exists. On each resume, focus moves to the
 * first focusable item in the list.
 */
package app.settings

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.player.databinding.SettingsDialogBinding
import com.elvivo.newsnation.R

open class SettingsDialogFragment : DialogFragment() {
    private var binding: SettingsDialogBinding? = null

    /**
     * Throws if used before onCreateView has assigned the binding.
     */
    private val safeBinding get() = binding!!

    private var listAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null

    private fun getColor(colorId: Int) =
        ContextCompat.getColor(requireContext(), colorId)

    // Focuses the first focusable item among the first [count] positions once the list is laid out
    private fun scrollToFocusedItem(count: Int) {
        // post defers the search until after the pending layout pass, so the view holders exist.
        // Positions that are not laid out give null and are skipped. With count 3 and a
        // non-focusable item at position 0, focus goes to position 1. With count 0, nothing
        // happens.
        safeBinding.recyclerView.post {
            for (i in 0..<count) {
                safeBinding.recyclerView.findViewHolderForAdapterPosition(i)?.let {
                    if (it.itemView.isFocusable) {
                        it.itemView.requestFocus()
                        return@post
                    }
                }
            }
        }
    }

    private fun setupList() {
        safeBinding.recyclerView.layoutManager = LinearLayoutManager(activity)
        safeBinding.recyclerView.setHasFixedSize(true)
        // The label is blue while focusTarget has focus and gray otherwise.
        safeBinding.focusTarget.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                safeBinding.focusLabel.setTextColor(getColor(R.color.primary_blue))
            } else {
                safeBinding.focusLabel.setTextColor(getColor(R.color.primary_gray))
            }
        }
    }

    fun scrollToPosition(position: Int) {
        safeBinding.recyclerView.scrollToPosition(position)
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        // The cast is unchecked on the erased generic type, so any adapter is accepted and stored
        // for onResume.
        @Suppress("UNCHECKED_CAST")
        listAdapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        safeBinding.recyclerView.adapter = adapter
    }

    fun setDescription(description: String?) {
        safeBinding.descriptionView.text = description
    }

    fun setTitle(title: String?) {
        // Upper-cases the title using the default locale. A null title clears the text.
        safeBinding.titleView.text = title?.uppercase()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here, before the dialog is built, so the translucent full-screen theme
        // takes effect.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        SettingsDialogBinding.inflate(LayoutInflater.from(context)).let {
            binding = it
            setupList()
            it.root
        }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // Subclasses set the adapter in onViewCreated, which runs before onResume, so the first
        // resume already finds items.
        listAdapter?.let { scrollToFocusedItem(it.itemCount) }
    }

    companion object {
        val TAG: String = SettingsDialogFragment::class.java.simpleName
    }
}
