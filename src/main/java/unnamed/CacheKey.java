/*
 * Key made of a string and a scope; the constructor always sets the default scope. Equality needs
 * both parts to match, and the hash XORs the two hashes, so equal keys hash alike.
 */
package unnamed;

public final class CacheKey
{
	public final String key;
	public final KeyScope scope;

	@Override
	public final boolean equals(Object object)
	{
		boolean result;
		CacheKey other;
		label24:
		{
			if (object instanceof CacheKey)
			{
				other = (CacheKey)object;
				if (scope.equals(other.scope) && key.equals(other.key))
				{
					result = true;
					break label24;
				}
			}

			result = false;
		}

		
		return result;
	}

	@Override
	public final int hashCode()
	{
		KeyScope keyScope = scope;
		
		return keyScope.hashCode() ^ key.hashCode();
	}

	
	public CacheKey(String key){
		super();
	
		scope = KeyScope.DEFAULT;
		this.key = key;
	}
}
