/*
 * Shows video files from a list of DownloadState items as a grid of square thumbnails with a
 * selection overlay, and deletes selected files from disk. When an item is bound, its missing
 * duration and orientation are filled in on the model itself. The list therefore also works as a
 * cache shared with whoever owns it. Nothing in this adapter sets a selection flag to true.
 * clearSelection and deleteSelected only read the flags and notify just the positions they change.
 */
package app.effect.list

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.model.DownloadState
import app.model.Effect
import app.ui.AppHelper
import app.ui.FfmpegCommands
import app.ui.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.Transition
import com.prisaren.vfx.movie.editor.R
import com.bumptech.glide.request.target.CustomTarget
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File

class GalleryAdapter(private val context: Context, private val listVideoGalleryModel: ArrayList<DownloadState>) : RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder>() {

    /**
     * Number of grid columns: 3 on a tablet, 2 otherwise. Each holder reads it once, when created,
     * to size its card, so a later change only affects holders made afterwards.
     */
    var spanCount = if (AppHelper.isTablet(context)) 3 else 2

    /**
     * Only items whose selection flag changes are redrawn.
     */
    fun clearSelection() {
        val count = listVideoGalleryModel.size

        for (position in 0 until count) {
            val videoGalleryModel = listVideoGalleryModel[position]
            if (videoGalleryModel.selected) {
                videoGalleryModel.selected = false
                notifyItemChanged(position)
            }
        }
    }

    fun deleteSelected() {

        // Walks the list from the end so that removing an item does not shift the positions still
        // to be visited; with selected items at 1 and 3, removing 3 first leaves index 1 pointing
        // at the same item.
        for (position in listVideoGalleryModel.size - 1 downTo 0) {
            val model = listVideoGalleryModel[position]
            if (model.selected) {
                val file = File(model.path)

                val isDeleted = file.delete()

                // A file that fails to delete stays in the list and stays selected, and nothing
                // reports the failure.
                if (isDeleted) {
                    listVideoGalleryModel.remove(model)
                    notifyItemRemoved(position)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {

        // Any exception during the bind is caught below and sent to Crashlytics, so a failed bind
        // leaves the holder partly updated rather than crashing the list.
        val videoGalleryModel = listVideoGalleryModel[position]

        try {
            // The value from getVideoDuration is cached in durationMillis, so later binds of this
            // item skip the call.
            if (videoGalleryModel.durationMillis <= 0) {
                val uri: Uri? = Uri.fromFile(File(videoGalleryModel.path))
                // With no uri a duration of 10000 ms is assumed; a duration that stays at or below
                // zero makes the next bind ask again.
                videoGalleryModel.durationMillis = if(uri == null) 10000 else FfmpegCommands.getVideoDuration(context, uri)
            }


            // Glide's frame() takes microseconds; with durationMillis 9000, 9000 * 2000 / 3 =
            // 6,000,000, the frame at 6 s. Integer division truncates.
            val options = RequestOptions()
                    .frame((videoGalleryModel.durationMillis * 2000 / 3))

            val uri: Uri? = Uri.fromFile(File(videoGalleryModel.path))
            // A recycled holder drops the load started for the video it showed before.
            holder.thumbnailTarget?.let { Glide.with(context).clear(it) }
            // The target is kept on the holder so the next bind can clear it. onResourceReady sets
            // the bitmap by hand and fades it in from half to full opacity over 500 ms.
            holder.thumbnailTarget = Glide.with(context)
                    .asBitmap()
                    .load(uri)
                    .apply(options)
                    .placeholder(R.color.colorThumb)
                    .into(object : CustomTarget<Bitmap>() {

                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            holder.thumbnail.setImageBitmap(resource)
                            val anim = AlphaAnimation(0.5f, 1.0f)
                            anim.interpolator = DecelerateInterpolator()
                            anim.duration = 500
                            holder.thumbnail.startAnimation(anim)
                            // Orientation is derived once per model from the frame's size: 1080 by
                            // 1920 gives VERTICAL, while 1920 by 1080 and a square frame both give
                            // HORIZONTAL.
                            if (videoGalleryModel.orientation == null) {
                                videoGalleryModel.orientation = if (resource.width < resource.height) Effect.Orientation.VERTICAL else Effect.Orientation.HORIZONTAL
                                Logger.info(javaClass, "onBindViewHolder | Set Orientation = ${videoGalleryModel.orientation!!.name} | position = ${holder.adapterPosition}")
                            }
                        }

                        override fun onLoadCleared(drawable: Drawable?) {

                        }
                    })

            Logger.info(GalleryAdapter::class.java, "onBindViewHolder | videoGalleryModel.getPath() = " + videoGalleryModel.path)
            // The dark overlay and check icon are set on every bind, because a recycled holder may
            // still show them from a selected item.
            if (videoGalleryModel.selected) {
                holder.blackScreen.visibility = View.VISIBLE
                holder.checkedIcon.visibility = View.VISIBLE
            } else {
                holder.blackScreen.visibility = View.GONE
                holder.checkedIcon.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().log("Error = " + e.message)
            FirebaseCrashlytics.getInstance().recordException(e)
            FirebaseCrashlytics.getInstance().sendUnsentReports()

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_theme_in_gallery, parent, false)

        return GalleryViewHolder(v)
    }

    override fun getItemCount(): Int {
        return listVideoGalleryModel.size
    }

    /**
     * Inner, so it can read the adapter's context and spanCount.
     */
    inner class GalleryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnail: ImageView = itemView.findViewById(R.id.image_thumbnail_video_gallery)
        val checkedIcon: ImageView = itemView.findViewById(R.id.checked)
        val blackScreen: ImageView = itemView.findViewById(R.id.black_screen)
        var thumbnailTarget: CustomTarget<Bitmap>? = null
        val card: CardView

        /**
         * Makes the card square and one column wide: on a 1080 px wide screen with 2 columns, the
         * card is 540 by 540.
         */
        init {
            card = itemView.findViewById(R.id.card_view_gallery)
            val layoutParamsRoot = card.layoutParams
            layoutParamsRoot.width = AppHelper.getScreenWidth(context) / spanCount
            layoutParamsRoot.height = AppHelper.getScreenWidth(context) / spanCount
            card.layoutParams = layoutParamsRoot
        }
    }
}
