/*
 * Checks that a new DBHelper opens a database already filled with countries, provinces, schools
 * and majors. It uses the helper's school and major lookups and raw queries on TabProv and
 * TabSchool.
 */
package com.pritedor.app.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	@Test
	public void theNewDatabaseHoldsTheShippedCountriesSchoolsAndMajors() {
		DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
		assertTrue(helper.querySchoolList("中国").contains("北京大学"));
		assertTrue(helper.querySchoolList("德国").contains("慕尼黑工业大学"));
		assertTrue(helper.queryMajorList("清华大学").contains("建筑学"));
		Cursor c = helper.query("TabProv", new String[]{"provname"}, "countryid=?", new String[]{"20000"});
		// Country id 20000 has exactly four provinces.
		assertEquals(4, c.getCount());
		c.close();
		c = helper.query("TabSchool", new String[]{"pm"}, "schoolname=?", new String[]{"东京大学"});
		// A new cursor sits before its first row, so it must be moved before getString.
		c.moveToFirst();
		assertEquals("2-5", c.getString(0));
		c.close();
		helper.close();
	}
}
