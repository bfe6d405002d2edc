/*
 * Demonstrates the scraper from the console: prints the tribe list, one page of a tribe's trending
 * posts and every comment of one thread with their count, printing the stack trace if a request
 * fails.
 */
import java.io.IOException;

import org.quarotix.SnapzuAPI.Comment;
import org.quarotix.SnapzuAPI.Post;
import org.quarotix.SnapzuAPI.Soup;
import org.quarotix.SnapzuAPI.Tribe;

public class Main {
	public static void main(String[] args) {

		Soup soup = new Soup();
		
		try {
			Tribe[] tribes = soup.getTribes();
			for (int i = 0; i < tribes.length; ++i)
				System.out.println(tribes[i]);
			
			// The tribe address has no trailing slash because sort supplies it.
			Post[] posts = soup.getPosts("http://www.snapzu.com/t/android", "/trending", 1);
			for (int i = 0; i < posts.length; ++i)
				System.out.println(posts[i]);

			Comment[] comments = soup.getComments("http://snapzu.com/t/asksnapzu/tribepost/9OCQWHS/for-you-original-snapzu-users-what039s-one-piece-of-advice-you039d-like-to-give-us-ex-redditors-coming-in");
			for (int i = 0; i < comments.length; ++i)
				System.out.println(comments[i]);

			System.out.println(String.format("Read %d comments.", comments.length));

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
