/*
 * Holds a response code with its debug message and renders them as text, mapping the numeric code
 * to a named ResponseCode.
 */
package unnamed;

public final class ResponseInfo {
    public int responseCode;
    public String debugMessage;
    public int errorCode;

    public static ThemeColors createDefault() {
        ThemeColors builder = new ThemeColors(0);
        builder.responseCode = 0;
        builder.debugMessage = "";
        return builder;
    }

    @Override
    public final String toString() {
        int code = this.responseCode;
        // read only for the static initialization it may trigger
        int flags = ResponseFlags.value;
        CodeMap codes = ResponseCode.BY_CODE;
        Integer key = code;
        // Codes missing from BY_CODE print as RESPONSE_CODE_UNSPECIFIED instead of a null lookup
        // result.
        ResponseCode value = !codes.containsKey(key) ? ResponseCode.RESPONSE_CODE_UNSPECIFIED : (ResponseCode) codes.get(key);
        return "Response Code: " + value.toString() + ", Debug Message: " + this.debugMessage;
    }
}
