/*
 * Register starts GameSaveTask on a new thread, which keeps the network request off the UI thread.
 * The reply returns through onMessage: "1" keeps the entered email and name and moves on, an empty
 * reply shows the notice, and anything else shows an error alert over the form. isRegistered reads
 * the stored record on later starts, and register sets the fields before another thread writes
 * them.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import ui.ZMMidlet;

/**
 * First-start registration: the user's email and name are sent to the
 * registration server and kept in a record store once accepted.
 */
final class RegistrationForm extends Form implements CommandListener, MessageSink {

    /**
     * Record store name shared by isRegistered here and GameCore.store.
     */
    static final String STORE = "ZodiacMatchUser";

    /** The engine that talks to the registration server. */
    GameCore client;

    TextField emailField;
    private TextField nameField;
    private Command registerCommand;
    private Command exitCommand;

    /** The registration kept by {@link #register}, written by GameStoreTask. */
    boolean registered;
    String email;
    String name;

    RegistrationForm(GameCore client) {
        super("Registration");
        this.client = client;
        emailField = new TextField("Email", "", 64, TextField.EMAILADDR);
        nameField = new TextField("Name", "", 32, TextField.ANY);
        registerCommand = new Command("Register", Command.OK, 1);
        exitCommand = new Command("Exit", Command.EXIT, 2);
        append(emailField);
        append(nameField);
        addCommand(registerCommand);
        addCommand(exitCommand);
        setCommandListener(this);
    }

    /**
     * Returns false on any failure, such as a missing store or record. Only the leading boolean of
     * record 1 is read.
     */
    final boolean isRegistered() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, false);
            byte[] data = store.getRecord(1);
            store.closeRecordStore();
            return new DataInputStream(new ByteArrayInputStream(data)).readBoolean();
        } catch (Exception e) {
            return false;
        }
    }

    final void register(boolean flag, String email, String name) {
        this.registered = flag;
        this.email = email;
        this.name = name;
        // The fields are set before the thread starts, so GameCore.store writes these values.
        new Thread(new GameStoreTask(client)).start();
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == registerCommand) {
            new Thread(new GameSaveTask(client)).start();
        } else if (c == exitCommand) {
            GameCore.exitApp();
        }
    }

    /** The registration server's reply to Register, on the UI thread. */
    public final void onMessage(String reply) {
        // An empty reply is what GameCore.request returns when the server can't be reached.
        if (reply.equals("1")) {
            register(true, emailField.getString(), nameField.getString());
            AppFacade.proceedAfterCheck();
        } else if (reply.length() == 0) {
            new NoticeForm();
        } else {
            Alert alert = new Alert("Registration", "Registration failed. Please enter a valid email address.", null, AlertType.ERROR);
            // The alert is shown over the form, and the form returns once the alert is dismissed.
            ZMMidlet.display.setCurrent(alert, this);
        }
    }
}
