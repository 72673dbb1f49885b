/*
 * Parses one chunk received from the chat server, on the client's receive thread. The bytes are
 * decoded and split on ~::~, and the first field selects a handler by its index in the client's
 * command list. Handlers that read fields check the field count first and drop frames of the wrong
 * length.
 */
package io.github.velnolix.chatclient.chat.client;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;

public class ClientHandler implements Runnable{

	private Client client;
	private int dataLen;
	private byte[] data;
	
	public ClientHandler(Client that, byte[] data, int len){
		client = that;
		this.data = data;
		dataLen = len;
	}
	
	@Override
	public void run() {
		String sData = new String(data, 0, dataLen);
		String[] aData = StringUtils.splitByWholeSeparator(sData, "~::~");
		if(aData.length == 0) return;
		// An unknown command name gives -1 and falls to the default branch, so the frame is
		// ignored.
		int id = client.commandList.indexOf(aData[0]);
		switch(id){
		case 0: //connectAck
			handleConnectAck(aData);
			break;
		case 1: //disconnectAck
			handleDisconnectAck(aData);
			break;
		case 2: //broadcast
			handleBroadcast(aData);
			break;
		case 3: //broadcastDisconnect
			handleBroadcastDisconnect(aData);
			break;
		case 4: //broadcastServerMessage
			handleBroadcastServerMessage(aData);
			break;
			
			default:
			break;
		}
	}

	private void handleBroadcastServerMessage(String[] aData) {
		if(aData.length != 2) return;
		String message = aData[1];
		client.plugin.getServer().broadcastMessage(message);
	}

	/**
	 * Ends the connection from the client side, which also clears serverConnected.
	 */
	private void handleBroadcastDisconnect(String[] aData) {
		try {
			client.stop();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void handleBroadcast(String[] aData) {
		if(aData.length != 4) return;
		// For the frame broadcast~::~lobby~::~Steve~::~hi the output is [lobby] <Steve> hi with
		// prefixes on, or <Steve> hi with them off.
		String prefix = aData[1];
		String playerName = aData[2];
		String message = aData[3];
		String sending = "";
		if(client.prefix)
			sending = String.format("[%s] <%s> %s", prefix, playerName, message);
		else
			sending = String.format("<%s> %s", playerName, message);
		client.plugin.getServer().broadcastMessage(sending);
	}

	private void handleDisconnectAck(String[] aData) {
	}

	private void handleConnectAck(String[] aData) {
		if(aData.length != 2) return;
		client.serverConnected = aData[1];
	}

}
