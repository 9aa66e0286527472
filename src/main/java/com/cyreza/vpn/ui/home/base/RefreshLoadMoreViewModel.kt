/*
 * Pages through a list that subclasses load: loadData resets or advances pageNum, and then calls
 * the subclass's loadMyData. That request is expected to report to the shared loadingObserver. The
 * observer computes the page count from the reported total, hands each page to dealData, and
 * appends it to the accumulated list published in listDataLd. loadFinish runs after each success
 * or failure.
 */
package com.cyreza.vpn.ui.home.base

import androidx.lifecycle.MutableLiveData
import com.cyreza.jetpack.mvvm.SingleLoadingObserver
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel
import com.cyreza.jetpack.network.model.BaseResponse
import com.cyreza.vpn.data.bean.LoadMoreInfo
import com.orhanobut.logger.Logger

abstract class RefreshLoadMoreViewModel<T> : BaseViewModel() {
    protected var pageNum = 1
    private val pageSize = 20
    private var totalPage = 1
    private var listData: MutableList<T> = ArrayList()
    var listDataLd: MutableLiveData<List<T>> = MutableLiveData()
    protected var data: LoadMoreInfo<T>? = null

    override fun initContentData() {
        loadMyData()
    }

    fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            // A refresh restarts at page one and drops the rows already collected.
            pageNum = 1
            listData.clear()
            loadMyData()
        } else {
            // Once the last known page is reached, no request is made and only loadFinish runs.
            if (pageNum >= totalPage) {
                loadFinish()
                return
            }
            pageNum++
            loadMyData()
        }
        Logger.d("totalPage = $totalPage  pageNum = $pageNum")
    }

    abstract fun showErrorPage(): Boolean

    abstract fun loadMyData()

    abstract fun loadFinish()

    abstract fun dealData(data: List<T>)

    /**
     * showErrorPage() is called while the base class is being constructed, when this observer is
     * created.
     */
    val loadingObserver: SingleLoadingObserver<BaseResponse<LoadMoreInfo<T>>> = object : SingleLoadingObserver<BaseResponse<LoadMoreInfo<T>>>(this, true, showErrorPage()) {
        override fun onSuccess(result: BaseResponse<LoadMoreInfo<T>>) {
            super.onSuccess(result)
            data = result.data
            loadFinish()
            result.data?.run {
                // An empty or null list returns early and leaves totalPage and listDataLd
                // unchanged.
                if (this.list.isNullOrEmpty()) return
                // With a total of 45, 45/20 gives 2 and the remainder 5 raises it to 3. With a
                // total of 40 the result stays 2. With a total of 15 it stays 0, so a later
                // load-more stops at once.
                totalPage = this.total / pageSize
                val remain = this.total % pageSize
                // 除不尽，并且超过一页，再加1
                if (totalPage > 0 && remain > 0) {
                    totalPage++
                }
                Logger.d("totalPage = $totalPage  it.total = ${this.total}")
                this.list?.let {
                    dealData(it)
                    listData.addAll(it)
                    listDataLd.value = listData
                }
            }
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            loadFinish()
        }
    }
}
