/*
 * Checks round trips of byte records through the local "emstock.db" database. The first test
 * builds a record in the "Setting" layout with ByteWriter, stores it through a DbSession's store
 * and closes the session. It then reopens the database and parses the record field by field with
 * ByteReader. The second test checks that writes replace by key, that delete removes only its own
 * key, and that what remains survives closing DbHelper and reopening as a DbSession. The last test
 * checks that exists is false for a name nothing opened.
 */
package cn.galvizo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Local records: written with ByteWriter through DbHelper, read back with ByteReader. */
@RunWith(RobolectricTestRunner.class)
public class StorageRecordTest {

	/**
	 * Application context that every session and helper in these tests is opened with.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** The "Setting" record in CStock's layout: key, header size, "x", then the fields. */
	@Test
	public void settingRecordReadsBackThroughNewSession() throws Exception {
		DbSession session = new DbSession(context, "emstock.db", "estock");
		ByteWriter writer = new ByteWriter();
		writer.writeString("Setting");
		// The header size is the bytes written so far plus 4 for this int itself; the check below
		// expects 15, that is 11 bytes for "Setting" as written plus these 4.
		writer.writeInt(writer.getBytes().length + 4);
		writer.writeString("x");
		writer.writeInt(1);
		writer.writeString("13800000000");
		writer.writeInt(1563981589);
		// The short is widened back to int, so it takes a full int slot; the reader narrows it
		// again when it checks the value.
		writer.writeInt((short) 2);
		writer.writeString("中文名");
		writer.stream.close();
		session.getStore().write("Setting", writer.stream.toByteArray());
		writer.close();
		// Closing before reopening makes the second session read what was stored rather than
		// anything still held by the first.
		session.close();

		assertTrue(DbHelper.exists(context, "emstock.db"));
		DbSession again = new DbSession(context, "emstock.db", "estock");
		byte[] data = again.getStore().read("Setting");
		ByteReader reader = new ByteReader("", data);
		assertEquals("Setting", reader.readString());
		int header = reader.readInt();
		assertEquals(4 + "Setting".length() + 4, header);
		assertEquals("x", reader.readString());
		assertEquals(1, reader.readInt());
		assertEquals("13800000000", reader.readString());
		assertEquals(1563981589, reader.readInt());
		assertEquals(2, (short) reader.readInt());
		assertEquals("中文名", reader.readString());
		// Nothing may trail the last string, so a field written but not read back would fail here.
		assertEquals(0, reader.available());
		reader.close();
		again.close();
	}

	/** A rewritten key replaces the old record, a deleted key reads as null, other keys stay. */
	@Test
	public void writeReplacesAndDeleteRemovesOnlyThatKey() {
		DbHelper db = DbHelper.open(context, "emstock.db", "estock");
		db.write("ZXGNAME", new byte[] { 1, 2 });
		// Same key again: the check below expects only the second value, not an append.
		db.write("ZXGNAME", new byte[] { 3 });
		db.write("Keys", new byte[] { 4 });
		assertArrayEquals(new byte[] { 3 }, db.read("ZXGNAME"));
		db.delete("ZXGNAME");
		assertNull(db.read("ZXGNAME"));
		assertArrayEquals(new byte[] { 4 }, db.read("Keys"));
		db.close();
		// A DbSession opened after DbHelper.close must see the surviving key through readBlob as
		// well.
		DbSession session = new DbSession(context, "emstock.db", "estock");
		assertArrayEquals(new byte[] { 4 }, session.readBlob("Keys"));
		session.close();
	}

	@Test
	public void noDatabaseBeforeFirstOpen() {
		// No test opens "never.db", so no database file may exist for it.
		assertFalse(DbHelper.exists(context, "never.db"));
	}
}
