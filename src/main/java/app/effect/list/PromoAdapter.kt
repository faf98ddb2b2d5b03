/*
 * Shows a fixed set of ten bundled drawable posters in a list. Each position loads, through Glide,
 * the drawable at the same index.
 */
package app.effect.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prisaren.vfx.movie.editor.R

class PromoAdapter(private val mContext: Context) : RecyclerView.Adapter<PromoAdapter.PosterViewHolder>() {
    /**
     * The array order is the display order, and the item count follows the array size, so adding
     * an id adds an item.
     */
    private val posters = arrayOf(R.drawable.poster1,
            R.drawable.poster2,
            R.drawable.poster4,
            R.drawable.poster5,
            R.drawable.poster6,
            R.drawable.poster7,
            R.drawable.poster8,
            R.drawable.poster9,
            R.drawable.poster10,
            R.drawable.poster11)

    override fun onBindViewHolder(holder: PosterViewHolder, position: Int) {
        // position stays within posters, because getItemCount returns the array's size.
        Glide.with(mContext).load(posters[position]).into(holder.poster)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PosterViewHolder {
        val v =  LayoutInflater.from(parent.context).inflate(R.layout.item_horizontal_rv_posters, parent, false)
        return PosterViewHolder(v)
    }

    override fun getItemCount(): Int {
        return posters.size
    }

    inner class PosterViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val poster = v.findViewById<ImageView>(R.id.iv_poster)
    }
}
