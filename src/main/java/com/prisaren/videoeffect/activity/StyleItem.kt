/*
 * Holds one style's poster, display name and changeable opacity.
 */
package com.prisaren.videoeffect.activity

internal class StyleItem(var opacity: Float, val posterRes: Int, val nameStyle: String)
