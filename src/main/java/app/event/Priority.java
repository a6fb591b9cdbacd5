/*
 * Lists three priority levels, with DEFAULT declared first, at ordinal 0.
 */
package app.event;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
