/*
 * Wraps a BoxUserInfo as a selectable FastAdapter row: withUser attaches the user, user exposes it
 * without a setter, and bindView shows the user's name and copies the item's selection state onto
 * the row.
 */
package com.zenvolix.app.ui.install.select

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zenvolix.R
import com.zenvolix.data.bean.box.BoxUserInfo
import com.zenvolix.databinding.ItemInstallUserCheckBinding
import com.mikepenz.fastadapter.binding.AbstractBindingItem

class UserSelectItem : AbstractBindingItem<ItemInstallUserCheckBinding>() {

    private var userInfo: BoxUserInfo? = null
    /**
     * The userName view id serves as the FastAdapter view type for these rows.
     */
    override val type: Int
        get() = R.id.userName

    val user: BoxUserInfo?
        get() = userInfo

    fun withUser(userInfo: BoxUserInfo): UserSelectItem {
        this.userInfo = userInfo
        return this
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ItemInstallUserCheckBinding {
        return ItemInstallUserCheckBinding.inflate(inflater, parent, false)
    }

    override fun bindView(binding: ItemInstallUserCheckBinding, payloads: List<Any>) {
        super.bindView(binding, payloads)
        userInfo?.apply {
            // The label makes this read the item's FastAdapter selection flag from inside the
            // BoxUserInfo apply block.
            binding.root.isSelected = this@UserSelectItem.isSelected
            binding.userName.text = userName
        }
    }
}
