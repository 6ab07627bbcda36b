/*
 * Array-backed list of objects whose size is kept apart from the array length, so spare capacity
 * sits past size. Mutators call ensureMutable first and bump modCount on success. EMPTY is a
 * shared zero-length instance flagged not mutable.
 */
package ads;

import java.util.Arrays;
import java.util.RandomAccess;

public final class ObjectList extends ModifiableList implements RandomAccess {

    public static final ObjectList EMPTY;
    static {
        ObjectList list = new ObjectList(new Object[0], 0);
        EMPTY = list;
        list.isMutable = false;
    }

    /**
     * Backing array; only slots below size hold list elements.
     */
    public Object[] elements;
    public int size;

    public ObjectList(Object[] elements, int size) {
        this.elements = elements;
        this.size = size;
    }

    @Override
    public final void add(int index, Object element) {
        ensureMutable();
        if (index >= 0 && index <= this.size) {
            // Spare room: shift the tail right by one in place to open the slot at index.
            if (this.size < this.elements.length) {
                System.arraycopy(this.elements, index, this.elements, index + 1, this.size - index);
            } else {
                Object[] elements = new Object[androidx.fragment.app.x0_2.d(this.size, 3, 2, 1)];
                // Out of room: copy into a larger array in two pieces, leaving the slot at index
                // free for the new element.
                System.arraycopy(this.elements, 0, elements, 0, index);
                System.arraycopy(this.elements, index, elements, index + 1, this.size - index);
                this.elements = elements;
            }

            this.elements[index] = element;
            this.size += 1;
            this.modCount += 1;
        } else {
            throw new IndexOutOfBoundsException(indexOutOfBoundsMessage(index));
        }
    }

    @Override
    public final boolean add(Object element) {
        ensureMutable();
        int length = this.size;
        if (length == this.elements.length) {
            // Grows to length*3/2+1, so 4 becomes 7 and 0 becomes 1, which lets a zero-capacity
            // list still grow.
            this.elements = Arrays.copyOf(this.elements, ((length * 3) / 2) + 1);
        }

        Object[] elements = this.elements;
        length = this.size;
        this.size += 1;
        elements[length] = element;
        this.modCount += 1;
        return true;
    }

    /**
     * Valid indexes are 0 through size-1; add(int, Object) does its own check because index ==
     * size is allowed there.
     */
    public final void checkIndex(int index) {
        if (index >= 0 && index < this.size) {
            return;
        }

        throw new IndexOutOfBoundsException(indexOutOfBoundsMessage(index));
    }

    @Override
    public final Object get(int index) {
        this.checkIndex(index);
        return this.elements[index];
    }

    public final String indexOutOfBoundsMessage(int index) {
        return "Index:" + index + ", Size:" + this.size;
    }

    @Override
    public final ProtoList mutableCopyWithCapacity(int capacity) {
        // A capacity below size would drop elements, so it is rejected; the copy keeps size and
        // pads the extra slots with null.
        if (capacity >= this.size) {
            Object[] newElementArray = Arrays.copyOf(this.elements, capacity);
            return new ObjectList(newElementArray, this.size);
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public final Object remove(int index) {
        this.ensureMutable();
        this.checkIndex(index);
        Object oldValue = this.elements[index];

        // Count of elements after index to shift left, e.g. size 5 and index 1 moves 3.
        int numMoved = this.size - index - 1;
        if (numMoved > 0) {
            System.arraycopy(this.elements, index + 1, this.elements, index, numMoved);
        }

        this.size -= 1;
        this.modCount += 1;
        return oldValue;
    }

    @Override
    public final Object set(int index, Object element) {
        this.ensureMutable();
        this.checkIndex(index);
        Object[] elements = this.elements;
        Object oldValue = elements[index];
        elements[index] = element;
        this.modCount += 1;
        return oldValue;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
