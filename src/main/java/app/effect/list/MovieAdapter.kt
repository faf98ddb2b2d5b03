/*
 * Binds a list of Effect items into movie cards, choosing one of three layouts by typeModel. The
 * layouts are a fixed feedback poster, an ad with icon, name and description, or a regular effect
 * with name and price. Each layout sets its own click action: a feedback email, opening the ad's
 * market url and logging an analytics event, or starting DownLoadEffectActivity with the effect.
 * All images load through Glide with a cross-fade over a placeholder colour.
 */
package app.effect.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.Ad
import app.model.Effect
import app.ui.AppHelper
import app.ui.Logger
import com.bumptech.glide.Glide
import com.prisaren.videoeffect.activity.DownLoadEffectActivity
import com.prisaren.vfx.movie.editor.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class MovieAdapter(private val context: Context, private val listMovies: ArrayList<Effect>) : RecyclerView.Adapter<MovieAdapter.MovieViewHolder>() {


    /**
     * The click lambdas capture position at bind time, and it is used only in log lines.
     */
    override fun onBindViewHolder(holder: MovieViewHolder, position: Int) {
        val model = listMovies[position]
        when (model.typeModel) {
            Effect.AdPlacement.TELL_US -> {
                // Holders are recycled, so every branch sets the visibility of price, movie
                // name and ad container itself.
                holder.price.visibility = View.INVISIBLE
                holder.movieName.visibility = View.INVISIBLE
                holder.adContainer.visibility = View.GONE
                // The feedback card always shows the same bundled poster, whatever the model
                // holds.
                Glide.with(context).load(R.drawable.poster_tell_us).transition(DrawableTransitionOptions.withCrossFade())
                        .placeholder(R.color.colorThumb).into(holder.poster)
                holder.movieHolder.setOnClickListener {
                    AppHelper.animateViewClick(it) {
                        Logger.log(MovieAdapter::class.java, "Tell us effect you want | position = $position")
                        AppHelper.sendFeedbackEmail(context, context.getString(R.string.mes_tell_effect_you_want))
                    }
                }

            }
            Effect.AdPlacement.ADS -> {
                holder.price.visibility = View.INVISIBLE
                holder.movieName.visibility = View.INVISIBLE
                holder.adContainer.visibility = View.VISIBLE

                // Only an Ad instance gets its images, texts and click action bound here.
                if (model is Ad) {
                    Glide.with(context).load(model.adPoster).transition(DrawableTransitionOptions.withCrossFade())
                            .placeholder(R.color.colorThumb).into(holder.poster)

                    Glide.with(context).load(model.adIcon).transition(DrawableTransitionOptions.withCrossFade())
                            .placeholder(R.color.colorThumb).into(holder.adIcon)

                    holder.adName.text = model.name
                    holder.adDescription.text = model.adDescription

                    holder.movieHolder.setOnClickListener {

                        // The market url is opened first, then a SELECT_ITEM analytics event is
                        // logged with a fixed item name.
                        AppHelper.animateViewClick(it) {
                            AppHelper.openMarketUrl(context, model.adUrl)

                            val bundle = Bundle()
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Click Ad Home")
                            bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 3)
                            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_ITEM, bundle)
                        }
                    }
                }

            }
            else -> {
                holder.price.visibility = View.VISIBLE
                holder.movieName.visibility = View.VISIBLE
                holder.adContainer.visibility = View.GONE
                holder.movieName.text = model.name
                // Any paid value other than false shows model.price.
                holder.price.text = if (model.paid == false) "FREE" else model.price
                Glide.with(context).load(model.poster).transition(DrawableTransitionOptions.withCrossFade())
                        .placeholder(R.color.colorThumb).into(holder.poster)
                holder.movieHolder.setOnClickListener {
                    AppHelper.animateViewClick(it) {
                        Logger.log(MovieAdapter::class.java, "Go to the Download Activity | position = $position")
                        val intent = Intent(context, DownLoadEffectActivity::class.java)
                        // The whole Effect is passed in the intent under the key_data string.
                        intent.putExtra(context.getString(R.string.key_data), model)
                        context.startActivity(intent)
                    }
                }

            }
        }
    }

    override fun getItemCount(): Int {
        return listMovies.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_movie_pager, parent, false)
        return MovieViewHolder(v)
    }


    /**
     * Not inner: it needs nothing from the adapter, only view lookups in the inflated layout.
     */
    class MovieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val movieHolder: LinearLayout = itemView.findViewById(R.id.ll_movie_holder)
        val movieName: TextView = itemView.findViewById(R.id.tv_movie_name)
        val price: TextView = itemView.findViewById(R.id.tv_price)
        val poster: ImageView = itemView.findViewById(R.id.iv_poster)

        //Ad Holder
        val adContainer: FrameLayout = itemView.findViewById(R.id.ff_ad_holder)
        /**
         * Only the ADS branch fills these views; the other branches hide adContainer instead.
         */
        val adIcon: ImageView = itemView.findViewById(R.id.iv_ad_icon)
        val adName: TextView = itemView.findViewById(R.id.tv_ad_name)
        val adDescription: TextView = itemView.findViewById(R.id.tv_ad_des)
    }
}
