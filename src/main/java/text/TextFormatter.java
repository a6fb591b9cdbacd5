package text;

public final class TextFormatter {

    private TextFormatter() {}

    /**
     * Appends the value and then the suffix to the builder that already holds the prefix, and
     * returns the whole text.
     */
    public static String buildString(StringBuilder builder, String value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
