/*
 * Starts DictActivity under Robolectric and takes out the WebView and the bridge registered under
 * "dict". It then checks the loaded page and the JSON-array strings that the bridge returns for
 * lookups and completions in both directions.
 */
package nl.m3r.dictoid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DictActivityTest {

	private WebView webView;
	private DictBridge dict;

	@Before
	public void startApp() {
		DictActivity activity = Robolectric.buildActivity(DictActivity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The WebView set by setContentView is the first child of the content frame.
		webView = (WebView) content.getChildAt(0);
		dict = (DictBridge) shadowOf(webView).getJavascriptInterface("dict");
	}

	@Test
	public void showsThePage() {
		assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void translatesBothWays() {
		assertEquals("[\"banque\",\"canapé\"]", dict.getMatches("nl", "bank"));
		assertEquals("[\"boek\",\"pond\"]", dict.getMatches("fr", "livre"));
		// A French word looked up from the Dutch side finds nothing.
		assertEquals("[]", dict.getMatches("nl", "livre"));
	}

	@Test
	public void completesWords() {
		assertEquals("[\"verbieden\",\"verbinden\",\"verdienen\",\"verdriet\",\"vergeten\","
				+ "\"verhaal\",\"verhuizen\",\"verjaardag\",\"verkeer\",\"verkiezing\","
				+ "\"verkopen\",\"verlaten\",\"verleden\",\"verliezen\",\"verstaan\"]",
				dict.getCompletion("nl", "ver"));
		assertEquals("[\"attendre\"]", dict.getCompletion("fr", "atte"));
		// The two-letter prefix "ve" is expected to give an empty list, although "ver" gives
		// fifteen words.
		assertEquals("[]", dict.getCompletion("nl", "ve"));
	}
}
