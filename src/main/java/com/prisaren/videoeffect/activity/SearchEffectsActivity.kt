/*
 * Searches effects by the typed keyword and shows the results in a staggered grid, loading further
 * pages as the user scrolls. A keyboard search action calls checkSearchConditions, which resets
 * the paging state and calls fetchEffects, which starts a SearchEffectsTask whose result goes to
 * onEffectsLoaded. onEffectsLoaded fills the effects list that the adapter displays. When the
 * adapter reports that its last item is bound, onLastItemBound asks for the next page. The fields
 * page, hasReachedEnd, keyword and searchTask hold this state between calls, and binding must be
 * set in onCreate before any other method runs.
 */
package com.prisaren.videoeffect.activity

import app.effect.list.EffectAdapter
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.prisaren.vfx.movie.editor.R
import app.databinding.SearchEffectsBinding
import dialogs.CustomDialog
import app.model.Effect
import tasks.SearchEffectsTask
import app.ui.AppHelper
import app.ui.ConnectivityHelper
import app.ui.Logger

class SearchEffectsActivity : AppCompatActivity(), EffectAdapter.OnLastItemListener {

    /**
     * Set in onCreate; requireBinding throws a NullPointerException if it is called before then.
     */
    private var binding: SearchEffectsBinding? = null

    private var adapter: EffectAdapter? = null
    /**
     * The adapter is given this same list instance, so the list is changed in place and followed
     * by a notify call; it is never reassigned.
     */
    private val effects = mutableListOf<Effect>()
    private var searchTask: SearchEffectsTask? = null

    /**
     * The next page to request. It starts at 1 and goes up only after a non-empty page arrives, so
     * a failed request asks for the same page again.
     */
    private var page = 1
    /**
     * A page with fewer items than this is taken as the last one.
     */
    private val pageSize = 9
    private var hasReachedEnd: Boolean = false
    /**
     * The keyword of the current results. It stays empty until the first search.
     */
    private var keyword: String = ""

    private fun requireBinding() = binding!!

    private fun checkSearchConditions() {
        Logger.log(javaClass, "checkSearchConditions")
        if (ConnectivityHelper.isNetworkAvailable(this)) {
            val typedKeyword = requireBinding().etSearch.text.toString()
            // The comparison is exact, so "cat " and "cat" count as different searches, while
            // searching the same text again does nothing.
            if (typedKeyword != "" && typedKeyword != keyword) {
                // Resetting page to 1 makes onEffectsLoaded clear the old results before adding
                // the new ones; a request still running for the old keyword is cancelled.
                page = 1
                hasReachedEnd = false
                keyword = typedKeyword
                searchTask?.cancel(true)
                fetchEffects()
            } else Logger.log(javaClass, "Hasn't input keyword or Keyword hasn't changed")
        } else {
            // Without a network the search state is left unchanged; the dialog only offers to open
            // the wireless settings.
            Logger.info("CONCRETE", "Network NOT available")
            CustomDialog(this).run {
                setMessage(getString(R.string.no_internet_connection))
                    .setTitle(getString(R.string.connectionError))
                    .setCancelable(false)
                    .setPositiveClickListener {
                        dismiss()
                        startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                    }
                    .setNegativeClickListener { dismiss() }
                    .show()
            }
        }
    }

    private fun hideKeyboard() {
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(requireBinding().etSearch.windowToken, 0)
    }

    private fun setupListeners() {
        requireBinding().etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The clear icon is shown only while the field has text.
                requireBinding().ivClearText.visibility = if (s.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // Only the IME search action starts a search; returning true consumes it, and any other
        // action passes through.
        requireBinding().etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                requireBinding().etSearch.clearFocus()
                hideKeyboard()
                checkSearchConditions()
                true
            } else false
        }
        requireBinding().etSearch.requestFocus()

        requireBinding().ivClearText.setOnClickListener {
            // Clearing the text leaves the keyword and the current results as they are.
            requireBinding().etSearch.setText("")
        }

        requireBinding().ivBack.setOnClickListener {
            hideKeyboard()
            if (searchTask != null && searchTask?.status != AsyncTask.Status.FINISHED)
                searchTask?.cancel(true)
            finish()
        }
    }

    private fun setupRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(R.id.rv_search_effects)
        adapter = EffectAdapter(this, effects)
        adapter?.setListener(this)
        recyclerView.run {
            adapter = this@SearchEffectsActivity.adapter
            itemAnimator = DefaultItemAnimator()
            setClipToPadding(false)

            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            // The span count comes from the adapter, so the adapter has to be created above before
            // this line runs.
            layoutManager = StaggeredGridLayoutManager(
                this@SearchEffectsActivity.adapter!!.spanCount,
                StaggeredGridLayoutManager.VERTICAL
            ).apply { gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE }
        }

        requireBinding().run {
            tvEffectNotFound.visibility = View.INVISIBLE
            tvTryAgain.visibility = View.INVISIBLE
        }
    }

    private fun fetchEffects() {
        if (page == 1) {
            requireBinding().spinKit.visibility = View.VISIBLE
            showEmptyState(false)
        }
        // Only one task runs at a time; a request made while one is running is dropped, not
        // queued, though the spinner above may already be showing. A cancelled one does not count.
        if (searchTask != null && searchTask?.status != AsyncTask.Status.FINISHED && searchTask?.isCancelled == false) return

        // The task captures keyword and page at the moment it is created, and its result reaches
        // onEffectsLoaded through the listener.
        searchTask = SearchEffectsTask(this, keyword, page, pageSize).apply {
            listener = { onEffectsLoaded(it) }
            execute()
        }
    }

    /**
     * A null list means the request failed: results, page and the end flag stay as they were.
     * Example with pageSize 9: page 1 returns 9 items, so page becomes 2; page 2 returns 4, which
     * are appended, page becomes 3 and hasReachedEnd is set. If page 1 comes back empty, the empty
     * state is shown; an empty later page only sets hasReachedEnd.
     */
    private fun onEffectsLoaded(listEffects: List<Effect>?) {
        if (page == 1) {
            // Old results are cleared only when new data has arrived, so if the first request for
            // a new keyword fails, the previous keyword's results stay in the list.
            if (listEffects != null) effects.clear()
            requireBinding().spinKit.visibility = View.GONE
        }
        if (listEffects != null) {
            if (listEffects.isNotEmpty()) {
                Logger.log(javaClass, "onEffectsLoaded | listEffects.size() = ${listEffects.size}")
                effects.addAll(listEffects)
                adapter!!.notifyDataSetChanged()
                page++
                if (listEffects.size < pageSize) hasReachedEnd = true
            } else {
                if (page == 1) {
                    adapter!!.notifyDataSetChanged()
                    Logger.log(javaClass, "onEffectsLoaded | CANNOT FIND any effects")
                    showEmptyState(true)
                } else hasReachedEnd = true
            }
        } else Logger.log(javaClass, "onEffectsLoaded | Get Data ERROR!")
    }

    /**
     * Shows or hides the not-found message and the try-again label together.
     */
    private fun showEmptyState(isShow: Boolean) {
        if (isShow) {
            requireBinding().run {
                tvEffectNotFound.visibility = View.VISIBLE
                tvTryAgain.visibility = View.VISIBLE
                // Keyword is trimmed of spaces and control characters before display
                tvEffectNotFound.text = "${getText(R.string.txt_effect_not_found)} " +
                        "\n            \"${keyword.trim { it <= ' ' }}\""
            }
        } else {
            requireBinding().run {
                tvEffectNotFound.visibility = View.INVISIBLE
                tvTryAgain.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * The adapter calls this when it binds its last item; once the end is reached, no more
     * requests are made.
     */
    override fun onLastItemBound() {
        if (!hasReachedEnd) fetchEffects()
        else Logger.warn("CONCRETE", "onLoadMoreData | OUT OF DATA")
    }

    override fun onBackPressed() {
        if (searchTask != null && searchTask?.status != AsyncTask.Status.FINISHED) searchTask?.cancel(true)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Runtime.getRuntime().gc()

        binding = SearchEffectsBinding.inflate(layoutInflater)
        setContentView(requireBinding().root)

        setupRecyclerView()
        setupListeners()
    }

    override fun onResume() {
        super.onResume()
        // Clicks are enabled again each time the screen resumes. All rows are redrawn only when
        // there are results and AppHelper.isListLikedEffect returns true.
        if (adapter != null) {
            adapter!!.setClickEnabled(true)
            if (effects.size > 0 && AppHelper.isListLikedEffect(this)) {
                adapter!!.notifyItemRangeChanged(0, effects.size)
            }
        }
    }
}
