/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.galviro.note.account;

class UserStub {
}
