/*
 * Feeds a grid of effects to a RecyclerView and picks a vertical or horizontal item layout from
 * each effect's orientation ordinal. Binding fills in the name, a shortened like count, the
 * premium badge, a Glide thumbnail and a heart whose state comes from FavoriteStore, and a heart
 * tap flips both the icon and the store. A thumbnail tap turns clickEnabled off before it opens
 * DownLoadEffectActivity, so the caller must call setClickEnabled(true) before later taps do
 * anything. Binding the last position calls the registered OnLastItemListener.
 */
package app.effect.list

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.prisaren.vfx.movie.editor.R
import com.prisaren.videoeffect.activity.DownLoadEffectActivity

import favorite.FavoriteStore
import app.model.Effect
import app.ui.AppHelper
import app.ui.Logger
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class EffectAdapter(private val context: Context, private val effects: List<Effect>) :
    RecyclerView.Adapter<EffectAdapter.EffectViewHolder>() {

    /**
     * Gates thumbnail taps; once a launch turns it off, only setClickEnabled turns it back on.
     */
    private var clickEnabled: Boolean = true
    private var listener: OnLastItemListener? = null
    /**
     * Three columns when AppHelper.isTablet reports a tablet, two otherwise; public for callers to
     * read, not used inside the adapter.
     */
    val spanCount = if (AppHelper.isTablet(context)) 3 else 2
    private val favoriteStore = FavoriteStore(context)

    inner class EffectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemLayout: LinearLayout = itemView.findViewById(R.id.ln_item_effect)
        private val likeButton: FrameLayout = itemView.findViewById(R.id.ln_button_like)
        val nameView: TextView = itemView.findViewById(R.id.text_view_name_theme)
        val likeCountView: TextView = itemView.findViewById(R.id.text_view_count_like)
        val likeIcon: ImageView = itemView.findViewById(R.id.iv_like)
        val thumbnail: ImageView = itemView.findViewById(R.id.image_view_thumb_nail)
        val premiumIcon: ImageView = itemView.findViewById(R.id.iv_premium_icon)
    }

    /**
     * The ordinal returned here is compared in onCreateViewHolder, where any value other than
     * VERTICAL's ordinal gets the horizontal layout.
     */
    override fun getItemViewType(position: Int): Int {
        return effects[position].getOrientationType().ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EffectViewHolder {
        val inflater = LayoutInflater.from(context)
        val view: View = if (viewType == Effect.Orientation.VERTICAL.ordinal) {
            inflater.inflate(R.layout.view_vertical_item_effect, parent, false)
        } else {
            inflater.inflate(R.layout.view_horizontal_item_effect, parent, false)
        }
        return EffectViewHolder(view)
    }

    override fun onBindViewHolder(holder: EffectViewHolder, position: Int) {
        val effect = effects[position]
        holder.nameView.text = context.getString(R.string.symbol_first_name) + effect.name

        Logger.log(EffectAdapter::class.java, "onBindViewHolder | position = $position")

        val likeCount = effect.likeCount
        val likeCountText = when {
            // Integer division truncates, so 1500 gives "1" plus the text_like suffix and
            // 2,500,000 gives "2" plus text_like_million; counts under 1000 show in full.
            likeCount >= 1000 && likeCount < 1_000_000 -> "${likeCount / 1000}${context.getString(R.string.text_like)}"
            likeCount >= 1_000_000 -> "${likeCount / 1_000_000}${context.getString(R.string.text_like_million)}"
            else -> likeCount.toString()
        }
        // The word "likes" follows whatever suffix was added above.
        holder.likeCountView.text = String.format("%s likes", likeCountText)

        // paid must be non-null here, because !! throws for null.
        holder.premiumIcon.visibility = if (!effect.paid!!) View.INVISIBLE else View.VISIBLE
        Glide.with(context).load(effect.cover).transition(DrawableTransitionOptions.withCrossFade()).into(holder.thumbnail)

        if (favoriteStore.isFavorite(effect.id)) {
            holder.likeIcon.setImageResource(R.drawable.button_heart_red)
            // The tag carries the heart's current state so the click handler can toggle without
            // asking the store again.
            holder.likeIcon.tag = true
        } else {
            holder.likeIcon.setImageResource(R.drawable.button_heart)
            holder.likeIcon.tag = false
        }

        holder.likeIcon.setOnClickListener {
            // The cast relies on the tag always being set to a Boolean during binding above.
            if (holder.likeIcon.tag as Boolean) {
                holder.likeIcon.setImageResource(R.drawable.button_heart)
                holder.likeIcon.tag = false
                favoriteStore.removeFavorite(effect.id)
            } else {
                holder.likeIcon.setImageResource(R.drawable.button_heart_red)
                holder.likeIcon.tag = true
                favoriteStore.addFavorite(
                    context,
                    effect,
                    System.currentTimeMillis()
                )
            }
            // Set after both adding and removing a favorite.
            AppHelper.setListLikedEffect(context, true)
        }

        holder.thumbnail.setOnClickListener {
            if (clickEnabled) {
                // The animation finishes first, then taps are turned off before the launch, so
                // repeated taps cannot open a second screen.
                AppHelper.animateViewClick(holder.itemLayout) {
                    setClickEnabled(false)
                    launchDownloadScreen(effect)
                }
            }
        }

        // Notify the listener once the last item has been bound
        if (position == effects.size - 1) {
            // Binding happens again whenever the last row scrolls back into view, so this can fire
            // more than once; with an empty list no position equals -1, so it never fires.
            listener?.onLastItemBound()
        }
    }

    override fun onViewRecycled(holder: EffectViewHolder) {
        super.onViewRecycled(holder)
        // Clear the thumbnail's image when the view is recycled
        Glide.with(context).clear(holder.thumbnail)
    }

    override fun getItemCount(): Int {
        return effects.size
    }

    /**
     * Passing null removes the callback.
     */
    fun setListener(listener: OnLastItemListener?) {
        this.listener = listener
    }

    private fun launchDownloadScreen(effect: Effect) {
        val intent = Intent(context, DownLoadEffectActivity::class.java).apply {
            // The Effect travels as an intent extra under the key_data string, so the receiving
            // screen must read it with the same key.
            putExtra(context.getString(R.string.key_data), effect)
        }
        context.startActivity(intent)
    }

    fun setClickEnabled(clickEnabled: Boolean) {
        this.clickEnabled = clickEnabled
    }

    interface OnLastItemListener {
        fun onLastItemBound()
    }
}
