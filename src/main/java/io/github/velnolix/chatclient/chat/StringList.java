/*
 * Names an ArrayList of strings as its own type; it adds no members.
 */
package io.github.velnolix.chatclient.chat;

import java.util.ArrayList;

public class StringList extends ArrayList<String> {

}
