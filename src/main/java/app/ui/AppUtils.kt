/*
 * Builds server URLs, app storage paths, tutorial lists and view animations for the UI layer. URL
 * pieces are kept as arrays of string resource IDs. resolveResources looks up each ID through a
 * Context and joins the results, and getHostUrl, getFullBaseUrl, buildApiUrl and buildBaseUrl
 * stack those pieces into full addresses; a JVM system property can replace the host part. The
 * storage helpers derive folders from the app's internal or external files directory and create
 * some of them on demand. The animation helpers run a caller's Runnable on the UI thread when an
 * animation starts or ends.
 */
package app.ui

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import com.prisaren.vfx.movie.editor.R
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject
import app.model.TutorialItem

object AppUtils {
    /**
     * When this JVM system property is set (for example "http://127.0.0.1:8080/"), it replaces the
     * scheme-and-host part of every server URL.
     */
    const val API_BASE_PROPERTY = "app.api.base"

    /**
     * Each entry is a string resource ID, and resolveResources joins them in array order, so
     * reordering entries changes the resulting text.
     */
    @JvmField
    val hostPath: Array<Int> = arrayOf(
        R.string.p, R.string.o, R.string.m, R.string.c,
        R.string.o, R.string.o, R.string.n, R.string.g,
        R.string.dot, R.string.c, R.string.o, R.string.m,
        R.string.slash
    )
    /**
     * Public resource-ID sequence that resolveResources resolves in the same way as hostPath.
     */
    @JvmField
    val contentPath: Array<Int> = arrayOf(
        R.string.c, R.string.p, R.string.r, R.string.c,
        R.string.o, R.string.r, R.string.p, R.string.dot,
        R.string.c, R.string.o, R.string.m, R.string.slash
    )
    /**
     * getHostUrl places this before hostPath, and only when the API_BASE_PROPERTY override is
     * unset.
     */
    private val protocolPrefix: Array<Int> = arrayOf(
        R.string.h, R.string.t, R.string.t,
        R.string.p, R.string.s, R.string.colon,
        R.string.slash, R.string.slash
    )

    /**
     * getFullBaseUrl appends this directly after the host part with no separator, so any separator
     * has to come from the resolved strings themselves.
     */
    private val pathSuffix: Array<Int> = arrayOf(
        R.string.c, R.string.p, R.string.r, R.string.s,
        R.string.o, R.string.f, R.string.t, R.string.w,
        R.string.a, R.string.r, R.string.e, R.string.slash,
        R.string.v, R.string.f, R.string.x, R.string.underscore,
        R.string.m, R.string.o, R.string.v, R.string.i,
        R.string.e, R.string.underscore, R.string.e, R.string.d,
        R.string.i, R.string.t, R.string.o, R.string.r,
        R.string.slash
    )

    /**
     * buildApiUrl puts this in front of each endpoint sequence; buildBaseUrl does not use it.
     */
    private val apiPrefix: Array<Int> = arrayOf(
        R.string.a, R.string.p, R.string.i, R.string.slash
    )

    /**
     * getApiToken resolves this to text; it never becomes part of a URL here.
     */
    private val apiTokenParts: Array<Int> = arrayOf(
        R.string.c, R.string.p, R.string.r, R.string.s,
        R.string.o, R.string.f, R.string.t, R.string.w,
        R.string.a, R.string.r, R.string.e, R.string.underscore,
        R.string.t, R.string.o, R.string.k, R.string.e,
        R.string.n
    )


    /**
     * Appended as the last part of every URL built by buildApiUrl and buildBaseUrl.
     */
    private val extensionParts: Array<Int> = arrayOf(
        R.string.dot, R.string.p, R.string.h, R.string.p
    )

    /**
     * This and the following public endpoint sequences fit the apiPath parameter of buildApiUrl
     * and buildBaseUrl, which resolve them between the base and the extension.
     */
    @JvmField
    val listEffectsPathParts: Array<Int> = arrayOf(
        R.string.g, R.string.e, R.string.t, R.string.underscore,
        R.string.l, R.string.i, R.string.s, R.string.t,
        R.string.underscore, R.string.m, R.string.o, R.string.v,
        R.string.i, R.string.e, R.string.s
    )

    @JvmField
    val scenePathParts: Array<Int> = arrayOf(
        R.string.g, R.string.e, R.string.t, R.string.underscore,
        R.string.a, R.string.d, R.string.s, R.string.underscore,
        R.string.c, R.string.o, R.string.n, R.string.f,
        R.string.i, R.string.g
    )

    @JvmField
    val checkUpdatePathParts: Array<Int> = arrayOf(
        R.string.c, R.string.h, R.string.e, R.string.c,
        R.string.k, R.string.underscore, R.string.u, R.string.p,
        R.string.d, R.string.a, R.string.t, R.string.e
    )

    @JvmField
    val libraryPathParts: Array<Int> = arrayOf(
        R.string.g, R.string.e, R.string.t, R.string.underscore,
        R.string.m, R.string.e, R.string.s, R.string.s,
        R.string.a, R.string.g, R.string.e
    )
    @JvmField
    val tutorialPathParts: Array<Int> = arrayOf(
        R.string.a, R.string.p, R.string.i, R.string.underscore,
        R.string.a, R.string.d, R.string.underscore, R.string.h,
        R.string.i, R.string.g, R.string.h, R.string.underscore,
        R.string.p, R.string.r, R.string.i, R.string.o,
        R.string.r, R.string.i, R.string.t, R.string.y
    )
    @JvmField
    val activePremiumPathParts: Array<Int> = arrayOf(
        R.string.a, R.string.c, R.string.t, R.string.i,
        R.string.v, R.string.e, R.string.underscore, R.string.p,
        R.string.r, R.string.e, R.string.m, R.string.i,
        R.string.u, R.string.m, R.string.underscore, R.string.a,
        R.string.c, R.string.c, R.string.o, R.string.u,
        R.string.n, R.string.t
    )

    private val libraryPathParts2: Array<Int> = arrayOf(
        R.string.t, R.string.e, R.string.s, R.string.t,
        R.string.underscore, R.string.c, R.string.o, R.string.n,
        R.string.n, R.string.e, R.string.c, R.string.t,
        R.string.i, R.string.o, R.string.n
    )
    @JvmField
    val relatedEffectsPathParts: Array<Int> = arrayOf(
        R.string.g, R.string.e, R.string.t, R.string.underscore,
        R.string.l, R.string.i, R.string.s, R.string.t,
        R.string.underscore, R.string.r, R.string.e, R.string.l,
        R.string.a, R.string.t, R.string.i, R.string.o,
        R.string.n
    )

    @JvmField
    val searchEffectsPathParts: Array<Int> = arrayOf(
        R.string.s, R.string.e, R.string.a, R.string.r,
        R.string.c, R.string.h, R.string.underscore, R.string.e,
        R.string.f, R.string.f, R.string.e, R.string.c,
        R.string.t, R.string.s
    )

    @JvmField
    val crossPromoPathParts: Array<Int> = arrayOf(
        R.string.c, R.string.o, R.string.m, R.string.m,
        R.string.o, R.string.n, R.string.slash, R.string.a,
        R.string.p, R.string.i, R.string.A, R.string.p,
        R.string.p, R.string.B, R.string.r, R.string.o,
        R.string.a, R.string.d, R.string.c, R.string.a,
        R.string.s, R.string.t
    )


    /**
     * Reads tutorial/json.txt under the scene folder line by line and adds a newline after each
     * line. If the file is missing, the exception is printed and an empty string is returned.
     * JSONObject then rejects that string, so loadTutorialList ends up with an empty list instead
     * of throwing.
     */
    private fun readTutorialJson(localPathFolderScene: String): String {
        val jsonContent = StringBuilder()
        val jsonFile = File("$localPathFolderScene/tutorial/json.txt")
        try {
            val br = BufferedReader(FileReader(jsonFile))
            var line: String?
            while ((br.readLine().also { line = it }) != null) {
                jsonContent.append(line).append('\n')
            }
            br.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return jsonContent.toString()
    }

    /**
     * Bubble sort, done in place, that orders items by their order field parsed as Int; it returns
     * the same list it was given. After pass i the last i+1 items are final, hence the n - i - 1
     * bound. For example, orders 3,1,2 become 1,3,2 and then 1,2,3 in the first pass, and the
     * second pass makes no swaps. Equal orders are never swapped because the test is strict. A
     * null order throws, but loadTutorialList always sets it.
     */
    private fun sortByIndex(listTutorial: ArrayList<TutorialItem>?): ArrayList<TutorialItem> {
        var i = 0
        // A null list returns a new empty list; for n of 0 or 1 the outer loop never runs.
        val n = listTutorial?.size ?: return ArrayList()
        while (i < n - 1) {
            var j = 0
            while (j < n - i - 1) {
                if (listTutorial[j].order!!.toInt() > listTutorial[j + 1].order!!.toInt()) {
                    val temp = listTutorial[j]
                    listTutorial[j] = listTutorial[j + 1]
                    listTutorial[j + 1] = temp
                }
                j++
            }
            i++
        }
        return listTutorial
    }

    /**
     * Every internal folder path in this object is built on this absolute path.
     */
    fun getFilesDirPath(context: Context): String {
        val dirPath = context.filesDir
        return dirPath.absolutePath
    }

    /**
     * The property value is used verbatim as the whole scheme-and-host part. Otherwise
     * protocolPrefix and hostPath are resolved together in one pass.
     */
    fun getHostUrl(context: Context): String {
        return System.getProperty(API_BASE_PROPERTY) ?: resolveResources(context, protocolPrefix.plus(hostPath))
    }

    /**
     * The override replaces only the host, so pathSuffix is still appended after it.
     */
    fun getFullBaseUrl(context: Context): String {
        return getHostUrl(context) + resolveResources(context, pathSuffix)
    }

    fun getExtension(context: Context): String {
        return resolveResources(context, extensionParts)
    }

    @JvmStatic
    fun getApiToken(context: Context): String {
        return resolveResources(context, apiTokenParts)
    }

    /**
     * The result is full base + apiPrefix + apiPath + extension; apiPrefix + apiPath builds a new
     * combined array, so a single resolveResources call covers both.
     */
    @JvmStatic
    fun buildApiUrl(context: Context, apiPath: Array<Int>): String {
        return getFullBaseUrl(context) + resolveResources(
            context,
            apiPrefix + apiPath
        ) + getExtension(context)
    }

    /**
     * Skips pathSuffix and apiPrefix, giving host + apiPath + extension.
     */
    @JvmStatic
    fun buildBaseUrl(context: Context, apiPath: Array<Int>): String {
        return getHostUrl(context) + resolveResources(context, apiPath) + getExtension(context)
    }

    /**
     * Resolves IDs in array order; an empty array yields "". An ID that is not a string resource
     * makes Resources.getString throw.
     */
    @JvmStatic
    fun resolveResources(context: Context, resIds: Array<Int>): String {
        var result = ""
        for (resId in resIds) {
            result += context.resources.getString(resId)
        }
        return result
    }

    /**
     * Expects a "data" array whose objects have time, text, image and order keys. The image is
     * turned into a path under the scene folder, so folder "/x" with image "a.png" gives
     * "/x/a.png". A malformed entry throws JSONException in the middle of the loop: entries parsed
     * earlier stay, later ones are skipped, and the partial list is still sorted.
     */
    fun loadTutorialList(localPathFolderScene: String): ArrayList<TutorialItem> {
        val response = readTutorialJson(localPathFolderScene)
        val listTutorial = ArrayList<TutorialItem>()
        try {
            val jsonObject = JSONObject(response)
            val jsonArray = jsonObject.getJSONArray("data")
            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.getJSONObject(i)
                val tutorialItem = TutorialItem()
                tutorialItem.time = obj.getInt("time")
                tutorialItem.setText(obj.getString("text"))
                tutorialItem.image =
                    localPathFolderScene + "/" + obj.getString("image")
                tutorialItem.order = obj.getInt("order").toString()
                listTutorial.add(tutorialItem)
            }
            // Reached only when every entry parsed; it logs the whole list serialized by Gson.
            Logger.log("CHECKJSON", "getListTutorialFromText: " + Gson().toJson(listTutorial))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return sortByIndex(listTutorial)
    }

    /**
     * Makes two passes, so any "mp3" match beats any "aac" match whatever the listing order. The
     * test is a substring match on the whole path, not only the extension. If the path is not a
     * listable directory, listFiles gives null, files!! throws, the NullPointerException is caught
     * and null is returned; an empty folder also returns null.
     */
    fun findAudioFile(localFolderScene: String): String? {
        val file = File(localFolderScene)
        try {
            val files = file.listFiles()
            for (f in files!!) {
                val audioFile = f.toString()
                if (audioFile.contains("mp3")) {
                    return f.toString()
                }
            }
            for (f in files) {
                val audioFile = f.toString()
                if (audioFile.contains("aac")) {
                    return f.toString()
                }
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
        return null
    }


    fun getUrlFolderName(url: String): String? {
        val lstArr = url.split("/")
        return if (lstArr.size >= 2) {
            lstArr[lstArr.size - 2]
        } else null
    }

    /**
     * Creates the working folders under the internal files directory, then places a .nomedia file
     * in source_effect so the Android media scanner skips that folder.
     */
    fun createAppDirectories(context: Context) {
        AppHelper.ensureFolderExists(getFilesDirPath(context) + "/temp_video")
        AppHelper.ensureFolderExists(getFilesDirPath(context) + "/video_out_final")
        AppHelper.ensureFolderExists(getFilesDirPath(context) + "/source_effect")
        AppHelper.ensureFolderExists(getFilesDirPath(context) + "/video_intro")

        // The folder that gets the .nomedia file
        val folderPath = getFilesDirPath(context) + "/source_effect"
        val filePath = "$folderPath/.nomedia"
        createNoMediaFile(filePath)
    }

    /**
     * Creates missing parent folders first and ignores the mkdirs result. createNewFile returns
     * false for an existing file, so repeated calls only print a message. An IOException is
     * printed and swallowed, so callers never see a failure.
     */
    fun createNoMediaFile(filePath: String) {
        val file = File(filePath)

        val parent = file.parentFile
        if (parent != null && !parent.exists()) {
            parent.mkdirs()
        }

        try {
            val created = file.createNewFile()
            if (created) {
                println("File created: ${file.absolutePath}")
            } else {
                println("File already exists: ${file.absolutePath}")
            }
        } catch (e: IOException) {
            e.printStackTrace()
            println("An error occurred while creating the file.")
        }
    }


    /**
     * Calls AppHelper.ensureFolderExists each time before returning the path; getTempScenesDir and
     * getTempVideoDir only build the string.
     */
    fun getLibraryDir(context: Context): String {
        val pathFolderLibrary = getFilesDirPath(context) + "/library"
        AppHelper.ensureFolderExists(pathFolderLibrary)
        return pathFolderLibrary
    }

    @JvmStatic
    fun getSourceEffectDir(context: Context): String {
        val pathFolderSourceEffect = getFilesDirPath(context) + "/source_effect"
        AppHelper.ensureFolderExists(pathFolderSourceEffect)
        return pathFolderSourceEffect
    }

    @JvmStatic
    fun getTempScenesDir(context: Context): String {
        val pathFolderTempScene = getFilesDirPath(context) + "/temp_scenes"
        return pathFolderTempScene
    }

    @JvmStatic
    fun getTempVideoDir(context: Context): String {
        val pathFolderTemp = getFilesDirPath(context) + "/temp_video"
        return pathFolderTemp
    }

    /**
     * Uses the external files directory, not the internal video_out_final folder from
     * createAppDirectories. It returns null when getExternalFilesDir returns null, which happens
     * when shared storage is unavailable. No folder is created here.
     */
    fun getOutputFinalDir(context: Context): String? {
        var output: String? = null
        val storageDir = context.getExternalFilesDir(null)
        if (storageDir != null) {
            output = StringBuilder()
                .append(storageDir.absolutePath)
                .append("/video_out_final")
                .toString()
        }
        return output
    }

    /**
     * Only the library folder is ensured; whether watermark.png exists is not checked.
     */
    fun getWatermarkPath(context: Context): String {
        return getLibraryDir(context) + "/watermark.png"
    }

    /**
     * mkdirs returns false both when the folder already exists and when creation fails, so the
     * second call is a single retry whose result is ignored; the path is returned either way.
     */
    @JvmStatic
    fun getTempScenesFile(context: Context, fileName: String): String {
        val folder = File(getTempScenesDir(context))
        if (!folder.mkdirs()) {
            folder.mkdirs()
        }
        return folder.absolutePath + File.separator + fileName
    }

    @JvmStatic
    fun getTempVideoFile(context: Context, fileName: String): String {
        val folder = File(getTempVideoDir(context))
        if (!folder.mkdirs()) {
            folder.mkdirs()
        }
        return folder.absolutePath + File.separator + fileName
    }

    /**
     * Returns null whenever getOutputFinalDir does, so callers must handle a missing output path.
     */
    fun getOutputFile(context: Context, fileName: String): String? {
        val filePath = getOutputFinalDir(context)
        var output: String? = null
        if (filePath != null) {
            val folder = File(filePath)
            if (!folder.mkdirs()) {
                folder.mkdirs()
            }
            output = folder.absolutePath + File.separator + fileName
        }
        return output
    }


    /**
     * Posts the runnable to the UI thread once the animation ends; playSlideAnimation and
     * playBounceAnimation use it.
     */
    private class RunAfterAnimationListener(
        private val activity: Activity,
        private val runnable: Runnable
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            activity.runOnUiThread(runnable)
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * Scales viewAnimation vertically from fromY to toY with the pivot at its top edge; fillAfter
     * keeps the final scale. At the same time viewMargin moves by a quarter of the screen height:
     * up when fromY is 0, back to 0 otherwise. For a height of 2001 this is -500 px, because the
     * integer division happens before the float conversion. Both animations last 500 ms, and the
     * runnable fires after the scale ends.
     */
    fun playSlideAnimation(
        viewAnimation: View, viewMargin: View,
        activity: Activity, fromY: Int, toY: Int, runnable: Runnable
    ) {
        val scaleAnimation = ScaleAnimation(
            1f, 1f, fromY.toFloat(), toY.toFloat(),
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f
        )
        scaleAnimation.fillAfter = true
        val duration = 500L
        scaleAnimation.duration = duration
        scaleAnimation.setAnimationListener(RunAfterAnimationListener(activity, runnable))
        val objectAnimation: ObjectAnimator? = if (fromY == 0) {
            ObjectAnimator.ofFloat(
                viewMargin,
                "translationY",
                0f,
                -1 * (AppHelper.getScreenHeight(activity.applicationContext) / 4).toFloat()
            )
        } else {
            ObjectAnimator.ofFloat(
                viewMargin,
                "translationY",
                -1 * (AppHelper.getScreenHeight(activity.applicationContext) / 4).toFloat(),
                0f
            )
        }
        objectAnimation?.duration = duration
        viewAnimation.startAnimation(scaleAnimation)
        objectAnimation?.start()
    }

    /**
     * Makes the view visible as soon as the first animation starts and chains the given set when
     * it ends; startAnimation replaces the finished animation on the view.
     */
    class ShowAfterAnimationListener(
        private val view: View,
        private val set: AnimationSet
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
            view.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animation) {
            view.startAnimation(set)
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * With fromY 0 the runnable runs as the scale starts; for any other fromY it runs only after
     * the 500 ms animation finishes.
     */
    private class ConditionalRunListener(
        private val fromY: Int,
        private val activity: Activity,
        private val runnable: Runnable
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
            if (fromY == 0) {
                activity.runOnUiThread(runnable)
            }
        }

        override fun onAnimationEnd(animation: Animation) {
            if (fromY != 0) {
                activity.runOnUiThread(runnable)
            }
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * The view must carry a Float tag under key R.string.t, or the cast throws. The first step
     * scales up to 1.2 around the centre and holds it. ShowAfterAnimationListener then starts the
     * set, which shrinks from 1.2 to 0.6 while moving up by offset pixels. The set has no
     * fillAfter, so the view drops its transformation after the runnable's trigger. Setting the
     * duration on the set also applies 500 ms to each child.
     */
    fun playBounceAnimation(view: View, activity: Activity, runnable: Runnable) {
        val offset = view.getTag(R.string.t) as Float
        val scaleUpAnimation = ScaleAnimation(
            1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleUpAnimation.duration = 500L
        scaleUpAnimation.fillAfter = true
        val translateAnimation = TranslateAnimation(0f, 0f, 0f, -1 * offset)
        translateAnimation.duration = 500L
        val scaleDownAnimation = ScaleAnimation(
            1.2f, 0.6f, 1.2f, 0.6f, Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleDownAnimation.duration = 500L
        val animationSet = AnimationSet(false)
        animationSet.addAnimation(scaleDownAnimation)
        animationSet.addAnimation(translateAnimation)
        animationSet.duration = 500L
        scaleUpAnimation.setAnimationListener(ShowAfterAnimationListener(view, animationSet))
        animationSet.setAnimationListener(RunAfterAnimationListener(activity, runnable))
        view.startAnimation(scaleUpAnimation)
    }

    /**
     * Fades to transparent while shrinking to half size around the centre; fillAfter on the set
     * keeps it hidden, but the view's visibility is never changed.
     */
    fun playFadeOutAnimation(view: View) {
        val scaleAnimation = ScaleAnimation(
            1f, 0.5f, 1f, 0.5f, Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation.duration = 500L
        val alphaAnimation = AlphaAnimation(1f, 0f)
        val animationSet = AnimationSet(false)
        animationSet.addAnimation(alphaAnimation)
        animationSet.addAnimation(scaleAnimation)
        animationSet.fillAfter = true
        animationSet.duration = 500L
        view.startAnimation(animationSet)
    }

    /**
     * The same top-pivoted vertical scale as playSlideAnimation, with no translation; when the
     * runnable runs is decided by ConditionalRunListener.
     */
    fun playScaleAnimation(view: View, activity: Activity, fromY: Int, toY: Int, runnable: Runnable) {
        val scaleAnimation = ScaleAnimation(
            1f, 1f, fromY.toFloat(), toY.toFloat(),
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f
        )
        scaleAnimation.fillAfter = true
        scaleAnimation.duration = 500L
        scaleAnimation.setAnimationListener(ConditionalRunListener(fromY, activity, runnable))
        view.startAnimation(scaleAnimation)
    }
}
