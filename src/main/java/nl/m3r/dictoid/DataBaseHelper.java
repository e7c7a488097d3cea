package nl.m3r.dictoid;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class DataBaseHelper extends SQLiteOpenHelper {

	// The application's database folder, set from the context in the constructor.
	private static String DB_PATH = "/data/data/nl.m3r.dictoid/databases/";

	private static String DB_NAME = "nlfr.db";

	private SQLiteDatabase myDatabase;
	private final Context myContext;
	private final int version = 1;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order
	 * to access to the application assets and resources.
	 * 
	 * @param context
	 */
	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	/**
	 * Creates an empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void createDataBase() throws IOException {
		boolean dbExists = checkDataBase();
		if (!dbExists) {
			// Then we create an empty database which we will overwrite by copy.
			this.getReadableDatabase();
			try {
				copyDataBase();
			} catch (IOException e) {
				// The IOException is turned into an Error, so callers never see the declared
				// checked exception from this path.
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Check if the database already exists to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists and is not newer than version 1, false otherwise
	 */
	private boolean checkDataBase() {
		boolean result = true;
		SQLiteDatabase checkDB = null;
		try {
			checkDB = SQLiteDatabase.openDatabase(DB_PATH
					+ DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
			// Check for latest version
			int latest = -1;
			Cursor c = checkDB.rawQuery(
					"SELECT max(version) as version FROM releases", null);
			if (c.getCount() > 0) {
				c.moveToNext();
				latest = c.getInt(c.getColumnIndex("version"));
			}
			c.close();
			checkDB.close();
			// An empty releases table reads as 0, so the existing file is kept;
			// only a release above 1 forces a recopy.
			result = (latest <= version);
		} catch (SQLiteException e) {
			Log.d("checkDatabase", "Exception", e);
			if (checkDB != null)
				checkDB.close();
			// Any open or query failure, including a missing file or table, counts as absent and
			// triggers a copy.
			result = false;
		}
		return result;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring bytestream.
	 * */
	private void copyDataBase() throws IOException {
		// Open the system database file as the output stream
		String outFileName = DB_PATH + DB_NAME;
		// The existing file is truncated and overwritten; nothing is restored if a chunk read
		// fails midway.
		OutputStream myOutput = new FileOutputStream(outFileName);

		AssetManager am = myContext.getAssets();
		String[] files = am.list("");

		// Copy database from its numbered chunks in the assets
		int i = 0;
		// Chunks named nlfr.db0 to nlfr.db9 are appended in order, stopping at the first gap or
		// after ten. binarySearch needs the asset list sorted; if nlfr.db0 is absent the output
		// file ends up empty.
		while (i < 10
				&& Arrays.binarySearch(files, DB_NAME + i) >= 0) {

			InputStream myInput = am.open(DB_NAME + i);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myInput.close();
			i++;
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
	}

	public void openDataBase() throws IOException {
		// Open the database
		String myPath = DB_PATH + DB_NAME;
		// Read-only handle used by the query methods; they fail if this has not been called first.
		myDatabase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READONLY);

	}

	@Override
	public synchronized void close() {
		if (myDatabase != null)
			myDatabase.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public String[] getMatches(String lang, String match) {
		String table = "NLFR";
		// Any lang other than "fr" searches NLFR. The table name is concatenated, so only these
		// two fixed values may reach the SQL.
		if (lang.equals("fr")) table = "FRNL";
		Cursor c = myDatabase.rawQuery("SELECT definition FROM " + table
				+ " WHERE word = ?", new String[] { match });
		String[] result;
		if (c.getCount() > 0) {
			result = new String[c.getCount()];
			int i = 0;
			while (c.moveToNext()) {
				result[i] = c.getString(c.getColumnIndex("definition"));
				i++;
			}
		} else {
			result = new String[0];
		}
		c.close();
		return result;
	}

	public String[] getCompletion(String lang, String match) {
		String table = "NLFR";
		String[] result;
		// Prefixes shorter than three characters return an empty array without querying.
		if (match.length() < 3) {
			result = new String[0];
		} else {
			if (lang.equals("fr"))
				table = "FRNL";
			Cursor c = myDatabase.rawQuery("SELECT DISTINCT word FROM " + table
					+ " WHERE word LIKE ? ORDER BY word LIMIT 15",
					new String[] { match + '%' });
			if (c.getCount() > 0) {
				result = new String[c.getCount()];
				int i = 0;
				while (c.moveToNext()) {
					result[i] = c.getString(c.getColumnIndex("word"));
					i++;
				}
			} else {
				result = new String[0];
			}
			c.close();
		}
		return result;
	}
}
