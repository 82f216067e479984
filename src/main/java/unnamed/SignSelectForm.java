/*
 * Builds a form with two popup lists of sign names and shows it as soon as it is constructed. Ok
 * looks up the text for the selected pair, stores the names and text in ZodiacCompatibility,
 * passes the text to the game screen and returns to MainCanvas in state 3. Back returns to
 * MainCanvas in state 1 without changing any stored selection.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import ui.ZMMidlet;

final public class SignSelectForm implements CommandListener {
	private ZMMidlet midlet;
	private Display display;
	private Form form;
	private Command okCommand;
	private Command backCommand;
	private ChoiceGroup yourSignGroup;
	private ChoiceGroup partnerSignGroup;

	SignSelectForm(ZMMidlet midlet) {
		this.midlet = midlet;
		display = this.midlet.getDisplay();
		form = new Form("Match Form");
		yourSignGroup = new ChoiceGroup("Your Sign    ", Choice.POPUP);
		partnerSignGroup = new ChoiceGroup("Partner Sign", Choice.POPUP);
		backCommand = new Command("Back", Command.BACK, 0);
		okCommand = new Command("Ok", Command.OK , 0);
		form.append(yourSignGroup);
		form.append(partnerSignGroup);
		fillSignChoices();
		form.addCommand(backCommand);
		form.addCommand(okCommand);
		form.setCommandListener(this);

		display.setCurrent(form);
	}

	/**
	 * Both groups receive the same names in the same order, so a selected index i means
	 * signNames[i] and indexes row or column i of compatibilityTexts.
	 */
	private void fillSignChoices() {
		for (int i = 0; i < ZodiacCompatibility.signNames.length; i++) {
			yourSignGroup.append(ZodiacCompatibility.signNames[i], null);
			partnerSignGroup.append(ZodiacCompatibility.signNames[i], null);
		}
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == okCommand) {
			System.out.println(yourSignGroup.getSelectedIndex() + "111111111");
			System.out.println(partnerSignGroup.getSelectedIndex() + "222222222");

			ZodiacCompatibility.yourSign = yourSignGroup.getString(yourSignGroup.getSelectedIndex());
			ZodiacCompatibility.partnerSign = partnerSignGroup.getString(partnerSignGroup.getSelectedIndex());
			// The row is the user's sign and the column is the partner's. For example, user index
			// 2 with partner index 5 reads compatibilityTexts[2][5].
			ZodiacCompatibility.selectedSignText = ZodiacCompatibility.compatibilityTexts[yourSignGroup
					.getSelectedIndex()][partnerSignGroup.getSelectedIndex()];

			System.out.println(ZodiacCompatibility.selectedSignText);		
			midlet.settings.gameScreen.setText(ZodiacCompatibility.selectedSignText);
			// The text is set on the game screen before screenState becomes 3 and the canvas is
			// shown, so the first paint already has the new text.
			MainCanvas.screenState=3;
			midlet.getDisplay().setCurrent(MainCanvas.instance);			

		}
		else if (c==backCommand) {
			MainCanvas.screenState=1;
			midlet.getDisplay().setCurrent(MainCanvas.instance);
		}

	}

}
