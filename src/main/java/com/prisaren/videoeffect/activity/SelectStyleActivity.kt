/*
 * Shows the style choices in a two-column grid whose row height comes from the measured grid, and
 * moves on to PurchaseActivity when Continue is pressed.
 */
package com.prisaren.videoeffect.activity

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import app.databinding.SelectStyleBinding
import app.ui.Logger

class SelectStyleActivity : BaseActivity() {
    private var selectStyleBinding: SelectStyleBinding? = null
    val binding: SelectStyleBinding
        get() = selectStyleBinding!!

    private lateinit var adapter: StyleAdapter

    private fun setupClickListeners() {
        binding.btnContinue.setOnClickListener {
            Logger.log(javaClass, "Go to PurchaseActivity")
            val intent = Intent(this, PurchaseActivity::class.java)
            // The extra marks that PurchaseActivity was opened from this flow; finish removes this
            // screen from the back stack.
            intent.putExtra("KEY_IS_FROM_INTRODUCTION_PAGE", true)
            startActivity(intent)
            finish()
        }
    }

    private fun setupGridLayout() {
        // Posting waits until the view is laid out, so its height is no longer zero. Each row gets
        // half of it, for example 1200 px gives 600 px rows, so two rows fill the view. The
        // lateinit adapter is assigned only inside this block.
        binding.rvStyleEffect.post {
            val gridHeight = binding.rvStyleEffect.height
            adapter = StyleAdapter(this, gridHeight/2)
            binding.rvStyleEffect.layoutManager = GridLayoutManager(this, 2)
            binding.rvStyleEffect.adapter = adapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectStyleBinding = SelectStyleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupGridLayout()
        setupClickListeners()
    }
}
