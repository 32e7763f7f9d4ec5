/*
 * Row holder for a group header in the server list: bind shows the group's title and create
 * inflates the row without attaching it.
 */
package vpn.free.best.bypass.restrictions.app.ui.servers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import servers.ServerItemHolder
import vpn.free.best.bypass.restrictions.app.databinding.FragmentVpnServersGroupBinding

class GroupViewHolder(val binding: FragmentVpnServersGroupBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(group: ServerItemHolder.Group) {
        // Resolves the title's string resource in the view's context.
        binding.groupName.setText(group.titleRes)
    }

    companion object {
        fun create(parent: ViewGroup): GroupViewHolder {
            return GroupViewHolder(
                FragmentVpnServersGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }
}
