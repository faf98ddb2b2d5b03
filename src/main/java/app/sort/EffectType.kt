/*
 * Enumerates three effect kinds: NEW, TREND and RANDOM.
 */
package app.sort

enum class EffectType {
    NEW, TREND, RANDOM
}
