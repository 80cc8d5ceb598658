package com.pritedor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	/** Every resource that res/ defines resolves, through R.java's value, to the resource of that name. */
	@Test
	public void everyDefinedResourceHasItsRJavaValue() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int found = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field f : type.getFields()) {
				if (f.getType() != int.class || type.getSimpleName().equals("styleable")) {
					continue;
				}
				int id = res.getIdentifier(f.getName(), type.getSimpleName(), "com.pritedor.app");
				if (id != 0) {
					assertEquals(type.getSimpleName() + "/" + f.getName(), f.getInt(null), id);
					assertEquals(f.getName(), res.getResourceEntryName(f.getInt(null)));
					found++;
				}
			}
		}
		assertTrue("res/ defines resources", found > 0);
	}
}
