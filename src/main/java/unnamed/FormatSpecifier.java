/*
 * Describes a format directive made of a conversion type, an argument index and flags, and prints
 * an argument by passing all three to the formatter. A static table holds, for each conversion
 * type, ten flagless specifiers for indexes 0 to 9.
 */
package unnamed;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public final class FormatSpecifier extends FormatParameter {

  public final ConversionType conversion;
  public static final Map specifiers;

  public FormatSpecifier(int index, ConversionType conversion, FormatFlags flags) {
    super(flags, index);
    // A null conversion is rejected here, after the superclass has already stored the flags and
    // index.
    ArgumentChecks.checkNotNull(conversion, "format char");
    this.conversion = conversion;
    if (flags.hasNoFlags()) {
      return;
    }
    // Example: with upper-case flags, 'x' (0x78) becomes 'X' (0x58).
    int newConversionChar = conversion.character;
    // Clearing bit 0x20 turns an ASCII letter into upper case.
    newConversionChar = flags.isUpperCase() ? newConversionChar & 0xffdf : newConversionChar;
    StringBuilder formatBuilder = new StringBuilder();
    formatBuilder.append("%");
    flags.appendFlags(formatBuilder);
    formatBuilder.append((char) newConversionChar);
  }

  @Override
  public final void print(Formatter g, Object arg) {
    g.formatValue(arg, conversion, (FormatFlags) flags);
  }

  static {
    EnumMap map = new EnumMap<ConversionType, FormatSpecifier>(ConversionType.class);
    ConversionType[] c$array = ConversionType.values();
    for(ConversionType c: c$array) {
      // Slot i holds the specifier with index i, so a lookup is map.get(c)[i] for i from 0 to 9.
      FormatSpecifier[] specs = new FormatSpecifier[10];
      for(int i = 0; i < specs.length; i++) {
        specs[i] = new FormatSpecifier(i, c, FormatFlags.NONE);
      }
      map.put(c, specs);
    }
    // The map cannot be changed through this view, but the arrays it holds can still be written.
    specifiers = Collections.unmodifiableMap(map);
  }

}
