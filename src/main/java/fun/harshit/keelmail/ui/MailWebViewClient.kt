package `fun`.harshit.keelmail.ui

import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import `fun`.harshit.keelmail.data.MailStore
import java.io.ByteArrayInputStream
import java.io.File

/**
 * cid: serves cached inline parts of the message; remote http(s) subresources load only when the
 * holder allows remote content; data: and about: load as-is; everything else is blocked.
 */
internal class MailWebViewClient(private val h: WebHolder) : WebViewClient() {
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val url = request.url
        return when (url.scheme?.lowercase()) {
            "cid" -> {
                // Strips the angle brackets and lowercases, so "<Img1@x>" becomes "img1@x". It is
                // then compared exactly against each part's contentId.
                val cid = url.schemeSpecificPart.trim().removePrefix("<").removeSuffix(">").lowercase()
                val part = MailStore.attachments(h.msgId).firstOrNull { it.contentId == cid }
                val data = part?.path?.let { File(it) }?.takeIf { it.exists() }
                // A missing part or a missing cached file gives a 403 and never a network fetch.
                if (part != null && data != null)
                    WebResourceResponse(part.mime, null, java.io.FileInputStream(data))
                else blocked()
            }
            "data" -> null
            "about" -> null
            "http", "https" ->
                if (h.allowRemote && request.method == "GET" && !request.isForMainFrame) null else blocked()
            else -> blocked()  // javascript:, file:, content:, intent:, ftp:, ...
        }
    }

    // Hand the dead renderer to the holder and report it as handled.
    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        h.onGone()
        return true
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val u = request.url.toString()
        // about: links are dropped. Every other link goes to the holder instead of loading in
        // place.
        if (!u.startsWith("about:")) h.onLink(u)
        return true // never navigate the reader itself off the message document
    }

    /**
     * A 403 with an empty body.
     */
    private fun blocked() = WebResourceResponse(
        "text/plain", "utf-8", 403, "Blocked", emptyMap(), ByteArrayInputStream(ByteArray(0)),
    )
}
