/*
 * Exposes a fixed ByteSequence array as a random-access list and holds a second int array next to
 * it. contains, indexOf and lastIndexOf turn away any argument that is not a ByteSequence (false
 * or -1) before handing it to the parent's typed search. Size and element access read the array
 * directly.
 */
package unnamed;

import java.util.RandomAccess;

public final class ArrayBackedList extends AbstractIndexedList implements RandomAccess
{
	
	public final int[] indices;

	@Override
	public final boolean contains(Object object)
	{
		return object instanceof ByteSequence && super.contains((ByteSequence)object);
	}

	@Override
	public final int lastIndexOf(Object object)
	{
		return object instanceof ByteSequence ? super.lastIndexOf((ByteSequence)object) : -1;
	}

	@Override
	public final int indexOf(Object object)
	{
		return object instanceof ByteSequence ? super.indexOf((ByteSequence)object) : -1;
	}

	@Override
	public final int getSize()
	{
		return elements.length;
	}

	@Override
	public final Object get(int index)
	{
		return elements[index];
	}
	public final ByteSequence[] elements;

	
	public ArrayBackedList(ByteSequence[] elements, int[] indices){
		super(0);
	
		this.elements = elements;
		this.indices = indices;
	}
	
	
	
}
