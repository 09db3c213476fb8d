/*
 * Empty type naming the region a camera is asked to image.
 */
package api;

public class Area {
}
