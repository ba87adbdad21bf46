package com.caltano.framework.ads.ui.android

import model.AdCardData
import model.ResolvableAd

/** One page of an ad collection. */
interface AdapterItem

/** A page showing one resolved ad. */
data class ResolvableAdItem(val wrapper: ResolvableAd<AdCardData>) : AdapterItem
