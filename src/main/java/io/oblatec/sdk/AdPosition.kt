package io.oblatec.sdk

/** Where an ad stands: row and column 0 top or left, 1 centre, 2 bottom or right. */
enum class AdPosition(internal val row: Int, internal val column: Int) {
    TopLeft(0, 0), TopCenter(0, 1), TopRight(0, 2),
    CenterLeft(1, 0), Center(1, 1), CenterRight(1, 2),
    BottomLeft(2, 0), BottomCenter(2, 1), BottomRight(2, 2)
}
