/*
 * Turns a list of HomeState servers into a flat list of group headers, an auto-select row and
 * server rows, and shows it in a RecyclerView through ListAdapter diffing with ServerItemDiff.
 * groupAndSubmitList builds the rows in a background coroutine and passes them to submitList on
 * the main dispatcher. getItemViewType maps each row class to a view type; onCreateViewHolder uses
 * that type to pick a holder, and onBindViewHolder binds it. Rows read the view model's autoSelect
 * flag, and clicks go to clickListener.
 */
package vpn.free.best.bypass.restrictions.app.ui.servers

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import coroutines.DispatcherProvider
import model.HomeState
import vpn.free.best.bypass.restrictions.app.R
import servers.ServerItemDiff
import servers.ServerItemHolder

class VpnServersListAdapter(
    private val viewModel: VpnServersViewModel,
    private val clickListener: (HomeState?) -> Unit,
) :
    ListAdapter<ServerItemHolder, RecyclerView.ViewHolder>(ServerItemDiff()) {

    /**
     * The rows come out in this order: the auto header, the auto-select row, the free header with
     * free servers, then the purchased header with purchased servers. A section with no servers
     * gets no header, and servers whose tier is neither 0 nor 1 are left out. A server row is
     * selected only when auto-select is off and its id equals currentServerId. For example, [A
     * tier 0, B tier 1] with current "B" and autoSelect false gives five rows, with B selected. A
     * null list submits an empty list.
     */
    fun groupAndSubmitList(list: List<HomeState>?, currentServerId: String?) {
        DispatcherProvider.io.launch {

            val holderList = mutableListOf<ServerItemHolder>()
            if (list != null) {

                // tier 0 marks free servers, tier 1 purchased ones
                val freeServers = list.filter { it.tier == 0 }
                val purchasedServers = list.filter { it.tier == 1 }

                holderList.add(
                    ServerItemHolder.Group(
                        AUTO,
                        R.string.servers_group_auto,
                    )
                )

                holderList.add(ServerItemHolder.AutoSelect)

                if (freeServers.isNotEmpty()) {
                    holderList.add(
                        ServerItemHolder.Group(
                            FREE,
                            R.string.servers_group_free,
                        )
                    )

                    holderList.addAll(freeServers.map {
                        ServerItemHolder.ServerItem(
                            it,
                            viewModel.autoSelect.not() && it.id == currentServerId,
                            viewModel,
                        )
                    })
                }

                if (purchasedServers.isNotEmpty()) {
                    holderList.add(
                        ServerItemHolder.Group(
                            PURCHASED,
                            R.string.servers_group_purchased,
                        )
                    )

                    holderList.addAll(purchasedServers.map {
                        ServerItemHolder.ServerItem(
                            it,
                            viewModel.autoSelect.not() && it.id == currentServerId,
                            viewModel,
                        )
                    })
                }
            }
            // submitList is called on the main thread.
            withContext(Dispatchers.Main) {
                submitList(holderList)
            }
        }
    }

    /**
     * The adapter starts out with an empty list until real data is grouped.
     */
    init {
        groupAndSubmitList(null, null)
    }

    /**
     * Any view type other than the three constants throws ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_GROUP -> GroupViewHolder.create(parent)
            VIEW_TYPE_ITEM -> ItemViewHolder.create(parent)
            VIEW_TYPE_AUTO_SELECT -> AutoSelectViewHolder.create(parent)
            else -> throw ClassCastException("Unknown viewType ${viewType}")
        }
    }

    /**
     * Every row that is neither a Group nor AutoSelect is bound as a server row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ServerItemHolder.Group -> VIEW_TYPE_GROUP
            is ServerItemHolder.AutoSelect -> VIEW_TYPE_AUTO_SELECT
            else -> VIEW_TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is GroupViewHolder -> {
                holder.bind(getItem(position) as ServerItemHolder.Group)
            }
            is ItemViewHolder -> {
                // The two flags mark whether the row is first or last in its section. Each is true
                // at the list edge or when the neighbouring row is a group header. For [Group, S1,
                // S2, Group, S3], S1 is first, S2 is last, and S3 is both.
                holder.bind(
                    getItem(position) as ServerItemHolder.ServerItem,
                    clickListener,
                    (position == 0 || getItem(position - 1) is ServerItemHolder.Group),
                    (position == itemCount - 1 || getItem(position + 1) is ServerItemHolder.Group),
                )
            }
            is AutoSelectViewHolder -> {
                // The auto-select row shows the flag the view model read when it was created.
                holder.bind(
                    viewModel.autoSelect,
                    clickListener
                )
            }
        }
    }

    companion object {
        private const val VIEW_TYPE_GROUP = 0
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_AUTO_SELECT = 3

        /**
         * These keys are given to each Group header together with its title string.
         */
        private const val AUTO = "_auto_"
        private const val FREE = "_free_"
        private const val PURCHASED = "_purchased_"
    }
}
