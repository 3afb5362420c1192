package se.cyreno.common;

/**
 * Engine bridge type for one touch; TouchPoint pairs it with its position.
 */
public class ZTouch {
}
