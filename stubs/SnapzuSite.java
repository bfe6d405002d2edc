// A stand-in for the snapzu.com site, not the site: it serves saved pages from a folder, as text/html.
// The JVM's proxy settings point the client at it, so each request line carries the whole URL; the host
// is ignored and the path <p> is answered with <folder>/<p>.html (an empty path or "/" with index.html),
// or 404. Start: java stubs/SnapzuSite.java <folder> <port>
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class SnapzuSite {
	public static void main(String[] args) throws Exception {
		Path root = Paths.get(args[0]).toAbsolutePath().normalize();
		ServerSocket server = new ServerSocket(Integer.parseInt(args[1]), 50, InetAddress.getLoopbackAddress());
		while (true) {
			try (Socket socket = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				String[] request = in.readLine().split(" ");
				for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine())
					;
				String path = URI.create(request[1]).getPath();
				if (path.isEmpty() || path.equals("/"))
					path = "/index";
				Path file = root.resolve("." + path + ".html").normalize();
				boolean found = request[0].equals("GET") && file.startsWith(root) && Files.isRegularFile(file);
				byte[] body = found ? Files.readAllBytes(file) : "Not found".getBytes();
				OutputStream out = socket.getOutputStream();
				out.write(String.format("HTTP/1.1 %s\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: %d\r\nConnection: close\r\n\r\n",
						found ? "200 OK" : "404 Not Found", body.length).getBytes());
				out.write(body);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
