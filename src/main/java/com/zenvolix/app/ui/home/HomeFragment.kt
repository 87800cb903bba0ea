package com.zenvolix.app.ui.home

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.select.getSelectExtension
import com.zenvolix.R
import com.zenvolix.app.base.BaseFragment
import com.zenvolix.app.ui.install.select.InstallAppItem
import com.zenvolix.app.ui.install.select.UserSelectItem
import com.zenvolix.data.BoxRepository
import com.zenvolix.data.bean.box.BoxUserInfo
import com.zenvolix.data.bean.local.LocalAppBean
import com.zenvolix.data.state.BoxInstallUserState
import com.zenvolix.data.state.LocalAppState
import com.zenvolix.databinding.FragmentHomeBinding
import com.zenvolix.util.property.LazyViewBindingProperty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The install screen: the device's apps and the box users, one selected; tapping an app installs
 * it into the selected user and launches it there.
 */
class HomeFragment : BaseFragment(R.layout.fragment_home) {

    /**
     * Built from the fragment's own view on first read, so it may only be read once onCreateView
     * has returned a view.
     */
    private val binding by LazyViewBindingProperty<HomeFragment, FragmentHomeBinding> {
        FragmentHomeBinding.bind(it.requireView())
    }
    private val appAdapter = ItemAdapter<InstallAppItem>()
    private val userAdapter = ItemAdapter<UserSelectItem>()
    private val apps = FastAdapter.with(appAdapter)
    private val users = FastAdapter.with(userAdapter)
    /**
     * Deselection is off, so tapping the selected user keeps it selected and targetUser stays
     * non-null once any user is picked.
     */
    private val userSelection = users.getSelectExtension().apply {
        isSelectable = true
        allowDeselection = false
        selectWithItemUpdate = true
    }

    /** The box user the next install goes into. */
    val targetUser: BoxUserInfo?
        get() = userSelection.selectedItems.firstOrNull()?.user

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.userList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.userList.adapter = users
        binding.appList.layoutManager = LinearLayoutManager(context)
        binding.appList.adapter = apps
        // Returning true marks the click handled; an item without an app bean does nothing.
        apps.onClickListener = { _, _, item, _ ->
            item.appBean?.let { install(it) }
            true
        }
        // Taken on the main thread, where requireContext is valid, and handed to the IO work in
        // place of the fragment.
        val context = requireContext().applicationContext
        // Runs on the view's lifecycle, so it is cancelled with the view. Users are asked for only
        // after the apps, since installUsers gives Empty unless the app state is Success.
        viewLifecycleOwner.lifecycleScope.launch {
            show(LocalAppState.Loading)
            val appState = withContext(Dispatchers.IO) { BoxRepository.localApps(context) }
            show(appState)
            show(withContext(Dispatchers.IO) { BoxRepository.installUsers(context, appState) })
        }
    }

    private fun show(state: LocalAppState) {
        // The state text is hidden only on Success; Loading and Empty show it.
        binding.state.visibility = if (state is LocalAppState.Success) View.GONE else View.VISIBLE
        when (state) {
            LocalAppState.Loading -> binding.state.setText(R.string.loading)
            LocalAppState.Empty -> binding.state.setText(R.string.home_empty)
            is LocalAppState.Success -> appAdapter.set(state.list.map { InstallAppItem().withBean(it) })
        }
    }

    private fun show(state: BoxInstallUserState) {
        // Any state but LoadSuccess empties the user list, so targetUser turns null and app taps
        // install nothing.
        if (state !is BoxInstallUserState.LoadSuccess) {
            userAdapter.clear()
            return
        }
        // The user id is the item identifier, which the select extension tells items apart by;
        // position 0 is the first user listed.
        userAdapter.set(state.userList.map { UserSelectItem().withUser(it).apply { identifier = it.userId.toLong() } })
        userSelection.select(0)
    }

    private fun install(app: LocalAppBean) {
        // With no selected user the tap is dropped before any dialog shows.
        val user = targetUser ?: return
        showLoadingDialog()
        viewLifecycleOwner.lifecycleScope.launch {
            // The dialog goes whether or not the install was done; only a failed one shows the
            // toast.
            val done = withContext(Dispatchers.IO) { BoxRepository.installAndLaunch(app, user) }
            dismissLoadingDialog()
            if (!done) Toast.makeText(requireContext(), R.string.home_install_failed, Toast.LENGTH_SHORT).show()
        }
    }
}
