/*
 * Finds the last element an arithmetic progression from start toward end really reaches, for Int
 * and Long. Remainders are kept in [0, step), so no step in the sum overflows, and a zero step
 * throws.
 */
package app.util

// Returns (from - to) mod step in [0, step) without overflowing.
private fun modularDifferenceInt(from: Int, to: Int, step: Int): Int {
    val valueX = from.positiveModInt(step)
    val valueY = to.positiveModInt(step)
    return (valueX - valueY).positiveModInt(step)
}

// Returns (from - to) mod step in [0, step) without overflowing.
private fun modularDifferenceLong(from: Long, to: Long, step: Long): Long {
    val valueX = from.positiveModLong(step)
    val valueY = to.positiveModLong(step)
    return (valueX - valueY).positiveModLong(step)
}

@PublishedApi
internal fun progressionLastInt(start: Int, end: Int, step: Int): Int {
    return when {
        step > 0 -> {
            // At or past end, the progression has at most one element and end is returned;
            // otherwise, for 1 to 10 step 4, (10 - 1) mod 4 is 1, giving 9.
            if (start >= end) end
            else end - modularDifferenceInt(end, start, step)
        }
        step < 0 -> {
            // For 10 down to 1 step -4, (10 - 1) mod 4 is 1, so the last element is 1 + 1 = 2.
            if (start <= end) end
            else end + modularDifferenceInt(start, end, -step)
        }
        else -> throw IllegalArgumentException("Step is zero.")
    }
}

@PublishedApi
internal fun progressionLastLong(start: Long, end: Long, step: Long): Long {
    return when {
        step > 0 -> {
            if (start >= end) end
            else end - modularDifferenceLong(end, start, step)
        }
        step < 0 -> {
            if (start <= end) end
            else end + modularDifferenceLong(start, end, -step)
        }
        else -> throw IllegalArgumentException("Step is zero.")
    }
}

/**
 * Kotlin % keeps the dividend's sign, so -3 % 5 is -3, and adding 5 gives 2.
 */
private fun Int.positiveModInt(div: Int) = this % div + if (this % div < 0) div else 0

private fun Long.positiveModLong(div: Long) = this % div + if (this % div < 0) div else 0L
