/*
 * Checks which dictionary file the bridge ends up reading. Each test queries "huis" and tells the
 * shipped copy (answer "maison") from a file planted beforehand by install (answer "logis"). Only
 * a planted file marked release 1 is expected to be kept.
 */
package nl.m3r.dictoid;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

	private final Context context = RuntimeEnvironment.getApplication();

	// Installs a dictionary of its own, with a releases table only when a version is given
	private void install(Integer version) {
		// mkdirs is needed because the databases directory may not exist yet in a fresh test app.
		File file = context.getDatabasePath("nlfr.db");
		file.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL("CREATE TABLE NLFR(word TEXT, definition TEXT)");
		db.execSQL("INSERT INTO NLFR VALUES (?, ?)", new Object[] { "huis", "logis" });
		if (version != null) {
			db.execSQL("CREATE TABLE releases(version INTEGER)");
			db.execSQL("INSERT INTO releases VALUES (?)", new Object[] { version });
		}
		db.close();
	}

	@Test
	public void firstStartCopiesTheShippedDictionary() {
		assertEquals("[\"maison\"]", new DictBridge(context).getMatches("nl", "huis"));
	}

	@Test
	public void keepsAnInstalledDictionaryOfRelease1() {
		install(1);
		assertEquals("[\"logis\"]", new DictBridge(context).getMatches("nl", "huis"));
	}

	@Test
	public void replacesANewerOrUnreadableDictionary() {
		install(2);
		assertEquals("[\"maison\"]", new DictBridge(context).getMatches("nl", "huis"));
		// The file is deleted first because install issues a plain CREATE TABLE NLFR, which would
		// fail on the replaced file where that table already exists.
		context.getDatabasePath("nlfr.db").delete();
		// A planted file with no releases table at all must also be replaced.
		install(null);
		assertEquals("[\"maison\"]", new DictBridge(context).getMatches("nl", "huis"));
	}
}
