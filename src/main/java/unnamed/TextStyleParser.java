/*
 * Reads one JSON object describing styled text into a TextDocument, filling the fields that appear
 * and keeping defaults for the rest. Each name is matched against FIELD_NAMES, whose position
 * picks the field; names outside it are skipped with their values. Point values are multiplied by
 * the scale argument, and the document is built only after the whole object has been read.
 */
package unnamed;

import android.graphics.PointF;

public final class TextStyleParser implements ValueParser {
    public static final TextStyleParser INSTANCE = new TextStyleParser();
    /**
     * Thirteen entries, in the order of cases 0 to 12 in parse; adding or reordering one changes
     * which field each name fills.
     */
    public static final JsonNameOptions FIELD_NAMES = JsonNameOptions.of("", "", "", "", "", "", "", "", "", "", "", "", "");

    @Override
    public final Object parse(JsonTokenReader reader, float scale) {
        String text = null;
        String font = null;
        PointF pivot = null;
        PointF origin = null;
        // Defaults used when a field is absent: justifyType 3, done true, zero for numbers and
        // colors, and null text, font and points.
        int justifyType = 3;
        float fontSize = 0.0f;
        float tracking = 0.0f;
        float lineSpacing = 0.0f;
        float blurRadius = 0.0f;
        int fillColor = 0;
        int strokeColor = 0;
        int justification = 0;
        reader.beginObject();
        boolean done = true;
        while (reader.hasNext()) {
            switch (reader.selectName(FIELD_NAMES)) {
                case 0:
                    text = reader.nextString();
                    break;
                case 1:
                    font = reader.nextString();
                    break;
                case 2:
                    fontSize = (float) reader.nextDouble();
                    break;
                case 3:
                    // out-of-range values fall back to the default justification
                    int v = reader.nextInt();
                    // For example 1 maps to IntEnumValues.values(3)[1], while -1 or 5 leave
                    // justifyType at 3.
                    if (v <= 2 && v >= 0) {
                        justifyType = IntEnumValues.values(3)[v];
                        break;
                    } else {
                        justifyType = 3;
                        break;
                    }
                case 4:
                    justification = reader.nextInt();
                    break;
                case 5:
                    tracking = (float) reader.nextDouble();
                    break;
                case 6:
                    lineSpacing = (float) reader.nextDouble();
                    break;
                case 7:
                    fillColor = JsonParseUtils.readColor(reader);
                    break;
                case 8:
                    strokeColor = JsonParseUtils.readColor(reader);
                    break;
                case 9:
                    blurRadius = (float) reader.nextDouble();
                    break;
                case 10:
                    done = reader.nextBoolean();
                    break;
                case 11:
                    reader.beginArray();
                    // Each point is a two-number array scaled by scale, so [10, 20] with scale 2
                    // becomes (20, 40); the x value is read first.
                    pivot = new PointF(((float) reader.nextDouble()) * scale, ((float) reader.nextDouble()) * scale);
                    reader.endArray();
                    break;
                case 12:
                    reader.beginArray();
                    origin = new PointF(((float) reader.nextDouble()) * scale, ((float) reader.nextDouble()) * scale);
                    reader.endArray();
                    break;
                default:
                    // An unmatched name is skipped along with its value so the loop stays aligned
                    // on the next name.
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        TextDocument document = new TextDocument();
        document.text = text;
        document.font = font;
        document.fontSize = fontSize;
        document.justifyType = justifyType;
        document.justification = justification;
        document.tracking = tracking;
        document.lineSpacing = lineSpacing;
        document.fillColor = fillColor;
        document.strokeColor = strokeColor;
        document.blurRadius = blurRadius;
        document.done = done;
        document.pivot = pivot;
        document.origin = origin;
        return document;
    }
}
