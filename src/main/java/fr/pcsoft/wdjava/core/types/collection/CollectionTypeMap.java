package fr.pcsoft.wdjava.core.types.collection;

class CollectionTypeMap {

  static final int[] typeIndexMap;

  static {
    typeIndexMap = new int[CollectionType.values().length];
    try {
      typeIndexMap[CollectionType.STACK.ordinal()] = 1;
    } catch (NoSuchFieldError error) {
    }
    try {
      typeIndexMap[CollectionType.QUEUE.ordinal()] = 2;
    } catch (NoSuchFieldError error) {
    }
    try {
      typeIndexMap[CollectionType.LIST.ordinal()] = 3;
    } catch (NoSuchFieldError error) {
    }
  }
}
