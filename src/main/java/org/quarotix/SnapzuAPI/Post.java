/*
 * Holds one listed post as strings read from a page, plus its tribes, and prints them as a
 * multi-line block. The setters are the only input and toString the only output.
 */
package org.quarotix.SnapzuAPI;

public class Post {
	private String title;
	private String link;
	private String user;
	private String userLink;
	private String type;
	private String commentsLink;
	/**
	 * The comment count is kept as text, and so is score; both are printed as given.
	 */
	private String comments;
	private String date;
	private String score;
	private String via;
	private String itemImage;
	private String paragraph;
	private Tribe[] tribes;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setUserLink(String userLink) {
		this.userLink = userLink;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCommentsLink(String commentsLink) {
		this.commentsLink = commentsLink;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setVia(String via) {
		this.via = via;
	}

	public void setItemImage(String itemImage) {
		this.itemImage = itemImage;
	}

	public void setParagraph(String paragraph) {
		this.paragraph = paragraph;
	}

	public void setTribes(Tribe[] tribes) {
		this.tribes = tribes;
	}

	@Override
	public String toString() {
		String s = String.format("%s <%s>\n\t%s by %s <%s>, %s, score %s, %s <%s>",
				title, link, type, user, userLink, date, score, comments, commentsLink);
		// via, itemImage and paragraph each add a tab-indented line only when set.
		if (via != null)
			s += "\n\tvia " + via;
		if (itemImage != null)
			s += "\n\timage " + itemImage;
		if (paragraph != null)
			s += "\n\t" + paragraph;
		// tribes must be set before printing, to an empty array if there are none, since its
		// length is read unconditionally.
		for (int i = 0; i < tribes.length; ++i)
			s += "\n\ttribe " + tribes[i];
		return s;
	}
}
