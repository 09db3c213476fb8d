/*
 * Checks that Param's static initialisation reads the system property named after each field and
 * parses it to the field's type, and that a value which cannot be parsed makes loading fail with
 * the field's name as the message.
 */
package cf.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Test;

public class ParamTest {
	static final String[][] SET = { { "MaxTime", "5.5" }, { "RealMode", "true" }, { "Rounds", "7" },
		{ "SimulationSeed", "42" }, { "DisseminationPolicy", "PROB_REF_FINE" }, { "NeighborHost", "127.0.0.9" } };

	/** Param as a JVM started with these -D settings sees it: loaded afresh. */
	static Class<?> freshParam() throws Exception {
		URL classes = Param.class.getProtectionDomain().getCodeSource().getLocation();
		// A loader with no parent and only Param's class location loads its own copy of Param, so
		// the static initialiser runs again against the properties set now.
		return Class.forName("cf.common.Param", true, new URLClassLoader(new URL[] { classes }, null));
	}

	@Test public void aSystemPropertyOfTheFieldsNameOverridesItsDefault() throws Exception {
		try {
			for (String[] p : SET)
				System.setProperty(p[0], p[1]);
			Class<?> c = freshParam();
			assertEquals(5.5, c.getField("MaxTime").getDouble(null), 0.0);
			assertEquals(true, c.getField("RealMode").getBoolean(null));
			assertEquals(7, c.getField("Rounds").getInt(null));
			assertEquals(42L, c.getField("SimulationSeed").getLong(null));
			assertEquals("PROB_REF_FINE", c.getField("DisseminationPolicy").get(null).toString());
			assertEquals("127.0.0.9", c.getField("NeighborHost").get(null));
			// EnableMason has no property set, so it keeps its default.
			assertEquals(false, c.getField("EnableMason").getBoolean(null));

			System.setProperty("Rounds", "seven");
			try {
				freshParam();
				fail("a value that is no int was taken");
			} catch (ExceptionInInitializerError e) {
				assertTrue(e.getCause().getMessage(), e.getCause().getMessage().equals("Rounds"));
			}
		} finally {
			// Clearing the properties keeps them from reaching any later fresh load of Param.
			for (String[] p : SET)
				System.clearProperty(p[0]);
		}
	}
}
