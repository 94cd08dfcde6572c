package org.afinal.simplecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home tab's cache: a value lasts its lifetime in seconds, and clear() drops every value. */
@RunWith(RobolectricTestRunner.class)
public class ACacheTest {

	@Test
	public void aValueReadsAsNullOnceItsTimeIsUp() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ACache.get(context).put("short", new JSONArray("[{\"app_title\":\"a\\nb\"}]"), 1);
		ACache.get(context).put("long", new JSONArray("[1,2]"), 600);
		assertEquals("a\nb", ACache.get(context).getAsJSONArray("short").getJSONObject(0).getString("app_title"));

		// System.currentTimeMillis is the real clock here: let a second pass
		Thread.sleep(1001);
		assertNull(ACache.get(context).getAsJSONArray("short"));
		assertEquals(2, ACache.get(context).getAsJSONArray("long").length());

		ACache.get(context).clear();
		assertNull(ACache.get(context).getAsJSONArray("long"));
	}
}
