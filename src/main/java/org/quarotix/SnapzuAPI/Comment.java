/*
 * Holds one scraped comment and its place in a reply tree: a parent link, an expected reply count
 * with a running counter, and an indent depth that toString renders as leading tabs.
 */
package org.quarotix.SnapzuAPI;

public class Comment {
	private String user;
	private String userLink;
	private String imageLink;
	private String vote;
	private String date;
	private String paragraph;
	/**
	 * Expected reply count; currentChildren starts at 0 and only goes up, through
	 * increaseCurrentChildren.
	 */
	private int numChildren;
	private int currentChildren;
	/**
	 * Null for a top-level comment.
	 */
	private Comment parent;
	private int indent;

	public void setUser(String user) {
		this.user = user;
	}

	public void setUserLink(String userLink) {
		this.userLink = userLink;
	}

	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}

	public void setVote(String vote) {
		this.vote = vote;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setParagraph(String paragraph) {
		this.paragraph = paragraph;
	}

	public void setNumChildren(int numChildren) {
		this.numChildren = numChildren;
	}

	public int getNumChildren() {
		return numChildren;
	}

	public int getCurrentChildren() {
		return currentChildren;
	}

	public void increaseCurrentChildren() {
		++currentChildren;
	}

	public void setParent(Comment parent) {
		this.parent = parent;
	}

	public Comment getParent() {
		return parent;
	}

	public void setIndent(int indent) {
		this.indent = indent;
	}

	@Override
	public String toString() {
		String s = "";
		for (int i = 0; i < indent; ++i)
			s += "\t";
		// Indent 2, user c, vote 1, date now and paragraph hi give two tabs then c (1, now): hi; a
		// field never set prints as null.
		return String.format("%s%s (%s, %s): %s", s, user, vote, date, paragraph);
	}
}
