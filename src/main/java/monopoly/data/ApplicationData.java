package monopoly.data;

import core.ChatMessage;

import java.util.ArrayList;
import java.util.HashMap;

/** What the server holds about its players while it runs. */
public class ApplicationData {

    /** uid to the user data read at login */
    public HashMap<Integer, UserData> usersMap = new HashMap<Integer, UserData>();

    public ExpTable standartExpTable;

    /** the lobby's chat, sent as back log to each newcomer */
    public ArrayList<ChatMessage> lobbyMessagesLog = new ArrayList<ChatMessage>();

    public void setStandartExpTable(ExpTable standartExpTable) {
        this.standartExpTable = standartExpTable;
    }
}
