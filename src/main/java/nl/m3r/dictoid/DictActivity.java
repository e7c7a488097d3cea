/*
 * Fills the screen with a WebView that loads the bundled asset page and exposes a DictBridge to
 * the page's scripts.
 */
package nl.m3r.dictoid;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class DictActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The page calls the dictionary through the bridge named "dict"
		WebView webView = new WebView(this);
		// Without JavaScript enabled, the page could not reach the bridge.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new DictBridge(this), "dict");
		webView.loadUrl("file:///android_asset/index.html");
		setContentView(webView);
	}
}
