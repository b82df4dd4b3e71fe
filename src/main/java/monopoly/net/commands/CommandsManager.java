/*
 * Keeps one process-wide registry of command objects, which the BaseCommand constructor fills and
 * which is searched by exact runtime class.
 */
package monopoly.net.commands;

import java.util.ArrayList;

public class CommandsManager {
    private static CommandsManager ourInstance = new CommandsManager();

    public static CommandsManager getInstance() {
        return ourInstance;
    }

    private ArrayList<Object> commandsList = new ArrayList<Object>();

    private CommandsManager() {
    }

    /**
     * This is a linear scan that matches only the exact class, so a subclass instance is not
     * returned for its parent class. If several instances share a class, the earliest added wins,
     * and null means none is registered.
     */
    public Object getCommand(Class commandClass){
        for(Object command : commandsList){
            if(command.getClass()==commandClass){
                return command;
            }
        }
        return null;
    }

    public void addCommand(BaseCommand command) {
        commandsList.add(command);
    }

    /**
     * Replaces the whole list, which drops the commands already registered; commands constructed
     * afterwards are added to the new list.
     */
    public void setCommandsList(ArrayList<Object> commandsList) {
        this.commandsList = commandsList;
    }
}
