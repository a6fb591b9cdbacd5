/*
 * Declares an annotation with no elements, usable only as a marker.
 */
package app.annotation;

public @interface MarkerAnnotation {
}
