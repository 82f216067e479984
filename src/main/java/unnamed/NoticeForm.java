/*
 * Form titled "Note" that shows a connectivity notice with a single Ok command. Constructing it
 * makes it the current screen through ZMMidlet.display, so that display must already be set.
 * Choosing Ok destroys the MIDlet through AppFacade.midlet.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import ui.ZMMidlet;

final class NoticeForm extends Form implements CommandListener {
    private String noticeText;
    private Command okCommand;
    
    public NoticeForm() {
        super("Note");
        noticeText = "This is a free application, it can run only when a proper connectivity is found.";
        // Type 4 is Command.OK, with priority 5.
        okCommand = new Command("Ok", 4, 5);
        noticeText = "This is a free application, it can run only when a proper connectivity is found.";
        append(noticeText);
        try {
            removeCommand(okCommand);
            // deleteAll clears the first append, so the form ends with one copy of the text. If an
            // exception skipped it, the text would appear twice.
            super.deleteAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        append(noticeText);
        addCommand(okCommand);
        setCommandListener(this);
        ZMMidlet.display.setCurrent(this);
    }

    public final void commandAction(Command command, Displayable d) {
        if (command == okCommand) {
            AppFacade.midlet.destroyApp(true);
        }
    }

}
