/*
 * Shows the server list screen. It inflates the layout with a close icon on the toolbar and feeds
 * the view model's server list to the adapter. When the user picks a row, it saves the choice and
 * closes. A null pick switches to automatic selection, while a concrete server saves its id with
 * auto-select turned off. Closing runs through an ad that is shown behind a loading overlay.
 */
package vpn.free.best.bypass.restrictions.app.ui.servers

import android.view.View
import androidx.activity.viewModels
import vpn.free.best.bypass.restrictions.app.BaseActivity
import vpn.free.best.bypass.restrictions.app.R
import vpn.free.best.bypass.restrictions.app.databinding.FragmentVpnServersBinding

class VpnServersActivity : BaseActivity() {
    private lateinit var binding: FragmentVpnServersBinding
    private val viewModel: VpnServersViewModel by viewModels()

    override fun createContentView(): View {
        val fragment =
            FragmentVpnServersBinding.inflate(layoutInflater).also { binding = it }.root
        binding.appBar.toolbar.setNavigationIcon(R.drawable.ic_baseline_close)
        setSupportActionBar(binding.appBar.toolbar)
        binding.appBar.toolbar.setNavigationOnClickListener { finish() }
        return fragment
    }

    override fun initData() {
        val listAdapter = VpnServersListAdapter(
            viewModel = viewModel
        ) { selected ->
            if (selected == null) {
                viewModel.updateAutoSelect(true)
                viewModel.saveCurrentServer(null)
            } else {
                viewModel.updateAutoSelect(false)
                viewModel.saveCurrentServer(selected.id)
            }
            // Calls the override below, so the ad starts before the screen actually closes.
            finish()
            viewModel.analytics.logEvent("click_server_item", null)
        }


        binding.serverList.adapter = listAdapter
        viewModel.servers.observe(this) {
            // Passes the saved server id on each update so that its row is shown as selected.
            listAdapter.groupAndSubmitList(it, viewModel.currentServerId)
        }
    }

    override fun finish() {
        // Keeps the overlay up while the ad runs. super.finish() is called only from the ad
        // callback.
        binding.loadingView.root.visibility = View.VISIBLE
        showAd("P9") {
            binding.loadingView.root.visibility = View.GONE
            super.finish()
        }
    }

    override fun onDestroy() {
        // The shared radio button belongs to this screen's list; the next list records its own.
        ItemViewHolder.selectedButton = null
        super.onDestroy()
    }

}
