/*
 * Row kinds of the note list. Each BaseItem subclass sets one of these in create.
 */
package com.galviro.note.activity.note.optimization.item;

public enum  ItemType{
   TIME,
   HEAD,
   CONTENT,
   SINGLE_IMAGE,
   TWO_IMAGE,
   THREE_IMAGE,
   FOUR_IMAGE,
   BOTTOM,
   LINE;

}
