/*
 * Maps CollectionMode ordinals to switch indices: STACK is 1, QUEUE is 2 and LIST is 3, and any
 * other constant is 0. A NoSuchFieldError is swallowed and leaves that slot at 0.
 */
package fr.pcsoft.wdjava.core.types.collection;

class CollectionTypeMap {

  static final int[] typeIndexMap;

  static {
    typeIndexMap = new int[CollectionMode.values().length];
    try {
      typeIndexMap[CollectionMode.STACK.ordinal()] = 1;
    } catch (NoSuchFieldError error) {
    }
    try {
      typeIndexMap[CollectionMode.QUEUE.ordinal()] = 2;
    } catch (NoSuchFieldError error) {
    }
    try {
      typeIndexMap[CollectionMode.LIST.ordinal()] = 3;
    } catch (NoSuchFieldError error) {
    }
  }
}
