/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.galviro.note.adapter;

class PlaceholderStub {
}
