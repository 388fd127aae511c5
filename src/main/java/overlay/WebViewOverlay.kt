/*
 * Hosts a WebView in an overlay window that takes neither focus nor touch, with JavaScript, DOM
 * storage and a desktop user agent. addToWindow attaches it off-screen, lays it out at full window
 * size, then moves it back to its saved position; drawContent scales the view's drawing to fit the
 * target canvas. loadUrl2 loads pages only while the overlay is attached, rewriting the URL
 * through ServerOverride and recording currentUrl and urlLoaded, while the inner client keeps
 * pageLoaded in step with page start and finish. removeFromWindow blanks the page before
 * detaching.
 */
package overlay

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.net.http.SslError
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.webkit.ConsoleMessage
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.melnolor.firestream.network.ServerOverride
import com.melnolor.firestream.streamcore.StreamCoreUtils
import helpers.AttachedChecker
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Overlay window that renders a [WebView].
 */
@SuppressLint("SetJavaScriptEnabled")
class WebViewOverlay(context: Context, width: Int, height: Int, windowType: Int) : BaseOverlay() {
    /**
     * The same object is assigned to layoutParams in init.
     */
    private val params: WindowManager.LayoutParams
    /**
     * Set true by the first issued load and never reset here, so hasLoadedUrl reports whether any
     * load has happened over the overlay's life.
     */
    private val urlLoaded = AtomicBoolean(false)

    /**
     * Holds the URL as passed to loadUrl2, before any ServerOverride rewrite.
     */
    var currentUrl = ""
        private set

    /**
     * False while a page is loading and true once it finishes, driven by the client callbacks.
     */
    private var pageLoaded: Boolean
    private var offscreenX: Int
    private var offscreenY: Int

    init {
        view = WebView(context).apply {
            with(settings) {
                userAgentString = USER_AGENT
                // The window is not touchable, so no user gesture can occur; without this, media
                // could not start on its own.
                mediaPlaybackRequiresUserGesture = false
                domStorageEnabled = true
                // Compatibility mode lets a secure page load some insecure content rather than
                // blocking all of it.
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                useWideViewPort = true
                loadWithOverviewMode = true
                javaScriptEnabled = true
            }

            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            webChromeClient = object : WebChromeClient() {
                override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
                    StreamCoreUtils.logDebug(cm.message())

                    return true
                }
            }

            webViewClient = OverlayWebViewClient()

            // Starts on a blank page so the WebView has content before any loadUrl2 call.
            loadUrl("about:blank")
            setPadding(0, 0, 0, 0)
            // The value is a percentage; with wide viewport and overview mode it lets the page
            // zoom out to fit the view width.
            setInitialScale(1)
        }

        // Input passes through to windows below, and FLAG_LAYOUT_NO_LIMITS lets the window sit
        // off-screen, which addToWindow relies on.
        params = WindowManager.LayoutParams(
            width,
            height,
            windowType,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    or WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            PixelFormat.TRANSLUCENT
        )

        pageLoaded = false

        with(params) {
            gravity = Gravity.CENTER
        }

        with(view) {
            // Fully transparent white
            setBackgroundColor(0x00FFFFFF)
        }

        layoutParams = params

        // Off-screen coordinates used by addToWindow while the view is first attached and laid
        // out.
        offscreenX = -3000
        offscreenY = -3000
    }

    override fun addToWindow(windowManager: WindowManager) {
        // Read before the off-screen move so the intended position can be restored afterwards.
        val x = layoutParams.x
        val y = layoutParams.y

        // Attach off-screen and lay out at full size before moving back into place
        super.setPosition(offscreenX, offscreenY)
        super.addToWindow(windowManager)
        // Forces the view's bounds to the window size so it has a real width and height before it
        // is shown.
        view.layout(0, 0, layoutParams.width, layoutParams.height)

        super.setPosition(x, y)
    }

    override fun removeFromWindow(windowManager: WindowManager) {
        // Blanking the page before detaching unloads its scripts and media; any failure is ignored
        // so the window is still removed.
        try {
            (view as WebView).loadUrl("about:blank")
        } catch (ignored: Exception) {
        }

        super.removeFromWindow(windowManager)
    }

    override fun drawContent(canvas: Canvas) {
        if (visible) {
            try {
                // Example: a 1920x1080 canvas and a 1280x720 view give 1.5 on both axes, so the
                // view fills the canvas.
                val xScale = canvas.width.toFloat() / view.width.toFloat()
                val yScale = canvas.height.toFloat() / view.height.toFloat()

                // The checkpoint is restored in finally, so the scale never leaks to later drawing
                // even if drawing throws.
                val checkpoint = canvas.save()

                canvas.scale(xScale, yScale, 0f, 0f)

                try {
                    drawInCanvas(
                        canvas,
                        layoutParams.x,
                        layoutParams.y,
                        layoutParams.gravity,
                        layoutParams.width,
                        layoutParams.height
                    )

                    super.drawContent(canvas)
                } finally {
                    canvas.restoreToCount(checkpoint)
                }
            } catch (e: Exception) {
                StreamCoreUtils.logError(e)
            }
        }
    }

    override fun onWindowAttached(windowManager: WindowManager) {
        (view as WebView).setInitialScale(1)

        super.onWindowAttached(windowManager)
    }

    fun hasLoadedUrl() = urlLoaded.get()

    fun setPageLoaded(loaded: Boolean) {
        pageLoaded = loaded
    }

    /**
     * Empty URLs and detached overlays are ignored. A URL the WebView already shows is not
     * reloaded. currentUrl and urlLoaded change only when a load is issued.
     */
    fun loadUrl2(url: String) {
        if (url.isEmpty()) return

        if (AttachedChecker.isAttached(this)) {
            try {
                val webView = view as WebView?
                // The host setting may send the page to another server.
                val target = ServerOverride.rewrite(url)

                // Comparing with the rewritten target avoids reloading a page already shown;
                // currentUrl keeps the original, so the two differ whenever ServerOverride changes
                // the URL.
                if (webView != null && webView.url != target) {
                    StreamCoreUtils.logDebug(String.format("loading url - %s", url))
                    webView.loadUrl(target)
                    currentUrl = url
                    urlLoaded.set(true)
                }
            } catch (e: ClassCastException) {
            }
        }
    }

    companion object {
        /**
         * Identifies the WebView to servers as a desktop browser.
         */
        private const val USER_AGENT = "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36"
    }

    private inner class OverlayWebViewClient : WebViewClient() {
        /**
         * Marks the page loaded once the WebView reports it finished.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            setPageLoaded(true)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)

            setPageLoaded(false)
        }

        /**
         * The base implementation cancels the load; this override adds only logging of the failing
         * URL and error.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)

            StreamCoreUtils.logInfo("WebViewMgr URL: ${error?.url}")
            StreamCoreUtils.logInfo("WebViewMgr SSL Error: $error")
        }
    }
}
