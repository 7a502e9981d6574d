/*
 * Shows a feedback ticket's QR image, taken from the fragment's "ticket" argument. Once the view
 * exists, the ticket's qr string goes to the image loader. On success, the image replaces the
 * loading indicator. A missing or empty string, or a load error, shows the error view instead.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.device.ImageLoaderManager
import app.model.FeedbackTicket
import app.player.databinding.FragmentTicketQrBinding

class TicketQrFragment : Fragment() {

    private var _binding: FragmentTicketQrBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; callbacks read _binding directly, so they
     * do nothing once the view is gone.
     */
    private val binding get() = _binding!!

    private var ticket: FeedbackTicket? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments?.containsKey(ARG_TICKET) == true) {
            ticket = arguments?.getSerializable(ARG_TICKET) as? FeedbackTicket
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTicketQrBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadQrCode()
    }

    private fun loadQrCode() {
        // A null ticket or null qr is treated like an empty string, so both go straight to the
        // error state.
        val qrContent = ticket?.qr ?: ""
        if (qrContent.isEmpty()) {
            showError()
            return
        }

        // The third parameter is left at its default value.
        ImageLoaderManager.getInstance().load(
            qrContent,
            binding.ivQr,
            onSuccess = { activity?.runOnUiThread {
                _binding?.loading?.visibility = View.GONE
                _binding?.ivQr?.visibility = View.VISIBLE
            } },
            onError = { showError() }
        )
    }

    private fun showError() {
        // Posted to the UI thread so loader callbacks can call it; nothing happens if the fragment
        // has no activity.
        activity?.runOnUiThread {
            _binding?.loading?.visibility = View.GONE
            _binding?.ivQr?.visibility = View.INVISIBLE
            _binding?.qrError?.visibility = View.VISIBLE
        }
    }

    companion object {
        private const val ARG_TICKET = "ticket"
    }
}
