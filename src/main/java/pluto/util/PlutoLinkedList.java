/*
 * A raw LinkedList subtype that adds no behaviour of its own.
 */
package pluto.util;

import java.util.LinkedList;

public class PlutoLinkedList extends LinkedList {
}
