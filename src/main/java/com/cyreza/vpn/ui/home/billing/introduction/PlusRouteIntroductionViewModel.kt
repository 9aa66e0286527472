/*
 * A view model that adds nothing to the shared VPN base view model.
 */
package com.cyreza.vpn.ui.home.billing.introduction

import com.cyreza.vpn.base.VpnBaseViewModel

class PlusRouteIntroductionViewModel : VpnBaseViewModel()
