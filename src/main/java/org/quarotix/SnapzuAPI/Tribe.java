/*
 * Immutable tribe name and link, printed as name <link>.
 */
package org.quarotix.SnapzuAPI;

public class Tribe {
	private String name;
	private String link;

	public Tribe(String name, String link) {
		this.name = name;
		this.link = link;
	}

	@Override
	public String toString() {
		return String.format("%s <%s>", name, link);
	}
}
