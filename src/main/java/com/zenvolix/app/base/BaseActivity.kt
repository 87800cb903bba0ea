package com.zenvolix.app.base

import com.brarelor.baselib.base.ImmersiveBaseActivity

/**
 * The app's screens: the base library's immersive screen, which BaseFragment's baseActivity()
 * hands to its pages.
 */
abstract class BaseActivity : ImmersiveBaseActivity()
