/*
 * Manages one TCP connection to the chat server. start opens the socket with a 5 second timeout
 * and launches a receive thread, which first sends the connect request and then reads chunks of up
 * to 1024 bytes, passing each to ClientHandler on that same thread. Both threads share the stop
 * flag. stop sets it, closes and clears the streams and resets serverConnected. send writes only
 * while the output stream is open. serverConnected is set by a connectAck reply and read by the
 * isconnected command.
 */
package io.github.velnolix.chatclient.chat.client;

import io.github.velnolix.chatclient.chat.ProtocolStrings;
import io.github.velnolix.chatclient.chat.StringList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.bukkit.plugin.java.JavaPlugin;

public class Client {
	
	JavaPlugin plugin;
	private Socket csocket = null;
	private InputStream is = null;
	private OutputStream os = null;
	private String chatIP;
	private InetAddress chatAdr;
	private int port;
	/**
	 * Starts as true, meaning not connected. start proceeds only while it is true, so calling
	 * start while already connected does nothing.
	 */
	private boolean stop = true;
	private Client that;
	StringList commandList;
	public String serverConnected ="";
	private boolean connectAtStart;
	public boolean prefix;
	
	public Client(JavaPlugin plugin, String chatIP, int port, boolean connectAtStart, boolean prefix) {
		this.plugin = plugin;
		that = this;
		this.prefix = prefix;
		this.port = port;
		this.chatIP = chatIP;
		this.connectAtStart = connectAtStart;
		populateCommands();
		if(connectAtStart)
			start();
	}

	/**
	 * The stored address and port are replaced only when both a non-zero port and a non-empty
	 * address are given, so start("", 0) reconnects to the previous server.
	 */
	public void start(String adr, int newPort){
		if(newPort != 0 && !adr.equals("")){
			port = newPort;
			chatIP = adr;
		}
		start();
	}
	
	public void start() {
		if (stop) {
			try {
				chatAdr = InetAddress.getByName(chatIP);

				// Cleared before connecting so the receive loop can run; the catch sets it back to
				// true so a later start can try again.
				stop = false;

				csocket = new Socket();
				csocket.connect(new InetSocketAddress(chatAdr, port), 5000);

				is = csocket.getInputStream();
				os = csocket.getOutputStream();

				new Thread(rec).start();

			} catch (IOException e) {
				stop = true;
				csocket = null;
				is = null;
				os = null;
			}
		}
	}

	public void connect(){
		String connectionData = String.format(ProtocolStrings.CONNECT_REQ, plugin.getServer().getServerName());
		send(connectionData);
	}
	
	public void disconnect(){
		String disconnectData = ProtocolStrings.DISCONNECT_REQ;
		send(disconnectData);
		try {
			stop();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Order matters: ClientHandler picks a handler by each name's index in this list, so
	 * connectAck must stay at 0 and broadcastServerMessage at 4.
	 */
	private void populateCommands(){
		commandList = new StringList();
		commandList.add("connectAck");
		commandList.add("disconnectAck");
		commandList.add("broadcast");
		commandList.add("broadcastDisconnect");
		commandList.add("broadcastServerMessage");
	}
	
	private Runnable rec = new Runnable() { // receive from the chat server

		@Override
		public void run() {
			connect();
			// Each chunk returned by read is parsed as one frame, so a frame split across reads,
			// or two frames in one read, is not separated out.
			while (!stop) {
				byte[] data = new byte[1024];

				try {
					int len = is.read(data);
					if (len == -1) { // End of stream
						try {
							stop();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					} else {
						new ClientHandler(that, data, len).run();
					}

				} catch (IOException e) {
					try {
						stop();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
	};

	public synchronized void stop() throws IOException {
		stop = true;
		serverConnected="";

		if (is != null) {
			is.close();
			is = null;
		}

		if (os != null) {
			// Flushing before closing writes any bytes still buffered, such as the disconnect
			// request sent just before stop.
			os.flush();
			os.close();
			os = null;
		}

		if (csocket != null) {
			csocket.close();
			csocket = null;
		}
	}

	public void send(String message) {
		send(message.getBytes());
	}
	
	public synchronized void send(byte[] data) {
		try {
			if (os != null) {
				os.write(data, 0, data.length);
				os.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
