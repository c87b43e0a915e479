/*
 * Stores key/value pairs in two parallel arrays: f_2 holds one hash per entry, and g holds the
 * entries as interleaved pairs, with the key at slot 2i and the value at 2i+1, while h counts the
 * entries in use. Lookups call c.a over f_2. When the result is non-negative but the key there
 * differs, they scan the neighbours that share the hash in both directions. A miss comes back as
 * the bitwise complement of an insertion index, which put decodes with ~. Growth through put or
 * a(int), clear, and removing the last entry hand released arrays of capacity 4 or 8 to two static
 * pools shared by every instance, and e takes them back out.
 */
package android.support.v4.d;

import java.util.Map;

public class l
{

	/**
	 * Head of the pool of released key/value arrays for capacity 4. Slot 0 of each pooled array
	 * links to the next one, and slot 1 holds its matching hash array.
	 */
	static Object[] b;
	/**
	 * Number of arrays chained from b. A release only adds one while this is below 10.
	 */
	static int c_2;
	/**
	 * Same chain as b, for arrays whose hash array has length 8. e counts them.
	 */
	static Object[] d;
	static int e;
	int[] f_2 = c.a;
	Object[] g = c.c;
	int h = 0;

	public l() {
		this.f_2 = c.a;
		this.g = c.c;
		this.h = 0;
	}

	public l(int capacity) {
		// Capacity 0 keeps c.a and c.c instead of allocating. Any other capacity goes through e,
		// which may reuse a pooled array.
		if (capacity == 0) {
			this.f_2 = c.a;
			this.g = c.c;
		} else {
			this.e(capacity);
		}
		this.h = 0;
	}

	// Keeps released arrays of capacity 4 or 8 in small pools for reuse
	private static void a(int[] hashArray, Object[] keyValues, int count) {
		// Callers must stop using both arrays afterwards, because slots 0 and 1 of keyValues are
		// overwritten with the chain link and the hash array. Both branches lock a.class, the same
		// lock e uses.
		if (hashArray.length == 8) {
			synchronized (a.class) {
				if (e < 10) {
					keyValues[0] = d;
					keyValues[1] = hashArray;
					// Clears the pair slots that held entries so pooled arrays keep no references.
					// Slots 0 and 1 are skipped because they now hold the link and the hash array.
					// For count 3 this nulls slots 5 down to 2.
					for (int index = (count << 1) - 1; index >= 2; --index) {
						keyValues[index] = null;
					}
					d = keyValues;
					++e;
				}
			}
		} else if (hashArray.length == 4) {
			synchronized (a.class) {
				if (c_2 < 10) {
					keyValues[0] = b;
					keyValues[1] = hashArray;
					for (int index = (count << 1) - 1; index >= 2; --index) {
						keyValues[index] = null;
					}
					b = keyValues;
					++c_2;
				}
			}
		}
	}

	// Allocates the arrays, taking pooled ones for capacity 4 or 8 when available
	private void e(int capacity) {
		// Overwrites f_2 and g without releasing them, so a caller that still needs the old
		// contents must keep references first, as put, a(int) and d do.
		if (capacity == 8) {
			synchronized (a.class) {
				if (d != null) {
					Object[] cached = d;
					g = cached;
					// Pops the head of the pool: its slot 0 becomes the new head and slot 1 gives
					// back the hash array. Both slots are then nulled so the reused array carries
					// no stale link.
					d = (Object[]) cached[0];
					f_2 = (int[]) cached[1];
					cached[1] = null;
					cached[0] = null;
					--e;
					return;
				}
			}
		} else if (capacity == 4) {
			synchronized (a.class) {
				if (b != null) {
					Object[] cached = b;
					g = cached;
					b = (Object[]) cached[0];
					f_2 = (int[]) cached[1];
					cached[1] = null;
					cached[0] = null;
					--c_2;
					return;
				}
			}
		}

		// Any other capacity, or an empty pool, gets fresh arrays with two object slots per entry.
		f_2 = new int[capacity];
		g = new Object[capacity << 1];
	}

	/**
	 * Finds the entry whose key is null, which put stores under hash 0. A non-negative result from
	 * c.a counts only if that key is null; otherwise the run of hash-0 entries around it is
	 * scanned both ways. A miss returns ~end, with end just past the run, so put inserts after the
	 * equal hashes. An empty map gives -1, which put turns into index 0.
	 */
	int a() {
		int count = h;
		int index;
		if (count != 0) {
			index = c.a(f_2, count, 0);
			if (index >= 0 && g[index << 1] != null) {
				int end;
				for (end = index + 1; end < count; ++end) {
					if (f_2[end] != 0) {
						break;
					} else if (g[end << 1] == null) {
						return end;
					}
				}

				int start;
				for (start = index - 1; start >= 0; --start) {
					if (f_2[start] != 0) {
						break;
					} else if (g[start << 1] == null) {
						return start;
					}
				}

				return ~end;
			}
		} else {
			index = -1;
		}

		return index;
	}

	/**
	 * Null keys go to the hash-0 search, and any other key searches with its hashCode. The result
	 * is an entry index, or negative when the key is absent.
	 */
	public int a(Object key) {
		return key == null ? this.a() : this.a(key, key.hashCode());
	}

	/**
	 * Same search as a(), but matching with equals instead of a null check, so key must not be
	 * null. Example: if c.a returns 3, key 3 differs, and entry 4 has the same hash and an equal
	 * key, the method returns 4.
	 */
	int a(Object key, int hash) {
		int count = this.h;
		int index;
		if (count != 0) {
			index = c.a(f_2, count, hash);
			if (index >= 0 && !key.equals(this.g[index << 1])) {
				int end;
				for (end = index + 1; end < count; ++end) {
					if (this.f_2[end] != hash) {
						break;
					} else if (key.equals(this.g[end << 1])) {
						return end;
					}
				}

				int start;
				for (start = index - 1; start >= 0; --start) {
					if (this.f_2[start] != hash) {
						break;
					} else if (key.equals(this.g[start << 1])) {
						return start;
					}
				}

				return ~end;
			}
		} else {
			index = -1;
		}

		return index;
	}

	/**
	 * Replaces only the value of entry index and returns the previous one. The caller must pass an
	 * index below h.
	 */
	public Object a(int index, Object value) {
		int slot = (index << 1) + 1;
		Object old = this.g[slot];
		this.g[slot] = value;
		return old;
	}

	/**
	 * Grows to at least minimumCapacity by copying the first h hashes and 2h key/value slots, then
	 * hands the old arrays to the pool. A capacity already large enough is left alone.
	 */
	public void a(int minimumCapacity) {
		if (f_2.length < minimumCapacity) {
			int[] oldHashes = f_2;
			Object[] oldArray = g;
			this.e(minimumCapacity);
			if (this.h > 0) {
				System.arraycopy(oldHashes, 0, f_2, 0, this.h);
				System.arraycopy(oldArray, 0, g, 0, this.h << 1);
			}

			l.a(oldHashes, oldArray, this.h);
		}
	}

	/**
	 * An empty receiver copies other's arrays wholesale, keeping other's order and stored hashes.
	 * Otherwise each pair goes through put, so keys already present take other's value.
	 */
	public void a(l other) {
		int otherSize = other.h;
		this.a(this.h + otherSize);
		if (this.h != 0) {
			for (int index = 0; index < otherSize; ++index) {
				this.put(other.b(index), other.c(index));
			}
		} else if (otherSize > 0) {
			System.arraycopy(other.f_2, 0, f_2, 0, otherSize);
			System.arraycopy(other.g, 0, g, 0, otherSize << 1);
			this.h = otherSize;
		}
	}

	/**
	 * Scans the value slots 1, 3, 5 and so on, matching null by identity. The slot is halved back
	 * to an entry index, so slot 5 gives 2; the result is -1 when the value is absent.
	 */
	int b(Object value) {
		int end = this.h << 1;
		Object[] keyValues = g;
		if (value == null) {
			int slot;
			for (slot = 1; slot < end; slot += 2) {
				if (keyValues[slot] == null) {
					return slot >> 1;
				}
			}
		} else {
			for (int slot = 1; slot < end; slot += 2) {
				if (value.equals(keyValues[slot])) {
					return slot >> 1;
				}
			}
		}

		return -1;
	}

	public Object b(int index) {
		return g[index << 1];
	}

	public Object c(int index) {
		return g[(index << 1) + 1];
	}

	/**
	 * An empty map is left as it is. Otherwise the arrays go to the pool and the map falls back to
	 * c.a and c.c.
	 */
	public void clear() {
		if (this.h != 0) {
			l.a(f_2, g, this.h);
			f_2 = c.a;
			g = c.c;
			this.h = 0;
		}
	}

	public boolean containsKey(Object key) {
		return this.a(key) >= 0;
	}

	public boolean containsValue(Object value) {
		return this.b(value) >= 0;
	}

	/**
	 * Removes entry index and returns its value, releasing the arrays when it was the last entry.
	 * When capacity is above 8 and h is under a third of it, survivors move to smaller arrays: 8,
	 * or 1.5 times h if h exceeds 8, using h before the decrement. For example, capacity 30
	 * holding 9 entries shrinks to 13.
	 */
	public Object d(int index) {
		Object old = this.g[(index << 1) + 1];
		if (this.h <= 1) {
			l.a(f_2, g, this.h);
			f_2 = c.a;
			g = c.c;
			this.h = 0;
		} else {
			int newCapacity = 8;
			if (f_2.length > 8 && this.h < f_2.length / 3) {
				if (this.h > 8) {
					newCapacity = this.h + (this.h >> 1);
				}

				int[] oldHashes = f_2;
				Object[] oldArray = g;
				this.e(newCapacity);
				// h drops before the copies so that h - index counts only the entries after the
				// removed one.
				--this.h;
				if (index > 0) {
					System.arraycopy(oldHashes, 0, f_2, 0, index);
					System.arraycopy(oldArray, 0, g, 0, index << 1);
				}

				if (index < this.h) {
					System.arraycopy(oldHashes, index + 1, f_2, index, this.h - index);
					System.arraycopy(oldArray, index + 1 << 1, g, index << 1, this.h - index << 1);
				}
			} else {
				--this.h;
				if (index < this.h) {
					System.arraycopy(f_2, index + 1, f_2, index, this.h - index);
					System.arraycopy(g, index + 1 << 1, g, index << 1, this.h - index << 1);
				}

				// The freed last pair is nulled so the arrays keep no reference to the moved key
				// and value.
				g[this.h << 1] = null;
				g[(this.h << 1) + 1] = null;
			}
		}

		return old;
	}

	/**
	 * Equal to any Map of the same size whose get returns an equal value for each key here. A null
	 * value also needs containsKey, so a missing key is not mistaken for a null value. Exceptions
	 * from a map that rejects the key type or a null key count as unequal.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public boolean equals(Object object) {
		boolean result = true;
		if (this != object) {
			if (object instanceof Map) {
				Map map = (Map) object;
				if (this.size() != map.size()) {
					result = false;
				} else {
					int index = 0;
					try {
						while (index < this.h) {
							Object key = this.b(index);
							Object value = this.c(index);
							Object otherValue = map.get(key);
							if (value == null) {
								if (otherValue != null || !map.containsKey(key)) {
									return false;
								}
							} else if (!value.equals(otherValue)) {
								return false;
							}

							++index;
						}
					} catch (NullPointerException ignored) {
						return false;
					} catch (ClassCastException ignored) {
						return false;
					}

					return result;
				}
			} else {
				result = false;
			}
		}

		return result;
	}

	public Object get(Object key) {
		int index = this.a(key);
		return index >= 0 ? g[(index << 1) + 1] : null;
	}

	/**
	 * Sums the value hash XOR the stored key hash over all entries, the same per-entry rule
	 * Map.hashCode uses. A null value counts as 0, and a null key was stored with hash 0.
	 */
	@Override
	public int hashCode() {
		int[] hashArray = f_2;
		Object[] keyValues = g;
		int slot = 1;
		int result = 0;
		for (int index = 0; index < this.h; ++index) {
			Object value = keyValues[slot];
			result += (value == null ? 0 : value.hashCode()) ^ hashArray[index];
			slot += 2;
		}

		return result;
	}

	public boolean isEmpty() {
		if (this.h <= 0) {
			return true;
		}
		return false;
	}

	/**
	 * Overwrites and returns the old value when the key exists. Otherwise the entry is inserted at
	 * ~index and null is returned.
	 */
	public Object put(Object key, Object value) {
		int index;
		int newCapacity = 8;
		int hash;
		if (key == null) {
			index = this.a();
			hash = 0;
		} else {
			hash = key.hashCode();
			index = this.a(key, hash);
		}

		if (index >= 0) {
			int slot = (index << 1) + 1;
			Object old = g[slot];
			g[slot] = value;
			return old;
		}

		index = ~index;
		int[] oldHashes = null;
		Object[] oldArray = null;
		// A full map grows before inserting: to 4 when it holds fewer than 4 entries, to 8 when it
		// holds 4 to 7, and by half from 8 on, so 8 becomes 12 and 12 becomes 18.
		if (this.h >= f_2.length) {
			if (this.h >= newCapacity) {
				newCapacity = this.h + (this.h >> 1);
			} else if (this.h < 4) {
				newCapacity = 4;
			}

			oldHashes = f_2;
			oldArray = g;
			this.e(newCapacity);
			if (f_2.length > 0) {
				System.arraycopy(oldHashes, 0, f_2, 0, oldHashes.length);
				System.arraycopy(oldArray, 0, g, 0, oldArray.length);
			}

			// Released only after the copy, because the pool will hand these arrays to other maps.
			l.a(oldHashes, oldArray, this.h);
		}

		// Shifts the entries from index onward one place right to open the slot, keeping the
		// hashes aligned with their pairs.
		if (index < this.h) {
			System.arraycopy(f_2, index, f_2, index + 1, this.h - index);
			System.arraycopy(g, index << 1, g, index + 1 << 1, this.h - index << 1);
		}

		f_2[index] = hash;
		g[index << 1] = key;
		g[(index << 1) + 1] = value;
		++this.h;
		return null;
	}

	public Object remove(Object key) {
		int index = this.a(key);
		return index >= 0 ? this.d(index) : null;
	}

	public int size() {
		return this.h;
	}

	@Override
	public String toString() {
		if (this.isEmpty()) {
			return "{}";
		}

		StringBuilder builder = new StringBuilder(this.h * 28);
		builder.append('{');
		int index = 0;
		while (index < this.h) {
			if (index > 0) {
				builder.append(", ");
			}

			Object item = this.b(index);
			Object self = this;
			// An entry that refers to this map prints a placeholder instead of recursing into
			// toString.
			if (item != self) {
				builder.append(item);
			} else {
				builder.append("(this Map)");
			}

			builder.append('=');
			item = this.c(index);
			if (item != self) {
				builder.append(item);
			} else {
				builder.append("(this Map)");
			}

			++index;
		}

		builder.append('}');
		return builder.toString();
	}

}
