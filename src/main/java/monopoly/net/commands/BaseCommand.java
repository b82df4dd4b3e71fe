/*
 * Registers each command instance with the shared CommandsManager as soon as the instance is
 * constructed.
 */
package monopoly.net.commands;

public class BaseCommand {

    public BaseCommand() {
        CommandsManager.getInstance().addCommand(this);
    }
}
