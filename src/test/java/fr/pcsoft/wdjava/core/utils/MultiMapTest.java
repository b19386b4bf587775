/*
 * Checks that MultiMap keeps its keys in insertion order and holds a list of values for each key.
 */
package fr.pcsoft.wdjava.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class MultiMapTest {

	@Test
	public void valuesAreGroupedByKeyInTheirOrder() {
		MultiMap<String, Integer> map = new MultiMap<String, Integer>();
		map.put("red", 1);
		map.put("blue", 2);
		// add appends to red's list after put's 1, giving [1, 3]. Once remove has returned that
		// list, both getAll and getFirst give null.
		map.add("red", 3);
		assertEquals(Arrays.asList("red", "blue"), Arrays.asList(map.keySet().toArray()));
		assertEquals(Arrays.asList(1, 3), map.get("red"));
		assertEquals(Integer.valueOf(2), map.getFirst("blue"));
		assertEquals(Arrays.asList(1, 3), map.remove("red"));
		assertNull(map.getAll("red"));
		assertNull(map.getFirst("red"));
	}
}
