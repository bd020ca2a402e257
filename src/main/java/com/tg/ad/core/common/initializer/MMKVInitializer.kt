package com.tg.ad.core.common.initializer

/** The MMKV startup task under the name the advert startup task depends on. */
class MMKVInitializer : com.ixdevex.icam.core.common.initializer.MMKVInitializer()
