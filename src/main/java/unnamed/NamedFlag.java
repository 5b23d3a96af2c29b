/*
 * Immutable holder of a value string, a language tag and an enabled flag.
 */
package unnamed;

public final class NamedFlag
{
	public final String value, languageTag;
	public final boolean enabled;
	public NamedFlag(String value, String languageTag, boolean enabled)
	{
		this.value = value;
		this.languageTag = languageTag;
		this.enabled = enabled;
	
	}
}
