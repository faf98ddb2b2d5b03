/*
 * Drives the server tasks against the stub from StubServerRule, waiting for each background task
 * with idleUntil and checking the decoded results by id or name. The tests cover paging and order
 * per effect type, retries, total failure, relations, search, premium, update and cross-promotion
 * answers. The last test checks DownloadManager against the stub and against a local server that
 * sends its body chunked.
 */
package app.tasks

import android.content.Context
import app.ads.Ad
import app.downloader.DownloadManager
import app.model.Effect
import app.model.PremiumAccount
import app.sort.EffectType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tasks.SearchEffectsTask
import testing.StubServerRule
import testing.idleUntil
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.Vector

@RunWith(RobolectricTestRunner::class)
class ServerTasksTest {
    @get:Rule
    val stub = StubServerRule()
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * done is tracked apart from result because a failed run hands null, which would otherwise
     * look like no answer yet.
     */
    private fun listPage(type: EffectType, page: Int, size: Int): List<Effect>? {
        var result: List<Effect>? = null
        var done = false
        ListEffectsTask(context, type, page, size).apply { setListener { result = it; done = true } }.execute()
        idleUntil(what = "list page") { done }
        return result
    }

    @Test
    fun listPagesEachTypeInItsOrder() {
        // NEW pages go newest id first: page 1 of size 5 is 12 to 8, and page 3 covers places 11
        // to 15, where only ids 2 and 1 exist.
        assertEquals(listOf(12L, 11L, 10L, 9L, 8L), listPage(EffectType.NEW, 1, 5)!!.map { it.id })
        assertEquals(listOf(2L, 1L), listPage(EffectType.NEW, 3, 5)!!.map { it.id })
        val trend = listPage(EffectType.TREND, 1, 3)!!
        assertEquals(listOf(2L, 5L, 12L), trend.map { it.id })
        // Archive URLs in the answer point at the stub, so later downloads hit it too.
        assertTrue(trend[0].zipFile!!.startsWith(stub.server.baseUrl))
        // A random page, even page 4 of size 30, still yields twelve distinct effects.
        assertEquals(12, listPage(EffectType.RANDOM, 4, 30)!!.map { it.id }.toSet().size)
    }

    @Test
    fun twoFailedTriesThenAnAnswerStillGiveThePage() {
        // Two failed answers stay within the task's tries, so a later try still gets the page.
        stub.server.failNextRequests(2)
        assertEquals(5, listPage(EffectType.NEW, 1, 5)!!.size)
    }

    @Test
    fun everyTryFailingGivesNullOrMinusOne() {
        stub.server.stop()
        // The property points the API base at the stopped server, so every try fails to connect.
        // The list task then gives null and CheckUpdateTask gives -1; execute().get() blocks until
        // that result.
        System.setProperty(app.ui.AppUtils.API_BASE_PROPERTY, stub.server.baseUrl)
        assertNull(listPage(EffectType.NEW, 1, 5))
        assertEquals(-1, CheckUpdateTask(context).execute().get())
    }

    @Test
    fun relatedAndSearchedEffects() {
        var related: List<Effect>? = null
        RelationTask(context, 2, 3).apply { setListener { related = it } }.execute()
        idleUntil(what = "relation") { related != null }
        assertEquals(listOf(5L, 12L, 1L), related!!.map { it.id })

        var found: List<Effect>? = null
        // Page 2 of size 2 for "portal" gives these two names in this order.
        SearchEffectsTask(context, "portal", 2, 2).apply { listener = { found = it } }.execute()
        idleUntil(what = "search") { found != null }
        assertEquals(listOf("Dark Portal", "Time Portal"), found!!.map { it.name })
    }

    @Test
    fun premiumIsRefusedAndUpdateGivesTheVersion() {
        var accounts: List<PremiumAccount>? = null
        // An unknown code gets an empty list rather than null, so the wait can end.
        ActivePremiumTask(context, "ABC").apply { setListener { accounts = it } }.execute()
        idleUntil(what = "premium") { accounts != null }
        assertTrue(accounts!!.isEmpty())
        assertEquals(2, CheckUpdateTask(context).execute().get())
    }

    @Test
    fun crossPromotionDropsThisAppAndSorts() {
        var ads: Vector<Ad>? = null
        // Ids 11 and 12 are what remain once this app's own entry is dropped, in this order.
        CrossPromoAdsTask(context).setListener { ads = it }.execute()
        idleUntil(what = "ads") { ads != null }
        assertEquals(listOf(11L, 12L), ads!!.map { it.id })
        assertEquals("com.example.musicmaker", ads!![0].packageName)
    }

    /** Downloads the URL into the app's files and gives the progress values reported. */
    private fun download(url: String, dest: File): List<Int> {
        val progressSeen = ArrayList<Int>()
        var complete = false
        DownloadManager(url, dest, object : DownloadManager.DownloadListener {
            override fun onProgress(progress: Int) { progressSeen.add(progress) }
            override fun onComplete() { complete = true }
            override fun onError(e: Exception) { throw e }
        }).start()
        idleUntil(what = "download") { complete }
        return progressSeen
    }

    @Test
    fun downloadCompletesWithProgress() {
        val archive = File("stubs/server/files/thunder/effects.zip").readBytes()
        val dest = File(context.filesDir, "effects.zip")
        // The last progress value is 100, and the file matches the stub's archive byte for byte.
        assertEquals(100, download(stub.server.baseUrl + "files/thunder/effects.zip", dest).last())
        assertArrayEquals(archive, dest.readBytes())

        // a body sent in chunks, of unknown length, reports no percentages below zero
        val chunked = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A length of 0 in sendResponseHeaders makes HttpServer send the body chunked with no
        // Content-Length, so the downloader cannot know the total. Port 0 lets the system pick a
        // free port.
        chunked.createContext("/") { it.sendResponseHeaders(200, 0); it.responseBody.use { body -> body.write(archive) } }
        chunked.start()
        try {
            assertTrue(download("http://127.0.0.1:${chunked.address.port}/effects.zip", dest).none { it < 0 })
            assertArrayEquals(archive, dest.readBytes())
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server bound.
            chunked.stop(0)
        }
    }
}
