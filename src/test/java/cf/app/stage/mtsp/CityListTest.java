package cf.app.stage.mtsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The city-set rules the robots' replanning and arrival checks rest on. */
public class CityListTest {

	@Test
	public void setRulesAndArrivalLookup() {
		City a = new City(1, 1, 4), b = new City(2, 4, 6), c = new City(3, 7, 3);
		CityList targets = new CityList();
		targets.addAll(listOf(a, b));
		targets.addAll(listOf(b, c, new City(1, 1, 4)));
		assertEquals(3, targets.size());			// no city twice
		assertTrue(targets.equals(listOf(c, a, b)));	// order does not count for replanning
		assertFalse(targets.equals(listOf(a, b)));

		targets.remove(listOf(b));
		assertFalse(targets.contains(b));
		assertTrue(targets.contains(listOf(b, c)));	// any one city is enough
		assertNull(targets.remove(7.5, 3));		// arrival needs the city's own coordinates
		assertEquals(3, targets.remove(7.0, 3.0).name);
		assertEquals(1, targets.size());
	}

	static CityList listOf(City... cities) {
		CityList l = new CityList();
		for (City city : cities)
			l.add(city);
		return l;
	}
}
