/*
 * Runs one search request on a background thread and hands the decoded page to listener on the
 * main thread. Each try builds the URL through AppUtils and adds the keyword, page, size, token,
 * platform and version code as query parameters; their names come from string resources. It then
 * calls the server with OkHttp and decodes the JSON into ListResponse. A status of 1 ends the loop
 * with that list. Any other status or an exception moves to the next try, and null comes back when
 * all tries fail.
 */
package tasks

import android.content.Context
import android.os.AsyncTask
import app.model.Effect
import app.ui.AppHelper
import app.ui.AppUtils
import app.ui.Logger
import com.google.gson.Gson
import com.prisaren.vfx.movie.editor.R
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import response.ListResponse

/**
 * Fetches one page of the effects whose name matches a keyword, retrying up to requestRetries
 * times; the last attempt uses the alternate host.
 */
@Suppress("DEPRECATION")
class SearchEffectsTask(
    private val context: Context,
    private val keyword: String,
    private val page: Int,
    private val pageSize: Int
) : AsyncTask<Void, Void, List<Effect>?>() {

    /**
     * Called from onPostExecute with the list, or with null when every try failed. Set it before
     * execute, since with no listener the result is dropped.
     */
    var listener: ((List<Effect>?) -> Unit)? = null

    /**
     * Resource ids whose texts AppUtils.resolveResources joins into one query parameter name; the
     * arrays below build the other names the same way.
     */
    private val keywordKeys = arrayOf(
        R.string.k, R.string.e, R.string.y, R.string.w, R.string.o, R.string.r, R.string.d
    )
    private val pageKeys = arrayOf(R.string.p, R.string.a, R.string.g, R.string.e)
    private val sizeKeys = arrayOf(
        R.string.m, R.string.e, R.string.m, R.string.b, R.string.e, R.string.r, R.string.I, R.string.n,
        R.string.P, R.string.a, R.string.g, R.string.e
    )
    private val tokenKeys = arrayOf(R.string.t, R.string.o, R.string.k, R.string.e, R.string.n)
    private val platformKeys = arrayOf(R.string.O, R.string.S)
    private val versionKeys = arrayOf(
        R.string.v, R.string.e, R.string.r, R.string.s, R.string.i, R.string.o, R.string.n, R.string.C,
        R.string.o, R.string.d, R.string.e
    )
    private val requestRetries = 3

    @Deprecated("AsyncTask")
    override fun doInBackground(vararg params: Void?): List<Effect>? {
        var retry = 0
        // The pre-increment makes retry run 1, 2, 3 when requestRetries is 3.
        while (++retry <= requestRetries) {
            var checkUrl = AppUtils.buildApiUrl(context, AppUtils.searchEffectsPathParts)
            // Only the final try replaces the first occurrence of the resolved hostPath text with
            // the resolved contentPath text. With 3 tries, tries 1 and 2 use the built URL
            // unchanged.
            if (retry == requestRetries) {
                checkUrl = checkUrl.replaceFirst(
                    AppUtils.resolveResources(context, AppUtils.hostPath),
                    AppUtils.resolveResources(context, AppUtils.contentPath)
                )
            }
            try {
                Logger.log("TaskSearchEffects", "requestTimer = $retry")
                val url = checkUrl.toHttpUrl().newBuilder()
                    .addQueryParameter(AppUtils.resolveResources(context, keywordKeys), keyword)
                    .addQueryParameter(AppUtils.resolveResources(context, pageKeys), page.toString())
                    .addQueryParameter(AppUtils.resolveResources(context, sizeKeys), pageSize.toString())
                    .addQueryParameter(AppUtils.resolveResources(context, tokenKeys), AppUtils.getApiToken(context))
                    .addQueryParameter(AppUtils.resolveResources(context, platformKeys), "Android")
                    .addQueryParameter(
                        AppUtils.resolveResources(context, versionKeys),
                        AppHelper.getVersionCode(context).toString()
                    )
                    .build().toString()
                Logger.log("TaskSearchEffects", "url = $url")
                val response = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
                val encoded = response.body!!.string()
                Logger.log("TaskSearchEffects", "response.body() = $encoded")
                val data = Gson().fromJson(encoded, ListResponse::class.java)
                // data.data can itself be null here, which the listener cannot tell apart from a
                // total failure.
                if (data.status == 1) return data.data
            } catch (e: Exception) {
                // A network, null-body or JSON error is only printed, and the loop goes on to the
                // next try.
                e.printStackTrace()
            }
        }
        return null
    }

    @Deprecated("AsyncTask")
    override fun onPostExecute(result: List<Effect>?) {
        super.onPostExecute(result)
        listener?.invoke(result)
    }
}
