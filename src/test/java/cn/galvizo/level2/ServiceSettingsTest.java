/*
 * Writes a full "Setting" record field by field in the order the trailing comments give, then
 * checks that ServiceBase.loadSettings parses it into AppSettings. The checks cover two strings
 * cut to fixed lengths, a counted list of hosts and the fields after that list.
 */
package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.galvizo.AppSettings;
import cn.galvizo.ByteWriter;
import cn.galvizo.DbSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The widget and push services read the "Setting" record in the layout CStock.saveSetting writes. */
@RunWith(RobolectricTestRunner.class)
public class ServiceSettingsTest {

	@Test
	public void servicesReadCStocksLayoutAndItsHosts() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DbSession session = new DbSession(context, "emstock.db", "estock");
		ByteWriter writer = new ByteWriter();
		writer.writeString("Setting");
		// Same header rule as the other record tests: 11 bytes for "Setting" plus 4 for this int
		// gives 15.
		writer.writeInt(writer.getBytes().length + 4);
		writer.writeString("x");
		writer.writeInt(1);              // serverMode
		writer.writeInt(2);              // klineType
		writer.writeString("13800000000123"); // inputText, cut to 11
		writer.writeString("1234567");   // stockCode, cut to 6
		writer.writeInt(20);             // pageSize
		writer.writeInt(1563981589);     // permissionFlags
		writer.writeInt(1);              // sessionCode
		writer.writeString("dev");       // appVersion
		writer.writeInt(3);              // pageOffset
		writer.writeString("dev");       // appVersion
		writer.writeInt(0);              // tabIndex
		writer.writeString("acct");      // accountName
		writer.writeString("tok");       // sessionToken
		writer.writeInt(0);              // isTrial
		writer.writeInt(1);              // isEnabled
		writer.writeString("uid");       // userId
		writer.writeInt(0);              // activeTab
		writer.writeString("kw");        // lastKeyword
		// Count first, then exactly that many strings; a wrong count would shift every field read
		// after the list.
		writer.writeInt(2);              // hosts from the login reply
		writer.writeString("127.0.0.1:9001");
		writer.writeString("127.0.0.1:9002");
		writer.writeInt(1);              // loginRetries
		writer.stream.close();
		session.getStore().write("Setting", writer.stream.toByteArray());
		session.close();

		// Emptied first, so the list compared below can hold only the hosts loaded from this
		// record.
		AppSettings.primaryHosts.clear();
		// loadSettings returns true when the record was read.
		assertTrue(new ServiceBase().loadSettings(context));
		assertEquals("13800000000", AppSettings.inputText);
		// "1234567" keeps its first six characters, "123456".
		assertEquals("123456", AppSettings.stockCode);
		assertEquals(1563981589, AppSettings.permissionFlags);
		assertEquals(3, AppSettings.pageOffset);
		// Both hosts, in the order written.
		assertEquals("[127.0.0.1:9001, 127.0.0.1:9002]", AppSettings.primaryHosts.toString());
		assertEquals(1, AppSettings.loginRetries);
	}
}
