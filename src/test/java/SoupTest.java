/*
 * Checks that Soup turns queued HTML pages into tribes, posts and nested comments with
 * site-absolute links, and that Main prints all three lists and stops at a failed fetch. Each test
 * queues responses on its own MockWebServer and compares the toString output of what was read.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import okhttp3.Headers;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quarotix.SnapzuAPI.Comment;
import org.quarotix.SnapzuAPI.Post;
import org.quarotix.SnapzuAPI.Soup;

// Soup and Main fetch through the JVM's proxy settings, pointed at a local server that answers
// with the pages queued here.
public class SoupTest {
	/**
	 * JUnit builds a new test instance per method, so each test gets its own server and queue.
	 */
	MockWebServer server = new MockWebServer();
	/**
	 * Four header links; the expected tribes keep only the fourth, after fixed all and lounge
	 * entries.
	 */
	String tribes = "<div class=headerTribeBar><a href=/>1</a><a href=/2>2</a><a href=/3>3</a><a href=/t/x>x</a></div>";
	/**
	 * The first post has a domain, image, paragraph and tribe; the second has none of these and an
	 * absolute link, so its printout stops after its second line.
	 */
	String posts = "<div class=tribeSnapList><ul><li><h4 class=title><a href=/p/1>One</a></h4><a class=linkDomain>x.com</a>"
			+ "<div class=itemImage><img src=/i/thumb_100/1.jpg></div><a class=user href=/u/ann>ann</a><span class=marker>link</span>"
			+ "<a class=comments href=/p/1>2</a><p>Text</p><span class=date>now</span><span class=count>5</span>"
			+ "<ul class=tribes><li><a href=/t/x>x</a></li></ul></li><li><h4 class=title><a href=http://x.com/2>Two</a></h4>"
			+ "<a class=user href=/u/bob>bob</a><span class=marker>text</span><a class=comments href=/p/2>0</a>"
			+ "<span class=date>now</span><span class=count>1</span></li></ul></div>";

	@BeforeEach
	void start() throws Exception {
		server.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getPort());
	}

	/**
	 * Responses go out in queue order, one per request, so tests queue them in the order the code
	 * fetches.
	 */
	void serve(int code, String html) {
		server.enqueue(new MockResponse(code, Headers.of(), html));
	}

	String comment(String user, String replies) {
		return "<div class=comment><a class=user>" + user + "</a><span class=voteCount>1</span><div class=date>now</div><p>hi</p>"
				+ "<div class=replyCount>" + replies + "</div></div>";
	}

	@Test
	void tribesAreAllAndLoungeThenTheHeaderLinksFromTheFourthOn() throws Exception {
		serve(200, tribes);
		assertEquals("[all <http://snapzu.com/list>, lounge <http://snapzu.com/t/lounge>, x <http://snapzu.com/t/x>]",
				Arrays.toString(new Soup().getTribes()));
	}

	@Test
	void postsAreReadWithTheirLinksImageAndTribes() throws Exception {
		serve(200, posts);
		Post[] read = new Soup().getPosts("http://snapzu.com/t/x", "/new", 2);
		// Through a proxy, the request target is the whole URL: base, sort path, a slash and the
		// page number.
		assertEquals("http://snapzu.com/t/x/new/2", server.takeRequest().getTarget());
		assertEquals("[One <http://snapzu.com/p/1>\n\tlink by ann <http://snapzu.com/u/ann>, now, score 5, 2 <http://snapzu.com/p/1>"
				+ "\n\tvia x.com\n\timage http://snapzu.com/i/fpi_large/1.jpg\n\tText\n\ttribe x <http://snapzu.com/t/x>, "
				+ "Two <http://x.com/2>\n\ttext by bob <http://snapzu.com/u/bob>, now, score 1, 0 <http://snapzu.com/p/2>]",
				Arrays.toString(read));
	}

	@Test
	void commentsNestByTheirReplyCounts() throws Exception {
		// a claims 3 replies, filled by b, b's one reply c, and d, so replies count all
		// descendants; empty text and none both mean no replies, and e returns to the top level.
		serve(200, comment("a", "3 replies") + comment("b", "1 reply") + comment("c", "") + comment("d", "none") + comment("e", ""));
		Comment[] read = new Soup().getComments("http://snapzu.com/p/1");
		assertEquals("[a (1, now): hi, \tb (1, now): hi, \t\tc (1, now): hi, \td (1, now): hi, e (1, now): hi]",
				Arrays.toString(read));
		assertSame(read[1], read[2].getParent());
		assertSame(read[0], read[3].getParent());
		assertNull(read[4].getParent());
	}

	@Test
	void mainPrintsTheThreeListsOrStopsAtTheFirstFailedFetch() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out));
		serve(200, tribes);
		serve(200, posts);
		serve(200, comment("a", "1 reply") + comment("b", ""));
		// The 404 answers the second run's first fetch.
		serve(404, "");
		try {
			Main.main(new String[0]);
			Main.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		// Four requests in all shows that the second run fetched nothing after the 404.
		assertEquals(4, server.getRequestCount());
		String printed = out.toString();
		assertTrue(printed.startsWith("all <http://snapzu.com/list>\n"), printed);
		assertTrue(printed.contains("\nx <http://snapzu.com/t/x>\nOne <http://snapzu.com/p/1>\n"), printed);
		// The output ending with the first run's summary shows that the failed run printed nothing
		// to stdout.
		assertTrue(printed.endsWith("\na (1, now): hi\n\tb (1, now): hi\nRead 2 comments.\n"), printed);
	}
}
