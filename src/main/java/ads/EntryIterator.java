package ads;

import java.util.Iterator;
import java.util.Map;

public final class EntryIterator implements Iterator {

  public int index;
  public boolean canRemove;
  public Iterator mapIterator;
  public final ArrayOverflowMap map;

  /**
   * Returns the iterator over the overflow entries, creating it if required.
   */
  public final Iterator getMapIterator() {
    if (mapIterator == null) {
      mapIterator = map.overflow.entrySet().iterator();
    }
    return mapIterator;
  }

  @Override
  public boolean hasNext() {
    return (index + 1 < map.entries.size()) ||
        !map.overflow.isEmpty() && getMapIterator().hasNext();
  }

  @Override
  public Object next() {
    canRemove = true;
    return (Map.Entry) ((++index < map.entries.size())
        ? map.entries.get(index)
        : getMapIterator().next());
  }

  @Override
  public void remove() {
    // Make sure next() has been called.
    if (!canRemove) {
      throw new IllegalStateException("remove() was called before next()");
    }
    canRemove = false;

    map.checkMutable();

    // Perform the removal based on the current iterator position.
    if (index < map.entries.size()) {
      map.removeEntryAt(index--);
    } else {
      getMapIterator().remove();
    }
  }

  public EntryIterator(ArrayOverflowMap map) {
    this.map = map;
    index = -1;
  }
}
