/*
 * Sorts comments newest first, putting the larger getDate value ahead and treating equal dates as
 * 0.
 */
package com.brilalor.android.app.comparator;

import com.brilalor.android.app.model.Comment;

import java.util.Comparator;

public class CommentsComparator implements Comparator<Comment> {

	@Override
	public int compare(Comment lhs, Comment rhs) {
		if(lhs.getDate()<rhs.getDate()){
			return 1;
		}else if(lhs.getDate()>rhs.getDate()){
			return -1;
		}else{
			return 0;
		}
	}

}
