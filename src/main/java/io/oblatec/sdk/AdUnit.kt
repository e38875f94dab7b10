/*
 * Groups the reasons an ad closes and the two popup styles.
 */
package io.oblatec.sdk

interface AdUnit {
    enum class CloseReason { UserCancel, VolumeChanged }

    enum class PopUpType { IconPopUp, BannerPopUp }
}
