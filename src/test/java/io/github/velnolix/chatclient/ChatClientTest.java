/*
 * Drives the plug-in end to end against a loopback ServerSocket that plays the chat server. Before
 * each test, the socket's free port is written into config.yml, System.out is captured, and a
 * Server named A starts and must connect and send its connect request. Tests type console lines
 * through server.console, read what the plug-in writes on the link with expectSent, answer with
 * send, and poll the printed output with await.
 */
package io.github.velnolix.chatclient;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ChatClientTest {

	/**
	 * Start of the usage text that is printed when the command's executor rejects its arguments or
	 * its sender.
	 */
	private static final String USAGE = "/chatclient <connect";
	private File config = new File("plugins/ChatClient/config.yml");
	/**
	 * Collects everything printed, because sendMessage and broadcastMessage write to System.out.
	 */
	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	private ServerSocket chat;
	private Socket link;
	private String received = "";
	private Server server;

	@Before
	public void enable() throws Exception {
		chat = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		// A plug-in that never connects makes accept throw after 5 s instead of hanging the test.
		chat.setSoTimeout(5000);
		config.getParentFile().mkdirs();
		// Written before the Server is built, because its constructor runs onEnable.
		Files.writeString(config.toPath(), "port: " + chat.getLocalPort());
		System.setOut(new PrintStream(out, true));
		server = new Server("A");
		accept();
	}

	@After
	public void disable() throws IOException {
		server.stop();
		chat.close();
	}

	private void accept() throws IOException {
		link = chat.accept();
		link.setSoTimeout(5000);
		expectSent("connect~::~A");
	}

	private void expectSent(String message) throws IOException {
		byte[] data = new byte[1024];
		while (!received.contains(message)) {
			int len = link.getInputStream().read(data);
			assertTrue(message, len > 0);
			received += new String(data, 0, len);
		}
		// Drops the text up to the end of the match. For example, with "disconnectconnect~::~A"
		// read and a match of "disconnect", "connect~::~A" stays for the next call.
		received = received.substring(received.indexOf(message) + message.length());
	}

	private void send(String message) throws IOException {
		link.getOutputStream().write(message.getBytes());
	}

	/**
	 * Tries up to 50 times, 100 ms apart. With a line, it reruns that command and checks only
	 * output printed since then; with null, it checks all output so far.
	 */
	private void await(String line, String shown) throws Exception {
		for (int i = 0; i < 50; i++) {
			int from = line == null ? 0 : out.size();
			if (line != null)
				server.console(line);
			if (out.toString().substring(from).lines().anyMatch(l -> l.startsWith(shown)))
				return;
			Thread.sleep(100);
		}
		fail(shown);
	}

	@Test
	public void enableConnectsAndSendsChat() throws Exception {
		await("/chatclient isconnected", "[ChatClient] is not connected");
		send("connectAck~::~hub");
		await("/chatclient isconnected", "[ChatClient] is connected to hub");
		server.console("alice: hi there");
		expectSent("messageMinecraft~::~A~::~alice~::~hi there");
		// With config.yml gone, enabling a second Server must write a config that sets
		// connect_at_start to true.
		config.delete();
		new Server("B").stop();
		assertTrue(Files.readString(config.toPath()).contains("connect_at_start: true"));
	}

	@Test
	public void showsWhatTheChatServerSends() throws Exception {
		send("broadcast~::~B~::~bob~::~meet at 5:30");
		await(null, "[B] <bob> meet at 5:30");
		await("/chatclient prefix maybe", USAGE);
		server.console("/chatclient prefix false");
		send("broadcast~::~B~::~bob~::~bye");
		// The earlier "[B] <bob> meet" line does not start with "<bob>", so only the new
		// unprefixed line can match.
		await(null, "<bob> bye");
		send("broadcastServerMessage~::~restart at 10:00");
		await(null, "restart at 10:00");
		send("connectAck~::~hub");
		await("/chatclient isconnected", "[ChatClient] is connected to hub");
		send("broadcastDisconnect");
		await("/chatclient isconnected", "[ChatClient] is not connected");
	}

	@Test
	public void commandsConnectAndDisconnect() throws Exception {
		send("connectAck~::~hub");
		for (String bad : new String[] {"nowhere", "127.0.0.1:x", "127.0.0.1 x", "a b c"})
			await("/chatclient connect " + bad, USAGE);
		// A Player holds no permissions, so the link stays up, as the next line confirms.
		await("bob: /chatclient disconnect", USAGE);
		await("/chatclient isconnected", "[ChatClient] is connected to hub");
		int port = chat.getLocalPort();
		for (String form : new String[] {"", " 127.0.0.1:" + port, " 127.0.0.1 " + port}) {
			server.console("/chatclient disconnect");
			// The plug-in must announce the disconnect on the link.
			expectSent("disconnect");
			await("/chatclient isconnected", "[ChatClient] is not connected");
			// the receiving thread of the closed link ends before a new link starts
			for (int i = 0; i < 100 && Thread.getAllStackTraces().values().stream().map(Arrays::toString).anyMatch(s -> s.contains("Client$1.run")); i++)
				Thread.sleep(10);
			server.console("/chatclient connect" + form);
			// Each form, including no address at all, has to reach this same listening socket.
			accept();
		}
		server.stop();
		expectSent("disconnect");
		// a chat server whose queue of links is full does not answer: connect gives up in time
		ServerSocket full = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Socket(InetAddress.getLoopbackAddress(), full.getLocalPort());
		new Socket(InetAddress.getLoopbackAddress(), full.getLocalPort());
		long start = System.currentTimeMillis();
		server.console("/chatclient connect 127.0.0.1 " + full.getLocalPort());
		// console runs the executor on this thread, so the bound covers what the command does
		// before it returns.
		assertTrue(System.currentTimeMillis() - start < 10000);
	}
}
