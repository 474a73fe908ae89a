/*
 * total is set separately; list starts empty, so it is non-null until reassigned.
 */
package com.galviro.note.entity;

import java.util.ArrayList;
import java.util.List;

public class BookCommentWrapper {
	public int						total;
	public List<BookCommentModel>	list	= new ArrayList<BookCommentModel>();
}
