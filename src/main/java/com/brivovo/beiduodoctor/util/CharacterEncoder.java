/*
 * Declares an empty public class with no fields or methods.
 */
package com.brivovo.beiduodoctor.util;

public class CharacterEncoder {

}
