/*
 * Empty package-private class that declares no fields, constructors or methods.
 */
package com.galviro.note.util.apk;

class Stub {
}
