/*
 * Shows the detail page for one order, whose id comes from the intent, and lets the user pay for
 * it while the order's status is 0. The detail fetcher's response is parsed into an OrderInfo,
 * drawn into cached views and stored, and renderStatus turns its status number into either a
 * pay/status button or the price, code and QR area. Both fetchers report back through
 * onSuccess/onFail, which branch on the JCE type. After a pay tap, a registered UI event triggers
 * a refetch, and paySuccessPending tells renderStatus to show a success toast or a delayed QR
 * reveal.
 */
package com.tencent.nbf.robot.ava.o2o

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.qq.taf.jce.JceStruct
import com.tencent.leaf.jce.DyDivDataModel
import com.tencent.nbf.basecore.api.auth.NBFAuth
import com.tencent.nbf.basecore.api.log.NBFLog
import com.tencent.nbf.basecore.dialog.DialogUtils
import com.tencent.nbf.basecore.event.INBFEventListener
import com.tencent.nbf.basecore.event.NBFEventController
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum
import com.tencent.nbf.basecore.leaf.utils.LeafConstant
import com.tencent.nbf.basecore.log.NBFSTInfo
import com.tencent.nbf.basecore.log.NBFSTReport
import com.tencent.nbf.basecore.utils.HandlerUtils
import com.tencent.nbf.basecore.utils.NBFTemporaryThreadManager
import com.tencent.nbf.basecore.utils.ViewUtils
import com.tencent.nbf.basecore.utils.NBFToast
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar
import com.tencent.nbf.robot.ava.AppIds
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.protocol.jce.GetOrderDetailRequest
import com.tencent.nbf.robot.ava.protocol.jce.GetOrderDetailResponse
import com.tencent.nbf.robot.ava.protocol.jce.PayOrderRequest
import com.tencent.nbf.robot.ava.protocol.jce.PayOrderResponse
import com.tencent.nbf.robot.ava.view.HeaderView
import com.tencent.plugin.pub.activity.BasePluginActivity
import com.tencent.qbar.QbarNative

class OrderDetailActivity : BasePluginActivity(), INBFEventListener, LeafConstant.LEAF_KEY, AsyncRequester.Listener {

    companion object {
        private const val TAG = "OrderDetailActivity"
    }

    /**
     * Stays null until the first failure inflates the ViewStub; after that it is only shown or
     * hidden.
     */
    private var networkErrorView: View? = null
    /**
     * Created lazily by findCachedView and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * The most recently rendered order; it stays null until a detail response parses. Pay clicks,
     * pay failures and UI events read and change it.
     */
    private var orderInfo: OrderInfo? = null
    /**
     * Set in onCreate and cleared after the first successful render, so the exposure report is
     * sent once per activity even when push events cause refetches.
     */
    private var firstExposure: Boolean = false

    private var orderId: String? = null
    /**
     * Set only when a push event causes a refetch. The next render at status 2 (toast) or 4
     * (delayed QR) consumes it.
     */
    private var paySuccessPending: Boolean = false

    private val orderDetailFetcher: OrderDetailFetcher = OrderDetailFetcher()
    private val payOrderFetcher: PayOrderFetcher = PayOrderFetcher()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oder_detail)
        // The activity cannot work without an order id, so an empty or missing extra closes it
        // before any view or listener is set up.
        orderId = intent.getStringExtra("order_id")
        NBFLog.i(TAG, "[zany] order id is $orderId")
        if (TextUtils.isEmpty(orderId)) {
            NBFLog.w(TAG, "[zany] order id is empty.")
            finish()
            return
        }

        val headerView = findCachedView(AppIds.ViewIds.header_view) as HeaderView
        headerView.setBackgroundIvColor(R.color.white)
        headerView.setLeftRes(R.drawable.ic_app_back)
        headerView.setTitle(getString(R.string.movie_detail_title))
        headerView.setTitleColor(Color.BLACK)
        headerView.setHeaderClickListener(object : HeaderView.OnHeaderClickListener {
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onRightClick(v: View?) {
            }
        })

        val passView = findCachedView(AppIds.ViewIds.tv_movie_pay) as TextView
        // This listener only reports the click. renderStatus replaces it with the paying listener
        // when the status is 0.
        passView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                NBFSTReport.reportAction(getScene(), getSourceScene(), "",
                        "pay_btn_click", null)
            }
        })

        // Listeners are attached before the first request so that its result reaches
        // onSuccess/onFail.
        payOrderFetcher.setListener(this)
        orderDetailFetcher.setListener(this)
        orderDetailFetcher.sendRequest()
        showLoading()
        // Content stays hidden until a detail response fills it, or an error view replaces it.
        val scrollView = findCachedView(AppIds.ViewIds.sv_content_view) as ScrollView
        scrollView.visibility = View.INVISIBLE
        // content card push ui event
        NBFEventController.register(100032, this)
        // Set after registration so the first successful response counts as the page exposure.
        firstExposure = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The loading dialog is dismissed here too, so a request still in flight cannot leave it
        // showing after the page closes.
        NBFEventController.unregister(100032, this)
        DialogUtils.stopLoadingDialog()
    }

    override fun getPageId(): String {
        // The page id depends on whether the movie name view exists in the inflated layout;
        // without it an empty id is reported.
        return if (findCachedView(AppIds.ViewIds.tv_movie_name) == null) "" else "301997"
    }

    override fun getScene(): String {
        return "film_ticket_detail"
    }

    override fun handleUIEvent(msg: Message?) {
        when (msg?.what) {
            NBFEventDispatcherEnum.UI_EVENT_CONTENT_CARD_PUSH -> {
                NBFLog.i(TAG, "[zany] handle ui event: ui_event_content_card_push")
                val orderInfo = this.orderInfo
                // Skipped while a detail request is already running or before any order has been
                // parsed. This keeps overlapping refetches from starting.
                if (!orderDetailFetcher.isRequesting && orderInfo != null) {
                    val statusCode = orderInfo.orderStatusCode + 1001
                    // Only statuses 1 and 2 (offset to 1002/1003) lead to a refetch. For example,
                    // after a pay tap sets status 1, a push event reloads the order, which may now
                    // come back as 2 or 4.
                    if (statusCode == 1002 || statusCode == 1003) {
                        paySuccessPending = true
                        orderDetailFetcher.sendRequest()
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * The native library is loaded on the calling thread. Encoding runs on a temporary worker
     * thread, and only the finished bitmap goes back to the main thread.
     */
    private fun generateQrCode(code: String) {
        QbarNative.loadLibrary()
        NBFLog.i(TAG, "[zany] init qr code enter.")
        NBFTemporaryThreadManager.getInstance().start(object : Runnable {
            override fun run() {
                // The bitmap is a square of 130 dp converted to pixels for this device.
                val dp150Px = ViewUtils.dp2px(this@OrderDetailActivity, 130f)
                var qrBitmap: Bitmap? = null
                NBFLog.i(TAG, "[zany] init qr code bitmap start >>>")
                try {
                    qrBitmap = QbarNative.encodeBitmap(code, dp150Px, dp150Px, 0, 0,
                            "utf-8", Color.WHITE)
                } catch (e: Exception) {
                    // On an encode failure the QR image view is left unchanged.
                    NBFLog.w(TAG, "[zany] encode qr bitmap ex: ${e.message}")
                }
                NBFLog.i(TAG, "[zany] init qr code bitmap: $qrBitmap <<<")
                if (qrBitmap != null) {
                    // ImageView must be updated on the main thread, so the result is posted to the
                    // main handler.
                    HandlerUtils.getMainHandler().post(object : Runnable {
                        override fun run() {
                            (findCachedView(AppIds.ViewIds.iv_qr_code) as ImageView).setImageBitmap(qrBitmap)
                        }
                    })
                }
            }
        })
    }

    override fun initImmersionBar() {
        // The status bar uses dark icons and text so that they show against the white header.
        mImmersionBar = ImmersionBar.with(this)
        with(mImmersionBar) {
            statusBarDarkFont(true, 0.2f)
            init()
        }
    }

    override fun onSuccess(response: JceStruct) {
        // The loading dialog is closed for every response type. Responses of other types are
        // ignored.
        DialogUtils.stopLoadingDialog()
        if (response is GetOrderDetailResponse) {
            handleOrderDetailResponse(response)
        } else if (response is PayOrderResponse) {
            handlePayOrderResponse(response)
        }
    }

    /**
     * A failed detail request shows the network error view. A failed pay request toasts and
     * re-renders the enabled pay button.
     */
    override fun onFail(request: JceStruct, errorCode: Int) {
        // Whatever the request type, the loading dialog is closed at the end.
        NBFLog.w(TAG, "[zany] request: ${request.javaClass.simpleName}" +
                " onFail, errorCode: $errorCode")
        if (request is GetOrderDetailRequest) {
            showNetworkError()
        } else if (request is PayOrderRequest) {
            NBFToast.showToast(this, R.string.net_request_failed)
            // The pay tap optimistically set the status to 1. Setting it back to 0 restores the
            // enabled pay button, and if no order has been parsed only the toast appears.
            this.orderInfo?.let {
                it.orderStatusCode = 0
                renderStatus(it.orderStatusCode, it.moviePrice)
            }
        }
        DialogUtils.stopLoadingDialog()
    }

    /**
     * Only the first item of the first section is used. If the result list or that section is
     * empty or null, the network error view is shown instead.
     */
    private fun handleOrderDetailResponse(response: GetOrderDetailResponse) {
        NBFLog.i(TAG, "[zany] handleOrderDetailResponse ret: ${response.ret}, " +
                "list size: ${response.result?.size}")
        if (!response.result.isNullOrEmpty()) {
            val firstSection = response.result[0]
            if (firstSection != null && !firstSection.result.isNullOrEmpty()) {
                // The item is cast to DyDivDataModel; its view_datas map holds the order fields as
                // strings.
                val movieData = firstSection.result[0] as DyDivDataModel
                val orderInfo = parseOrderInfo(movieData)
                val movieNameTv = findCachedView(AppIds.ViewIds.tv_movie_name) as TextView
                movieNameTv.text = orderInfo.movieName
                val locationTv = findCachedView(AppIds.ViewIds.tv_location_value) as TextView
                locationTv.text = orderInfo.cinemaName
                val dateTv = findCachedView(AppIds.ViewIds.tv_date_value) as TextView
                dateTv.text = orderInfo.movieDetailTime
                val priceTv = findCachedView(AppIds.ViewIds.tv_movie_price_value) as TextView
                priceTv.text = orderInfo.moviePrice
                // The code text and QR image are set only when a ticket code exists; otherwise
                // whatever the views already held stays in place.
                if (!TextUtils.isEmpty(orderInfo.movieTicketCode)) {
                    val movieCodeTv = findCachedView(AppIds.ViewIds.tv_movie_code_value) as TextView
                    movieCodeTv.text = formatOrderCode(orderInfo.movieTicketCode!!)
                    generateQrCode(orderInfo.movieTicketCode!!)
                }
                // Called before this.orderInfo is assigned. The pay click listener installed here
                // reads the field only when tapped, so by then it holds the new order.
                renderStatus(orderInfo.orderStatusCode, orderInfo.moviePrice)
                // init seats
                showSeats(orderInfo.movieSeats)
                // init movie type
                setMovieTypeIcon(orderInfo.movieType)
                // On a successful refetch after an earlier error, the error view is hidden again.
                networkErrorView?.visibility = View.INVISIBLE
                val scrollView = findCachedView(AppIds.ViewIds.sv_content_view) as ScrollView
                scrollView.visibility = View.VISIBLE

                // report action exposure
                val opStyle = (orderInfo.orderStatusCode + 1001)
                        .toString()
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "-1",
                        "", opStyle, 100)
                this.orderInfo = orderInfo
                if (firstExposure) {
                    firstExposure = false
                    NBFSTReport.reportAction(getScene(), getSourceScene(), "", "film_ticket_detail_exposure",
                            null, opStyle)
                }
                return
            }
            NBFLog.i(TAG, "[zany] section is empty.")
        } else {
            NBFLog.w(TAG, "[zany] response result is empty.")
        }
        // Reached only through the empty-result and empty-section paths, because a successful
        // render returns early.
        showNetworkError()
    }

    private fun handlePayOrderResponse(response: PayOrderResponse) {
        NBFLog.i(TAG, "[zany] handlePayOrderResponse ret: ${response.ret}, " +
                "msg: ${response.errMsg}")
        // A zero ret changes nothing here: the button keeps the processing state set by the tap
        // until a later refetch reports the real status.
        if (response.ret != 0) {
            if (!TextUtils.isEmpty(response.errMsg)) {
                NBFToast.showToast(this, response.errMsg)
            } else {
                // When the server gives no message, the toast shows the ret code formatted into
                // the generic server error string.
                NBFToast.showToast(this, getString(R.string.server_error, response.ret))
            }
            val orderInfo = this.orderInfo
            if (orderInfo != null) {
                // Resetting to status 0 brings back the enabled pay button so the user can retry.
                orderInfo.orderStatusCode = 0
                renderStatus(orderInfo.orderStatusCode, orderInfo.moviePrice)
            }
        }
    }

    /**
     * Splits the code into groups of four, each followed by a space, and appends any remainder.
     * Example: "1234567890" has 2 full groups, giving "1234 5678 90". "12345678" gives "1234 5678
     * " with a trailing space, and a code shorter than 4 is returned unchanged because endIndex
     * stays 0.
     */
    private fun formatOrderCode(orderCode: String) : String {
        var endIndex = 0
        val uintCount = orderCode.length / 4
        val realCode = StringBuilder()
        for (index in 0 until uintCount) {
            endIndex = (index + 1) * 4
            val startIndex = index * 4
            val uint = orderCode.substring(startIndex, endIndex);
            realCode.append(uint).append(" ")
        }
        // endIndex holds the end of the last full group, so this appends only the leftover
        // characters.
        if (endIndex < orderCode.length) {
            val leftCode = orderCode.substring(endIndex, orderCode.length)
            realCode.append(leftCode)
        }
        return realCode.toString()
    }

    private fun showNetworkError() {
        // A ViewStub can be inflated only once, so later calls just make the existing view
        // visible. Inflation itself shows it.
        if (networkErrorView == null) {
            val viewStub = findViewById<ViewStub>(AppIds.ViewIds.vs_network_error)
            networkErrorView = viewStub.inflate()
        } else {
            networkErrorView?.visibility = View.VISIBLE
        }
        val scrollView = findCachedView(AppIds.ViewIds.sv_content_view) as ScrollView
        scrollView.visibility = View.INVISIBLE
    }

    /**
     * Maps the server's type string to a local drawable. A null or unknown value falls back to the
     * 2D IMAX icon.
     */
    private fun setMovieTypeIcon(movieType: String?) {
        val iconResId = when (movieType) {
            "movie_type_3D_HUGE.png" -> {
                R.drawable.ic_movie_3d_huge
            }
            "movie_type_2D_IMAX.png" -> {
                R.drawable.ic_movie_2d_imax
            }
            "movie_type_2D.png" -> {
                R.drawable.ic_movie_2d
            }
            "movie_type_3D.png" -> {
                R.drawable.ic_movie_3d
            }
            "movie_type_4D.png" -> {
                R.drawable.ic_movie_4d
            }
            "movie_type_4D_IMAX.png" -> {
                R.drawable.ic_movie_4d_imax
            }
            "movie_type_2D_HUGE.png" -> {
                R.drawable.ic_movie_2d_huge
            }
            "movie_type_4D_HUGE.png" -> {
                R.drawable.ic_movie_4d_huge
            }
            "movie_type_3D_IMAX.png" -> {
                R.drawable.ic_movie_3d_imax
            }
            else -> {
                R.drawable.ic_movie_2d_imax
            }
        }
        (findCachedView(AppIds.ViewIds.iv_movie_type) as ImageView).setImageResource(iconResId)
        // get width for movie name layout.
        (findCachedView(AppIds.ViewIds.iv_placeholder) as ImageView).setImageResource(iconResId)
        (findCachedView(AppIds.ViewIds.iv_movie_type) as ImageView).post(object : Runnable {
            override fun run() {
                val movieTypeIv = findCachedView(AppIds.ViewIds.iv_movie_type) as ImageView
                val locations = IntArray(2)
                val placeHolderIv = findCachedView(AppIds.ViewIds.iv_placeholder) as ImageView
                val placeLocations = IntArray(2)
                movieTypeIv.getLocationOnScreen(locations)
                placeHolderIv.getLocationOnScreen(placeLocations)
                val movieNameTv = findCachedView(AppIds.ViewIds.tv_movie_name) as TextView
                val layoutParam = movieNameTv.layoutParams as LinearLayout.LayoutParams
                // When the type icon sits at or to the right of the placeholder's x position, the
                // name gets width 0 and weight 1 and fills the remaining space. Otherwise it wraps
                // its content.
                if (locations[0] >= placeLocations[0]) {
                    layoutParam.width = 0
                    layoutParam.weight = 1f
                } else {
                    layoutParam.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    layoutParam.weight = 0f
                }
                movieNameTv.layoutParams = layoutParam
            }
        })

    }

    /**
     * There are five fixed seat slots. Seat i fills slot i and unused slots are GONE, so seats
     * after the fifth are not shown. Example: "A1|A2" shows slots 1–2 and hides 3–5. An empty seat
     * string splits to one empty item, so slot 1 is shown blank.
     */
    private fun showSeats(seats: List<String>) {
        val seatsView = arrayListOf<TextView>()
        seatsView.add(findCachedView(AppIds.ViewIds.tv_seat_1) as TextView)
        seatsView.add(findCachedView(AppIds.ViewIds.tv_seat_2) as TextView)
        seatsView.add(findCachedView(AppIds.ViewIds.tv_seat_3) as TextView)
        seatsView.add(findCachedView(AppIds.ViewIds.tv_seat_4) as TextView)
        seatsView.add(findCachedView(AppIds.ViewIds.tv_seat_5) as TextView)
        var seatIndex = 0
        for (seatView in seatsView) {
            if (seats.size >= seatIndex + 1) {
                seatView.visibility = View.VISIBLE
                seatView.text = seats[seatIndex]
            } else {
                seatView.visibility = View.GONE
            }
            seatIndex++
        }
    }

    /**
     * Each case either calls updatePayButton or shows the QR area, and each is drawn from scratch,
     * so calling it again with a new code replaces the previous state. A code with no case, such
     * as -1 from an unparsable status (1000), leaves the views as they are.
     */
    private fun renderStatus(statusCode: Int, price: String?) {
        // displayed status codes are the order status offset by 1001
        when (statusCode + 1001) {
            // Status 0 is the only case that enables the button and installs the paying click
            // listener.
            1001 -> {
                val statusText = getString(R.string.movie_pay_waiting, price ?: "")
                updatePayButton(true, R.drawable.bg_order_shape_yellow,
                        statusText)
                val payView = findCachedView(AppIds.ViewIds.tv_movie_pay) as TextView
                payView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The status is set to 1 locally and re-rendered at once, which disables
                        // the button as "processing" so a second tap cannot send another pay
                        // request. onFail or a non-zero ret sets it back to 0.
                        showLoading()
                        payOrderFetcher.sendRequest()
                        val orderInfo = this@OrderDetailActivity.orderInfo
                        if (orderInfo != null) {
                            orderInfo.orderStatusCode = 1
                            renderStatus(orderInfo.orderStatusCode, orderInfo.moviePrice)
                        }
                    }
                })
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01",
                        100)
            }
            1002 -> {
                val statusText = getString(R.string.movie_ticket_processing)
                updatePayButton(false, R.drawable.bg_order_shape_yellow,
                        statusText)
            }
            1003 -> {
                val statusText = getString(R.string.movie_ticket_checkout)
                updatePayButton(false, R.drawable.bg_order_shape_yellow,
                        statusText)
                // The success toast appears only when this render follows a push-triggered
                // refetch, not when the page is first opened at this status.
                if (paySuccessPending) {
                    paySuccessPending = false
                    NBFToast.showToast(this, getString(R.string.order_pay_success))
                }
            }
            1004 -> {
                val statusText = getString(R.string.movie_ticket_failed)
                updatePayButton(false, R.drawable.bg_order_button_red,
                        statusText)
            }
            1005 -> {
                // After a push-triggered refetch, the loading dialog is shown for 500 ms before
                // the QR area appears. When the page is opened directly, the QR area is shown at
                // once.
                if (paySuccessPending) {
                    paySuccessPending = false
                    showLoading()
                    HandlerUtils.getMainHandler().postDelayed(object : Runnable {
                        override fun run() {
                            showQrCode()
                            DialogUtils.stopLoadingDialog()
                        }
                    }, 500)
                } else {
                    showQrCode()
                }
            }
            1006 -> {
                val statusText = getString(R.string.movie_ticket_refund_success)
                updatePayButton(false, R.drawable.bg_order_shape_yellow, statusText)
            }
            1007 -> {
                val statusText = getString(R.string.movie_ticket_refund_fail)
                updatePayButton(false, R.drawable.bg_order_button_red, statusText)
            }
            1008 -> {
                showQrCode()
            }
            1009 -> {
                val statusText = getString(R.string.movie_ticket_expired)
                updatePayButton(false, R.drawable.bg_order_button_red,
                        statusText)
            }
        }
    }

    /**
     * The reverse of updatePayButton: the button is hidden and the price/code area and QR image
     * are shown.
     */
    private fun showQrCode() {
        val payView = findCachedView(AppIds.ViewIds.tv_movie_pay) as TextView
        payView.visibility = View.GONE
        (findCachedView(AppIds.ViewIds.ll_price_code_area) as LinearLayout)
                .visibility = View.VISIBLE
        (findCachedView(AppIds.ViewIds.iv_qr_code) as ImageView)
                .visibility = View.VISIBLE
    }

    /**
     * The button is always made visible and the price/code area and QR image are hidden. Text is
     * black on the yellow background and white on any other background.
     */
    private fun updatePayButton(enable: Boolean, bgRes: Int, statusText: String?) {
        val payView = findCachedView(AppIds.ViewIds.tv_movie_pay) as TextView
        payView.visibility = View.VISIBLE
        payView.isEnabled = enable
        payView.text = statusText
        payView.setBackgroundResource(bgRes)
        (findCachedView(AppIds.ViewIds.ll_price_code_area) as LinearLayout)
                .visibility = View.GONE
        (findCachedView(AppIds.ViewIds.iv_qr_code) as ImageView)
                .visibility = View.GONE
        if (bgRes == R.drawable.bg_order_shape_yellow) {
            payView.setTextColor(Color.BLACK)
        } else {
            payView.setTextColor(Color.WHITE)
        }
    }

    /**
     * Missing keys leave their field null. If view_datas is null, every field stays null and the
     * status later reads as -1.
     */
    private fun parseOrderInfo(movieData: DyDivDataModel): OrderInfo {
        val orderInfo = OrderInfo()
        if (movieData.view_datas != null) {
            val logBuilder = StringBuilder()
            val whiteList = listOf<String>("orderStatus", "movieName", "movieType",
                    "moviePrice", "movieDetailTime", "movieSeat", "movieTicketCode")
            orderInfo.orderStatus = movieData.view_datas["orderStatus"] as String?
            orderInfo.movieName = movieData.view_datas["movieName"] as String?
            orderInfo.movieType = movieData.view_datas["movieType"] as String?
            orderInfo.moviePrice = movieData.view_datas["moviePrice"] as String?
            orderInfo.movieDetailTime = movieData.view_datas["movieDetailTime"] as String?
            orderInfo.movieSeat = movieData.view_datas["movieSeat"] as String?
            orderInfo.movieTicketCode = movieData.view_datas["movieTicketCode"] as String?
            orderInfo.cinemaName = movieData.view_datas["cinemaName"] as String?
            for (key in whiteList) {
                val value = movieData.view_datas[key]
                logBuilder.append(key).append(": ").append(value).append(";\n")
            }
            NBFLog.i(TAG, "[zany] convert values: $logBuilder")
        }
        return orderInfo
    }

    private fun showLoading() {
        DialogUtils.showLoadingDialog(this, getString(R.string.loading))
    }

    private class OrderInfo {
        var orderStatus: String? = null
        var movieName: String? = null
        var movieType: String? = null
        var moviePrice: String? = null
        var movieDetailTime: String? = null
        var movieSeat: String? = null
        var movieTicketCode: String? = null
        var cinemaName: String? = null

        /**
         * Splits the raw seat string on "|"; a null string gives an empty list.
         */
        val movieSeats: List<String>
            get() {
                return movieSeat?.split("|") ?: emptyList()
            }

        var orderStatusCode: Int
            get() {
                var statusCode: Int
                try {
                    // A null or non-numeric status makes parseInt throw, which is mapped to -1.
                    // renderStatus has no case for that value.
                    statusCode = Integer.parseInt(orderStatus)
                } catch (e: Exception) {
                    NBFLog.w(TAG, "[zany] get order status ex: $orderStatus")
                    statusCode = -1
                }
                return statusCode
            }
            set(statusCode) {
                // Stored back as a decimal string so that the getter parses the same number again.
                orderStatus = statusCode.toString()
            }
    }

    /**
     * An inner class so it can read the activity's current orderId each time a request object is
     * built.
     */
    private inner class OrderDetailFetcher : AsyncRequester() {

        override fun buildRequest(): JceStruct {
            val request = GetOrderDetailRequest()
            request.orderId = orderId
            NBFLog.i(TAG, "[zany] order detail request orderId: $orderId")
            return request
        }

        override fun getLogTag(): String {
            return TAG
        }
    }

    private inner class PayOrderFetcher : AsyncRequester() {

        override fun buildRequest(): JceStruct {
            val request = PayOrderRequest()
            request.orderId = orderId
            // uid is null when no user info is available; the request is still built.
            val userInfo = NBFAuth.getUserInfo()
            request.uid = userInfo?.uid
            return request
        }

        override fun getLogTag(): String {
            return TAG
        }
    }

    /**
     * Looks up each id with findViewById once and then serves it from the map. A null result is
     * stored but looked up again on the next call, because null counts as a cache miss. Callers
     * cast with a non-null cast, so every id they pass must exist in this layout.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var targetView: View? = viewCache!![viewId]
        if (targetView == null) {
            targetView = findViewById<View>(viewId)
            viewCache!![viewId] = targetView
        }
        return targetView
    }

}
