package servers

import androidx.recyclerview.widget.DiffUtil

/**
 * Rows are the same when they are the same group, both the auto-select row, or the same server;
 * a server row's contents change with its selection.
 */
class ServerItemDiff : DiffUtil.ItemCallback<ServerItemHolder>() {
    override fun areItemsTheSame(oldItem: ServerItemHolder, newItem: ServerItemHolder): Boolean =
        when {
            oldItem is ServerItemHolder.Group && newItem is ServerItemHolder.Group -> oldItem.key == newItem.key
            oldItem is ServerItemHolder.ServerItem && newItem is ServerItemHolder.ServerItem ->
                oldItem.server().id == newItem.server().id
            else -> oldItem === ServerItemHolder.AutoSelect && newItem === ServerItemHolder.AutoSelect
        }

    override fun areContentsTheSame(oldItem: ServerItemHolder, newItem: ServerItemHolder): Boolean =
        when {
            oldItem is ServerItemHolder.ServerItem && newItem is ServerItemHolder.ServerItem ->
                oldItem.server() == newItem.server() && oldItem.isSelected() == newItem.isSelected()
            else -> oldItem == newItem
        }
}
