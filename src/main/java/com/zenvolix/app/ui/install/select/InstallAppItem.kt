/*
 * Wraps a LocalAppBean as a FastAdapter list row: withBean attaches the bean, createBinding
 * inflates the row layout, and bindView copies the bean's name and icon into it.
 */
package com.zenvolix.app.ui.install.select

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zenvolix.R
import com.zenvolix.data.bean.local.LocalAppBean
import com.zenvolix.databinding.ItemInstallAppBinding
import com.mikepenz.fastadapter.binding.AbstractBindingItem

class InstallAppItem : AbstractBindingItem<ItemInstallAppBinding>() {

    var appBean: LocalAppBean? = null

    /**
     * The appName view id serves as the view type FastAdapter uses to group these rows for view
     * reuse.
     */
    override val type: Int
        get() = R.id.appName

    fun withBean(appBean: LocalAppBean): InstallAppItem {
        this.appBean = appBean
        return this
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ItemInstallAppBinding {
        return ItemInstallAppBinding.inflate(inflater, parent, false)
    }

    override fun bindView(binding: ItemInstallAppBinding, payloads: List<Any>) {
        super.bindView(binding, payloads)
        // If withBean was never called, bindView writes nothing to the views.
        appBean?.apply {
            binding.appName.text = name
            binding.icon.setImageDrawable(icon)
        }
    }
}
