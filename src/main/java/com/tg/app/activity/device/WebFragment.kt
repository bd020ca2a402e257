/*
 * Shows a web page inside a RoundWebview and hands its setup to one WebViewHelper per fragment.
 * newInstance stores the relative URL and device item in the arguments. onCreateView reads them
 * and passes the activity, web view, full URL and device item to the helper, then calls initWeb.
 * The helper's removeView runs when the view is destroyed and again when the fragment is
 * destroyed.
 */
package com.tg.app.activity.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.zaldefen.view.RoundWebview
import com.brirolin.core.backend.service.api.CoreApiUrl
import com.tg.app.R
import com.tg.data.bean.DeviceItem
import com.tg.app.WebViewHelper

class WebFragment : Fragment() {

    private val webViewHelper = WebViewHelper()

    /**
     * Read lazily on first access from the arguments that newInstance fills; null if there are no
     * arguments or no item under the key.
     */
    private val deviceItem: DeviceItem? by lazy {
        arguments?.getParcelable(ARG_DEVICE_ITEM)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_web, container, false)
        val webView = view.findViewById<RoundWebview>(R.id.webView)
        view.findViewById<Button>(R.id.testBtn)?.setOnClickListener{
            webViewHelper.jsCallFunc()
        }
        webViewHelper.setContext(activity)
        webViewHelper.setWebView(webView)
        // The argument is a path appended to the TG_STATIC base, e.g. base plus "help/4g.html".
        webViewHelper.setWebUrl("${CoreApiUrl.TG_STATIC}${arguments?.getString("webUrl")}")
        webViewHelper.setDeviceItem(deviceItem)
        webViewHelper.initWeb(
            true,
            true,
            false
        )
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released with the view; onCreateView sets up a new web view when the view is re-created.
        webViewHelper.removeView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released in onDestroy as well as in onDestroyView.
        webViewHelper.removeView()
    }

    companion object {

        private const val ARG_DEVICE_ITEM = "arg_device_item"

        @JvmStatic
        fun newInstance(url: String, deviceItem: DeviceItem): Fragment =
            WebFragment().apply {
                arguments = Bundle().apply {
                    putString("webUrl", url)
                    putParcelable(ARG_DEVICE_ITEM, deviceItem)
                }
            }
    }
}
