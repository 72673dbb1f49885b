/*
 * Holds the text frames of the chat protocol. Each frame is a format string whose fields are
 * joined by ~::~; the client fills them with String.format, and ClientHandler splits them again on
 * the same separator.
 */
package io.github.velnolix.chatclient.chat;

public class ProtocolStrings {

	//~::~ is separation character
	
	public static String REFUSED_CONNECTION = "refusedConnection~::~Player already connected";
	
	public static String CONNECT_ACK = "connectAck~::~%s";
	public static String DISCONNECT_ACK = "disconnectAck";
	
	public static String BROADCAST_MESSAGE = "broadcast~::~%s~::~%s~::~%s";
	public static String BROADCAST_DISCONNECT = "broadcastDisconnect";
	public static String BROADCAST_SERVER_MESSAGE = "broadcastServerMessage~::~%s";
	
	public static String CONNECT_REQ = "connect~::~%s";
	public static String DISCONNECT_REQ = "disconnect";
	
	public static String MESSAGE_CLIENT = "messageClient~::~%s~::~%s~::~%s";
	public static String MESSAGE_MC = "messageMinecraft~::~%s~::~%s~::~%s";
	
	
}
