/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.galviro.note.adapter;

class EmptyStub {
}
