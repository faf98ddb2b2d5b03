/*
 * Shows a fixed list of four style posters in a RecyclerView, with every row forced to the height
 * passed to the constructor. Tapping a row flips that style's opacity between full and dimmed and
 * rebinds only that row, so its card and label fade together. Each style toggles on its own, and
 * nothing limits how many are bright at once.
 */
package com.prisaren.videoeffect.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prisaren.vfx.movie.editor.R
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import app.ui.Logger

internal class StyleAdapter(private val context: Context, private val itemHeight: Int) :
    RecyclerView.Adapter<StyleAdapter.StyleViewHolder>() {

    /**
     * The first style starts at full opacity and the others start dimmed at 0.3. Opacity is the
     * only per-item state that ever changes.
     */
    private val styles: List<StyleItem> = listOf(
        StyleItem(
            opacity = 1.0f, posterRes = R.drawable.poster_magic, "Magic"
        ), StyleItem(
            opacity = 0.3f, posterRes = R.drawable.poster_super_power, "Super Power"
        ), StyleItem(
            opacity = 0.3f, posterRes = R.drawable.poster_battle, "Battle"
        ), StyleItem(
            opacity = 0.3f, posterRes = R.drawable.poster_summons, "Summons"
        )
    )

    inner class StyleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val container = itemView.findViewById<LinearLayout>(R.id.ll_style_effect_holder)

        val card = itemView.findViewById<CardView>(R.id.cv_style_effect)
        val image = itemView.findViewById<ImageView>(R.id.iv_style_image)
        val name = itemView.findViewById<TextView>(R.id.tv_style_name)
    }

    private fun onItemClicked(position: Int, view: View) {
        // 1.3 minus the current value swaps the two levels: 1.0 becomes 0.3 and 0.3 becomes 1.0,
        // within float rounding.
        styles[position].opacity = 1.3f - styles[position].opacity
        Logger.log(
            StyleAdapter::class.java, "Clicked: $position | opacity = ${styles[position].opacity}"
        )
        notifyItemChanged(position)
    }

    override fun onBindViewHolder(holder: StyleViewHolder, position: Int) {
        val params = holder.itemView.layoutParams
        // The row height comes from the caller and overrides whatever height the inflated item
        // layout declares.
        params.height = itemHeight
        holder.itemView.layoutParams = params

        holder.name.text = styles[position].nameStyle
        Glide.with(context).load(styles[position].posterRes).transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.image)
        // Alpha is set on every bind, so a recycled holder never keeps the fade of the row it
        // showed before.
        holder.card.alpha = styles[position].opacity
        holder.name.alpha = styles[position].opacity

        holder.itemView.setOnClickListener { view ->
            onItemClicked(
                position, view
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StyleViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_gridview_select_style, parent, false)
        return StyleViewHolder(view)
    }

    override fun getItemCount(): Int = styles.size
}
