/*
 * Shows a paged list of drive records for the uuid passed in the launching intent, fetching pages
 * of 10 through MapHelper. onCreate sets up the list and requests the first page, and scrolling
 * requests further pages with loadMore set. Each success adds its items to the shared records
 * list, which the adapter renders, and advances page. A first-page success replaces the list
 * instead of extending it. Errors show the empty-record view.
 */
package com.tg.car.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.base.BaseActivity
import com.zaldefen.view.RecyclerViewSpaceItemDecoration
import com.brirolin.base.toolkit.DimenUtil
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.onClicked
import com.tg.car.adapter.MapDriveRecordAdapter
import com.tg.car.databinding.ActivityHistoricalRouteBinding
import com.tg.car.listener.EndlessRecyclerOnScrollListener
import com.tg.data.http.entity.AllDriveRecord
import com.tg.data.http.entity.DriveRecord
import com.tg.mapex.helper.MapHelper

open class HistoricalRouteActivity : BaseActivity() {

    private val bindingLazy = lazy {
        ActivityHistoricalRouteBinding.inflate(layoutInflater)
    }

    private var uuid = ""
    /**
     * Next page number to request. It starts at 1 and advances only after a page with items
     * arrives.
     */
    private var page = 1

    private val records = mutableListOf<DriveRecord>()

    /**
     * The adapter is given the records list itself, so changes to records show only after
     * notifyDataSetChanged.
     */
    private val routeAdapterLazy = lazy {
        MapDriveRecordAdapter(records, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getBinding().root)
        // If the extra is missing, uuid stays empty and the first request still runs with it.
        uuid = intent.getStringExtra(EXTRA_UUID) ?: ""
        supportActionBar?.hide()
        StatusBarUtil.setStatusBarTransparent(this)
        setupRecyclerView()


        getBinding().back.onClicked {
            finish()
        }
        loadRecords(false)
    }

    private fun setupRecyclerView() {
        getBinding().recordList.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(RecyclerViewSpaceItemDecoration(DimenUtil.dp2px(context, 10F)))
            adapter = getRouteAdapter()
            // Each onLoadMore call fetches the page after the last one that returned items.
            addOnScrollListener(object :
                EndlessRecyclerOnScrollListener() {
                override fun onLoadMore() {
                    loadRecords(true)
                }
            })
        }
    }

    override fun initView() {

    }

    private fun setNoRecordVisible(visible: Boolean) {
        getBinding().noDriveRecode.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun getBinding() = bindingLazy.value

    private fun loadRecords(loadMore: Boolean) {
        MapHelper.getDriveRecordList(
            loadMore,
            uuid,
            page, 10,
            object : MapHelper.MapListener<AllDriveRecord>() {
                override fun onError(code: Int, errorInfo: String) {
                    super.onError(code, errorInfo)
                    setNoRecordVisible(true)
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onSuccess(record: AllDriveRecord?) {
                    val items = record?.items
                    // An empty or missing page leaves the list, the page counter and the
                    // empty-record view unchanged.
                    if (items.isNullOrEmpty()) return
                    // A first-page load replaces the list rather than appending: 3 old records
                    // plus 10 new gives 10, not 13.
                    if (!loadMore) {
                        this@HistoricalRouteActivity.records.clear()
                    }
                    this@HistoricalRouteActivity.page++
                    this@HistoricalRouteActivity.records.addAll(items)

                    if (this@HistoricalRouteActivity.records.isNotEmpty()) {
                        setNoRecordVisible(false)
                        getRouteAdapter().notifyDataSetChanged()
                    } else {
                        setNoRecordVisible(true)
                    }
                }
            })
    }

    private fun getRouteAdapter() = routeAdapterLazy.value

    companion object {
        /**
         * Intent extra key shared by start and onCreate for passing the uuid.
         */
        const val EXTRA_UUID = "args_uuid"

        /**
         * 跳转到 [HistoricalRouteActivity]
         *
         * @param activity [Activity]
         */
        @JvmStatic
        fun start(activity: Activity, uuid: String) {
            val intent = Intent(activity, HistoricalRouteActivity::class.java)
            intent.putExtra(EXTRA_UUID, uuid)
            activity.startActivity(intent)
        }
    }
}
