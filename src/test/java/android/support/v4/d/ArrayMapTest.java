/*
 * Compares the array map l with a HashMap that holds the same entries, using keys whose hash codes
 * collide, and also checks c's search result for a missing value.
 */
package android.support.v4.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The array map against a HashMap, with keys that share hash codes.
 */
public class ArrayMapTest
{
	/** Three keys to a hash code. */
	record Key(int id) {
		@Override
		public int hashCode() {
			// Ids 0 to 2 hash to 0, 3 to 5 to 1, and so on, so 30 keys share 10 hash codes three
			// at a time; the record's equals still tells them apart by id.
			return this.id / 3;
		}
	}

	@Test
	public void keepsTheSameEntriesAsAHashMap() {
		// 4 lies between 3 at index 1 and 5 at index 2, so its insertion point is 2.
		assertEquals(~2, c.a(new int[] {1, 3, 5}, 3, 4));
		final l map = new l();
		final Map<Object, Object> expected = new HashMap<>();
		for (int i = 0; i < 30; i++) {
			// Every key is new here, so each put returns null.
			assertNull(map.put(new Key(i), i));
			expected.put(new Key(i), i);
		}
		map.put(null, "none");
		expected.put(null, "none");
		// A new Key(7) equals the stored one, so this replaces its value and returns the old 7.
		assertEquals(7, map.put(new Key(7), 70));
		expected.put(new Key(7), 70);
		assertEquals(expected.size(), map.size());
		for (final Map.Entry<Object, Object> entry : expected.entrySet()) {
			assertEquals(entry.getValue(), map.get(entry.getKey()));
		}
		assertFalse(map.containsKey(new Key(30)));
		assertTrue(map.containsValue(70));
		// After the replacement no entry holds 7 any more.
		assertFalse(map.containsValue(7));
		assertTrue(map.equals(expected));
		// Map's hashCode is the sum, over all entries, of key hash XOR value hash, so equal maps
		// must agree.
		assertEquals(expected.hashCode(), map.hashCode());

		final int index = map.a(new Key(5));
		assertEquals(new Key(5), map.b(index));
		assertEquals(5, map.a(index, (Object) 50));
		assertEquals(50, map.c(index));
		expected.put(new Key(5), 50);

		// Removing most entries shrinks the arrays.
		for (int i = 0; i < 27; i++) {
			// Leaves keys 27, 28 and 29 and the null key.
			assertEquals(expected.remove(new Key(i)), map.remove(new Key(i)));
		}
		// A key already removed gives null.
		assertNull(map.remove(new Key(0)));
		assertTrue(map.equals(expected));

		final l copy = new l();
		copy.a(map);
		assertTrue(copy.equals(expected));
		final l more = new l(4);
		more.put(new Key(100), 1);
		more.a(map);
		expected.put(new Key(100), 1);
		assertTrue(more.equals(expected));
		more.put("self", more);
		// A map that holds itself as a value prints "(this Map)" instead of recursing.
		assertTrue(more.toString().contains("self=(this Map)"));

		copy.a(40);
		assertEquals(map.size(), copy.size());
		copy.clear();
		assertTrue(copy.isEmpty());
		assertEquals("{}", copy.toString());
		copy.put("a", 1);
		assertEquals("{a=1}", copy.toString());
	}
}
