/*
 * Immutable string-keyed map whose entries and value groups share one array, built either empty or
 * by merging two maps. The merge constructor walks both maps' entries in key order, as a merge
 * sort does. It copies each entry's value range with appendEntry or, for a key in both maps,
 * interleaves the two ranges. It then closes the gap left by shared keys and may trim both arrays.
 * entryAt is how the walk reads each side, returning null past the last entry.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Map from string keys to groups of values, all kept in one array: the entries come first,
 * followed by each entry's values. {@code offsets[0]} is the entry count (where the values
 * begin) and {@code offsets[i + 1]} is where the values of entry {@code i} end.
 */
public final class ImmutableArrayMap
  extends AbstractMap
{
  public static final ObjectComparator pool = new ObjectComparator(12);
  public final EntryView entries = new EntryView(this, -1);
  /**
   * Filled lazily by hashCode, as cachedString is by toString; caching holds only because values
   * and offsets are not changed after construction.
   */
  public Integer cachedHash = null;
  public String cachedString = null;
  public final Object[] values;
  public final int[] offsets;
  
  /** Merges two maps; values of keys present in both are merged in order without duplicates. */
  public ImmutableArrayMap(ImmutableArrayMap first, ImmutableArrayMap second)
  {
    // Keys are only paired when both maps list their entries in ascending key order.
    int firstSize = first.size();
    // Values start after room for every entry of both maps; when keys overlap, some slots stay
    // empty until the compaction below.
    int valueIndex = second.size() + firstSize;
    // offsets[size] is where each source array's values end, so the sum bounds the result's
    // entries plus values.
    int capacity = first.offsets[first.size()] + second.offsets[second.size()];
    int offsetCount = valueIndex + 1;
    Object[] items = new Object[capacity];
    int[] bounds = new int[offsetCount];
    bounds[0] = valueIndex;
    Map.Entry firstEntry = first.entryAt(0);
    Map.Entry secondEntry = second.entryAt(0);
    int secondIndex = 0;
    int firstIndex = 0;
    int slot = 0;
    merge:
    while ((firstEntry != null) || (secondEntry != null))
    {
      int nextSlot = slot + 1;
      if (firstEntry != null)
      {
        if (secondEntry != null)
        {
          // A result of 0 merges the two entries; otherwise the smaller key is appended by the
          // branches below.
          int order = ((String)firstEntry.getKey()).compareTo((String)secondEntry.getKey());
          if (order == 0)
          {
            secondIndex++;
            firstIndex++;
            String key = (String)firstEntry.getKey();
            items[slot] = new AbstractMap.SimpleImmutableEntry<>(key, new EntryView(this, slot));
            EntryView firstView = (EntryView)firstEntry.getValue();
            EntryView secondView = (EntryView)secondEntry.getValue();
            // i and j walk the two value ranges; once both are used up, both sides advance and the
            // outer walk continues.
            int i = 0;
            int j = 0;
            while (true)
            {
              int end = firstView.end();
              ImmutableArrayMap firstOwner = firstView.map;
              if ((i >= end - firstView.start()) && (j >= secondView.end() - secondView.start()))
              {
                bounds[nextSlot] = valueIndex;
                firstEntry = first.entryAt(firstIndex);
                secondEntry = second.entryAt(secondIndex);
                slot = nextSlot;
                continue merge;
              }
              int valueOrder;
              if (i == firstView.end() - firstView.start()) {
                valueOrder = 1;
              } else if (j == secondView.end() - secondView.start()) {
                valueOrder = -1;
              } else {
                valueOrder = 0;
              }
              int current = i;
              if (valueOrder == 0)
              {
                Object left = firstOwner.values[firstView.start() + i];
                Object right = secondView.map.values[secondView.start() + j];
                // Both ranges must be ascending under ValueComparators.DEFAULT; an exhausted side
                // forces the other, and equal values are written once, from the second map.
                // Example: first [a, c] and second [b, c] give a, b, c.
                valueOrder = ValueComparators.DEFAULT.compare(left, right);
              }
              Object value;
              if (valueOrder < 0)
              {
                i = current + 1;
                value = firstOwner.values[firstView.start() + current];
              }
              else
              {
                int nextJ = j + 1;
                value = secondView.map.values[secondView.start() + j];
                j = nextJ;
                if (valueOrder == 0) {
                  i = current + 1;
                } else {
                  i = current;
                }
              }
              items[valueIndex] = value;
              valueIndex++;
            }
          }
          // Reached only for unequal keys, because equal keys always continue the outer loop.
          if (order >= 0)
          {
            secondIndex++;
            valueIndex = appendEntry(secondEntry, slot, valueIndex, items, bounds);
            secondEntry = second.entryAt(secondIndex);
          }
          else
          {
            firstIndex++;
            valueIndex = appendEntry(firstEntry, slot, valueIndex, items, bounds);
            firstEntry = first.entryAt(firstIndex);
          }
        }
        else
        {
          firstIndex++;
          valueIndex = appendEntry(firstEntry, slot, valueIndex, items, bounds);
          firstEntry = first.entryAt(firstIndex);
        }
      }
      else
      {
        secondIndex++;
        valueIndex = appendEntry(secondEntry, slot, valueIndex, items, bounds);
        secondEntry = second.entryAt(secondIndex);
      }
      slot = nextSlot;
    }
    // Merged keys leave unused entry slots; move the values down to close the gap.
    int valuesStart = bounds[0];
    // shift counts keys present in both maps. Example: keys {a, b} and {b, c} give valuesStart 4
    // and slot 3, so shift is 1 and bounds[0] becomes 3.
    int shift = valuesStart - slot;
    if (shift != 0)
    {
      for (int k = 0; k <= slot; k++) {
        bounds[k] -= shift;
      }
      int total = bounds[slot];
      int valueCount = total - slot;
      Object[] compacted;
      // A new array of the used length is made only when shouldCompact agrees; otherwise
      // System.arraycopy slides the values down within the same array.
      if (shouldCompact(capacity, total))
      {
        compacted = new Object[total];
        System.arraycopy(items, 0, compacted, 0, slot);
      }
      else
      {
        compacted = items;
      }
      System.arraycopy(items, valuesStart, compacted, slot, valueCount);
      items = compacted;
    }
    values = items;
    int offsetLength = bounds[0] + 1;
    offsets = shouldCompact(offsetCount, offsetLength) ? Arrays.copyOf(bounds, offsetLength) : bounds;
  }
  
  /**
   * Builds the empty map: offsets {0} means no entries, so entryAt returns null for index 0.
   */
  public ImmutableArrayMap()
  {
    List list = Collections.EMPTY_LIST;
    Iterator iterator = list.iterator();
    if (iterator.hasNext()) {
      throw IterationErrors.unexpectedElement(iterator);
    }
    int size = list.size();
    Object[] items = new Object[size];
    Iterator valueIterator = list.iterator();
    if (valueIterator.hasNext()) {
      throw IterationErrors.unexpectedElement(valueIterator);
    }
    int[] bounds = {0};
    values = shouldCompact(size, 0) ? Arrays.copyOf(items, 0) : items;
    offsets = bounds;
  }
  
  /** Whether an array of the first length is worth shrinking to the second. */
  public static boolean shouldCompact(int length, int needed)
  {
    // Example: length 20 gives true for needed 17 (180 > 170) but false for 18 (180 is not > 180);
    // lengths up to 16 never shrink.
    return (length > 16) && (length * 9 > needed * 10);
  }
  
  /**
   * Copies the entry's values to valueIndex, stores a new entry at slot with a view bound to this
   * map, records the end in bounds[slot + 1] and returns the next free index.
   */
  public final int appendEntry(Map.Entry entry, int slot, int valueIndex, Object[] items, int[] bounds)
  {
    EntryView view = (EntryView)entry.getValue();
    int count = view.end() - view.start();
    System.arraycopy(view.map.values, view.start(), items, valueIndex, count);
    String key = (String)entry.getKey();
    items[slot] = new AbstractMap.SimpleImmutableEntry<>(key, new EntryView(this, slot));
    int next = valueIndex + count;
    bounds[slot + 1] = next;
    return next;
  }
  
  public final Map.Entry entryAt(int index)
  {
    // An index at or past the entry count yields null, which the merge walk treats as that side
    // being finished.
    if (index < offsets[0]) {
      return (Map.Entry)values[index];
    }
    return null;
  }
  
  @Override
  public final Set entrySet()
  {
    return entries;
  }
  
  @Override
  public final int hashCode()
  {
    if (cachedHash == null) {
      cachedHash = Integer.valueOf(super.hashCode());
    }
    return cachedHash.intValue();
  }
  
  @Override
  public final String toString()
  {
    if (cachedString == null) {
      cachedString = super.toString();
    }
    return cachedString;
  }
}
