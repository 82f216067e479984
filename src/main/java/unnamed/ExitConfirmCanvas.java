/*
 * Full-screen exit confirmation with Ok, Cancel and, when AppFacade offers free apps, a third
 * button. setCommands must run before the first paint or input event, because buttonLabels is
 * created only there and fixes the button count. paint draws the rounded dialog, title, question
 * and button row, and stores the row's geometry in fields that the pointer handlers read for hit
 * testing. The static selectedIndex holds the highlight, which keys and touches move, and
 * activateButton turns it into exit, a return to the previous screen, or the free-apps screen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class ExitConfirmCanvas extends Canvas {

    private GameCore game;
    /**
     * Height of the rounded box: 160 on screens taller than 360 pixels, otherwise 110.
     */
    private int dialogHeight;
    private Font titleFont;
    private Font bodyFont;
    private Font boldFont;
    private String questionStart;
    private String questionEnd;
    /**
     * Static, so the highlight carries over between instances. Only the static initialiser and
     * choosing Cancel reset it to 0.
     */
    protected static int selectedIndex;
    /**
     * Null until setCommands runs. Its length, 2 or 3, is the count that every loop and the key
     * wrap-around use.
     */
    private String[] buttonLabels;
    /**
     * Button-row geometry from the most recent paint, reused by pointerPressed and
     * pointerReleased.
     */
    private int buttonX;
    private int buttonY;
    private int buttonHeight;
    private int buttonWidth;
    
    public ExitConfirmCanvas(GameCore game) {
        dialogHeight = 0;
        // System face throughout: the title is plain medium, the body is plain small and the bold
        // font is bold small.
        titleFont = Font.getFont(0, 0, 0);
        bodyFont = Font.getFont(0, 0, 8);
        boldFont = Font.getFont(0, 1, 8);
        questionStart = "Do you really ";
        questionEnd = "want to exit?";
        this.game = game;
        setFullScreenMode(true);
        try {
            if (getHeight() > 360) {
                dialogHeight = 160;
            } else {
               dialogHeight = 110;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        questionStart = "Do you really ";
        questionEnd = "want to exit?";
    }

    public final void setCommands() {
        System.out.println("In set Command");
        // paint asks offersFreeApps again and, when it is true, reads buttonLabels[2], so the
        // answer must not change between this call and painting.
        if (AppFacade.offersFreeApps()) {
            buttonLabels = new String[3];
            buttonLabels[0] = "Ok";
            buttonLabels[1] = "Cancel";
            buttonLabels[2] = AppFacade.getFreeAppsLabel();
        } else {
            buttonLabels = new String[2];
            buttonLabels[0] = "Ok";
            buttonLabels[1] = "Cancel";
        }
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        // Below 160 pixels wide a compact layout packs buttons by their own widths. Wider screens
        // give every button one shared width.
        if (getWidth() < 160) {
            // buttonY is a running y cursor while the text is drawn, then it is reset to the
            // button row.
            buttonY = getHeight() / 2 - dialogHeight / 2;
            g.setColor(7631216);
            g.fillRoundRect(0, buttonY, getWidth(), dialogHeight, 20, 20);
            g.setColor(0);
            g.setFont(boldFont);
            buttonY += 2;
            g.drawString(GameCore.title, getWidth() / 2, buttonY, 17);
            g.setColor(255, 255, 255);
            // The cursor moves past the title first, so the separator lies one pixel below it.
            g.drawLine(0, (buttonY += boldFont.getHeight()) + 1, getWidth(), buttonY + 1);
            g.setColor(0);
            buttonY += 2;
            buttonY += boldFont.getHeight() / 2;
            g.setFont(boldFont);
            g.drawString(questionStart, getWidth() / 2, buttonY, 17);
            g.drawString(questionEnd, getWidth() / 2, buttonY += boldFont.getHeight(), 17);
            buttonY += bodyFont.getHeight() / 2;
            g.setColor(255, 255, 255);
            g.drawLine(0, buttonY + bodyFont.getHeight() + 1, getWidth(), buttonY + bodyFont.getHeight() + 1);
            // The row sits two body lines above the box bottom. For example, height 320, box 110
            // and font height 14 give 160 + 55 − 28 = 187.
            buttonY = getHeight() / 2 + dialogHeight / 2 - (bodyFont.getHeight() << 1);
            int[] labelWidths;
            // Rectangles start at buttonY − 2 and are font height + 4 tall, which leaves 2 pixels
            // of padding above and below the text.
            buttonHeight = bodyFont.getHeight() + 4;
            if (AppFacade.offersFreeApps()) {
                labelWidths = new int[3];
                // Each entry is the bold width plus 6. Button i starts at buttonX, plus the
                // earlier widths, plus 2·i. With widths 20 and 40, the third button starts at 2 +
                // 60 + 4 = 66.
                labelWidths[0] = boldFont.stringWidth(buttonLabels[0]) + 6;
                labelWidths[1] = boldFont.stringWidth(buttonLabels[1]) + 6;
                labelWidths[2] = boldFont.stringWidth(buttonLabels[2]) + 6;
                // Three buttons start near the left edge, while two start a tenth of the width in.
                buttonX = 2;
                for (int i = 0; i < buttonLabels.length; ++i) {
                    if (selectedIndex == i) {
                        g.setFont(bodyFont);
                        g.setColor(255, 255, 255);
                        // The highlighted button's width is measured in the body font, while the
                        // others use bold-font widths plus 6.
                        buttonWidth = bodyFont.stringWidth(buttonLabels[i]) + 6;
                        int cumulativeOffset = 0;
                        for (int j = 0; j < i; ++j) {
                            cumulativeOffset += labelWidths[j];
                        }
                        g.fillRoundRect(buttonX + cumulativeOffset + (i << 1), buttonY - 2, buttonWidth, buttonHeight, 5, 5);
                        g.setColor(0);
                        // The label is centred within buttonWidth, with its width measured in the
                        // body font it is drawn in.
                        int textOffset = buttonWidth / 2 - bodyFont.stringWidth(buttonLabels[i]) / 2;
                        g.drawString(buttonLabels[i], textOffset + buttonX + cumulativeOffset + (i << 1), buttonY, 20);
                        continue;
                    }
                    g.setFont(bodyFont);
                    g.setColor(3355443);
                    buttonWidth = boldFont.stringWidth(buttonLabels[i]) + 6;
                    int cumulativeOffset = 0;
                    for (int j = 0; j < i; ++j) {
                        cumulativeOffset += labelWidths[j];
                    }
                    g.fillRoundRect(buttonX + cumulativeOffset + (i << 1), buttonY - 2, buttonWidth, buttonHeight, 5, 5);
                    g.setColor(255, 255, 255);
                    int textOffset = buttonWidth / 2 - bodyFont.stringWidth(buttonLabels[i]) / 2;
                    g.drawString(buttonLabels[i], textOffset + buttonX + cumulativeOffset + (i << 1), buttonY, 20);
                }
            } else {
                labelWidths = new int[2];
                labelWidths[0] = boldFont.stringWidth(buttonLabels[0]) + 6;
                labelWidths[1] = boldFont.stringWidth(buttonLabels[1]) + 6;
                buttonX = getWidth() / 10;
                for (int i = 0; i < buttonLabels.length; ++i) {
                    if (selectedIndex == i) {
                        g.setFont(bodyFont);
                        g.setColor(255, 255, 255);
                        buttonWidth = bodyFont.stringWidth(buttonLabels[i]) + 6;
                        int cumulativeOffset = 0;
                        for (int j = 0; j < i; ++j) {
                            cumulativeOffset += labelWidths[j];
                        }
                        g.fillRoundRect(buttonX + cumulativeOffset + (i << 1), buttonY - 2, buttonWidth, buttonHeight, 5, 5);
                        g.setColor(0);
                        int textOffset = buttonWidth / 2 - bodyFont.stringWidth(buttonLabels[i]) / 2;
                        g.drawString(buttonLabels[i], textOffset + buttonX + cumulativeOffset + (i << 1), buttonY, 20);
                        continue;
                    }
                    g.setFont(bodyFont);
                    g.setColor(3355443);
                    buttonWidth = boldFont.stringWidth(buttonLabels[i]) + 6;
                    int cumulativeOffset = 0;
                    for (int j = 0; j < i; ++j) {
                        cumulativeOffset += labelWidths[j];
                    }
                    g.fillRoundRect(buttonX + cumulativeOffset + (i << 1), buttonY - 2, buttonWidth, buttonHeight, 5, 5);
                    g.setColor(255, 255, 255);
                    int textOffset = buttonWidth / 2 - bodyFont.stringWidth(buttonLabels[i]) / 2;
                    g.drawString(buttonLabels[i], textOffset + buttonX + cumulativeOffset + (i << 1), buttonY, 20);
                }
            }
        } else {
            // Wide layout: the title uses the medium font and all buttons share one width.
            buttonY = getHeight() / 2 - dialogHeight / 2;
            g.setColor(7631216);
            g.fillRoundRect(0, buttonY, getWidth(), dialogHeight, 20, 20);
            g.setColor(0);
            g.setFont(titleFont);
            buttonY += 2;
            g.drawString(GameCore.title, getWidth() / 2, buttonY, 17);
            g.setColor(255, 255, 255);
            g.drawLine(0, (buttonY += titleFont.getHeight()) + 1, getWidth(), buttonY + 1);
            g.setColor(0);
            buttonY += 2;
            buttonY += boldFont.getHeight() / 2;
            g.setFont(boldFont);
            // Above 220 pixels the question fits on one line. Otherwise it takes two, which pushes
            // the separator down one bold line.
            if (getWidth() > 220) {
                g.drawString(questionStart + questionEnd, getWidth() / 2, buttonY, 17);
            } else {
                g.drawString(questionStart, getWidth() / 2, buttonY, 17);
                g.drawString(questionEnd, getWidth() / 2, buttonY += boldFont.getHeight(), 17);
            }
            buttonY += bodyFont.getHeight() / 2;
            g.setColor(255, 255, 255);
            g.drawLine(0, buttonY + bodyFont.getHeight() + 1, getWidth(), buttonY + bodyFont.getHeight() + 1);
            // The row sits one and a half body lines above the box bottom.
            buttonY = getHeight() / 2 + dialogHeight / 2 - (bodyFont.getHeight() + bodyFont.getHeight() / 2);
            buttonHeight = bodyFont.getHeight() + 4;
            if (getWidth() < 220) {
                // Every button is as wide as the last label plus 4. Narrow screens start at
                // width/22 (176 gives 8) and others at width/15 (240 gives 16).
                buttonWidth = bodyFont.stringWidth(buttonLabels[buttonLabels.length - 1]) + 4;
                buttonX = getWidth() / 2 / 11;
            } else {
                buttonWidth = bodyFont.stringWidth(buttonLabels[buttonLabels.length - 1]) + 4;
                buttonX = getWidth() / 15;
            }
            // With only two buttons, the row moves right by half the width of the string "Free
            // Apps".
            if (!AppFacade.offersFreeApps()) {
                buttonX += bodyFont.stringWidth("Free Apps") / 2;
            }
            // Minimum button width is a quarter of the screen, so a 240-pixel screen gives at
            // least 60.
            if (buttonWidth < getWidth() / 4) {
                buttonWidth = getWidth() / 4;
            }
            // Button i starts at buttonX + i·(buttonWidth + 2), the same formula the pointer
            // handlers test. With buttonX 16 and width 60, the starts are 16, 78 and 140.
            for (int i = 0; i < buttonLabels.length; ++i) {
                if (selectedIndex == i) {
                    g.setFont(boldFont);
                    g.setColor(255, 255, 255);
                    g.fillRoundRect(buttonX + buttonWidth * i + (i << 1), buttonY - 2, buttonWidth, buttonHeight, 5, 5);
                    g.setColor(0);
                    int textOffset = buttonWidth / 2 - boldFont.stringWidth(buttonLabels[i]) / 2;
                    g.drawString(buttonLabels[i], textOffset + buttonX + buttonWidth * i + (i << 1), buttonY, 20);
                    continue;
                }
                g.setFont(bodyFont);
                g.setColor(3355443);
                g.fillRoundRect(buttonX + buttonWidth * i + (i << 1), buttonY - 2, buttonWidth, buttonHeight, 5, 5);
                g.setColor(255, 255, 255);
                int textOffset = buttonWidth / 2 - bodyFont.stringWidth(buttonLabels[i]) / 2;
                g.drawString(buttonLabels[i], textOffset + buttonX + buttonWidth * i + (i << 1), buttonY, 20);
            }
        }
    }

    /**
     * Index 0 refreshes DebugFlags. When exitMode is 0 or 2 it tries a full-screen ad and exits
     * only if none is shown. Other modes, or any exception, exit at once.
     */
    private void activateButton(int index) {
        if (index == 0) {
            try {
                DebugFlags.refresh();
                if (DebugFlags.exitMode == 0 || DebugFlags.exitMode == 2) {
                    if (!AppFacade.showFullScreenAd())
                        GameCore.exitApp();
                } else {
                    GameCore.exitApp();
                }
            } catch (Exception e) {
                e.printStackTrace();
                GameCore.exitApp();
            }
        } else if (index == 1) {
            try {
                // Because selectedIndex is static, resetting it here makes Ok the highlight the
                // next time the dialog appears.
                selectedIndex = 0;
                game.showPrevious();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else if (index == 2) {
            try {
                AppFacade.showFreeApps();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    protected final void pointerReleased(int x, int y) {
        // A release activates a button only on screens at least 160 wide. It hits when x lies in
        // [start, start + buttonWidth) and y lies in [buttonY, buttonY + buttonHeight).
        if (getWidth() >= 160) {
            for (int i = 0; i < buttonLabels.length; ++i) {
                if (x < buttonX + buttonWidth * i + (i << 1) || x >= buttonX + buttonWidth * i + (i << 1) + buttonWidth || y < buttonY || y >= buttonY + buttonHeight)
                    continue;
                selectedIndex = i;
                activateButton(i);
            }
        }
        repaint();
    }
    /**
     * A press only moves the highlight, on any width, so the touched button shows as selected
     * before a release acts on it.
     */
    protected final void pointerPressed(int x, int y) {
        for (int i = 0; i < buttonLabels.length; ++i) {
            if (x < buttonX + buttonWidth * i + (i << 1) || x >= buttonX + buttonWidth * i + (i << 1) + buttonWidth || y < buttonY || y >= buttonY + buttonHeight)
                continue;
            selectedIndex = i;
        }
        repaint();
    }

    /**
     * Numeric codes 53, 50, 52, 54 and 56 are the keys 5, 2, 4, 6 and 8. Each of those digits, and
     * each negative code in a group, does the same as the rest of its group.
     */
    protected final void keyPressed(int n) {
        switch (n) {
            case -6: 
            case -5: 
            case 53: {
                activateButton(selectedIndex);
                break;
            }
            case -4: 
            case -2: 
            case 54: 
            case 56: {
                // Moving forward wraps past the last button, so with three buttons 2 goes to 0.
                if (++selectedIndex <= buttonLabels.length - 1) break;
                selectedIndex = 0;
                break;
            }
            case -3: 
            case -1: 
            case 50: 
            case 52: {
                // Moving back wraps past the first button, so with three buttons 0 goes to 2.
                if (--selectedIndex >= 0) break;
                selectedIndex = buttonLabels.length - 1;
            }
        }
        // Repaints after every key, including unhandled ones, so the highlight always matches
        // selectedIndex.
        repaint();
    }

    static {
        selectedIndex = 0;
    }
}
