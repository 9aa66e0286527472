/*
 * A view model that adds nothing to the shared VPN base view model.
 */
package com.cyreza.vpn.sample

import com.cyreza.vpn.base.VpnBaseViewModel

class SampleViewModel : VpnBaseViewModel()
