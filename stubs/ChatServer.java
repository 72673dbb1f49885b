// Stand-in for the outside chat server: speaks ProtocolStrings on 127.0.0.1, one thread a link.
// After the build: java -cp target/classes stubs/ChatServer.java [port] [name]
import io.github.velnolix.chatclient.chat.ProtocolStrings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChatServer {

	private static final String SEPARATOR = "~::~";
	private static String name;
	private static Map<Socket, String> links = new ConcurrentHashMap<>();

	public static void main(String[] args) throws IOException {
		ServerSocket server = new ServerSocket(args.length > 0 ? Integer.parseInt(args[0]) : 4713, 50, InetAddress.getLoopbackAddress());
		name = args.length > 1 ? args[1] : "ChatServer";
		new Thread(() -> {
			try {
				while (true) {
					Socket link = server.accept();
					new Thread(() -> serve(link)).start();
				}
			} catch (IOException e) {
			}
		}).start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.equals("stop"))
			sendAll(String.format(ProtocolStrings.BROADCAST_SERVER_MESSAGE, line), null);
		sendAll(ProtocolStrings.BROADCAST_DISCONNECT, null);
		System.exit(0);
	}

	private static void serve(Socket link) {
		byte[] data = new byte[1024];
		try (link) {
			for (int len; (len = link.getInputStream().read(data)) != -1;) {
				String[] fields = new String(data, 0, len).split(SEPARATOR);
				if (is(ProtocolStrings.CONNECT_REQ, fields) && fields.length == 2) {
					if (links.containsValue(fields[1])) {
						send(link, ProtocolStrings.REFUSED_CONNECTION);
						return;
					}
					links.put(link, fields[1]);
					send(link, String.format(ProtocolStrings.CONNECT_ACK, name));
				} else if (is(ProtocolStrings.DISCONNECT_REQ, fields)) {
					send(link, ProtocolStrings.DISCONNECT_ACK);
					return;
				} else if ((is(ProtocolStrings.MESSAGE_MC, fields) || is(ProtocolStrings.MESSAGE_CLIENT, fields)) && fields.length == 4) {
					System.out.println("[" + fields[1] + "] <" + fields[2] + "> " + fields[3]);
					sendAll(String.format(ProtocolStrings.BROADCAST_MESSAGE, fields[1], fields[2], fields[3]), link);
				}
			}
		} catch (IOException e) {
		} finally {
			links.remove(link);
		}
	}

	private static boolean is(String format, String[] fields) {
		return format.split(SEPARATOR)[0].equals(fields[0]);
	}

	private static void sendAll(String message, Socket sender) {
		for (Socket link : links.keySet())
			if (link != sender)
				send(link, message);
	}

	private static void send(Socket link, String message) {
		try {
			link.getOutputStream().write(message.getBytes());
		} catch (IOException e) {
		}
	}
}
