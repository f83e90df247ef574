/*
 * Sorts attachments newest first: a larger getCreatedAt value comes earlier, and equal timestamps
 * compare as 0.
 */
package com.brilalor.android.app.comparator;

import com.brilalor.android.app.model.Attachment;

import java.util.Comparator;

public class AttachmentsComparator implements Comparator<Attachment> {

	@Override
	public int compare(Attachment lhs, Attachment rhs) {
		if(lhs.getCreatedAt()<rhs.getCreatedAt()){
			return 1;
		}else if(lhs.getCreatedAt()>rhs.getCreatedAt()){
			return -1;
		}else{
			return 0;
		}
	}

}
