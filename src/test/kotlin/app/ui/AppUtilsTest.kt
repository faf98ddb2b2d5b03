/*
 * Tests AppUtils' slide animation and the loaders that read a scene folder: the tutorial list from
 * tutorial/json.txt and the audio file lookup. Scene folders are built in a TemporaryFolder, so
 * each test starts empty.
 */
package app.ui

import android.app.Activity
import android.view.View
import android.view.animation.Transformation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Writes json into scene01/tutorial/json.txt and returns the scene path the loader expects.
     */
    private fun writeTutorial(json: String): String {
        val scene = folder.newFolder("scene01")
        File(scene, "tutorial").mkdirs()
        File(scene, "tutorial/json.txt").writeText(json)
        return scene.path
    }

    @Test
    fun theSlidingPanelGrowsFromItsTopEdge() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val panel = View(activity)
        AppUtils.playSlideAnimation(panel, View(activity), activity, 0, 1, Runnable {})
        // Initialising at 100 by 200 inside a parent of the same size, then reading the transform
        // at time 0, gives the animation's start state.
        val growth = panel.animation.apply { initialize(100, 200, 100, 200) }
        val start = Transformation().also { growth.getTransformation(0, it) }
        val top = floatArrayOf(0f, 0f).also { start.matrix.mapPoints(it) }
        // Mapping the point (0, 0) through that matrix leaves y at 0, so the panel grows from its
        // top edge.
        assertEquals(0f, top[1], 0.01f)
    }

    @Test
    fun tutorialItemsAreSortedByOrderWithAbsoluteImages() {
        val scene = writeTutorial(
            """{"data":[
              {"time":2,"text":"jump","image":"tutorial/b.png","order":2},
              {"time":0,"text":"stand","image":"tutorial/a.png","order":1},
              {"time":4,"text":"land","image":"tutorial/c.png","order":3}]}"""
        )
        // Entries come back sorted by order, which is given as strings, and each image path gets
        // the scene path put in front.
        val items = AppUtils.loadTutorialList(scene)
        assertEquals(listOf("1", "2", "3"), items.map { it.order })
        assertEquals(listOf(0, 2, 4), items.map { it.time })
        assertEquals("$scene/tutorial/a.png", items[0].image)
    }

    @Test
    fun aBrokenEntryKeepsTheItemsBeforeItAndAMissingFileGivesNone() {
        // The second entry's time is text, so only the first item survives. A missing file gives
        // an empty list.
        val scene = writeTutorial(
            """{"data":[{"time":1,"text":"a","image":"a.png","order":1},{"time":"x","text":"b"}]}"""
        )
        assertEquals(listOf("a"), AppUtils.loadTutorialList(scene).map { it.image!!.substringAfterLast('/').removeSuffix(".png") })
        assertTrue(AppUtils.loadTutorialList(folder.root.path + "/missing").isEmpty())
    }

    @Test
    fun mp3AudioWinsOverAacAndNothingMatchesGivesNull() {
        // The png is never picked. An aac is found when it is alone, an mp3 wins once added, and a
        // missing folder gives null.
        val scene = folder.newFolder("audio")
        File(scene, "d1.png").writeText("")
        File(scene, "sound.aac").writeText("")
        assertEquals("${scene.path}/sound.aac", AppUtils.findAudioFile(scene.path))
        File(scene, "sound.mp3").writeText("")
        assertEquals("${scene.path}/sound.mp3", AppUtils.findAudioFile(scene.path))
        assertNull(AppUtils.findAudioFile(scene.path + "/missing"))
    }
}
