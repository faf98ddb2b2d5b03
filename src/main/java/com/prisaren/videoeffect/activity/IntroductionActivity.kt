/*
 * Shows a three-page swipeable introduction with Glide-loaded images, a row of indicator dots and
 * a Continue button. onCreate inflates the binding and attaches the adapter, then registers the
 * page callback and click listener. onDestroy unregisters that callback. Any page change, whether
 * by swipe or by the button, reaches the callback, which highlights the matching dot. On the last
 * page the button opens SelectStyleActivity and closes this screen.
 */
package com.prisaren.videoeffect.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.prisaren.vfx.movie.editor.R
import app.databinding.ActivityIntroductionBinding
import app.ui.AppHelper
import app.ui.Logger

class IntroductionActivity : BaseActivity() {

    private var _binding: ActivityIntroductionBinding? = null
    /**
     * Throws if read before onCreate assigns _binding.
     */
    val binding: ActivityIntroductionBinding
        get() = _binding!!
    private var pageAdapter: PageAdapter? = null
    /**
     * One instance is kept so the same object can be unregistered in onDestroy.
     */
    private val pageChangeCallback = PageChangeCallback()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityIntroductionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupAdapter()
        setupListeners()
    }

    override fun onDestroy() {
        binding.vpIntroduction.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }

    private fun setupListeners() {
        binding.vpIntroduction.registerOnPageChangeCallback(pageChangeCallback)
        binding.btnContinue.setOnClickListener {
            AppHelper.animateViewClick(it) {
                val currentPage = binding.vpIntroduction.currentItem
                // The limit 2 is the last index of the three-entry pageImages list: pages 0 and 1
                // advance, and page 2 leaves. A fourth image would need this number raised, or the
                // button would skip past it.
                if (currentPage < 2) {
                    Logger.log(javaClass, "currentPage = $currentPage")
                    binding.vpIntroduction.currentItem = currentPage + 1
                } else {
                    Logger.log(javaClass, "Go to SelectStyleActivity")
                    startActivity(Intent(this, SelectStyleActivity::class.java))
                    // Finishing removes the introduction, so Back from the style screen does not
                    // return here.
                    finish()
                }
            }
        }
    }

    private fun setupAdapter() {
        pageAdapter = PageAdapter(this)
        binding.vpIntroduction.adapter = pageAdapter
    }

    private fun updatePageIndicators(selectedPosition: Int) {
        // Every child of llSlideDots must be an ImageView, or the cast throws. For position 1, dot
        // 1 gets alpha 1 and the others 0.5.
        for (i in 0 until binding.llSlideDots.childCount) {
            (binding.llSlideDots.getChildAt(i) as ImageView).alpha =
                if (i == selectedPosition) 1f else 0.5f
        }
    }

    private inner class PageAdapter(private val context: Context) :
        RecyclerView.Adapter<PageAdapter.PageViewHolder>() {

        private val pageImages = listOf(
            R.drawable.introduction_page_1,
            R.drawable.introduction_page_2,
            R.drawable.introduction_page_3
        )

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_introduction_page, parent, false)
            return PageViewHolder(view)
        }

        override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
            // Loads by position into recycled holders, with a cross-fade on each bind.
            Glide.with(context)
                .load(pageImages[position])
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imageView)
        }

        override fun getItemCount(): Int = pageImages.size

        inner class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val imageView: ImageView = itemView.findViewById(R.id.iv_introduction)
        }
    }

    private inner class PageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Runs on every selection, so the dots follow both swipes and button presses.
            updatePageIndicators(position)
        }
    }
}
