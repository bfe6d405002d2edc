/*
 * Scrapes the site at address with jsoup into Tribe, Post and Comment objects. Each public getter
 * downloads one page and passes the parsed document to a private fetch method. That method selects
 * item elements by CSS class and converts each one through an elementTo method. Relative hrefs
 * pass through linkify so stored links are absolute.
 */
package org.quarotix.SnapzuAPI;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Soup {
	public static final String address = "http://snapzu.com";

	/**
	 * Uses a ten-second timeout; the other getters use the jsoup default.
	 */
	public Tribe[] getTribes() throws IOException {
		Document doc = Jsoup.connect(address).timeout(10*1000).get();
		return fetchTribes(doc);
	}
	
	public Post[] getPosts(String tribe, String sort, int page) throws IOException {

		// No separator is added, so sort must begin with a slash: tribe T, sort "/trending" and
		// page 1 give "T/trending/1".
		String link = String.format("%s%s/%d", tribe, sort, page);
		Document doc = Jsoup.connect(link).get();
		return fetchPosts(doc);
	}

	public Comment[] getComments(String link) throws IOException {
		Document doc = Jsoup.connect(link).get();
		return fetchComments(doc);
	}

	private Tribe[] fetchTribes(Document doc) throws IOException {

		Elements tribeElements = doc.select("div.headerTribeBar a[href]");
		int numElements = tribeElements.size();
		// Header links 0 to 2 are skipped and two fixed entries are added, so the array is one
		// shorter than the link list.
		Tribe[] tribes = new Tribe[numElements-1];

		// The first header links are replaced by fixed "all" and "lounge" entries
		tribes[0] = new Tribe("all", "http://snapzu.com/list");
		tribes[1] = new Tribe("lounge", "http://snapzu.com/t/lounge");

		// Link i fills slot i-1: of 10 links, links 3 to 9 fill slots 2 to 8.
		for (int i = 3; i < numElements; i++)
			tribes[i-1] = elementToTribe(tribeElements.get(i));
		return tribes;
	}

	private Tribe elementToTribe(Element element) throws IOException {
		return new Tribe(element.text(), address + element.attr("href"));
	}

	private Post[] fetchPosts(Document doc) throws IOException {

		// Covers both list layouts, leaving out the tribe tag lists nested inside each post.
		Elements postElements = doc.select("div.tribeSnapList ul:not(.tribes) > li, div.snapList ul:not(.tribes) > li");
		int numElements = postElements.size();
		Post[] posts = new Post[numElements];

		for (int i = 0; i < numElements; i++)
			posts[i] = elementToPost(postElements.get(i));
		return posts;
	}

	private Post elementToPost(Element element) throws IOException {
		Post post = new Post();

		// Only via, image and paragraph are checked for absence; the other elements are read as
		// present in every item.
		Element title = element.select("h4.title").select("a").first();
		Element via = element.select("a.linkDomain").first();
		Element image = element.select("div.itemImage").select("img").first();
		Element user = element.select("a.user").first();
		Element type = element.select("span.marker").first();
		Element comments = element.select("a.comments").first();
		Element paragraph = element.select("p").first();
		Element date = element.select("span.date").first();
		Element score = element.select("span.count").first();

		post.setTitle(title.text());
		post.setLink(linkify(title.attr("href")));
		post.setUser(user.text());
		post.setUserLink(linkify(user.attr("href")));
		post.setType(type.text());
		post.setCommentsLink(linkify(comments.attr("href")));
		post.setComments(comments.text());
		post.setDate(date.text());
		post.setScore(score.text());
		if (via != null)
			post.setVia(via.text());

		if (image != null)
			post.setItemImage(bigPicture(linkify(image.attr("src"))));

		if (paragraph != null)
			post.setParagraph(paragraph.text());

		Elements tribeElements = element.select("ul.tribes").select("li").select("a");
		int numElements = tribeElements.size();
		Tribe[] postTribes = new Tribe[numElements];
		for (int i = 0; i < numElements; ++i)
			postTribes[i] = elementToTribe(tribeElements.get(i));
		post.setTribes(postTribes);

		return post;
	}

	private Comment[] fetchComments(Document doc) throws IOException {

		Elements commentElements = doc.select("div.comment");
		int numElements = commentElements.size();
		Comment[] comments = new Comment[numElements];

		// Comments arrive in page order with each reply after its parent.
		Comment parent = null;
		// depth is the indent the next comment gets: its parent's indent plus one, or 0 with no
		// parent.
		int depth = 0;
		for (int i = 0; i < numElements; ++i) {	

			// Walk up to the nearest ancestor that still expects replies
			while (parent != null && parent.getNumChildren() == parent.getCurrentChildren()) {
				parent = parent.getParent();
				--depth;
			}

			// Example: A reports 2 replies, B and C none. A gets indent 0 and B indent 1; B is
			// full, so C climbs to A and gets indent 1; A is then full, so the next comment climbs
			// to null and gets indent 0.
			Comment comment = elementToComment(commentElements.get(i));
			comment.setParent(parent);
			comment.setIndent(depth);
			comments[i] = comment;

			// Counts the new comment against every ancestor, so a reported reply count must cover
			// all descendants, not only direct replies.
			repliedInParent(parent);
			parent = comment;
			depth++;
		}
		return comments;
	}

	private void repliedInParent(Comment parent) {
		while(parent != null) {
			parent.increaseCurrentChildren();
			parent = parent.getParent();
		}
	}

	private Comment elementToComment(Element element) throws IOException {

		Comment comment = new Comment();

		String user = element.select("a.user").text();
		String userLink = linkify(element.select("a.user").attr("href"));
		String imageLink = linkify(element.select("a.user img").attr("src"));
		String vote = element.select("span.voteCount").text();
		String date = element.select("div.date").text();
		String paragraph = element.select("p").text();
		String replyCount = element.select("div.replyCount").text();

		int numChildren;
		try {
			// Takes the first word of the reply count text; empty or non-numeric text gives 0, so
			// the comment expects no replies.
			numChildren = Integer.parseInt(replyCount.split(" ")[0]);
		} catch(NumberFormatException e) {
			numChildren = 0;
		}

		comment.setUser(user);
		comment.setUserLink(userLink);
		comment.setImageLink(imageLink);
		comment.setVote(vote);
		comment.setDate(date);
		comment.setParagraph(paragraph);
		comment.setNumChildren(numChildren);

		return comment;
	}

	public static String linkify(String url) {
		// Only strings starting with a slash get address prepended; empty and absolute ones return
		// unchanged.
		if (!url.isEmpty() && url.charAt(0) == '/')
			return address + url;
		return url;
	}

	public static String bigPicture(String url) {
		// Swaps the first thumbnail size marker for the large one; other URLs pass through.
		return url.replaceFirst("thumb_100", "fpi_large");
	}
}
