/*
 * An empty class in the base package, with no members.
 */
package com.zallanor.edu.base;

public class EmptyBaseMarker {

}
