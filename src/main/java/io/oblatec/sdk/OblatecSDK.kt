package io.oblatec.sdk

object OblatecSDK {
    val poParameters = PoParameters()

    class PoParameters {
        val configManager = ConfigManager()
    }

    class ConfigManager {
        var globalConfig = GlobalConfig()
    }

    /** Image addresses of the rewarded popups; an empty one keeps the placeholder. */
    class GlobalConfig(val rewardEndlevelPopup: String = "", val rewardInlevelPopup: String = "")
}
