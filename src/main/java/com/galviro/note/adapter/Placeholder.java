/*
 * Empty class that declares no fields or methods.
 */
package com.galviro.note.adapter;

class Placeholder {}
