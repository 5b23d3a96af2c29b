/*
 * Channel state holding the throwable that closed it, which may be null. Two instances are equal
 * when their causes compare equal under a null-tolerant check. The hash is the cause's hash, or 0
 * for null, and toString prints Closed(cause).
 */
package unnamed;

public final class Closed extends ChannelState
{
	public final Throwable cause;

	@Override
	public final boolean equals(Object other)
	{
		boolean result;
		label28:
		{
			if (other instanceof unnamed.Closed)
			{
				// The parameter variable is reused to hold the other instance's cause.
				other = ((unnamed.Closed)other).cause;
				if (NullSafe.areEqual(cause, other))
				{
					result = true;
					break label28;
				}
			}

			result = false;
		}

		
		return result;
	}

	@Override
	public final int hashCode()
	{
		Throwable current = cause;
		int hash;
		if (current != null)
			hash = current.hashCode();
		else
			hash = 0;

		
		return hash;
	}

	@Override
	public final String toString()
	{
		StringBuilder builder = new StringBuilder("Closed(");
		builder.append(cause);
		builder.append(')');
		return builder.toString();
	}

	public Closed(Throwable cause){
		
		super();
	
		this.cause = cause;
	}
}
