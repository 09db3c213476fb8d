package com.lorsalix.brainmap;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	/** Every id compiled into the code from the checked-in R names the same resource in aapt's table. */
	@Test
	public void aaptTableMatchesCheckedInR() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int n = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field f : type.getFields()) {
				assertEquals(type.getSimpleName() + "/" + f.getName(), f.getInt(null),
						res.getIdentifier(f.getName(), type.getSimpleName(), "com.lorsalix.brainmap"));
				n++;
			}
		}
		assertEquals(31, n);
	}
}
