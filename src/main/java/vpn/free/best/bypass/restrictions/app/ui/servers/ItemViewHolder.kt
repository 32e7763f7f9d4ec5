/*
 * Renders one server row in a RecyclerView. Each bind picks a background by the row's place in its
 * group, binds the server data and flag, and wires a tap that reports the server to the listener.
 * A radio button kept in the companion object marks the checked row across all holders, so a tap
 * unchecks the previous row before checking its own. Each bind also pings the server on the IO
 * dispatcher and then shows a signal icon for the measured latency.
 */
package vpn.free.best.bypass.restrictions.app.ui.servers

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import model.HomeState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import servers.ServerItemHolder
import coroutines.DispatcherProvider
import vpn.free.best.bypass.restrictions.app.MainApplication
import vpn.free.best.bypass.restrictions.app.R
import vpn.free.best.bypass.restrictions.app.databinding.FragmentVpnServersItemBinding

class ItemViewHolder(val binding: FragmentVpnServersItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Holds the running ping so that the next bind of this holder can cancel it.
     */
    private var pingJob: Job? = null

    fun bind(
        serverItem: ServerItemHolder.ServerItem,
        clickListener: (HomeState) -> Unit,
        isTop: Boolean,
        isBottom: Boolean
    ) {
        // Round the corners of the first and last item of a group
        when {
            isTop && isBottom -> binding.rootLayout.setBackgroundResource(R.drawable.rect_white_bg)
            isTop -> binding.rootLayout.setBackgroundResource(R.drawable.top_radius_white_bg)
            isBottom -> binding.rootLayout.setBackgroundResource(R.drawable.bottom_radius_white_bg)
            else -> binding.rootLayout.setBackgroundColor(
                ContextCompat.getColor(
                    MainApplication.instance,
                    R.color.white
                )
            )
        }
        // Records this row's radio as the checked one, so that a later tap on another row can
        // clear it.
        if (serverItem.isSelected()) {
            selectedButton = binding.selectedRadio
        }
        binding.setItem(serverItem)
        binding.flagIcon.setImageResource(serverItem.server().flagResId)
        binding.rootLayout.setOnClickListener {
            clickListener(serverItem.server())
            // Clears the previous row first. If that radio is this row's own, the next line checks
            // it again.
            selectedButton?.isChecked = false
            binding.selectedRadio.isChecked = true
            selectedButton = binding.selectedRadio
        }
        // Pings on every bind off the main thread; the icon is then set on the main thread. A
        // rebind cancels the earlier row's ping, so its icon never lands on this row.
        pingJob?.cancel()
        pingJob = DispatcherProvider.io.launch {
            val speed = serverItem.pinger().ping(serverItem.server())
            withContext(Dispatchers.Main) {
                // Latency buckets: -1 shows no internet, 320 shows high, 750 shows mid and 1200
                // shows low. Any other negative value also falls through to low.
                binding.statusIcon.setImageResource(
                    when (speed) {
                        -1L -> R.drawable.ic_baseline_signal_cellular_connected_no_internet
                        in 0L..500L -> R.drawable.ic_baseline_signal_cellular_high
                        in 501L..1000L -> R.drawable.ic_baseline_signal_cellular_mid
                        else -> R.drawable.ic_baseline_signal_cellular_low
                    }
                )
            }
        }
    }

    companion object {
        /**
         * This is shared by every holder and points at a view inside the current list. The servers
         * activity resets it when it is destroyed.
         */
        var selectedButton: RadioButton? = null
        /**
         * Inflates without attaching to the parent, because RecyclerView adds the row itself.
         */
        fun create(parent: ViewGroup): ItemViewHolder {
            return ItemViewHolder(
                FragmentVpnServersItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }
}
