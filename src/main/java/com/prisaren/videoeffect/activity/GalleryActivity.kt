/*
 * Shows the saved output videos in a staggered grid, opens a tapped one in VideoDetailActivity,
 * and after a long press switches into a selection mode whose menu deletes the selected videos or
 * joins them with FFmpeg. onCreate builds the grid, wires the listeners and then loads the files
 * on a background thread, handing the result to `videos` on the UI thread. `videos`,
 * `selectedVideos` and `selecting` are shared by the click handlers, the dialogs and the join
 * callbacks, and each change to `videos` is followed by an adapter notify call. A join records its
 * FFmpeg session id so it can be cancelled, and `joinState` decides whether the output is kept or
 * deleted. A video deleted on the detail screen comes back through onActivityResult by its
 * position.
 */
package com.prisaren.videoeffect.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.effect.list.GalleryAdapter
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import com.arthenica.ffmpegkit.Session
import com.prisaren.vfx.movie.editor.R
import app.databinding.ActivityGalleryBinding
import dialogs.CustomDialog
import app.gesture.RecyclerItemTouchListener
import app.model.Effect
import app.model.DownloadState
import app.ui.AppHelper
import app.ui.AppUtils
import app.ui.FfmpegCommands
import app.ui.Logger
import java.io.File
import java.util.Arrays

class GalleryActivity : BaseActivity(){

    /**
     * Entries shown in the grid, newest first; a grid position is also an index into this list.
     */
    private var videos: ArrayList<DownloadState> = ArrayList()
    private lateinit var binding : ActivityGalleryBinding
    /**
     * Holds the same objects as `videos` whose `selected` flag is true, in the order they were
     * selected, which is also the order they are joined in.
     */
    private val selectedVideos: ArrayList<DownloadState> = ArrayList()
    private lateinit var adapter: GalleryAdapter
    /**
     * FFmpeg session of the running join, set from onSessionId and used by the cancel button; it
     * stays 0 until that callback arrives.
     */
    private var sessionId: Long = 0
    /**
     * True while selection mode is on; it turns a single tap from opening a video into toggling
     * its selection.
     */
    private var selecting: Boolean = false
    /**
     * Used for every VideoDetailActivity launch and checked again in onActivityResult.
     */
    private val requestCode = 199
    /**
     * Reset to 1 at the start of each join, set to ReturnCode.CANCEL by the cancel button and to
     * ReturnCode.SUCCESS after a successful join; onComplete reads it.
     */
    private var joinState = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.log("PageGalleryFragment", "onCreate")
        binding = ActivityGalleryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The adapter must exist before the listeners and the loader run, because both call into
        // it.
        setupRecyclerView()
        setupListeners()
        loadSavedVideos()
    }

    private fun setupRecyclerView() {
        // A fresh list is made first so that the adapter is built with it.
        videos = ArrayList()
        adapter = GalleryAdapter(this, videos)
        // The column count comes from the adapter so the layout and the item views agree.
        val spanCount = adapter.spanCount
        val layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        // With GAP_HANDLING_NONE, items are not moved between columns to fill gaps.
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        binding.rvGallery.layoutManager = layoutManager
        binding.rvGallery.adapter = adapter
    }
    private fun setupListeners() {
        binding.rvGallery.addOnItemTouchListener(RecyclerItemTouchListener(baseContext, binding.rvGallery,
            object : RecyclerItemTouchListener.OnItemClickListener {

                override fun onItemClick(view: View, position: Int) {
                    // In selection mode a tap only toggles the item and never opens it.
                    if (selecting) {
                        toggleSelection(position)
                    } else {
                        AppHelper.animateViewClick(view) {
                            val intent = Intent(baseContext, VideoDetailActivity::class.java)
                            // The position is sent so the detail screen can return it when the
                            // video is deleted; orientation is sent as 1 for vertical and 2 for
                            // anything else.
                            intent.putExtra("KEY_URL_FINAL_VIDEO", videos[position].path)
                            intent.putExtra("KEY_POSITION", position)
                            intent.putExtra(
                                "KEY_ORIENTATION",
                                if (videos[position].orientation == Effect.Orientation.VERTICAL) 1 else 2
                            )
                            startActivityForResult(intent, requestCode)
                        }
                    }
                }

                override fun onItemLongClick(view: View, position: Int) {
                    // A long press only starts selection mode; a long press while already
                    // selecting does nothing.
                    if (!selecting) {
                        selecting = true
                        updateButtonVisibility(true)
                        toggleSelection(position)
                    }
                }
            })
        )

        binding.btnCancelDeleteGallery.setOnClickListener { v ->
            AppHelper.animateViewClick(v) { clearSelection() }
        }

        binding.btnMenuGallery.setOnClickListener { v ->
            AppHelper.animateViewClick(v) { showMenuDialog() }
        }
    }

    /**
     * Flips the item's flag and keeps `selectedVideos` in step with it. Deselecting the last item
     * leaves selection mode. Example: select positions 2 and 5 and tap 2, and only 5 remains; tap
     * 5, and the list is empty, `selecting` is false and the buttons are hidden.
     */
    private fun toggleSelection(position: Int) {
        if (videos[position].selected) {
            videos[position].selected = false
            selectedVideos.remove(videos[position])
            if (selectedVideos.size == 0) {
                selecting = false
                updateButtonVisibility(false)
            }
        } else {
            videos[position].selected = true
            selectedVideos.add(videos[position])
        }
        // Only the toggled row is redrawn.
        adapter.notifyItemChanged(position)
    }
    /**
     * INVISIBLE keeps the buttons' space in the layout, so the header does not shift.
     */
    fun updateButtonVisibility(visible: Boolean) {
        binding.btnCancelDeleteGallery.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        binding.btnMenuGallery.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The adapter clears the item flags, and this method resets the list and the mode.
     */
    private fun clearSelection() {
        adapter.clearSelection()
        selectedVideos.clear()
        selecting = false
        updateButtonVisibility(false)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadSavedVideos() {
        // The folder is listed off the main thread; all list and view changes are posted back with
        // runOnUiThread.
        Thread(object: Runnable{
            override fun run() {
                val pathFolderFileVideo = AppUtils.getOutputFinalDir(baseContext)
                Logger.log(javaClass,"getListSavedEffects | pathFolderFileVideo = $pathFolderFileVideo")
                if (pathFolderFileVideo != null) {
                    val files = File(pathFolderFileVideo).listFiles()
                    // sortedArray orders the files by path, and the comparator below then reorders
                    // them by modification time, latest first.
                    val sortedFiles = files?.sortedArray()
                    // Reloads only when the file count differs from the current list size; a null
                    // listing skips the reload.
                    if (sortedFiles != null && sortedFiles.size != videos.size) {
                        // The entries are gathered here and handed to the adapter's list on the UI
                        // thread, where the adapter is told.
                        val loaded = ArrayList<DownloadState>()
                        // Newest first
                        Arrays.sort(sortedFiles) { f1, f2 -> f1.lastModified().compareTo(f2.lastModified()) * -1 }
                        // Every entry in the folder becomes one DownloadState, with no filter on
                        // file type.
                        for (sortedFile in sortedFiles) {
                            val videoGalleryModel =
                                DownloadState(sortedFile.path)
                            loaded.add(videoGalleryModel)
                        }
                        val size = loaded.size
                        Logger.log(javaClass,"getListSavedEffects | listVideoGalleryModel.size() = $size")
                        // The list is swapped and the adapter notified together on the main
                        // thread.
                        runOnUiThread{
                            videos.clear()
                            videos.addAll(loaded)
                            if (videos.isEmpty()){
                                binding.tvNoVideoFound.visibility = View.VISIBLE
                            }else{
                                binding.tvNoVideoFound.visibility = View.GONE
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }else{
                        Logger.log(javaClass,"getListSavedEffects | files = null OR Nothings changes")
                    }
                }else{
                    Logger.log(javaClass,"getListSavedEffects | pathFolderFileVideo = null")
                }
            }
        }).start()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == this.requestCode && data != null) {
            // A missing extra yields -9, which is outside the list's indices, so removeVideoAt
            // only logs.
            val removedPosition = data.getIntExtra("KEY_POSITION", -9)
            removeVideoAt(removedPosition)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun removeVideoAt(position: Int) {
        // The range check keeps a stale or missing position from throwing.
        if (position in videos.indices) {
            videos.removeAt(position)
            // notifyItemRemoved shifts the later rows up, so their positions now match the list
            // again.
            adapter.notifyItemRemoved(position)
        }
        else {
            Logger.log(GalleryActivity::class.java,"deleteItemAtPosition | position is invalid")
        }
    }

    private fun showMenuDialog() {
        // Each button's action runs first and the menu is dismissed afterwards.
        val customDialog = CustomDialog(this, CustomDialog.Orientation.VERTICAL)
        customDialog.addButton("DELETE") { view: View ->
            Logger.log(javaClass,"showMenu | DELETE")
            showDeleteConfirm()
            customDialog.dismiss()
        }
        customDialog.addButton("JOIN") { view: View ->
            Logger.log(javaClass,"showMenu | JOIN")
            onJoinRequested()
            customDialog.dismiss()
        }
        customDialog.show()
    }

    private fun onJoinRequested() {
        // Compares each selected video's orientation with the first one, stopping at the first
        // mismatch, and collects the paths in selection order.
        var isSameOrientation = true
        val listNameVideos = ArrayList<String>()
        for (video in selectedVideos) {
            if (selectedVideos[0].orientation != video.orientation) {
                isSameOrientation = false
                break
            }
            listNameVideos.add(video.path)
        }
        if (isSameOrientation){
            // Counts are checked only when orientations match: fewer than 2 or more than 10 shows
            // a dialog, and 2 to 10 inclusive starts the join. Example: 3 vertical videos join, 11
            // do not.
            if (selectedVideos.size < 2) {
                val customDialog = CustomDialog(this@GalleryActivity)
                customDialog.setTitle(getString(R.string.title_cannot_join))
                    .setMessage(getString(R.string.mes_cannot_join))
                    .showConfirmButtonOnly(true)
                    .setConfirmClickListener({
                        customDialog.dismiss()
                    })
                    .show()
            } else if (selectedVideos.size > 10) {
                val customDialog = CustomDialog(this@GalleryActivity)
                customDialog.setTitle(getString(R.string.title_too_many_video))
                    .setMessage(getString(R.string.mes_too_many_video))
                    .showConfirmButtonOnly(true)
                    .setConfirmClickListener({
                        customDialog.dismiss()
                    })
                    .show()
            } else {
                Logger.log(GalleryActivity::class.java,"showMenu | Start JOIN videos")
                startJoinVideos(listNameVideos)
            }
        }else{
            // Shown when the selection mixes orientations.
            val customDialog = CustomDialog(this@GalleryActivity)
            customDialog.setTitle(getString(R.string.title_wrong_size))
                .setMessage(getString(R.string.mes_wrong_size))
                .showConfirmButtonOnly(true)
                .setConfirmClickListener({
                    customDialog.dismiss()
                })
                .show()
        }
    }

    private fun startJoinVideos(listNameVideos: java.util.ArrayList<String>) {
        // The output is named from the current time in milliseconds plus ".mp4"; the result is
        // force-unwrapped when the command is built.
        val outputFileString = AppUtils.getOutputFile(this, System.currentTimeMillis().toString() + ".mp4")
        // A cancel of an earlier join must not delete this one's output.
        joinState = 1

        // The dialog's only button is CANCEL, and setCancelable(false) keeps the back key from
        // dismissing it.
        val dialogProgressJoinVideos = CustomDialog(this)
        dialogProgressJoinVideos
            .showProgress()
            .setTitle("JOIN VIDEOS")
            .showConfirmButtonOnly(false)
            .setConfirmText("CANCEL")
            .setCanceledOnTouchOutside(true)
            .setCancelable(false)
            .setConfirmClickListener({
                dialogProgressJoinVideos.dismiss()
                Logger.log(javaClass,"showMenu | CANCEL JOINING videos")
                // The cancel uses the id stored by onSessionId.
                FFmpegKit.cancel(sessionId)
                // Marks the cancel so that onComplete deletes the output instead of adding it.
                joinState = ReturnCode.CANCEL
            })
            .show()

        // The concat inputs are in the order the videos were selected.
        val joinVideosCommand = FfmpegCommands.concatCommand(this, listNameVideos, outputFileString!!)
        FfmpegCommands.executeCommand(
            joinVideosCommand,
            object : FfmpegCommands.FfmpegCallback {
                override fun onSessionId(sessionId: Long) {
                    this@GalleryActivity.sessionId = sessionId
                }

                // The list and dialog changes are posted with runOnUiThread, while the file delete
                // below runs on the callback's own thread.
                override fun onComplete(session: Session) {

                    // A cancel from the progress dialog sets joinState to ReturnCode.CANCEL before completion
                    // arrives. In that case, or when the join failed, the partial output is deleted
                    // instead of being added to the gallery.
                    if (joinState != ReturnCode.CANCEL && session.returnCode.value == ReturnCode.SUCCESS) {
                        joinState = ReturnCode.SUCCESS
                        Logger.log(javaClass,"startJoinVideos | VIDEOS ARE JOINED SUCCESSFULLY!")

                        runOnUiThread {
                            // Inserted at 0 because the list is ordered latest first.
                            videos.add(0, DownloadState(outputFileString))
                            onJoinFinished(dialogProgressJoinVideos)
                        }
                    } else {
                        // The destroyed check keeps the dialog from being dismissed after the
                        // activity has gone.
                        runOnUiThread { if (!isDestroyed) dialogProgressJoinVideos.dismiss() }
                        if (File(outputFileString).delete()) {
                            Logger.log(javaClass,"showMenu | Delete Joining File Successfully!")
                        }
                    }
                }

                @SuppressLint("NotifyDataSetChanged")
                private fun onJoinFinished(dialogProgressJoinVideos: CustomDialog) {
                    dialogProgressJoinVideos.dismiss()
                    // The new entry at 0 shifts the rest down.
                    adapter.notifyItemInserted(0)
                    showJoinSuccessDialog()
                }
            }
        )
    }
    /**
     * Asks before deleting; the negative button is highlighted. Confirming lets the adapter delete
     * the selected items, then leaves selection mode and empties `selectedVideos`.
     */
    private fun showDeleteConfirm() {
        val dialog = CustomDialog(this)
        dialog.setTitle(getString(R.string.title_delete_mutil_videos))
            .setMessage(getString(R.string.mes_delete_mutil_videos))
            .highlightButton(CustomDialog.ButtonType.NEGATIVE)
            .setPositiveClickListener{
                adapter.deleteSelected()
                selecting = false
                updateButtonVisibility(false)
                dialog.dismiss()
                selectedVideos.clear()
            }
            .setNegativeClickListener({
                dialog.dismiss()
            })
            .show()
    }

    /**
     * WATCH opens the joined video, which sits at index 0, and passes position 0 so that deleting
     * it on the detail screen removes that same row.
     */
    private fun showJoinSuccessDialog() {
        val customDialog = CustomDialog(this)
        customDialog.setTitle(getString(R.string.title_join_video_successfully))
            .setMessage(getString(R.string.mes_join_video_successfully))
            .setPositiveText("WATCH")
            .setPositiveClickListener({
                customDialog.dismiss()
                val intent = Intent(baseContext, VideoDetailActivity::class.java)
                intent.putExtra("KEY_URL_FINAL_VIDEO", videos[0].path)
                intent.putExtra("KEY_POSITION", 0)
                intent.putExtra(
                    "KEY_ORIENTATION", if (videos[0].orientation == Effect.Orientation.VERTICAL)
                        1
                    else
                        2
                )
                startActivityForResult(intent, requestCode)
            })
            .setNegativeClickListener({
                customDialog.dismiss()
            })
            .show()
    }

}
