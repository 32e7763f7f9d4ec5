/*
 * Row holder for the auto-select entry. bind shows the global flag and the radio state; a click
 * reports null to the listener and takes over ItemViewHolder.selectedButton, which the server rows
 * share, so only the most recently clicked radio stays checked.
 */
package vpn.free.best.bypass.restrictions.app.ui.servers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import model.HomeState
import vpn.free.best.bypass.restrictions.app.R
import vpn.free.best.bypass.restrictions.app.databinding.FragmentVpnServersAutoSelectBinding

class AutoSelectViewHolder(val binding: FragmentVpnServersAutoSelectBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * The auto row: picking it passes null to the listener and moves the shared radio check here,
     * as a server row does.
     */
    fun bind(autoSelect: Boolean, clickListener: (HomeState?) -> Unit) {
        binding.countryFlag.setImageResource(R.drawable.ic_flag_global)
        binding.selectedRadio.isChecked = autoSelect
        if (autoSelect) {
            // Registering the checked radio lets the next click on any row uncheck it.
            ItemViewHolder.selectedButton = binding.selectedRadio
        }
        binding.rootLayout.setOnClickListener {
            clickListener(null)
            // Unchecks whichever radio held the check before this row claims it.
            ItemViewHolder.selectedButton?.isChecked = false
            binding.selectedRadio.isChecked = true
            ItemViewHolder.selectedButton = binding.selectedRadio
        }
    }

    companion object {
        fun create(parent: ViewGroup): AutoSelectViewHolder {
            return AutoSelectViewHolder(
                FragmentVpnServersAutoSelectBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }
}
